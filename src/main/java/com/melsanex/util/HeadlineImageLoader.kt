/*
 * Shows an alert's headline image in an ImageView, or hides the view when no link is found or the
 * load fails. The link comes from the alert itself or, failing that, from the map keyed by
 * schedule id. Glide then loads it, and the private listener hides the view on failure.
 */
package com.melsanex.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import com.melsanex.R
import com.melsanex.monograph3.DocAlert
import com.melsanex.logging.EpocLogger

object HeadlineImageLoader {
    fun loadHeadline(
        context: Context,
        headlineImage: ImageView,
        imageMap: Map<String, String>,
        da: DocAlert
    ) {
        var imageLink = da.link
        // A blank link or the literal text "null", in any letter case, counts as missing.
        if (imageLink.isNullOrEmpty() || imageLink.equals("null", true)) {
            // no usable link on the alert, fall back to the image map entry for its schedule id
            imageLink = imageMap[da.scheduleId]
        }
        if (imageLink != null) {
            headlineImage.visibility = View.VISIBLE
            val glideListener = HeadlineImageListener(headlineImage, context)
            val cornerRadius = context.resources.getDimensionPixelSize(
                R.dimen.da_experiment_rounded_radius
            )
            try {
                // Transforms run in order, so the image is center-cropped first and its corners
                // are then rounded by the dimension read above. Only errors thrown while the
                // request is built are caught here; load failures arrive later through the
                // listener.
                com.bumptech.glide.Glide.with(context)
                    .load(imageLink)
                    .transform(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)
                    )
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .listener(glideListener)
                    .into(headlineImage)
            } catch (e: Exception) {
                EpocLogger.error(e)
            }
        } else {
            headlineImage.visibility = View.GONE
        }
    }

    private class HeadlineImageListener constructor(
        private val view: ImageView,
        private val context: Context
    ) : com.bumptech.glide.request.RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            view.visibility = View.GONE
            // Returning true tells Glide the failure is handled, so it is not passed on to the
            // target.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable>?,
            dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide put the drawable into the ImageView as usual.
            return false
        }
    }
}
