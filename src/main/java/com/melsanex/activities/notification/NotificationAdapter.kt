/*
 * Provides shared binding for notification list rows. bind fills a NotificationViewHolder's
 * sponsor and headline labels from a DocAlert and forwards clicks to the listener, while a Handler
 * created with the adapter refreshes the whole list on messages.
 */
package com.melsanex.activities.notification

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.monograph3.DocAlert
import com.melsanex.home.rebrand.homescreen.HomeItem
import kotlin.properties.Delegates

abstract class NotificationAdapter(open val context: Context?, open val listener: OnItemClickListener?, open val position: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned.
     */
    private var itemLayout: Int by Delegates.notNull()

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: HomeItem, adapterPosition: Int = 0)
    }

    open class NotificationViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        lateinit var sponsorLabel: TextView
        lateinit var headlineLabel: TextView
    }

    fun bind(viewHolder: NotificationViewHolder, da: DocAlert, itemPosition: Int) {
        // The comparison ignores case, so "Sponsored" shows the status itself. Any other status
        // shows the brand-from string filled with the description, and a null context leaves the
        // label untouched.
        if("sponsored".equals(da.sponsorshipStatus, true)) {
            viewHolder.sponsorLabel.text = da.sponsorshipStatus
        } else {
            val sponsorText = context?.getString(R.string.docalert_brand_from_label)
            sponsorText?.let {
                val brandFromText = String.format(sponsorText, da.description)
                viewHolder.sponsorLabel.text = brandFromText
            }
        }

        viewHolder.headlineLabel.text = da.headline

        viewHolder.itemView.setOnClickListener {
            listener?.let { listenr ->
                listenr.onItemClick(itemPosition, da, position)
            }
        }
    }

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            handleMessage2(msg)
        }
    }

    protected fun handleMessage2(msg: Message) {
        // Any message other than what 1 redraws every row through notifyDataSetChanged.
        if (msg.what != 1) {
            notifyDataSetChanged()
        }
    }
}
