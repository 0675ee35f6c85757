/*
 * Runnable that builds a monograph model for a navigation item, renders its HTML into a string,
 * and posts both to a DeluxeJsBridge as MSG_MONOGRAPH_PASSED. It then stores a history event. The
 * data source picks the model, ignoring case: "cpt" or "icd9" gives CoderMonograph and
 * "dictionary" gives DictionaryMonograph. Any other source logs and returns without posting or
 * storing history.
 */
package com.melsanex.activities.monograph;

import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.model.CoderMonograph;
import com.melsanex.data.model.DeluxeMonograph;
import com.melsanex.data.model.DictionaryMonograph;
import com.melsanex.epocutil.EPOCLogger;

/**
 * Used to load monographs from background threads.
 *
 */
class DeluxeMonographLoaderTask implements Runnable {

    private final NavigationItem navItem;
    private final DeluxeJsBridge bridge;

    public DeluxeMonographLoaderTask(NavigationItem v, DeluxeJsBridge toN) {
        navItem = v;
        this.bridge = toN;
    }

    @Override
    public void run() {
        navItem.getId();
        final String _env = navItem.getDataSource();
        DeluxeMonograph model;
        if (_env.equalsIgnoreCase("cpt") || _env.equalsIgnoreCase("icd9")) {
            model = new CoderMonograph(navItem.getTitle(),  navItem.getUrl());
        }  else if (_env.equalsIgnoreCase("dictionary")) {
            model = new DictionaryMonograph(navItem.getTitle(), navItem.getUrl());
        } else {
            EPOCLogger.d("Something bad happened here!!!");
            return;
        }
        // The bridge is attached before rendering and before the model is handed to the handler
        // thread.
        model.setBridge(bridge);
        final StringBuilder sb = new StringBuilder(128);
        model.pushHTMLContent(sb);
        final String c = sb.toString();
        // sendMessage may be called from this background thread; the bridge's handleMessage runs
        // on its own looper.
        final Message postHTML = this.bridge.obtainMessage(DeluxeJsBridge.MSG_MONOGRAPH_PASSED, new DeluxeMonographLoaderResult(model, c));
        this.bridge.sendMessage(postHTML);
        // History is stored right after posting, without waiting for the page to show the content.
        storeHistoryEvent();
    }
    
    private void storeHistoryEvent() {
        final String url =  navItem.getUrl();
        // Dictionary entries are stored by title alone; others are prefixed with the id, e.g. id
        // "99213" and title "Office visit" give "99213 Office visit".
        if (navItem.getDataSource().equalsIgnoreCase("dictionary")) {
            Epoc.getInstance().getApplicationManager().storeHistoryEvent(url, navItem.getTitle());
        } else {
            Epoc.getInstance().getApplicationManager().storeHistoryEvent(url, navItem.getId() + " " + navItem.getTitle());
        }
    }

    /**
     * An immutable pair of model and rendered HTML, carried as the message obj.
     */
    public static class DeluxeMonographLoaderResult {
        public final String html;
        public final DeluxeMonograph monograph;

        public DeluxeMonographLoaderResult(DeluxeMonograph monograph, String html) {
            this.html = html;
            this.monograph = monograph;
        }
    }
}
