// Stands in for es.voghdev.pdfviewpager (PdfViewPager, not served on Maven Central): the pager that shows a PDF a page at a time.
package es.voghdev.pdfviewpager.library

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class PDFViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
