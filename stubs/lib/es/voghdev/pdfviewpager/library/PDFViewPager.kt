// Stands in for es.voghdev.pdfviewpager (voghDev/PdfViewPager, not on Maven Central): a ViewPager whose pages are
// rendered with android.graphics.pdf.PdfRenderer; only the members the SDK calls.
package es.voghdev.pdfviewpager.library

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * Layout attributes reach only ViewPager in this stub, while the library's view also opens an
 * assetFileName set in XML and gives itself an adapter.
 */
class PDFViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
