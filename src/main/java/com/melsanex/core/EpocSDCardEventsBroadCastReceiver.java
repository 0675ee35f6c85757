package com.melsanex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsanex.Epoc;

/**
 * Registered by ApplicationManager for the media-mounted event: tells the screens whether the SD
 * card is usable (SDCARD_OK) or not (SDCARD_ERROR).
 */
public class EpocSDCardEventsBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Epoc.getInstance().getStorageHandler().checkSDCardState()) {
            NotificationHelper.sendSdCardOk();
        } else {
            NotificationHelper.sendSdCardError();
        }
    }
}
