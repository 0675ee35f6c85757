/*
 * Receives the asynchronously loaded monograph for one search card and posts it to the UI thread,
 * together with the card's display settings captured at construction, so that SearchCardController
 * can bind it.
 */
package com.melsanex.activities.search;

import android.view.View;

import com.melsanex.callback2.LoadListener;
import com.melsanex.dosing.DosingType;
import com.melsanex.logging.EpocLogger;

class CardDataCallback implements LoadListener {
    final DeepLinkCardAdapter.SearchCardType cardType;
    final boolean expandAll;
    final boolean showHeaders;
    final DosingType dosingType;
    final View view;
    final SearchCardController controller;

    CardDataCallback(SearchCardController controller, DeepLinkCardAdapter.SearchCardType cardType, boolean expandAll, boolean showHeaders,DosingType dosingType, View view) {
            this.controller = controller;
            this.cardType = cardType;
            this.expandAll = expandAll;
            this.showHeaders = showHeaders;
            this.dosingType = dosingType;
            this.view = view;
        }

        @Override
        public void onError(final Throwable e, final int i, final String s) {

        }

        @Override
        public void onLoad(final Object o) {
            try {
                // With no activity there is no UI thread to post to, so the result is dropped. Any
                // exception while posting is logged rather than passed back to the loader.
                if (controller.activity != null) {
                    controller.activity.runOnUiThread(new CardDataUiRunnable(this,o));
                }
            } catch (Exception e) {
                EpocLogger.error(this, e.getMessage());
            }
        }

};
