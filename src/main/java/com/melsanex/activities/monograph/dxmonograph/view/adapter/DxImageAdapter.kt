/*
 * Binds a list of MediaModel items to a RecyclerView of monograph image tiles. onCreateViewHolder
 * inflates one tile per holder, and onBindViewHolder hands each item, the context, the listener
 * and the position to DxImageViewHolder.bind. A tile shows a thumbnail loaded with Glide. When the
 * item's file equals the view_images string, the tile shows text instead. Taps reach
 * DxImageClickListener with the item's file and adapter position.
 */
package com.melsanex.activities.monograph.dxmonograph.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.monograph2.MonographSectionResolver
import com.melsanex.data.model.dx.MediaModel

class DxImageAdapter(private val context: Context, private val imageList : List<MediaModel>, private val dxImageClickListener: DxImageClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only DxImageViewHolder, so every holder passes this check.
        if (holder is DxImageAdapter.DxImageViewHolder) {
            holder.bind(context, imageList.get(position), dxImageClickListener, position)
        }
    }

    // Inflates the item layout into a new holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_dx_monograph_image, parent, false)
        return DxImageAdapter.DxImageViewHolder(view)
    }

    class DxImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val rowView = view

        fun bind(context: Context, mediaModel: MediaModel, listener: DxImageAdapter.DxImageClickListener, position: Int) {

            // An item whose file equals the view_images string marks the text tile, so no image
            // URL is built for it.
            if(mediaModel.file == context.resources.getString(R.string.view_images)) {
                val imageView = itemView.findViewById(R.id.dx_image) as ImageView
                // Both branches set the visibility of both views, because holders are recycled and
                // may still show the other state from a previous item.
                imageView.visibility = View.GONE

                val viewImagesTextView = itemView.findViewById(R.id.view_images) as TextView
                viewImagesTextView.visibility = View.VISIBLE
            } else {
                val imgUrl = MonographSectionResolver().buildDxImageUrl(mediaModel.file)
                val viewImagesTextView = itemView.findViewById(R.id.view_images) as TextView
                viewImagesTextView.visibility = View.GONE

                val imageView = itemView.findViewById(R.id.dx_image) as ImageView
                imageView.visibility = View.VISIBLE

                Glide.with(context).load(imgUrl)
                        .apply(RequestOptions().placeholder(R.drawable.ic_no_image))
                        .into(itemView.findViewById(R.id.dx_image) as ImageView)
            }

            // A new listener replaces the previous one on every bind, so a recycled tile reports
            // its current item and position. The text tile reports the view_images string as its
            // path.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                   listener.onImageClick(mediaModel.file, position)
                }
            })

        }

    }

    interface DxImageClickListener {
        fun onImageClick(imagePath:String, position: Int)
    }
}
