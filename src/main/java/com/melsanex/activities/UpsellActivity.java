/*
 * Shows an upsell screen that offers either a trial or a paid subscription for a navigation
 * target, or a trial prompt during login, and then steers the user onward through login, purchase
 * or other screens. onCreateContent picks the layout and text, using offer text fetched as JSON
 * from the configured base URL. Button clicks, the purchase result, handler messages and login
 * broadcasts all feed into the login service or close the screen. A progress dialog guarded by one
 * lock covers these waits, and cancelling it closes the screen.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.CountryRules;
import com.melsanex.epocweb.EpocWebUtils;
import com.melsanex.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class UpsellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guards progressDialog and showPending so that showing, updating and hiding the dialog happen
     * one at a time.
     */
    private final Object lock = new Object();
    /**
     * Set by showLoading and cleared once showProgress or hideLoading runs, so a dialog is only
     * created after an explicit request.
     */
    private boolean showPending;
    private ProgressDialog progressDialog;

    public UpsellActivity() {
        super(true);
    }

    /**
     * Asks for the progress dialog with a default message; showPending must be set first, or
     * showProgress only updates an already visible dialog.
     */
    @Override
    public void showLoading() {
        showPending = true;
        showProgress("Loading. Please wait...");
    }

    @Override
    public void showLoading(String text) {
        showPending = true;
        showProgress(text);
    }

    /**
     * Dismisses the dialog only when it is visible, and always drops the reference, so the next
     * showLoading builds a fresh one.
     */
    @Override
    public void hideLoading() {
        synchronized (lock) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            showPending = false;
            progressDialog = null;
        }
    }

    /**
     * Reuses a visible dialog by changing its message; otherwise it creates a new indeterminate
     * one, but only when a show is pending. Back cancels it, touches outside do not.
     */
    private void showProgress(String text) {
        synchronized (lock) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(text);
            }
            else if (showPending) {
                progressDialog = ProgressDialog.show(this, "", text, true);
            }

            progressDialog.setCancelable(true);

            progressDialog.setCanceledOnTouchOutside(false);

            // Cancelling the progress dialog leaves the upsell screen
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    UpsellActivity.this.finish();
                }
            });

            showPending = false;
        }
    }

    /**
     * Chooses among three screens: a login-time trial prompt, a trial offer for an unlocked
     * feature when the account has a trial, or a subscription offer for everything else.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        // A null target also counts as login, so findItem below is never reached with a null
        // target.
        if (this.isLoginTarget()) {
            setContentView(R.layout.upsell_trial);

            ((TextView) findViewById(R.id.upsell_text)).setText(Html.fromHtml(
                    getResources().getString(R.string.upsellTrialDefaultText), null, tagHandler));

            findViewById(R.id.upsell_trial_button_ok).setOnClickListener(this);
            findViewById(R.id.upsell_trial_button_later).setOnClickListener(this);

            // A view code of "-1" from CountryRules means none was found for the target, and
            // "ep-45" is sent instead. eventID 6 marks that the trial screen was shown, while the
            // OK button sends 1.
            final String url = "epoc://trial?view=" + (CountryRules.viewFor(target).equals("-1") ? "ep-45" :  CountryRules.viewFor(target)) + "&eventID=" + 6;

            Epoc.services().deepLinks().open(url);
        }
        else {
            final NavigationItem item = Epoc.services().navigation().findItem(target);
            final String id = item.getKey();
            // Offer data comes from the base URL plus "upsell", keyed first by "content" and then
            // by the item key. JSON errors are only logged, and the screen still shows its layout
            // text.
            JSONObject content = null;
            try {
                content = new JSONObject(EpocWebUtils.readText(Epoc.services().config().baseUrl() + "upsell"));
                content = content.getJSONObject("content").getJSONObject(id);
            } catch (JSONException e) {
                Logger.logException(e);
            }

            if (!item.isLocked() && Epoc.account().hasTrial()) {
                setContentView(R.layout.upsell_trial);

                findViewById(R.id.upsell_trial_button_ok).setOnClickListener(this);
                findViewById(R.id.upsell_trial_button_later).setOnClickListener(this);

                if (content != null) {
                    String data_offer = null;
                    try {
                        data_offer = content.getString("trial_offer");
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }

                    // An empty or missing trial_offer falls back to the default trial text, and
                    // the separate title view is then hidden because the offer text replaces it.
                    if (TextUtils.isEmpty(data_offer)) {
                        data_offer = getResources().getString(R.string.upsellTrialDefaultText);
                    }

                    if (data_offer != null) {
                        ((TextView) findViewById(R.id.upsell_text)).setText(Html.fromHtml(data_offer, null,
                                tagHandler));

                        findViewById(R.id.upsell_title).setVisibility(View.GONE);
                    }
                }

                final String url = "epoc://trial?view=" + (CountryRules.viewFor(target).equals("-1") ? "ep-45" :  CountryRules.viewFor(target)) + "&eventID=" + 6;

                Epoc.services().deepLinks().open(url);
            }
            else {
                setContentView(R.layout.upsell_subscription);
                ((TextView) findViewById(R.id.screen_title_name)).setText("Premium Feature");

                findViewById(R.id.upsell_subscription_button_ok).setOnClickListener(this);
                findViewById(R.id.upsell_subscription_button_later).setOnClickListener(this);

                if (content != null) {
                    String dataOffer = null;

                    try {
                        dataOffer = content.getString("buy_offer");
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }

                    // Without a buy_offer string, the subscription layout keeps its built-in text
                    // and title.
                    if (dataOffer != null) {
                        String feature;
                        String title;
                        // Maps the item key to a display name and the product tier it needs. "id"
                        // becomes "ID" and "rx" becomes "AltMeds"; icd9, cpt and dictionary need
                        // the Deluxe tier.
                        if (id.equals("id") || id.equals("rx")) {
                            feature = id.equals("id") ? id.toUpperCase() : "AltMeds";
                            title = "Access to " + feature + " requires Melsanex Essentials";
                        }
                        else if (id.equals("icd9")) {
                            feature = "ICD-9";
                            title = "Access to " + feature + " requires Melsanex Essentials Deluxe";
                        }
                        else if (id.equals("cpt")) {
                            feature = id.toUpperCase();
                            title = "Access to " + getResources().getString(R.string.datasource_title_cpt) + " requires Melsanex Essentials Deluxe";
                        }
                        else if (id.equals("dictionary")) {
                            feature = "Medical Dictionary";
                            title = "Access to " + feature + " requires Melsanex Essentials Deluxe";
                        }
                        else {
                            // Any other key is shown with its first letter capitalised, for
                            // example "maps" becomes "Maps". An empty key would throw here.
                            feature = id.substring(0, 1).toUpperCase() + id.substring(1);
                            title = "Access to " + feature + " requires Melsanex Essentials";
                        }

                        // The offer text may contain a %FEATURE% placeholder. Each literal "CPT"
                        // is also swapped for the localized CPT title before the HTML is rendered.
                        dataOffer = dataOffer.replace("%FEATURE%", feature);
                        dataOffer = dataOffer.replaceAll("CPT", getResources().getString(R.string.datasource_title_cpt));

                        ((TextView) findViewById(R.id.upsell_subscription_text)).setText(Html.fromHtml(dataOffer, null, tagHandler));
                        ((TextView) findViewById(R.id.upsell_subscription_title)).setText(title);
                    }
                }
            }
        }
    }

    @Override
    protected void onResumeContent() {
        super.onResumeContent();
        setActionBarVisible(false);
    }

    /**
     * Handles the PurchaseActivity result. On success the login restarts behind the progress
     * dialog, and a cancelled purchase closes this screen; any other result code is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            showLoading();
            Epoc.services().login().start();
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Both menu callbacks return false, so this screen never shows an options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * True when there is no target or the target is "LOGIN" in any letter case; this switches the
     * screen into its login-flow behaviour.
     */
    public boolean isLoginTarget() {
        return target == null || target.equalsIgnoreCase("LOGIN");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.upsell_trial_button_ok:
            // Prepares the account, records the trial click as eventID 1 and then starts login
            // toward trialTarget, with the dialog covering the wait.
            Epoc.account().prepare();

            final String url = "epoc://trial?view=" + (CountryRules.viewFor(target).equals("-1") ? "ep-45" :  CountryRules.viewFor(target)) + "&eventID=" + 1;

            Epoc.services().deepLinks().open(url);

            showLoading();
            Epoc.services().login().start(trialTarget);
            break;
        // Both "later" buttons continue the login when the screen is part of login; otherwise they
        // simply leave the screen.
        case R.id.upsell_trial_button_later:
        case R.id.upsell_subscription_button_later:
            if (this.isLoginTarget()) {
                this.showLoading();
                Epoc.services().login().start();
            }
            else {
                finish();
            }
            break;
        case R.id.upsell_subscription_button_ok:
            // Request code 0 is not checked in onActivityResult, which acts on the result code
            // alone.
            Epoc.account().prepare();
            Intent intent = new Intent(getApplicationContext(), PurchaseActivity.class);
            startActivityForResult(intent, 0);
            break;
        }
    }

    /**
     * During login, Back also opens the sign-in screen, and the key is still passed on to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isLoginTarget()) {
            openScreen("epoc://screen/signin");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // For message 11, arg1 of 1 ends the wait with the connection-error dialog. Any other
        // value saves the session's user id and starts login again.
        if (msg.what == 11) {
            if (msg.arg1 == 1) {
                hideLoading();
                displayDialog(1314);
            }
            else {
                Epoc.services().sessionStore().saveUser(Epoc.account().session().userId());
                Epoc.services().login().start();
            }
        }
    }

    /**
     * Dialog 1314 can only be closed with its Close button, which has no listener beyond
     * dismissing.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 1314) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Connection Error. Please make sure the device can connect to the internet and try again.");
            builder.setPositiveButton("Close", null);
            builder.setCancelable(false);
            return registerDialog(id, builder.create());
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected boolean onMessageReceived(String action, String url) {
        Logger.debug(this, "onMessageReceived " + action + " " + url);
        // After login, first-time users are sent to the first-time screen, the login flow shows
        // the login screen and leaves this one open, and other targets go to a foreground update
        // with "upgradedelta".
        if (action.equals("com.melsanex.intent.action.login.LOGIN_DONE")) {
            hideLoading();
            if (Epoc.services().sessionStore().isFirstTime()) {
                openScreen("epoc://screen/firstTime");
                finish();
            }
            else if (this.isLoginTarget()) {
                Epoc.services().loginScreens().showLogin(this, false);
            }
            else {
                openScreen("epoc://screen/foregroundUpdate", "upgradedelta");
                finish();
            }
            return true;
        }
        else if (action.equals("com.melsanex.intent.action.login.LOGIN_ERROR")) {
            hideLoading();
            finish();
            return true;
        }
        else if (action.equals("com.melsanex.intent.action.network.CONNECTION_ERROR")) {
            hideLoading();
            displayDialog(1314);
            return true;
        }
        else if (action.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) {
            hideLoading();
            displayDialog(1314);
            return true;
        }

        return super.onMessageReceived(action, url);
    }

    // Renders list items with a leading marker and breaks as new lines
    public static final Html.TagHandler tagHandler = new Html.TagHandler() {
        private String bullet = "\u00ba";
        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                XMLReader xmlReader) {
            if (tag.toLowerCase().contains("li")) {
                if (opening)
                    output.append(bullet);
                else
                    output.append("\n");
            }
            else if (tag.toLowerCase().contains("br")) {
                output.append("\n");
            }
        }
    };
}
