// Stands in for ActionBarSherlock's SherlockFragmentActivity (com.actionbarsherlock:actionbarsherlock, served
// only as an android.support-based apklib this build cannot use), on AndroidX's FragmentActivity: hands out the
// Sherlock action bar (null where the theme has none, as the library does) and passes the platform's options-menu
// calls to the Sherlock-typed ones.
package com.actionbarsherlock.app;

import androidx.fragment.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {

    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        android.app.ActionBar platform = getActionBar();
        if (platform == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != platform) {
            actionBar = new ActionBar(platform);
        }
        return actionBar;
    }

    public MenuInflater getSupportMenuInflater() {
        return new MenuInflater(getActionBar() != null ? getActionBar().getThemedContext() : this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(Menu.wrap(menu));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        return onPrepareOptionsMenu(Menu.wrap(menu));
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(MenuItem.wrap(item));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
