/*
 * Shows a swipeable pager of specialty items, with a page indicator and a button that moves to the
 * next page or, on the last page, leaves the screen. The pager is filled in one of two ways: from
 * a serialized list and clicked position passed in the activity intent, or from the view model's
 * specialty list, which is observed and loaded using the title and id extras. Both paths end in
 * setupPager, which creates the adapter and registers the page callbacks. The fields lastPage,
 * dragging and currentPosition are written by those callbacks and by the button handler, and are
 * read when building tracking events.
 */
package com.melsanex.specialitydocalerts.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.notification.PagerIndicatorController
import com.melsanex.data.Constants
import com.melsanex.databinding.SpecialtyContentFragmentBinding
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.uiassets.ui.BaseFragment
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * Its view model is scoped to the hosting activity, so the data-bound layout and this fragment
 * share one instance.
 */
class SpecialtyContentFragment2 : BaseFragment() {
    companion object {
    }

    /**
     * Assigned only in setupPager, so the id and title getters below work only after a pager has
     * been set up.
     */
    private lateinit var contentAdapter: SpecialtyPagerAdapter
    private lateinit var indicatorHandler: PagerIndicatorController
    /**
     * True while the pager is scrolled onto the final item; it decides whether the button finishes
     * or advances.
     */
    private var lastPage: Boolean = false
    /**
     * Set once the user starts a drag; from then on, page selections count as swipes for tracking.
     */
    private var dragging: Boolean = false

    /**
     * Intent extra keys for the single-specialty path; both values are cast to String.
     */
    private val specialtyKey = "specialty"
    private val idKey = "id"
    /**
     * Index of the page shown before the latest drag or button press; -1 until either happens.
     */
    private var currentPosition: Int = -1

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    /**
     * The second check runs only when the first did not, so exactly one loading path is taken
     * whenever an intent exists.
     */
    private fun loadFromIntent() {
        val intent = requireActivity().intent
        if (intent?.getSerializableExtra("keySpecialtyList") != null) {
            // A list passed from the caller gets an empty title.
            viewModel.updateTitle("")
            val list = intent.getSerializableExtra("keySpecialtyList") as List<SpecialtyListResponse.SpecialtyItem>
            val position = intent.getIntExtra("keySpecialtyClickedPosition", 0)
            setupPager(list, position)
            // Animated scroll to the clicked item, e.g. position 2 shows the third item.
            requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).setCurrentItem(position, true)
        }

