/*
 * Feeds a RecyclerView from a PdfRenderer opened on the descriptor. The page count sets the item
 * count. Each bind opens one page, draws it into a new bitmap sized to the screen width and closes
 * it. Binding needs the renderer open, so release() belongs after the list stops showing pages.
 */
package com.melsanex.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * One row per page of the PDF behind the descriptor, each page rendered to the width of the list.
 * release() closes the renderer; the caller closes the descriptor.
 */
class PdfPageAdapter(descriptor: ParcelFileDescriptor, private val context: Context) :
    RecyclerView.Adapter<PdfPageAdapter.PageViewHolder>() {

    private val renderer = PdfRenderer(descriptor)

    class PageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val imageView = ImageView(context)
        // Full width and wrapped height. adjustViewBounds lets the height follow the bitmap's
        // proportions.
        imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView.adjustViewBounds = true
        return PageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // use closes the page after drawing. PdfRenderer allows only one open page, so an unclosed
        // page would make the next openPage fail.
        renderer.openPage(position).use { page ->
            val width = context.resources.displayMetrics.widthPixels
            // Keeps the page's aspect ratio with integer division. For example, a 612×792 page on
            // a 1080-pixel screen gives 1080*792/612 = 1397.
            val height = width * page.height / page.width
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A new bitmap is transparent, so it is painted white to show as paper behind the page
            // content.
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            holder.imageView.setImageBitmap(bitmap)
        }
    }

    override fun getItemCount(): Int = renderer.pageCount

    fun release() {
        renderer.close()
    }
}
