// Stands in for ActionBarSherlock's MenuItem (see com.actionbarsherlock.view.Menu): the platform menu item.
package com.actionbarsherlock.view;

import java.lang.reflect.Proxy;

public interface MenuItem extends android.view.MenuItem {

    static MenuItem wrap(android.view.MenuItem item) {
        if (item == null || item instanceof MenuItem) {
            return (MenuItem) item;
        }
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[]{MenuItem.class},
                new Menu.Forwarder(item));
    }
}
