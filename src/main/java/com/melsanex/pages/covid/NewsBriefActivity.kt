/*
 * Hosts a NewsBriefFragment and ties the toolbar's favourite and share actions to one news item.
 * The item first comes from the intent's JSON "news" extra. After that, each non-null value from
 * the view model's newsLiveData replaces it and invalidates the menu, so onPrepareOptionsMenu
 * picks the star again from isFavourite. Share and favourite both act on whatever news holds at
 * that moment.
 */
package com.melsanex.pages.covid

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.news.model.response.News
import com.melsanex.pages.covid.viewmodel.NewsViewModel
import com.melsanex.uiassets.ui.BaseActivity2
import com.melsanex.util.JsonUtils
import com.melsanex.util.NewsSharer
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * Implementing HasSupportFragmentInjector lets fragments hosted here get their injector from
 * fragmentDispatchingAndroidInjector.
 */
class NewsBriefActivity : BaseActivity2(), HasSupportFragmentInjector {
    @Inject
    lateinit var viewModel: NewsViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Read by the menu handlers; if the intent had no parsable news and the live data has not
     * emitted yet, reading it throws.
     */
    private lateinit var news: News

    /**
     * This function Creates the Fragment given a News
     *
     * @param intent the intent used to create the fragment
     * @return the created Fragment
     */
    private fun createFragment(intent: Intent?): NewsBriefFragment {
        // The fragment gets no arguments; the intent only fills this activity's news.
        val fragment = NewsBriefFragment()
        if (intent != null) {
            val newsJson = intent.getStringExtra("news")
            if (newsJson != null) {
                // When the extra does not parse, news is left as it was.
                val newsObject = JsonUtils.fromJson(newsJson, News::class.java)
                if (newsObject != null) {
                    news = newsObject
                }
            }
        }

        return fragment
    }

    private fun observeNews() {
        viewModel.newsLiveData.observe(this, object : Observer<News> {
            // Null emissions are ignored, so the last item stays.
            override fun onChanged(news: News?) {
                if (news != null) {
                    this@NewsBriefActivity.news = news
                    invalidateOptionsMenu()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so fields are ready when fragments restored there
        // ask this activity for their injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_brief_activity)
        val title = this.getString(R.string.pmh_covid)
        setToolbarTitle(title)
        val fragment = createFragment(intent)
        // replace swaps out any fragment restored into the container after recreation instead of
        // stacking a second one on top.
        supportFragmentManager.beginTransaction().replace(R.id.news_brief_container, fragment).commit()

        // Observe news from the view model
        observeNews()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.news_brief_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
            }
            R.id.action_favorites -> {
                // The star changes only once the menu is prepared again.
                viewModel.toggleFavourite(news)
            }
            R.id.action_share -> {
                viewModel.trackShare()
                NewsSharer.shareNews(this, news, false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu?.findItem(R.id.action_favorites)?.setIcon(
                if (viewModel.isFavourite()) {
                    ContextCompat.getDrawable(this, R.drawable.action_star_filled)
                } else {
                    ContextCompat.getDrawable(this, R.drawable.action_star_unfilled)
                }
        )
        return true
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

}
