/*
 * Shows the monograph's media items full-screen in a swipeable pager, opening at the position
 * given in the "image index" argument, with a dot indicator that follows the swipe. onCreateView
 * fetches the activity-scoped DxMonographViewModel, so it is ready when onViewCreated loads the
 * item list from its monograph JSON. onViewCreated then builds the adapter, jumps to the start
 * page and creates the indicator controller. Only after that does it attach the scroll listener
 * that feeds the indicator.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.monograph.dxmonograph.view.adapter.DxImagePagerAdapter
import com.melsanex.activities.notification.PagerIndicatorController
import com.melsanex.data.model.dx.MediaModel
import com.melsanex.uiassets.ui.BaseFragment
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class DxImageDetailsFragment : BaseFragment() {
    /**
     * Kept as text because DxImageListFragment passes the position as a string. It is parsed only
     * when used.
     */
    private var imageIndex: String? = null
    lateinit var viewModel: DxMonographViewModel
    lateinit var imageList: List<MediaModel>
    private lateinit var indicatorHandler: PagerIndicatorController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Shares the host activity's ViewModel so fragments of the same activity read the same
        // monograph data. With no attached activity the fragment throws instead of inflating.
        val vm = activity?.let {
            ViewModelProviders.of(it).get(DxMonographViewModel::class.java)
        }
        vm?.run {
            viewModel = this
        } ?: throw Exception("Invalid Activity")
        return inflater.inflate(R.layout.fragment_dx_image_details, container, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        menu.findItem(R.id.action_notes)?.isVisible = false
        menu.findItem(R.id.action_favorites)?.isVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (activity as DxMonographActivity).setToolbarTitle(getString(R.string.image))
        imageIndex = arguments?.getString("image index")
        imageList = viewModel.getMediaItems(viewModel.dxMonographJSON, false, null)

        val imagesPager = requireView().findViewById<ViewPager>(R.id.dxImagesPager)
        // A missing argument opens the first image. A non-numeric string makes toInt throw
        // NumberFormatException.
        val startingImgIndex = imageIndex?.toInt() ?: 0
        imagesPager.adapter = DxImagePagerAdapter(requireContext(), imageList)
        // Must follow the adapter assignment, because ViewPager ignores a current item set while
        // it has no adapter.
        imagesPager.currentItem = startingImgIndex
        // Runs before the listener is added, so indicatorHandler is initialised before
        // onPageScrolled can touch it.
        setupIndicator(startingImgIndex)

        imagesPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The fractional offset lets the indicator move smoothly during a swipe. For
                // example, position 2 with offset 0.5 is halfway to page 3.
                indicatorHandler.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {}
        })
    }

    private fun setupIndicator(startIndex: Int) {
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.dxImagesIndicator)
        // Sized to the full item count, and it starts on the same page the pager opened at.
        indicatorHandler = PagerIndicatorController(imageList.size, indicator).apply {
            updateCurrentPage(startIndex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
