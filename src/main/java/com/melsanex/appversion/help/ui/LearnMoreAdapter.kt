/*
 * Backs an expandable help list in which each group is a title from titleList and its children are
 * the strings dataList holds under that title. A row view is reused when the list passes one in,
 * and otherwise inflated from the group or child layout. Every bind resets the text style, click
 * listener, border and arrow, so reused rows carry no state from an earlier position. A child
 * whose text equals the give-feedback string is styled as a link and opens the feedback screen
 * when tapped.
 */
package com.melsanex.appversion.help.ui

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.help.LearnMoreOfflineActivity

class LearnMoreAdapter(
    learnMoreOfflineActivity: LearnMoreOfflineActivity,
    private val titleList: ArrayList<String>,
    private val dataList: HashMap<String, ArrayList<String>>
) : BaseExpandableListAdapter() {

    private val activity: LearnMoreOfflineActivity = learnMoreOfflineActivity

    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        // Every title in titleList needs an entry in dataList, or the !! throws; the child index
        // must also lie within that entry's list.
        return this.dataList[this.titleList[listPosition]]!![expandedListPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val childText = getChild(groupPosition, childPosition) as String
        var mConvertView: View
        // Inflating with a null parent means the layout root's own layout params are not applied.
        mConvertView = convertView ?: run {
            val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layoutInflater.inflate(R.layout.help_child_item, null)
        }

        val item = mConvertView.findViewById<TextView>(R.id.help_child_title)
        item.text = childText
        // The feedback row is recognised by its text matching the localized string, not by its
        // position.
        if (childText == activity.getString(R.string.give_feedback)) {
            item.setTextAppearance(activity, R.style.AndroidLinkLinkSmall)
            // The destination is looked up on each tap; if the navigation manager returns none,
            // the tap does nothing.
            mConvertView.setOnClickListener {
                val epoc = Epoc.getInstance()
                val feedback = epoc.getNavigationManager().getNavigationItem("epoc://feedback")
                feedback?.let {
                    Epoc.getInstance().getNavigationManager().navigateWithExtraInfo(activity, it, null)
                }
            }
        } else {
            item.setTextAppearance(activity, R.style.AndroidHeadingsHeading3)
            // Setting any listener, even null, marks the view clickable, so clickability is
            // switched off after it; this also drops a feedback listener left on a reused row.
            mConvertView.setOnClickListener(null)
            mConvertView.isClickable = false
        }
        val group = mConvertView.findViewById<ConstraintLayout>(R.id.help_child_lyt)
        // Only the last child of a group gets the bottom border line, which closes off the
        // expanded section.
        if (isLastChild) {
            group.background = activity.resources.getDrawable(R.drawable.border_bottom_line)
        } else {
            group.background = activity.resources.getDrawable(R.drawable.noborder_normal)
        }
        return mConvertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return this.dataList[this.titleList[groupPosition]]!!.size
    }

    override fun getGroup(listPosition: Int): Any {
        return this.titleList[listPosition]
    }

    override fun getGroupCount(): Int {
        return this.titleList.size
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val headerText = getGroup(groupPosition) as String
        var mConvertView: View
        mConvertView = convertView ?: kotlin.run {
            val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            layoutInflater.inflate(R.layout.help_group_item, null)
        }

        mConvertView.findViewById<TextView>(R.id.help_group_title).text = headerText
        val indicator_image = mConvertView.findViewById<ImageView>(R.id.helpGroupIndicator)
        // The arrow points up while the group is expanded and down while it is collapsed; it is
        // tinted teal on every bind.
        if (isExpanded) {
            indicator_image.setImageResource(R.drawable.ic_up_icon)
        } else {
            indicator_image.setImageResource(R.drawable.ic_down_icon)
        }
        val color = ContextCompat.getColor(activity, R.color.primary_teal)
        indicator_image.setColorFilter(color, PorterDuff.Mode.SRC_IN)


        return mConvertView
    }

    /**
     * Ids are plain positions, so they are not promised to stay with an item when the data
     * changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Every child reports as selectable, including rows whose click listener was removed.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

}
