/*
 * Shows one diagnosis monograph as a header, a horizontal image strip and an expandable list of
 * sections, all read from a view model shared with the host activity. onViewCreated reads the
 * "Source" and "Group" arguments, fills the header and prepares the image strip; the section list,
 * the images and the click listeners are only built once the model's loading state turns true.
 * Every tap on a section, image, guidelines, citations or highlights link goes through
 * openMonographActivity, which starts DxMonographActivity for the same monograph URI and sets a
 * "view" extra that chooses what it shows. The expandable list's height is set by hand from
 * measured item views.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.monograph.dxmonograph.view.adapter.DxImageAdapter
import com.melsanex.activities.monograph.dxmonograph.view.adapter.MonographExpandableListAdapter
import com.melsanex.data.model.dx.MediaModel
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.Maps
import com.melsanex.widget.SpacingItemDecoration

class DxMonographFragment : BaseFragment(), DxImageAdapter.DxImageClickListener,
    MonographExpandableListAdapter.OnSectionClickListener {

    /**
     * Taken from the activity's ViewModelProviders, so every fragment of that activity gets the
     * same instance; it is set in onCreateView and used from onViewCreated on.
     */
    lateinit var model: DxMonographViewModel

    private lateinit var listAdapter: MonographExpandableListAdapter
    private lateinit var imageList: List<MediaModel>
    private lateinit var imageListAdapter: DxImageAdapter
    private lateinit var viewName: String
    // The initial expansion from the "Group" argument is applied only once
    private var defaultGroupExpanded = false
    /**
     * "Source" argument: analytics tracking runs only when it is non-null and not blank; "Group"
     * (below) chooses which sections start expanded.
     */
    private var source: String? = ""
    private var group: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no activity this throws instead of inflating, because the view model cannot be
        // scoped without one.
        activity?.let {
            model = ViewModelProviders.of(it).get(DxMonographViewModel::class.java)
            return inflater.inflate(R.layout.fragment_dx_monograph, container, false)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The arguments are read before bindHeader, which uses source for tracking.
        source = arguments?.getString("Source")
        group = arguments?.getString("Group")
        bindHeader()
        setupImagesRecyclerView()
        // Only a true value builds the list, and false or null are ignored; each further true
        // emission runs setupExpandableList again with a new adapter.
        model.getLoadingState().observe(viewLifecycleOwner, Observer {
            if (it == true)
                setupExpandableList()
        })
    }

    private fun bindHeader() {
        val title = view!!.findViewById<TextView>(R.id.diseaseName)
        title.text = model.getTitle(model.dxMonographJSON)

        val viewType = view!!.findViewById<TextView>(R.id.sectionName)
        viewType.text = getString(R.string.view_basics_highlights)

        // The header title row is shown only when isOrderApplied reports true, and is removed from
        // layout otherwise.
        if (model.isOrderApplied())
            view!!.findViewById<View>(R.id.header_title_layout).visibility = View.VISIBLE
        else
            view!!.findViewById<View>(R.id.header_title_layout).visibility = View.GONE

        // For example "" or "  " skips trackDiseaseMonographView, as does a missing argument.
        source?.let {
            if (!it.isBlank())
                model.trackDiseaseMonographView(it)
        }
    }

    /**
     * Only the layout manager and spacing are set here; the adapter is attached later in
     * setupImageList, after loading.
     */
    private fun setupImagesRecyclerView() {
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL, false
        )
        view!!.findViewById<RecyclerView>(R.id.images_recycler_view).addItemDecoration(
            SpacingItemDecoration(
                requireActivity().resources
                    .getDimensionPixelSize(R.dimen.padding_8dp)
            )
        )
        view!!.findViewById<RecyclerView>(R.id.images_recycler_view).layoutManager = layoutManager
    }


    /**
     * setOnClickListener replaces any earlier listener, so running this again on reload does not
     * stack handlers; the three links differ only in the "view" extra they send.
     */
    private fun setupSectionClickListeners() {

        view!!.findViewById<TextView>(R.id.view_society_guidelines).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val extraParams = Maps.mapOf("view", "guidelines")
                openMonographActivity(extraParams)
            }


        })

        view!!.findViewById<TextView>(R.id.citations_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val extraParams = Maps.mapOf("view", "citations")
                openMonographActivity(extraParams)
            }
        })

        view!!.findViewById<TextView>(R.id.sectionName).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                val extraParams = Maps.mapOf("view", "highlights")
                openMonographActivity(extraParams)
            }
        })
    }

    /**
     * Every extra is passed as a string, and the URI comes from the model so the new activity
     * opens the same monograph.
     */
    private fun openMonographActivity(extraParams: Map<String, String>) {
        val intent = Intent(activity, DxMonographActivity::class.java)
        intent.data = model.getUri()
        for ((key, value) in extraParams)  intent.putExtra(key, value)
        startActivity(intent)
    }

    /**
     * The adapter must be set before setupGroupExpansion, which reads listAdapter and measures its
     * group and child views.
     */
    private fun setupExpandableList() {
        listAdapter = MonographExpandableListAdapter(
            model.getApplication(),
            model.getSectionNames(),
            model.getSectionsMap(), this
        )

        view!!.findViewById<ExpandableListView>(R.id.expandableListView)
            .setAdapter(listAdapter)
        setupGroupExpansion()
        setupImageList()
        setupSectionClickListeners()
        // Old observers are removed first, so repeated loads do not leave several observers on the
        // guidelines state; the link is shown only for a non-null true value.
        model.getGuidelinesState().removeObservers(this)
        model.getGuidelinesState().observe(this, Observer {
            view!!.findViewById<TextView>(R.id.view_society_guidelines).visibility = if (it!= null && it) View.VISIBLE else View.GONE
        })
    }


    // Sizes the list to its groups plus the children of the groups that will be expanded
    // once the click on groupIndex has been handled (-1 for the initial layout).
    private fun measureExpandableListHeight(expandableListView: ExpandableListView, groupIndex: Int) {
        val adapter = expandableListView.expandableListAdapter as ExpandableListAdapter
        // The width is fixed to the list's current width; the height spec of 0 passed to measure
        // is UNSPECIFIED, so each row reports its natural height.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(expandableListView.width, View.MeasureSpec.EXACTLY)
        var totalHeight = 0
        for (i in 0..adapter.groupCount - 1) {
            val groupItem: View = adapter.getGroupView(i, false, null, expandableListView)
            groupItem.measure(widthMeasureSpec, 0)
            // In the initial layout a group row counts 20 plus half its height, otherwise its full
            // height; a row measured at 80 counts 60 or 80.
            val margin = if (groupIndex == -1) {
                20 + groupItem.measuredHeight / 2
            } else {
                groupItem.measuredHeight
            }
            totalHeight += margin

            // Children are counted for groups that stay expanded or are about to expand: an
            // expanded group that is not the clicked one, or the collapsed clicked one. With
            // groups 0 expanded and 1 collapsed, a click on 1 counts both, and a click on 0 counts
            // neither; with -1 only the groups already expanded count.
            if (expandableListView.isGroupExpanded(i) && i != groupIndex
                || !expandableListView.isGroupExpanded(i) && i == groupIndex
            ) {
                val listItemCount: Int = adapter.getChildrenCount(i)
                for (j in 0..listItemCount - 1) {
                    val listItem: View = adapter.getChildView(i, j, false, null, expandableListView)
                    listItem.measure(widthMeasureSpec, 0)
                    totalHeight += listItem.measuredHeight
                }
            }
        }

        val params = expandableListView.layoutParams
        // Adds one divider between each pair of groups and 10 px; 300 px of rows, a 2 px divider
        // and 4 groups give 316. A result below 10, possible with no groups, falls back to 200.
        val height = (totalHeight + ((expandableListView.dividerHeight) * (adapter.groupCount - 1)) + 10)
        params.height = if (height < 10) 200 else height
        expandableListView.layoutParams = params
        expandableListView.requestLayout()
    }

    // Sizes the list to the summed height of all its items
    private fun measureListViewHeight(citationsLv: ListView) {

        val adapter = citationsLv.adapter
        var totalHeight = 0
        // measure(0, 0) leaves both width and height unconstrained for each row.
        for (i in 0 until adapter.count) {
            val listItem: View = adapter.getView(i, null, citationsLv)
            listItem.measure(0, 0)
            totalHeight += listItem.measuredHeight
        }

        val params = citationsLv.layoutParams
        // Adds dividers between rows plus 25 px of slack.
        params.height = totalHeight + citationsLv.dividerHeight * (adapter.count - 1) + 25
        citationsLv.layoutParams = params
        citationsLv.requestLayout()
    }

    private fun setupGroupExpansion() {
        // A single group keeps its layout height here and is sized only by the later
        // measureListViewHeight call.
        if(listAdapter.groupCount > 1)
        measureExpandableListHeight(view!!.findViewById<ExpandableListView>(R.id.expandableListView), -1)

        view!!.findViewById<ExpandableListView>(R.id.expandableListView).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView?,
                v: View?,
                groupPosition: Int,
                id: Long
            ): Boolean {
               // With one section a click always expands it, and returning true stops the list's
               // own toggle from collapsing it.
               if(model.getSectionNames().size == 1) {
                   parent!!.expandGroup(groupPosition)
                   return true
               }
                // The height is worked out before the list toggles the group, which is why
                // measureExpandableListHeight counts the state that will follow; returning false
                // lets the list expand or collapse as usual.
                measureExpandableListHeight(parent!!, groupPosition)
                return false
            }

        })


        // Expands each group whose name isSectionVisible accepts for the "Group" argument, just
        // once per fragment instance.
        if (!defaultGroupExpanded) {
            for (i in 0 until listAdapter.groupCount) {
                if(model.isSectionVisible(listAdapter.getGroup(i).toString(), group))
                    view!!.findViewById<ExpandableListView>(R.id.expandableListView).expandGroup(i)
            }
            defaultGroupExpanded = true
        }


        // ExpandableListView is a ListView, so this measures the flat rows of the group headers
        // plus the children of expanded groups, after the initial expansion, and sets the final
        // height.
        val citationsLv = view!!.findViewById<ExpandableListView>(R.id.expandableListView)
        measureListViewHeight(citationsLv)
        listAdapter!!.notifyDataSetChanged()

    }


    private fun setupImageList() {
        // Only items marked to be shown are fetched; an empty result hides the whole images layout
        // instead of leaving an empty strip.
        imageList = model.getMediaItems(model.dxMonographJSON, toShow = true, imageRefs = null)

        if (imageList.isNotEmpty()) {
            imageListAdapter = DxImageAdapter(model.getApplication(), imageList, this)
            view!!.findViewById<RecyclerView>(R.id.images_recycler_view).adapter = imageListAdapter
            imageListAdapter.notifyDataSetChanged()
        } else {
            val imagesLayout = view!!.findViewById<LinearLayout>(R.id.images_layout)
            imagesLayout.visibility = View.GONE
        }
    }

    /**
     * An entry the model treats as the images view opens the full image list; any other opens the
     * details screen with its index as a string, such as "3".
     */
    override fun onImageClick(imageName: String, index: Int) {
        if (model.isImagesView(imageName)) {
            val extraParams = Maps.mapOf("view", "dxImageList")
            openMonographActivity(extraParams)
        } else {
            val extraParams = Maps.mapOf("view", "dxImageDetails", "image index", index.toString())
            openMonographActivity(extraParams)
        }
    }

    /**
     * The "view" extra comes from the model's ordered section title, and the tapped section name
     * is sent as "default_title".
     */
    override fun onSectionClick(section: String) {
        // When subcategory is null the let yields null and viewName becomes the string "null".
        viewName = model.navigationItem.subcategory?.let {
            model.getOrderedSectionTitle(
                section,
                it.toInt()

            )
        }.toString()
        // Section selection is tracked only for a non-blank source, as with the monograph view in
        // bindHeader.
        source?.let { if (!it.isBlank())
            model.trackSectionSelect(it, section)
        }
        val extraParams = Maps.mapOf("view", viewName, "default_title", section)
        openMonographActivity(extraParams)
    }
}
