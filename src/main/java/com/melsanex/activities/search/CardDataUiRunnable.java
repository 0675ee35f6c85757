/*
 * Runs on the UI thread to bind a loaded monograph into its search card.
 */
package com.melsanex.activities.search;

import com.melsanex.monograph3.MonographContent;

class CardDataUiRunnable implements Runnable {

        final Object result;

        final CardDataCallback callback;

        CardDataUiRunnable(CardDataCallback callback,Object result) {
            this.result = result;
            this.callback = callback;
        }

        @Override
        public void run() {

            // Only MonographContent results are bound; null or any other type is ignored. The
            // stored flags are passed by position, so expandAll fills bindCardList's isFreeUser
            // parameter and showHeaders fills isHighlighted.
            if (result != null && result instanceof MonographContent) {
                callback.controller.bindCardList(callback.cardType, callback.expandAll, callback.showHeaders, callback.dosingType, callback.view, (MonographContent) result);
            }
        }
    }
