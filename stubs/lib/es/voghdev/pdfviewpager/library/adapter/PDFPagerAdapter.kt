// Stands in for es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter (voghDev/PdfViewPager, not on Maven Central):
// one ImageView per page, drawn by android.graphics.pdf.PdfRenderer; only the members the SDK calls.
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

class PDFPagerAdapter private constructor(private val context: Context, path: String, onError: ((Throwable) -> Unit)?) :
    PagerAdapter() {

    private var renderer: PdfRenderer? = try {
        PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
    } catch (t: Throwable) {
        onError?.invoke(t)
        null
    }

    override fun getCount() = renderer?.pageCount ?: 0

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val iv = ImageView(context)
        renderer?.openPage(position)?.use { page ->
            val width = container.width.takeIf { it > 0 } ?: context.resources.displayMetrics.widthPixels
            val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            iv.setImageBitmap(bitmap)
        }
        container.addView(iv)
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

    fun close() {
        renderer?.close()
        renderer = null
    }

    class Builder(private val context: Context) {
        private var path = ""
        private var onError: ((Throwable) -> Unit)? = null

        fun setPdfPath(path: String?) = apply { this.path = path ?: "" }

        fun setErrorHandler(handler: (Throwable) -> Unit) = apply { onError = handler }

        fun create() = PDFPagerAdapter(context, path, onError)
    }
}