        val currentIntent = requireActivity().intent
        if (currentIntent != null && currentIntent.getSerializableExtra("keySpecialtyList") == null) {
            loadSelectedSpecialty()
        }
    }

    // for when the intent carries no specialty list
    private fun loadSelectedSpecialty() {
        viewModel.setArticleVisible(true)
        activity?.intent?.extras?.let {
            try {
                // A missing or non-String value fails the cast and lands in the catch below, which
                // shows the error state.
                val articleTitle = it.get(specialtyKey) as String
                val articleId = it.get(idKey) as String
                viewModel.updateTitle(articleTitle)

                // With no connection, the offline layout is shown and nothing is requested.
                if (!Constants.NetworkInfo.isConnected()) {
                    showOfflineState()
                } else {
                    // The observer is registered before the load starts so the loaded list is
                    // caught.
                    observeSpecialtyList(articleId, articleTitle)
                    viewModel.loadSpecialtyIfValid(articleTitle, articleId)
                }
            } catch (ex: Exception) {
                viewModel.showError()
            }
        }
    }

    private fun observeErrorMessages() {
        viewModel.errorMessage.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String) {
                showAlertDialog(t)
            }
        })
    }

    private fun setupIndicator(items: List<SpecialtyListResponse.SpecialtyItem>, position: Int) {
        val indicator = requireView().findViewById<View>(ResourceIds.specialtyPagerIndicator) as ScrollingPagerIndicator
        // The controller gets the item count and is kept so the scroll callback can move the
        // indicator.
        indicatorHandler = PagerIndicatorController(items.size, indicator)
        indicatorHandler.updateCurrentPage(position)
    }

    private fun setupSeeNowClick() {
        requireView().findViewById<TextView>(ResourceIds.seeNowText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // lastPage is refreshed by onPageScrolled, so this reflects the page currently
                // settled on.
                if (lastPage) {
                    viewModel.specialtyText.value?.let {
                        // The done event is sent only when specialtyText has a value; leaving the
                        // screen happens either way.
                        viewModel.trackDoneClick(
                            getSpecialtyId(),
                            getSpecialtyTitle(),
                            requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem + 1,
                            it
                        )
                    }
                    goBack()
                } else {
                    // Captures the page being left so getCurrentTitle reports its title in the
                    // next-click event.
                    currentPosition = requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem
                    requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).setCurrentItem(requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem + 1)
                    // Read after the page change, so moving from index 1 to 2 reports page 3.
                    viewModel.trackNextClick(
                        getSpecialtyId(),
                        getSpecialtyTitle(),
                        getCurrentTitle(),
                        requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem + 1,
                        viewModel.specialtyText.value
                    )
                }
            }
        })
    }

    private fun setupPager(items: List<SpecialtyListResponse.SpecialtyItem>, position: Int) {
        setupIndicator(items, position)
        setupSeeNowClick()

        viewModel.setContentVisible(true)
        viewModel.specialtyText.value?.let {
            // The adapter is built only when specialtyText already has a value.
            contentAdapter = SpecialtyPagerAdapter(
                requireActivity(),
                items,
                it
            )
        }

        requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).setAdapter(contentAdapter)
        requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                indicatorHandler.onPageScrolled(position, positionOffset)
                // For 4 items, position 3 sets lastPage to true and any earlier position sets it
                // to false; the view model updates the button to match.
                lastPage = position == (items.size - 1)
                viewModel.updateButton(lastPage)
            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selections caused by a pressed button are left out, so only user swipes after a
                // drag are tracked; pages are passed 1-based to getSwipeDirection.
                if (!requireView().findViewById<TextView>(ResourceIds.seeNowText).isPressed && dragging) {
                    viewModel.trackSwipe(
                        getSpecialtyId(),
                        getSpecialtyTitle(),
                        getCurrentTitle(),
                        viewModel.getSwipeDirection(currentPosition + 1, position + 1),
                        position + 1,
                        viewModel.specialtyText.value
                    )
                }
                updateSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 1 is the dragging scroll state
                if (state == 1) {
                    dragging = true
                    // Stores the page from before the drag, so the swipe direction and the title
                    // of the page left can be worked out.
                    currentPosition = requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem
                }
            }
        })

    }

    /**
     * Swaps the article area for the error view and makes its back button leave the screen.
     */
    private fun showOfflineState() {
        viewModel.setArticleVisible(false)
        viewModel.setErrorVisible(true)

        requireView().findViewById<AppCompatButton>(ResourceIds.offlineBackButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goBack()
            }
        })
    }

    private fun observeSpecialtyList(articleId: String, articleTitle: String) {
        // Observed with the fragment as owner, so it follows the fragment lifecycle rather than
        // the view's.
        viewModel.specialtyList.observe(this, object: Observer<List<SpecialtyListResponse.SpecialtyItem>> {
            override fun onChanged(t: List<SpecialtyListResponse.SpecialtyItem>) {
                // A null index does nothing; -1 means the requested id is not in the list.
                val selectedIndex: Int? = viewModel.indexOfSpecialty(articleId)

                selectedIndex?.let {
                    if (it != -1) {
                        viewModel.setArticleVisible(false)
                        setupPager(t, it)
                        // Jumps to the found item without animation.
                        requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).setCurrentItem(it, false)
                    } else {
                        viewModel.showError()
                        viewModel.trackLoadingError(
                            articleId,
                            viewModel.articleNotFoundMessage,
                            articleTitle
                        )
                    }
                }
            }
        })
    }

    /**
     * Not cancelable, so the only way out is OK, which also leaves the screen.
     */
    private fun showAlertDialog(message: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(
            getString(R.string.btn_txt_ok),
            DialogInterface.OnClickListener { dialog, which ->
                goBack()
            })
        builder.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProviders.of(requireActivity()).get(SpecialtyDocAlertContentViewModel::class.java)
        val binding = SpecialtyContentFragmentBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Lets the binding observe LiveData fields in the view model and refresh the layout.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Run here rather than in onCreateView because the loading steps call requireView.
        loadFromIntent()
        observeErrorMessages()
    }

    lateinit var viewModel: SpecialtyDocAlertContentViewModel

    /**
     * Returns the id of the item at the pager's current index; needs contentAdapter to be set.
     */
    fun getSpecialtyId(): String {
        val items = contentAdapter.items
        return items[requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem].id
    }

    fun getSpecialtyTitle(): String {
        val items = contentAdapter.items
        return items[requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem].title
    }

    /**
     * Returns a single space when no previous page has been recorded, e.g. while currentPosition
     * is still -1.
     */
    fun getCurrentTitle(): String {
        if (currentPosition >= 0) {
            val items = contentAdapter.items
            return items[currentPosition].title
        }
        return " "
    }

    /**
     * Called on every page selection; passes the current item's id and title together with its
     * 1-based page number.
     */
    fun updateSelection() {
        val items = contentAdapter.items
        viewModel.selectArticle(
            items[requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem].id,
            items[requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem].title,
            requireView().findViewById<ViewPager2>(ResourceIds.specialtyContentPager).currentItem + 1
        ) // current selection on on swipe
    }

}
