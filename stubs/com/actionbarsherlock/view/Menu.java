// Stands in for ActionBarSherlock's Menu (com.actionbarsherlock:actionbarsherlock, served only as an
// android.support-based apklib this build cannot use): the platform menu, whose items are Sherlock MenuItems.
package com.actionbarsherlock.view;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public interface Menu extends android.view.Menu {

    @Override
    MenuItem add(CharSequence title);

    @Override
    MenuItem add(int titleRes);

    @Override
    MenuItem add(int groupId, int itemId, int order, CharSequence title);

    @Override
    MenuItem add(int groupId, int itemId, int order, int titleRes);

    @Override
    MenuItem findItem(int id);

    @Override
    MenuItem getItem(int index);

    /** The Sherlock view of a platform menu; calls go to the platform menu, items come back as Sherlock items. */
    static Menu wrap(android.view.Menu menu) {
        if (menu == null || menu instanceof Menu) {
            return (Menu) menu;
        }
        return (Menu) Proxy.newProxyInstance(Menu.class.getClassLoader(), new Class<?>[]{Menu.class},
                new Forwarder(menu));
    }

    /** The platform menu behind a Sherlock one. */
    static android.view.Menu unwrap(android.view.Menu menu) {
        if (menu != null && Proxy.isProxyClass(menu.getClass())
                && Proxy.getInvocationHandler(menu) instanceof Forwarder) {
            return (android.view.Menu) ((Forwarder) Proxy.getInvocationHandler(menu)).target;
        }
        return menu;
    }

    /** Sends each call to the platform object, wrapping the platform items it returns. */
    final class Forwarder implements InvocationHandler {
        final Object target;

        Forwarder(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method real = method;
            if (!method.getDeclaringClass().isInstance(target)) {
                real = (target instanceof android.view.Menu ? android.view.Menu.class : android.view.MenuItem.class)
                        .getMethod(method.getName(), method.getParameterTypes());
            }
            Object result;
            try {
                result = real.invoke(target, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
            if (result instanceof android.view.MenuItem && !(result instanceof MenuItem)
                    && MenuItem.class.isAssignableFrom(method.getReturnType())) {
                return MenuItem.wrap((android.view.MenuItem) result);
            }
            return result == target ? proxy : result;
        }
    }
}
