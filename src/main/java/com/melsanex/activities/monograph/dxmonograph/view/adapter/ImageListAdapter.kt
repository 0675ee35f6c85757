/*
 * Binds MediaModel items to a RecyclerView of image rows. Each row has a Glide thumbnail, the
 * caption as its title and a grey right-arrow icon. onCreateViewHolder inflates the row layout,
 * and onBindViewHolder passes the item, context, listener and position to
 * ImageListViewHolder.bind. A tap reports the item's file and an index to ImageListClickListener.
 * That index is the row position unless the item carries its own tempIndex.
 */
package com.melsanex.activities.monograph.dxmonograph.view.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.data.model.dx.MediaModel

class ImageListAdapter(private val context: Context, private val imageList : List<MediaModel>, private val imageClickListener: ImageListClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageListViewHolder) {
            holder.bind(context, imageList.get(position), imageClickListener, position)
        }
    }

    // Inflates the item layout into a new holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.dx_image_list_item, parent, false)
        return ImageListViewHolder(view)
    }

    class ImageListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rowView = view

        fun bind(context: Context, mediaModel: MediaModel, listener: ImageListClickListener, position: Int) {

            val imgUrl = MonographSectionResolver().buildDxImageUrl(mediaModel.file)
            // ic_no_image shows in the row while the thumbnail loads.
            Glide.with(context).load(imgUrl)
                        .apply(RequestOptions().placeholder(R.drawable.ic_no_image))
                        .into(itemView.findViewById(R.id.dx_image) as ImageView)

            val imageCaptionTextView = itemView.findViewById(R.id.image_title) as TextView
            imageCaptionTextView.text = mediaModel.caption

            val imageIconView = itemView.findViewById<ImageView>(R.id.arrow_icon)
            imageIconView.setImageResource(R.drawable.ic_keyboard_arrow_right)
            // SRC_IN keeps the arrow's shape and replaces its colour with ui_grey_med. The filter
            // is set on every bind, so a recycled row always gets the same tint.
            imageIconView.setColorFilter(ContextCompat.getColor(context, R.color.ui_grey_med), PorterDuff.Mode.SRC_IN)


            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A non-empty tempIndex overrides the row position as the reported index, and
                    // it must parse as an Int or toInt throws NumberFormatException on the tap.
                    // Example: row 2 with tempIndex "5" reports 5, while row 2 with tempIndex null
                    // or "" reports 2.
                    val index =     if (mediaModel.tempIndex.isNullOrEmpty()){
                                        position
                                    } else {
                                        // The non-null assertion holds because isNullOrEmpty has
                                        // already ruled out null in this branch.
                                        mediaModel.tempIndex!!.toInt()
                                    }
                    listener.onImageClick(mediaModel.file, index)
                }
            })

        }

    }

    interface ImageListClickListener {
        fun onImageClick(imagePath:String, position: Int)
    }
}
