/*
 * Shows a two-tab screen, Profile and Settings, whose tabs and swipeable pages are kept in step
 * with each other. It can open straight onto Settings when the launching intent asks for it. The
 * tabs added here also set the page count handed to the pager adapter, so tab order decides which
 * page each position shows.
 */
package com.melsanex;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.melsanex.activities.BaseActivity;

public class NAEProfileSettingActivity extends BaseActivity {

    public NAEProfileSettingActivity() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set; a missing extra is null and leaves the pager on its first
        // page.
        String extraInfo = getIntent().getStringExtra("extraInfo");
        setContentView(R.layout.nae_profile_setting);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.profile_setting_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Profile"));
        tabLayout.addTab(tabLayout.newTab().setText("Settings"));

        final ViewPager viewPager = (ViewPager) findViewById(R.id.nae_profile_setting_pager);
        // The adapter is handed the tab count, which is two here.
        ProfilePagerAdapter profilePagerAdapter = new
                ProfilePagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(profilePagerAdapter);

        // Swipes update the selected tab through this listener, and the tab listener below turns
        // taps into page changes, so each view follows the other.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after both listeners are attached, so jumping to page 1 also marks the Settings tab
        // as selected. For example, "SETTINGS" matches, while "profile" or null stays on page 0.
        if(extraInfo != null && extraInfo.equalsIgnoreCase("settings")){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.nae_actionbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.clear_btn_nae_browse: {
                clearSearch(null);
                return true;
            }
        }
        // Every menu item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * The action bar's Clear button: this screen holds no search text, so it only hides the keyboard.
     */
    private void clearSearch(View view) {
        hideCurrentKeyboard();
    }
}
