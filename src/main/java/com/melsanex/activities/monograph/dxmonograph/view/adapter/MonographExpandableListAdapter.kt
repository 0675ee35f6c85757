/*
 * Shows a list of titles as expandable groups. Each group's children are the strings stored in
 * dataMap under that title. Tapping a child sends the child's text, not its group title, to
 * OnSectionClickListener. Rows reuse convertView when one is given and are inflated otherwise.
 * getGroupView saves its parent into expandableListView, so that property exists only after a
 * group view has been built. With a single title, the header loses its click handling and arrow
 * and gets a different background.
 */
package com.melsanex.activities.monograph.dxmonograph.view.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melsanex.R

class MonographExpandableListAdapter(
    private val context: Context,
    private val titles: List<String>,
    private val dataMap: HashMap<String, List<String>>,
    private val sectionClickListener: OnSectionClickListener
) : BaseExpandableListAdapter() {

    /**
     * Set from the parent on each getGroupView call. Reading it before the first group view is
     * built throws UninitializedPropertyAccessException.
     */
    lateinit var expandableListView: ExpandableListView

    interface OnSectionClickListener {
        /**
         * Called from getChildView with the tapped child's string.
         */
        fun onSectionClick(title: String)
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Throws if the title has no entry in dataMap or childPosition is past the list's end.
        // Callers must stay within getChildrenCount.
        return dataMap[titles[groupPosition]]!![childPosition]
    }

    /**
     * Child ids are positions within their group, so they repeat across groups; for example, every
     * group's first child has id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        var convertView = convertView
        // Reuses a recycled row when one is given; otherwise inflates a new one with no parent.
        if (convertView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.monograph_expandable_list_item, null)
        }
        val child = getChild(groupPosition, childPosition) as String
        val itemText = convertView!!.findViewById<TextView>(R.id.monograph_expandable_item_text)
        itemText.text = child
        // The arrow and its grey tint are set on every call, so reused rows look the same.
        convertView.findViewById<ImageView>(R.id.monograph_expandable_item_image)
            .setImageResource(R.drawable.ic_keyboard_arrow_right)
        convertView.findViewById<ImageView>(R.id.monograph_expandable_item_image).setColorFilter(
            ContextCompat.getColor(context, R.color.ui_grey_med),
            PorterDuff.Mode.SRC_IN
        )

        // A new listener on each call captures this child's text and replaces any listener from
        // the row's earlier use.
        convertView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                sectionClickListener.onSectionClick(child)
            }
        })

        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A title with no dataMap entry counts as 0 children, so it shows as an empty group.
        return if (dataMap[titles[groupPosition]] == null) 0 else dataMap[titles[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return titles[groupPosition]
    }

    override fun getGroupCount() = titles.size

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        if (convertView == null) {
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.monograph_expandable_group, null)
        }

        // The parent must be an ExpandableListView, or this cast throws ClassCastException.
        this.expandableListView = parent as ExpandableListView

        val group = getGroup(groupPosition) as String
        val groupTitle = convertView!!.findViewById<TextView>(R.id.group_Title)
        groupTitle.text = group


        // Shows the up arrow while expanded and the down arrow while collapsed.
        if (isExpanded) {
            convertView.findViewById<ImageView>(R.id.group_Image)
                .setImageResource(R.drawable.ic_up_icon)
        } else {
            convertView.findViewById<ImageView>(R.id.group_Image)
                .setImageResource(R.drawable.ic_down_icon)
        }

        convertView.findViewById<ImageView>(R.id.group_Image).setColorFilter(
            ContextCompat.getColor(context, R.color.primary_teal),
            PorterDuff.Mode.SRC_IN
        )
        // With only one title, the header is made non-clickable and its arrow is removed from the
        // layout.
        if (titles.size == 1) {
            convertView.isClickable = false
            convertView.findViewById<ImageView>(R.id.group_Image).visibility =
                View.GONE
        }
        // getGroupCount returns titles.size, so this runs in the same single-title case and
        // replaces the header background.
        if (getGroupCount() == 1) {
            convertView.findViewById<RelativeLayout>(R.id.group_layout).background =
                context.resources.getDrawable(R.drawable.jtbd_item_normal)
        }

        return convertView
    }

    /**
     * Tells the list that ids may change when the data changes.
     */
    override fun hasStableIds() = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true
}
