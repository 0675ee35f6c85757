/*
 * Shows NewsOriginalArticleFragment for one news item and offers share from its own toolbar.
 * onCreate reads the "news" JSON and the "source" tab name from the intent, places the fragment,
 * then hands both values to the view model through setNews. Share records the event in the view
 * model before passing the item to NewsSharer.
 */
package com.melsanex.pages.covid

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.news.model.response.News
import com.melsanex.pages.covid.viewmodel.NewsViewModel
import com.melsanex.uiassets.ui.BaseActivity
import com.melsanex.util.JsonUtils
import com.melsanex.util.NewsSharer
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class NewsOriginalArticleActivity : BaseActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var viewModel: NewsViewModel

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var news: News
    /**
     * Filled from the "source" extra and passed along with news to setNews.
     */
    private lateinit var mTabName: String

    /**
     * This function Creates the Fragment given a News
     *
     * @param intent the intent used to create the fragment
     * @return the created Fragment
     */
    private fun createFragment(intent: Intent?): NewsOriginalArticleFragment {
        val fragment = NewsOriginalArticleFragment()
        // With a null intent or missing extras, the lateinit fields stay unset and setNews in
        // onCreate throws when it reads them.
        if (intent != null) {
            val newsJson = intent.getStringExtra("news")
            if (newsJson != null) {
                val newsObject = JsonUtils.fromJson(newsJson, News::class.java)
                if (newsObject != null) {
                    news = newsObject
                }
            }

            val tabNameObject = intent.getStringExtra("source")
            if (tabNameObject != null) {
                mTabName = tabNameObject
            }
        }

        return fragment
    }

    /**
     * This method sets up the activity's toolbar
     */

    private fun setupToolbar() {
        val myToolbar = findViewById<Toolbar>(R.id.news_overview_article_toolbar)
        myToolbar.title = getString(R.string.title_source)
        // The toolbar must be set as the support action bar before supportActionBar returns it and
        // it can take the up arrow settings.
        setSupportActionBar(myToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into a back
            // press.
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate so fragments restored there find their injector ready.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_news_browser_layout)
        setupToolbar()
        val fragment = createFragment(intent)
        // replace avoids stacking a second fragment over one restored after recreation.
        supportFragmentManager.beginTransaction().replace(R.id.news_original_article_container, fragment).commit()
        // Must follow createFragment, which is what sets news and mTabName.
        viewModel.setNews(news, mTabName)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.news_original_article_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
            }
            R.id.action_share -> {
                viewModel.trackShare()
                NewsSharer.shareNews(this, news, false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }
}
