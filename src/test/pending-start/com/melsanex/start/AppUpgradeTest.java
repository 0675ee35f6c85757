package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melsanex.upgrade.AppUpgradeDialogActivity;
import com.melsanex.upgrade.model.UpgradeDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app-upgrade prompt: optional while the installed version is at least the minimum, mandatory below it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {

    private static AlertDialog prompt(String minimumVersionCode) {
        UpgradeDetails.Info info = new UpgradeDetails.Info();
        info.minimumVersionCode = minimumVersionCode;
        info.latestVersionCode = "999";
        info.softTitle = "Update available";
        info.softMessage = "A new version is ready.";
        info.hardTitle = "Update required";
        info.hardMessage = "This version is no longer supported.";
        info.nextButtonText = "Update";
        info.cancelButtonText = "Later";
        info.exitButtonText = "Update now";
        info.storeUrl = "market://details?id=com.melsanex";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeDialogActivity.class)
                .putExtra("upgradeDetails", new UpgradeDetails(info));
        Robolectric.buildActivity(AppUpgradeDialogActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    @Test
    public void belowTheMinimumVersionTheUpgradeIsMandatory() {
        AlertDialog dialog = prompt("999");

        assertTrue(dialog.isShowing());
        assertEquals("Update required", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void atTheMinimumVersionTheUpgradeCanBeSkipped() {
        AlertDialog dialog = prompt("0");

        assertEquals("Update available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }
}
