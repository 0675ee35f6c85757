package com.melsanex.upgrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;
import com.melsanex.upgrade.model.UpgradeDetails;

/**
 * Shows the app upgrade dialog.
 * 
 */
public class AppUpgradeDialogActivity extends Activity {
    private AlertDialog dialog; // the dialog
    private boolean canSkipUpgrade; // if current version of device can skip upgrade
    private UpgradeDetails upgradeDetails; // POJO containing upgrade details.
    /**
     * Tags the store launch so that onActivityResult can tell its result apart from any other.
     */
    private int requestCode = 2001; // request code

    /**
     * Constructor
     */
    public AppUpgradeDialogActivity() {
        // Stays false if the package lookup fails, so the mandatory dialog is the default.
        canSkipUpgrade = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step reads upgradeDetails.info without a null check, so the launching intent
        // must carry this extra.
        upgradeDetails = getIntent().getParcelableExtra("upgradeDetails");
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (pi != null) {
                // if current version of app can be used even if upgrade is not performed
                canSkipUpgrade = (pi.versionCode >= Integer.valueOf(upgradeDetails.info.minimumVersionCode).intValue());
            }
        } catch (PackageManager.NameNotFoundException e) {
            EpocLogger.error(e);
        }
        // Must run after canSkipUpgrade is set, because it picks the optional or mandatory dialog.
        showUpgradeDialog();
    }

    /**
     * Display upgrade dialog
     */
    private void showUpgradeDialog() {
        AlertDialog.Builder dbuilder = new AlertDialog.Builder(AppUpgradeDialogActivity.this);
        if (canSkipUpgrade) {
            dbuilder.setTitle(upgradeDetails.info.softTitle);
            dbuilder.setMessage(upgradeDetails.info.softMessage);
            dbuilder.setPositiveButton(upgradeDetails.info.nextButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openStorePage();
                    // The optional path finishes at once, so onActivityResult ignores its store
                    // result.
                    finish();
                }
            });
            dbuilder.setNegativeButton(upgradeDetails.info.cancelButtonText, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            dbuilder.setTitle(upgradeDetails.info.hardTitle);
            dbuilder.setMessage(upgradeDetails.info.hardMessage);
            // The mandatory button neither dismisses nor finishes; the dialog stays until
            // onActivityResult sees the target version.
            dbuilder.setPositiveButton(upgradeDetails.info.exitButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    openStorePage();
                }
            });
        }
        dbuilder.setCancelable(false);
        // Kept in a field so onActivityResult can dismiss it or show it again.
        dialog = dbuilder.create();
        dialog.show();

        // Cleared again only in onDestroy.
        Epoc.getInstance().setUpgradeDialogShowing(true);
    }

    /**
     * Open the store page given in the upgrade details, or the Google Play listing as a fallback.
     */
    private void openStorePage() {

        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        try {
            // Started for a result so that returning from the store triggers the version check in
            // onActivityResult.
            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(upgradeDetails
                    .info.storeUrl)), requestCode);
        } catch (ActivityNotFoundException anfe) {
            // no app can open the given store URL - fall back to the Google Play listing
            startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
        }
    }

    /**
     * If current app has the upgrade version or not.
     * 
     * @return - true if yes. false otherwise
     */
    private boolean isAtTargetVersion() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            if (pi != null) {
                // Only an exact match counts; a code above or below latestVersionCode gives false.
                if (pi.versionCode == Integer.valueOf(upgradeDetails.info.latestVersionCode).intValue()) {
                    return true;

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            EpocLogger.error(e);
        }
        // A failed lookup also gives false, which keeps the mandatory dialog up.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!canSkipUpgrade && requestCode == this.requestCode) {
            // upgrade is mandatory: close only once the installed version is the target version
            if (isAtTargetVersion()) {
                dialog.dismiss();
                finish();
            } else {
                // Returning from the store without the target version brings the dialog back.
                dialog.show();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        Epoc.getInstance().setUpgradeDialogShowing(false);
    }
}
