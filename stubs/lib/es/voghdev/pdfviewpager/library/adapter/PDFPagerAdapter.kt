// Stands in for es.voghdev.pdfviewpager (PdfViewPager, not served on Maven Central): pages of a PDF file rendered by
// android.graphics.pdf.PdfRenderer, one ImageView per page.
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.File

fun interface PdfErrorHandler {
    fun onPdfError(t: Throwable)
}

class PDFPagerAdapter private constructor(private val context: Context, path: String, errorHandler: PdfErrorHandler?) : PagerAdapter() {
    private var renderer: PdfRenderer? = try {
        PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
    } catch (t: Throwable) {
        errorHandler?.onPdfError(t)
        null
    }

    override fun getCount() = renderer?.pageCount ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(context).apply { adjustViewBounds = true }
        renderer?.openPage(position)?.use { page ->
            val width = (if (container.width > 0) container.width else context.resources.displayMetrics.widthPixels)
            val bitmap = Bitmap.createBitmap(width, (width.toLong() * page.height / page.width).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            view.setImageBitmap(bitmap)
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    fun close() {
        renderer?.close()
        renderer = null
    }

    class Builder(private val context: Context) {
        private var path = ""
        private var errorHandler: PdfErrorHandler? = null
        fun setPdfPath(path: String) = apply { this.path = path }
        fun setErrorHandler(handler: PdfErrorHandler) = apply { errorHandler = handler }
        fun create() = PDFPagerAdapter(context, path, errorHandler)
    }
}
