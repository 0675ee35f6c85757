// Stands in for ActionBarSherlock's MenuInflater (see com.actionbarsherlock.view.Menu): inflates a menu resource
// into the platform menu behind a Sherlock menu.
package com.actionbarsherlock.view;

import android.content.Context;

public class MenuInflater {

    private final android.view.MenuInflater inflater;

    public MenuInflater(Context context) {
        inflater = new android.view.MenuInflater(context);
    }

    public void inflate(int menuRes, Menu menu) {
        inflater.inflate(menuRes, Menu.unwrap(menu));
    }
}
