/*
 * Shows the first-run welcome carousel: a ViewPager2 filled by WelcomePagerAdapter, with a
 * scrolling dot indicator moved by a page-change callback. Each selected page sends an analytics
 * event through the injected WelcomeCardViewModel. The close button marks the first run complete
 * and finishes the activity. Dagger injects the activity and hands out fragment injection through
 * supportFragmentInjector.
 */
package com.melsanex.home.firstrun

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melsanex.R
import com.melsanex.activities.notification.PagerIndicatorController
import com.melsanex.home.firstrun.adapter.WelcomePagerAdapter
import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class WelcomeCardActivity : BaseActivity2(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    @Inject
    lateinit var model: WelcomeCardViewModel

    private lateinit var indicatorHandler: PagerIndicatorController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that model and the fragment injector are
        // already set when any restored fragments ask for them.
        AndroidInjection.inject(this@WelcomeCardActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.first_run_view)
        findViewById<ViewPager2>(R.id.firstrunPager).let { pager ->
            pager.adapter = WelcomePagerAdapter(this)
            // When the pager's first child is its inner RecyclerView, turning off its overscroll
            // removes the edge glow at the first and last cards.
            val childAt = pager.getChildAt(0)
            if (childAt is RecyclerView) {
                childAt.overScrollMode = View.OVER_SCROLL_NEVER
            }
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // indicatorHandler is only assigned further down in onCreate, so this needs no
                    // scroll event to arrive before then.
                    indicatorHandler.onPageScrolled(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    model.trackPageView(position)
                }
            })
        }

        // The dot count follows the length of the headings array, and the indicator starts on the
        // first page.
        val carouselCount = resources.getStringArray(R.array.welcome_headings).size
        indicatorHandler = PagerIndicatorController(carouselCount, findViewById<ScrollingPagerIndicator>(R.id.welcomePagingIndicator))
        indicatorHandler.updateCurrentPage(0)
        findViewById<View>(R.id.closeButton).setOnClickListener {
            model.completeFirstRun()
            finish()
        }
    }
}
