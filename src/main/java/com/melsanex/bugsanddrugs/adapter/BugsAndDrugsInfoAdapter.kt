/*
 * Supplies an ExpandableListView with one group per string in titleList and, under each group, the
 * child strings that dataList holds for that title. Every lookup goes by position into titleList
 * and then by title into the map, so a title missing from the map becomes a group with no
 * children. Child strings are rendered as HTML. The first group uses its own non-clickable header
 * layout without the expand arrow, and the other groups show an arrow that tracks their expanded
 * state.
 */
package com.melsanex.bugsanddrugs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.melsanex.R
import com.melsanex.ResourceIds

class BugsAndDrugsInfoAdapter(
    private val context: Context,
    private val titleList: ArrayList<String>,
    private val dataList: HashMap<String, ArrayList<String>>
) : BaseExpandableListAdapter() {


    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {

        // A title absent from the map gives null here, and the child becomes an empty string.
        // getChildrenCount reports 0 for such a title, so the list view does not normally ask for
        // its children.
        val list = dataList[titleList[listPosition]]
        return list?.get(expandedListPosition)
            ?: ""
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        // Child ids repeat across groups, since the first child of every group is 0, so they are
        // not stable ids.
        return expandedListPosition.toLong()
    }

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var localConvertView = convertView
        val expandedListText = getChild(listPosition, expandedListPosition) as String
        // A recycled child view is reused as it is, and a new one is inflated only when none is
        // passed in.
        if (localConvertView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            localConvertView =
                layoutInflater.inflate(R.layout.bugs_and_drug_info_list_child_item, null)
        }
        val infoText = localConvertView!!.findViewById<TextView>(ResourceIds.bodyText)
        // Legacy mode turns the string's HTML tags into styled text, so "<b>Note</b>" shows Note
        // in bold.
        infoText.text = HtmlCompat.fromHtml(expandedListText, HtmlCompat.FROM_HTML_MODE_LEGACY)

        return localConvertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        val list = dataList[titleList[listPosition]]
        return list?.size ?: 0
    }

    override fun getGroup(listPosition: Int): Any {
        return titleList[listPosition]
    }

    override fun getGroupCount(): Int {
        return titleList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(
        listPosition: Int, isExpanded: Boolean,
        convertView: View?, parent: ViewGroup
    ): View {
        // The group object is the title string itself, taken from titleList.
        val listTitle = getGroup(listPosition) as String
        val layoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val localConvertView: View
        // convertView is ignored and a fresh header is inflated on every call, so group 0 never
        // gets a recycled collapsible header and no other group gets the first-header layout.
        if (listPosition == 0) {
            localConvertView =
                layoutInflater.inflate(R.layout.bugs_and_drugs_info_first_header_item, null)
            localConvertView.isClickable = false
        } else {
            localConvertView =
                layoutInflater.inflate(R.layout.bugs_and_drugs_info_collapsable_header, null)
            val image = localConvertView.findViewById<ImageView>(R.id.infoGroupIndicator)
            // The arrow follows the isExpanded flag passed in on each redraw: up when the group is
            // open and down when it is closed.
            if (isExpanded) {
                image.setImageResource(R.drawable.ic_up_icon)
            } else {
                image.setImageResource(R.drawable.ic_down_icon)
            }
        }
        // Both header layouts must contain a view with id title, because the text is set through
        // the same lookup whichever layout was chosen.
        val listTitleTextView = localConvertView.findViewById<TextView>(R.id.title)

        listTitleTextView.text = listTitle
        return localConvertView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }
}
