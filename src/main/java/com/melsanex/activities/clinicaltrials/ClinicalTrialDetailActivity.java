/*
 * Shows one clinical trial as HTML inside a WebView and lets the user email it. onExtrasLoaded
 * either parses trial JSON passed in the extras (sponsored trials and subsections) or posts a
 * getTrial request whose reply reaches onRequestComplete. Both paths end in loadTrial, which
 * builds the page body into pendingBody and a separate trialJson of email fields, then loads a
 * bundled HTML page. When that page calls viewLoaded through the JavaScript bridge, the body is
 * pushed into it. Links tapped in the page come back through processLink, and the share button
 * leads to emailTrial, which hands trialJson to the resolved email navigation item.
 */
package com.melsanex.activities.clinicaltrials;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.Constants;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkRequest;
import com.melsanex.util.Maps;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicalTrialDetailActivity extends BaseActivity implements View.OnClickListener, ClinicalTrialBridge.ClinicalTrialWebViewHost, NetworkRequest.NetworkListener {

    /**
     * -1 means no load has started, and onExtrasLoaded acts only then. It becomes 0 for the inline
     * path, or the id returned by post, which onRequestComplete compares replies against.
     */
    private int requestId = -1;
    private NetworkRequest networkRequest = null;

    private WebView webView;
    private ClinicalTrialBridge bridge;

    /**
     * HTML built by loadTrial is held here until the page reports it is ready through viewLoaded,
     * which injects it and clears the field.
     */
    private String pendingBody;

    /**
     * subsection to show; if null the whole trial is shown
     */
    private String section = null;

    /**
     * Raw trial JSON, forwarded when navigating to a subsection so that page can render from
     * extras without a network request.
     */
    private String trialJsonText;
    /**
     * Fields for the email screen. It stays null until loadTrial runs, and emailTrial does nothing
     * while it is null.
     */
    private JSONObject trialJson = null;

    public ClinicalTrialDetailActivity() {
        super(true);
    }

    public ClinicalTrialDetailActivity(int mode, boolean enabled) {
        super(enabled);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Created before super.onCreate, so it is already set if onExtrasLoaded runs during the
        // base class setup.
        networkRequest = new NetworkRequest(this);

        super.onCreate(savedInstanceState);

        currentPage.setTitle("Clinical Trial");
        setContentView(R.layout.clinicaltrialsdetail);
        // A path longer than "monograph" marks a subsection page, because processLink builds paths
        // as "monograph" plus a section name. Example: "monographeligibility" hides the bottom
        // bar, so only whole-trial pages get the share button.
        if (currentPage.getPath().length() > "monograph".length()) {
            ViewGroup controlBar = (ViewGroup) findViewById(R.id.bottom_control_bar);
            controlBar.setVisibility(View.GONE);
        }
        else {
            Button shareButton = (Button) findViewById(R.id.share_button);
            shareButton.setOnClickListener(this);
        }

        setupWebView();

        // Both branches record the same screen id. Sponsored trials also log an event carrying the
        // page id.
        if (isSponsored()) {
            setScreenId(getAnalyticsView().code());
            TrackerRegistry.trackEvent(getAnalyticsView().toString(), Maps.mapOf("SponsoredTrialId", currentPage.getId()));
        } else {
            setScreenId(getAnalyticsView().code());
        }
    }

    /**
     * The sponsored or non-sponsored view id, chosen by whether the page has a non-empty id; it is
     * also used as the "View" value in email analytics.
     */
    public ViewId getAnalyticsView() {
        if (isSponsored()) {
            return ViewId.CTSponsoredTrialDetailsView;
        } else {
            return ViewId.CTNonSponsoredTrialDetailsView;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);

        webView.setVerticalScrollBarEnabled(false);
        // Routes the page's console output to the app log.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                EpocLogger.info("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

        // The bridge gets this activity as its host, so the page can reach processLink and
        // viewLoaded. It is exposed to page scripts under the name "bridge".
        bridge = new ClinicalTrialBridge(this, webView);
        webView.addJavascriptInterface(bridge, "bridge");
    }

    @Override
    public void processLink(final String url) {
        EpocLogger.debug("url");
        // Links starting with "http" (https included) are handled as web links, but only when
        // connected. Any other link is treated as a section link.
        if (url.startsWith("http")) {
            if (!Constants.NetworkInfo.isConnected()) {
                showDialogSafely(22);
                return;
            }
            handleUriScheme(url);
        } else {
            final NavigationItem navigationItem;
            // Only the last path segment is kept and prefixed. Example: "x/eligibility" becomes
            // "monographeligibility", which onExtrasLoaded on the new page turns back into section
            // "eligibility".
            int lastSlash = url.lastIndexOf("/");
            String nav = (lastSlash >= 0) ? url.substring(lastSlash + 1) : url;
            nav = "monograph" + nav;

            navigationItem = Epoc.getInstance().getNavigationManager().resolveNavigationItemFromParts(currentPage.getCategory(), nav, currentPage.getId());
            canNavigateTo(navigationItem, trialJsonText);
        }
    }

    @Override
    public void viewLoaded() {
        // Runs once the bundled page is ready. It injects the body built by loadTrial, and the
        // share hint dialog appears only the first time across sessions.
        bridge.setContentHTML(pendingBody);
        pendingBody = null;
        if (!Epoc.getInstance().getSettings().getClinicalTrialShareHintShown()) {
            showDialogSafely(1002);
            Epoc.getInstance().getSettings().setClinicalTrialShareHintShown(true);
        }
    }

    /**
     * Requires trialJson to be non-null, which loadTrial guarantees by creating it first. A
     * JSONException is logged and the field is skipped.
     */
    private void putTrialField(String key, String value) {
        try {
            trialJson.put(key, value);
        } catch (JSONException e) {
            EpocLogger.debug("Error adding email JSON content: " + key + ": " + value);
            EpocLogger.error(e);
        }
    }

    private void loadTrial(final JSONObject trial) {
        try {
            // A fresh object for each load, so fields from an earlier trial never carry over into
            // the email.
            trialJson = new JSONObject();

            trialJsonText = trial.toString();

            // full strings needed for the email format
            final String title = trial.getString("briefTitle");
            String sponsors = trial.getString("leadSponsor");
            String collaborator = trial.optString("collaborator");
            // A collaborator is joined to the sponsor with "; ". Example: "A" and "B" become "A;
            // B".
            if (collaborator != null && collaborator.length() > 0) {
                sponsors += "; " + collaborator;
            }
            final String institution = trial.optString("associatedInstitution");

            final String brief = trial.optString("purpose");
            final String friendlyBrief = trial.optString("patientFriendlySummary");

            String html = trial.optString("criteriaDisplay");
            final String description = trial.optString("description");
            final String downloadDate = trial.optString("downloadDate");
            final String urlText = trial.optString("linkText");
            final String url = trial.optString("urlString");
            final String referral = trial.optString("referralURL");
            final String source = trial.optString("source");
            final String sourceID = trial.optString("sourceID");

            putTrialField("title", title);
            putTrialField("sponsors", sponsors);
            putTrialField("associatedInstitution", institution);
            putTrialField("source", source);
            putTrialField("sourceID", sourceID);

            // In whole-trial mode the body is a content div of headers followed by an sldgroup div
            // of collapsible section rows. In subsection mode it is a single content div. The
            // final "</div>" closes whichever div is still open.
            final StringBuffer body = new StringBuffer();

            /**
             * setup the top level headers if the whole trial is shown
             */
            if (section == null) {
                body.append("<div class='content'>");

                body.append(makeHeader("Title"));
                body.append(wrapTextArea(TextUtils.htmlEncode(title)));

                if (!TextUtils.isEmpty(institution)) {
                    body.append(makeHeader("Associated Institutions"));
                    body.append(wrapTextArea(TextUtils.htmlEncode(institution)));
                }

                if (sponsors.length() > 0) {
                    body.append(makeHeader("Sponsors/Collaborators"));
                    body.append(wrapTextArea(TextUtils.htmlEncode(sponsors)));
                }

                body.append("</div>");
                body.append("<div class='sldgroup'>");
            } else {
                body.append("<div class='content'>");
            }

            /**
             * build the summary section
             */
            if (brief != null && brief.trim().length() > 0) {
                putTrialField("brief", brief);

                if (section == null) {
                    appendSection(body, "brief_summary", "Brief Summary", "brief_summary", true);
                } else if (section != null && section.equals("brief_summary")) {
                    body.append(makeHeader("Brief Summary"));
                    body.append(wrapTextArea(TextUtils.htmlEncode(brief).replace("\n", "<br/>")));
                }
            }

            // For sponsored trials the patient-friendly summary replaces "brief" in the email
            // fields only. The page still shows purpose.
            if (isSponsored() && friendlyBrief != null && friendlyBrief.trim().length() > 0) {
                putTrialField("brief", friendlyBrief);
            }

            /**
             * build the detailed description
             */
            if (description != null && description.trim().length() > 0) {
                putTrialField("description", description);

                if (section == null) {
                    appendSection(body, "detailed_description", "Description", "detailed_description", true);
                } else if (section != null && section.equals("detailed_description")) {
                    body.append(makeHeader("Description"));
                    body.append(wrapTextArea(TextUtils.htmlEncode(description).replace("\n", "<br/>")));
                }
            }

            // build the eligibility section
            if (html == null)
                html = "";
            // The generated age, gender and volunteer lines come first, then criteriaDisplay,
            // which is inserted as HTML without encoding.
            boolean entryCriteriaChecked = (section != null && section.equals("eligibility"));

            String criteria = buildEligibility(
                    trial.optString("minAge"),
                    trial.optString("maxAge"),
                    trial.optString("gender"),
                    trial.optString("healthyVolunteers"));

            if (section == null) {
                appendSection(body, "eligibility", "Entry Criteria", "eligibility", true);
            } else if (entryCriteriaChecked) {
                body.append(makeHeader("Entry Criteria"));
                body.append(criteria);
                body.append(html);
            }

            // Stored whether or not the eligibility section is shown, so the full-format email
            // always has criteria.
            putTrialField("criteriahtml", criteria + html);

            // True when any of the download date, link text or URL is present.
            if (downloadDate != null && downloadDate.length() > 0
                    || ((urlText != null && urlText.length() > 0) || (url != null && url.length() > 0))) {
                // formatDownloadDate runs here even when only the link fields are set.
                String downloadDateString = formatDownloadDate(downloadDate);
                // Only the whole non-sponsored view shows the source line and a clickable link.
                // The link needs both linkText and urlString non-empty.
                if (section == null && !isSponsored()) {
                    body.append("<div class='moreinfo'>").append(downloadDateString);
                    if ((urlText != null && url != null && urlText.length() > 0 && url.length() > 0))
                        body.append("<br/>").append("<a href='").append(TextUtils.htmlEncode(url)).append("'>").append(TextUtils.htmlEncode(url)).
                                append("</a>");
                    body.append("</div>");
                }

                // The email copy has no anchor. Non-sponsored trials use the source line plus the
                // plain URL, while sponsored trials use only the referral URL.
                String moreInfo;
                if (!isSponsored()) {
                    moreInfo = "<div class='moreinfo'>" + downloadDateString;
                    if ((urlText != null && url != null && urlText.length() > 0 && url.length() > 0)) {
                        moreInfo += "<br/>" + TextUtils.htmlEncode(url);
                    }
                } else {
                    moreInfo = "<div class='moreinfo'>" + TextUtils.htmlEncode(referral);
                }
                moreInfo += "</div>";
                putTrialField("moreinfo", moreInfo);
                putTrialField("linkurl", url);
            }

            // The body waits in pendingBody until the loaded page calls viewLoaded.
            pendingBody = body.append("</div>").toString();
            webView.loadUrl("file:///android_asset/clinicaltrial.html");

        } catch (JSONException e) {
            EpocLogger.error(e);
        }

        // Runs after success and after a JSON error alike, so the progress message opened in
        // onExtrasLoaded closes either way.
        dismissProgress();
    }

    /**
     * Keeps only the last three space-separated words of the date, so the input needs at least
     * three words. Example: "p q r s t" yields "r s t".
     */
    private String formatDownloadDate(final String date) {
        String[] values = date.split(" ");
        final int n = values.length;
        final String dl = "Data was supplied by ClinicalTrials.gov.<br/>Information obtained from ClinicalTrials.gov on " + TextUtils.htmlEncode(values[n - 3] + " " + values[n - 2] + " " + values[n - 1]);
        return dl;
    }

    /**
     * The title is inserted without encoding. Every caller passes a fixed label.
     */
    private String makeHeader(final String title) {
        final StringBuffer headerHtml = new StringBuffer();
        headerHtml.append("<div class='headerarea'>").append("<h3>").append(title)
                .append("</h3>")
                .append("</div>");
        return headerHtml.toString();
    }

    /**
     * Example: minAge "18 Years" and maxAge "N/A" give "Ages Eligible for Study: 18 Years and
     * older." An empty or "N/A" maxAge always takes the "and older" branch.
     */
    private String buildEligibility(final String minAge, final String maxAge, final String gender,
                                    final String healthyVolunteers) {

        final StringBuffer buf = new StringBuffer();
        buf.append("<p>Ages Eligible for Study: ").append(TextUtils.htmlEncode(minAge));
        if (maxAge != null && maxAge.length() != 0 && !maxAge.equalsIgnoreCase("N/A")) {
            buf.append(" to ").append(TextUtils.htmlEncode(maxAge)).append(".");
        } else {
            buf.append(" and older.");
        }
        buf.append("<br/>");
        buf.append("Genders Eligible for this Study: ").append(TextUtils.htmlEncode(gender)).append(".<br/>");
        buf.append("Accepts Healthy Volunteers: ").append(TextUtils.htmlEncode(healthyVolunteers)).append(".<br/><br/>");

        return buf.toString();
    }

    private String wrapTextArea(final String text) {
        final StringBuffer body = new StringBuffer();
        body.append("<div class='textarea'>").append(text).append("</div>");
        return body.toString();
    }

    /**
     * Builds one collapsible row. With hasArrow and an href, both the row div and the anchor carry
     * the href, which is the bare section name that processLink expects after the last slash.
     * Apostrophes in the title are escaped only in the arrow branch.
     */
    private void appendSection(final StringBuffer body, final String id, final String title,
                               final String href, final boolean hasArrow) {
        body.append("<div id='").append(id).append("' class='sldheader");
        if (hasArrow) {
            if (href != null && href.length() > 0)
                body.append("' href='").append(href).append("'");
            else
                body.append("'");
        } else
            body.append(" disabled'");

        body.append("><table><tr>");
        if (hasArrow) {
            body.append("<td class='sldtitle'><div>");
            body.append("<a");
            if (href != null && href.length() > 0)
                body.append(" href='").append(href).append("'");
            body.append(">").append(title.replaceAll("'", "&#39;")).append("</a>");
            body.append("</div></td>");
            body.append("<td class='sldicon'><div></div></td>");
        } else {
            body.append("<td class='sldtitle'><div>").append(title).append("</div></td>");
        }
        body.append("</tr></table></div>");
    }

    /**
     * A trial counts as sponsored when the current page has a non-empty id.
     */
    private boolean isSponsored() {
        final String title = currentPage.getId();
        return (title != null && title.length() > 0);
    }

    @Override
    protected void onExtrasLoaded() {
        // Later calls after a load has started are ignored.
        if (requestId == -1) {
            String path = currentPage.getPath();
            if (path.length() > "monograph".length()) {
                section = path.substring("monograph".length());
            }

            try {
                // Sponsored trials and subsections render straight from extras with no request.
                // requestId 0 marks the load as started. A parse error is logged and nothing is
                // shown.
                if ((isSponsored() || section != null) && extraInfo != null) {
                    requestId = 0;
                    loadTrial(new JSONObject(extraInfo));
                    return;
                }
            } catch (JSONException e) {
                EpocLogger.error(e);
                return;
            }

            // Otherwise the extras hold a summary whose "id" and "lastchange" are posted to fetch
            // the full trial. If parsing fails, the request is still posted with only the
            // parameters added before the error.
            showProgressMessage("Loading trial...");

            final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            try {
                JSONObject trial = new JSONObject(extraInfo);
                params.add(new BasicNameValuePair("action", "getTrial"));
                params.add(new BasicNameValuePair("trialNCTID", trial.getString("id")));
                params.add(new BasicNameValuePair("lastChangedDate", trial.getString("lastchange")));
                networkRequest.addCommonParams(params);
            } catch (JSONException e) {
                EpocLogger.error(e);
            }
            requestId = networkRequest.post("http://trials.example/clinical-trials-portal/clinicaltrials", params);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history, and leaves the screen only when the
        // WebView has none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items 2 and 3 are the remove and add favorite actions that BaseActivity handles.
        menu.removeItem(2);
        menu.removeItem(3);
        // Only one of the two favorite items is present at a time, chosen by the current favorite
        // state.
        if (Epoc.getInstance().getSettings().isFavorite(getActivePage())) {
            menu.add(0, 2, 2, "Remove from Favorites").setIcon(R.drawable.ic_favorite_filled).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(0, 3, 2, "Add to Favorites").setIcon(R.drawable.ic_favorites).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void handleShareChoice(String which) {
        // The share dialog is closed before acting. The "print" choice has no effect.
        dismissDialogSafely(1001);
        if (which.equals("full"))
            emailTrial(true);
        else if (which.equals("summary")) {
            emailTrial(false);
        } else if (which.equals("print")) {
            this.doNothing();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 1001 is the share dialog and 1002 the one-time share hint. Other ids go to the base
        // class.
        if (id == 1001) {
            return new ClinicalTrialsShareDialog(this);
        } else if (id == 1002) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.shareHintTitle)
                    .setMessage(R.string.shareHintText)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okButton,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dismissDialogSafely(1002);
                                }
                            });
            return rememberDialog(id, builder.create());
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_button:
            showDialogSafely(1001);
            break;

        }
    }

    private void doNothing() {
    }

    private void emailTrial(boolean full) {
        // The network check comes first, so offline users get dialog 22 even before a trial has
        // loaded.
        if (!Constants.NetworkInfo.isConnected()) {
            showDialogSafely(22);
            return;
        }

        if (trialJson == null)
            return;

        NavigationItem nav = Epoc.getInstance().getNavigationManager().resolveNavigationItemFromParts("clinicaltrial", "email", currentPage.getId());
        // buildEmailBody on the email screen reads "format" to decide whether criteria are
        // included.
        putTrialField("format", full ? "full" : "summary");
        if (full) {
            TrackerRegistry.trackEvent("EmailFullTrialButton", Maps.mapOf("View", getAnalyticsView().toString()));
        } else {
            TrackerRegistry.trackEvent("EmailTrialSummaryButton", Maps.mapOf("View", getAnalyticsView().toString()));
        }

        canNavigateTo(nav, trialJson.toString());
    }

    @Override
    public void onRequestFailed(int id, Throwable exception) {
        EpocLogger.debug("ClinicalDetailActivity.downloadTaskFailed");
        EpocLogger.debug("Error: " + exception);
        dismissProgress();
        showDialogSafely(22);
    }

    @Override
    public void onRequestComplete(int id, byte[] data) {
        // Replies for other ids and null data are ignored. The expected shape is data.trial. Any
        // error is only logged.
        if (requestId == id && data != null) {
            try {
                String json = new String(data, "UTF-8");
                JSONObject obj = new JSONObject(json);
                loadTrial(obj.getJSONObject("data").getJSONObject("trial"));
            } catch (Exception e) {
                EpocLogger.error(e);
            }
        }

    }

}
