/*
 * Shows a PDF file from the app's cache directory as a scrolling list of pages. onCreate reads an
 * optional title and the file name from the launching intent and sets up the RecyclerView.
 * displayPdf then opens the file read-only and hands the descriptor to PdfPageAdapter. Both are
 * kept in fields so onDestroy can close the descriptor and release the adapter. The action bar's
 * up arrow goes through onBackPressed, which finishes the activity.
 */
package com.melsanex

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.pdf.PdfPageAdapter
import java.io.File

internal class PdfDisplayerActivity() : AppCompatActivity() {

    /**
     * Assigned in onCreate before displayPdf runs.
     */
    lateinit var recyclerView : RecyclerView
    private var pdfDescriptor: ParcelFileDescriptor? = null
    private  var adapter: PdfPageAdapter? = null

    private fun displayPdf(fileName: String?) {
        try {
            recyclerView.visibility = View.VISIBLE

            // The name is resolved against cacheDir, so the launching code must have written the
            // file there first.
            pdfDescriptor =
                ParcelFileDescriptor.open(File(application!!.cacheDir, fileName), ParcelFileDescriptor.MODE_READ_ONLY)

            adapter =  PdfPageAdapter(pdfDescriptor!!, this)
            // LinearLayoutManager defaults to vertical, so pages stack top to bottom.
            recyclerView.layoutManager = LinearLayoutManager(applicationContext)
             recyclerView.adapter = adapter


        } catch (e: Exception) {
           TODO()
        }
    }



    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_displayer)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val activityTitle: String? = intent.getStringExtra(ACTIVITY_TITLE)

        if (activityTitle != null) {
            supportActionBar?.title = activityTitle
            supportActionBar?.setDisplayShowTitleEnabled(true)
        }
        // will display the results in the recycler view
        recyclerView = findViewById(R.id.recyclerView_PDF)
        // With clipping off, pages can scroll through the padding area instead of being cut at it.
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false


        val fileName = intent.getStringExtra(PDF_FILE_NAME)

        displayPdf(fileName)
    }

    override fun onDestroy() {
        super.onDestroy()
        pdfDescriptor?.close()
        adapter?.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Returns true for every item, so every selection is reported as handled.
        return true
    }

    companion object {
        /**
         * Intent extra keys; callers must use these exact keys for onCreate to find the title and
         * file name.
         */
        const val ACTIVITY_TITLE = "ACTIVITY_TITLE"
        const val PDF_FILE_NAME = "PDF_FILE_NAME"
    }
}
