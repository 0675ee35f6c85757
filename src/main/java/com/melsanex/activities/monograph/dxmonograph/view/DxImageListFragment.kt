/*
 * Lists the monograph's media items in a vertical RecyclerView and opens a tapped item
 * full-screen. The list can be narrowed to the comma-separated references in the "image refs"
 * argument. onCreateView takes the activity-scoped DxMonographViewModel before onViewCreated reads
 * the argument, and loadImages then fills the adapter from the model's JSON. The fragment is the
 * adapter's click listener. Each click starts a new DxMonographActivity on the image details view
 * instead of swapping fragments in place.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.monograph.dxmonograph.view.adapter.ImageListAdapter
import com.melsanex.data.model.dx.MediaModel
import com.melsanex.uiassets.ui.BaseFragment

class DxImageListFragment : BaseFragment(), ImageListAdapter.ImageListClickListener {

    lateinit var model: DxMonographViewModel
    private var imageRefs: String? = null
    private lateinit var imageList: List<MediaModel>
    private lateinit var imageListAdapter: ImageListAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the host activity's ViewModel so this list reads the same monograph JSON as the
        // rest of the activity. With no activity attached it throws instead of inflating.
        val vm = activity?.let {
            ViewModelProviders.of(it).get(DxMonographViewModel::class.java)
        }
        vm?.run {
            model = this
        } ?: throw Exception("Invalid Activity")
        return inflater.inflate(R.layout.fragment_dx_image_list, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_notes)?.isVisible = false
        menu.findItem(R.id.action_favorites)?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        (activity as DxMonographActivity).setToolbarTitle(getString(R.string.image_library))

        // If the argument is absent, imageRefs stays null and reaches getMediaItems as a null
        // filter.
        imageRefs = arguments?.getString("image refs")
        loadImages()
    }

    private fun loadImages() {
        // For example, "a,b" becomes [a, b]. split keeps empty pieces, so "a," yields [a, ""].
        imageList = model.getMediaItems(model.dxMonographJSON, false,imageRefs?.split(","))
        imageListAdapter = ImageListAdapter(model.getApplication<Epoc>(), imageList, this)
        requireView().findViewById<RecyclerView>(R.id.dxImagesRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DxImageListFragment.context)

            adapter = imageListAdapter
        }
        imageListAdapter.notifyDataSetChanged()
    }

    /**
     * imagePosition is the row in this fragment's list. It is sent as text under the same "image
     * index" key that DxImageDetailsFragment reads back and converts with toInt.
     */
    override fun onImageClick(imageName: String, imagePosition: Int) {
        val intent: Intent = Intent(activity, DxMonographActivity::class.java).apply {
            // Carries the current monograph's URI from the model as the new intent's data.
            data = model.getUri()
            putExtra("view", "dxImageDetails")
            putExtra("image index", imagePosition.toString())
        }

        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
