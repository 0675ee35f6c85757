/*
 * Shows a tabbed banner information screen. onCreate reads the banner data and the analytics data
 * from serializable intent extras, then calls setupTabs. setupTabs builds one pager page per tab
 * button and links the TabLayout to the ViewPager. It reports every tab selection, with the tab's
 * position, to a SearchBannerTracker built on a new TrackerRegistry. The home button acts as back.
 */
package com.melsanex.activities.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SearchBannerInformationWebViewActivity extends AppCompatActivity {

    private SearchBannerTracker tabController;
    private SearchBannerAnalyticsData analyticsData;
    private SearchBannerAdvData bannerData;

    private void setupTabs() {
        ViewPager viewPager = findViewById(R.id.searchPiIsiViewPager);
        // bannerData must be set before this runs, because the number of tabs and their titles
        // come from its tab bar buttons.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), bannerData.getData().getTab_bar_buttons()));

        TabLayout tabLayout = findViewById(R.id.searchPiIsiTabLayout);
        // Only onTabSelected reports a tab to the tracker; the other two are intentionally empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is passed to the tracker together with both data objects taken
                // from the intent.
                tabController.trackButtonClick(bannerData,analyticsData, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //do nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
  //do nothing
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchbanner_information_browser_layout);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each activity instance gets its own tracker and a new TrackerRegistry.
        tabController = new SearchBannerTracker(new TrackerRegistry());

        Intent intent = getIntent();
        // setupTabs dereferences bannerData, so the launching intent has to carry this extra.
        bannerData = (SearchBannerAdvData) intent.getSerializableExtra("SEARCH_ADVERTISMENT_DATA");
        analyticsData = (SearchBannerAnalyticsData) intent.getSerializableExtra("SEARCH_ANALYTICS_DATA");
        setupTabs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the button list into pages: the page count is the list size, each title is the button
     * text, and getItem creates a fresh PiIsiTabFragment for that button. FragmentPagerAdapter
     * calls getItem only when it has no fragment for a position yet.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<SearchBannerAdvData.TabBarButton> tabBarButtons;

        public TabPagerAdapter(FragmentManager fragmentManager, List<SearchBannerAdvData.TabBarButton> tabBarButtons) {
            super(fragmentManager);
            this.tabBarButtons = tabBarButtons;
        }

        @Override
        public int getCount() {
            return tabBarButtons.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabBarButtons.get(position).getText();
        }

        @Override
        public Fragment getItem(int position) {
            PiIsiTabFragment piIsiTabFragment = new PiIsiTabFragment();
            piIsiTabFragment.setTabButton(tabBarButtons.get(position));
            return piIsiTabFragment;
        }
    }
}
