package com.melsanex.analytics;

import android.os.AsyncTask;

import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.AdItem;
import com.melsanex.util.ElapsedTimer;
import com.melsanex.webservice.WebServiceRequest;

/*
TASK used to acknowledge that the advertisement item was shown to the user
and maybe clicked upon to access the advertiser info.
 */
public class AdAcknowledgeTask extends AsyncTask<Void, Void, Void> {

    private ElapsedTimer actionTimer;   // tracking how long to send the AD events
    private AdItem adItem;        // tracking which AD item was sent back for billing
    boolean click = false;        // tracking what action was taken

    /**
     * currentServedAd may be null. actionTaken true reports a click; false reports an impression.
     */
    public AdAcknowledgeTask(AdItem currentServedAd, boolean actionTaken) {
        actionTimer = new ElapsedTimer("Commercial AD response action send");
        adItem = currentServedAd;
        click = actionTaken;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        new AdAcknowledgeRequest(adItem, click).setCallback(new WebServiceRequest.ResponseCallback() {
            @Override
            public void onResult(Object result) {

                EpocLogger.debug("SearchBillingAcknowledgement", "Receiving reponse from NetReqAdAcknowledge");
                if (adItem != null) {
                    adItem.getId();
                    adItem.getItemId();
                    adItem.getCharge();
                }

            }
        }).sendRequest();
        actionTimer.logElapsed();

        // we are done
        return null;

    }
}
