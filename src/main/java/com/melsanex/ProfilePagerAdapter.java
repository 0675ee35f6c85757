/*
 * Builds the tabbed pager's pages: position 0 gets a new MyProfileFragment and every other
 * position a new AccountFragment. The page count is whatever the constructor was given.
 */
package com.melsanex;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melsanex.activities.account.views.AccountFragment;
import com.melsanex.directory.fragment.MyProfileFragment;

/**
 * The pages of NAEProfileSettingActivity, one a tab: the user's profile, then the account settings.
 */
public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Not checked against the two fragment kinds: with 3 tabs, positions 1 and 2 each get an
     * AccountFragment.
     */
    private final int numOfTabs;

    public ProfilePagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MyProfileFragment() : new AccountFragment();
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
