/*
 * Fills a RecyclerView with the tiles of one TileGroupItem, one row per entry of its tileNames. At
 * bind time each view holder looks up its NavigationItem by adapter position, sets the title and
 * icon, and shows the "new" indicator from the item's isSelected flag. Clicks go to the shared
 * home listener together with the group and the clicked index. Which icon is shown depends on the
 * view model's paid-user flag.
 */
package com.melsanex.home.rebrand.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.core.entitlement.NavigationItem
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.home.rebrand.homescreen.TileGroupItem

class TileListAdapter(private val homeViewModel: HomeViewModel,
                      private var context: Context,
                      private var tileListItem: TileGroupItem,
                      private val listener: HomeAdapter.HomeItemListener) : RecyclerView.Adapter<TileListAdapter.TileViewHolder>() {

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.bind(homeViewModel, tileListItem, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.rebrand_home_list_item_view, parent, false)
        return TileViewHolder(view)
    }

    /**
     * The row count follows tileNames, the same list that bind indexes into.
     */
    override fun getItemCount() = tileListItem.tileNames.size

    class TileViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Titles are compared with localized string resources, so the match follows the current
         * locale; any title outside the five listed always gets iconRes, whatever the paid flag.
         */
        private fun getIconResId(context: Context, navigationItem: NavigationItem, paidUser: Boolean): Int {
            val title = navigationItem.title

            // For diseases, ICD 10, ID/Tx, Herbs & labs - show tabbed icon for free user
            return if (title == context.getString(R.string.ref_title_diseases) ||
                    title == context.getString(R.string.ref_title_icd10) ||
                    title == context.getString(R.string.ref_title_id_tx) ||
                    title == context.getString(R.string.ref_title_herbs_supplements) ||
                    title == context.getString(R.string.ref_title_labs)) {
                if (paidUser) navigationItem.iconRes else navigationItem.position // position holds the tabbed icon for free users
            } else {
                navigationItem.iconRes
            }
        }

        fun bind(homeViewModel: HomeViewModel, tileListItem: TileGroupItem, listener: HomeAdapter.HomeItemListener) {
            // adapterPosition is valid here because bind runs from onBindViewHolder; it is also
            // stored in the tag below, so the click handler uses the index from the latest bind.
            val navigationItem = tileListItem.tileNames[adapterPosition]
            val titleTV = itemView.findViewById<TextView>(R.id.rebrand_home_ic_txt)
            titleTV.text = navigationItem.title
            val iconV = itemView.findViewById<ImageView>(R.id.rebrand_home_ic_image)
            val iconResId = getIconResId(itemView.context, navigationItem, homeViewModel.isPaidUser)
            iconV.setImageResource(iconResId)
            val newToolIV = itemView.findViewById<View>(R.id.newIndicator)
            newToolIV.visibility = if (navigationItem.isSelected) View.VISIBLE else View.GONE
            itemView.tag = adapterPosition
            itemView.setOnClickListener {
                // The tag holds an Int, so toString().toInt() recovers the index. Hiding the
                // indicator only changes the view, and the next bind shows it again if isSelected
                // is still true.
                listener.onItemClick(tileListItem, itemView.tag.toString().toInt())
                val newToolNotification = itemView.findViewById<View>(R.id.newIndicator)
                newToolNotification.visibility = View.GONE
            }
        }
    }
}
