/*
 * Opens a PDF from a local path in a paging viewer. The start helper puts the path, name and amid
 * into the Intent extras. onCreate reads them back and gives the path to a PDFPagerAdapter
 * attached to the bound view. onDestroy closes that adapter.
 */
package com.im.sdk.view.mediapreview.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.im.sdk.databinding.ActivityImPdfBinding
import com.im.sdk.view.mediapreview.ext.bindView
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter.Builder

class IMPDFActivity : AppCompatActivity() {
    private var adapter: PDFPagerAdapter? = null

    private lateinit var mBinding: ActivityImPdfBinding

    private var filePath = ""

    private var fileName = ""

    private var amid=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityImPdfBinding.inflate(layoutInflater).bindView(this)
        // Missing extras become empty strings, so the adapter is still built when no path was
        // passed.
        filePath = intent.getStringExtra("filePath") ?: ""
        fileName = intent.getStringExtra("fileName") ?: ""
        amid = intent.getStringExtra("amid") ?: ""
        adapter = Builder(this).setPdfPath(filePath).create()
        mBinding.pdfView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call because onDestroy may run without an adapter having been assigned; close
        // releases what the adapter holds open.
        adapter?.close()
    }

    companion object{
        /**
         * Extra keys here must match those read in onCreate.
         */
        fun start(context: Context, filePath: String, fileName: String,amid:String) {
            val intent = Intent(context, IMPDFActivity::class.java)
            intent.putExtra("filePath", filePath)
            intent.putExtra("fileName", fileName)
            intent.putExtra("amid", amid)
            ActivityCompat.startActivity(context, intent, null)
        }
    }
}
