/*
 * Email composer for a clinical trial. It reads the field JSON that the detail screen's emailTrial
 * passes as extras and renders a preview in a WebView through the same bridge handshake:
 * buildEmailBody fills htmlBody, and viewLoaded injects it. On send, collectRecipients validates
 * every address row before sendEMail posts a sendMail request. The sending flag blocks the back
 * key while that request is pending. A completed request closes the screen.
 */
package com.melsanex.activities.clinicaltrials;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;

import com.melsanex.R;
import com.melsanex.activities.EMailActivity;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClinicalTrialEMailActivity extends EMailActivity implements View.OnClickListener, ClinicalTrialBridge.ClinicalTrialWebViewHost, NetworkRequest.NetworkListener {

    WebView webView;
    EditText commentInput;
    private ClinicalTrialBridge bridge;
    private String htmlBody;

    JSONObject trialJson;

    /**
     * Set when the mail request is posted and cleared only on failure. On success the activity
     * finishes instead.
     */
    private boolean sending = false;

    /**
     * Overwritten by buildEmailBody from the JSON. Any value other than "full", including an empty
     * one, is treated as summary.
     */
    private String format = "full";
    private final Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    @Override
    @SuppressLint("ResourceAsColor")
    protected void createActivity(final Bundle savedInstanceState) {

        super.createActivity(savedInstanceState);

        navItem.setTitle("Clinical Trial");

        try {
            // A parse error is only logged, and trialJson stays null.
            trialJson = new JSONObject(intentExtraInfo);
        } catch (JSONException e) {
            EpocLogger.error(e);
        }

        subjectInput.setText("Clinical Trial Information");
        commentInput = addCommentInput();
        commentInput.setHint(Html.fromHtml("<i>Tap to enter comments</i>"));
        commentInput.setHintTextColor(getResources().getColor(R.color.mediumgray));

        webView = (WebView) findViewById(R.id.webview);
        setupWebView();
        loadContent();
    }

    @Override
    protected void loadScreenLayout() {
        setContentView(R.layout.clinicaltrialemailscreen);
    }

    /**
     * Plain fields are HTML-encoded. criteriahtml and moreinfo are already HTML and are inserted
     * as-is. appendSection skips empty values, and entry criteria appear only in the full format.
     */
    private void buildEmailBody() {

        final StringBuffer body = new StringBuffer();
        format = this.trialJson.optString("format");

        body.append("<div class='emailbody'>");
        body.append("<h1>").append("CLINICAL TRIAL").append("</h1>");
        body.append("<div class='emailtitle'>").append(TextUtils.htmlEncode(trialJson.optString("title"))).append("</div>");

        appendSection(body, "Associated Institutions", TextUtils.htmlEncode(trialJson.optString("associatedInstitution")));

        appendSection(body, "Sponsors/Collaborators", TextUtils.htmlEncode(trialJson.optString("sponsors")));

        appendSection(body, "Summary", TextUtils.htmlEncode(trialJson.optString("brief")));

        appendSection(body, "Description", TextUtils.htmlEncode(trialJson.optString("description")));

        if (format.equals("full")) {
            body.append(makeHeader("Entry Criteria"))
                 .append(trialJson.optString("criteriahtml"));
        }

        appendSection(body, "More Info", trialJson.optString("moreinfo"));

        htmlBody = body.append("<div class='disclaimer'>Please note that this email transmission is not secure; any information transmitted via email may be intercepted by a third party. Therefore, the sender should not include any sensitive, private or confidential information in this email, including but not limited to, protected health information (as defined under the Health Insurance Portability and AccountabilityAct of 1996). To the extent this email is delivered by Example Medical, Inc. on behalf of the actual sender, please note that Example Medical, Inc. has no control over the creation or selection of the content of this email.</div>").
                append("</div>").toString();

        // The same bundled page as the detail screen. The body reaches it only when the page calls
        // viewLoaded.
        webView.loadUrl("file:///android_asset/clinicaltrial.html");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();

        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);

        webView.setVerticalScrollBarEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                EpocLogger.info("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
            }
        });

        bridge = new ClinicalTrialBridge(this, webView);
        webView.addJavascriptInterface(bridge, "bridge");
    }

    @Override
    public void processLink(String url) {
        // Links tapped in the preview are only logged, so nothing navigates away from the
        // composer.
        EpocLogger.debug("url");

    }

    @Override
    public void viewLoaded() {
        bridge.setContentHTML(htmlBody);
        // Cleared after handing the body to the page.
        htmlBody = null;

    }

    private void appendSection(final StringBuffer body, final String title, final String text) {
        if (text != null && text.length() > 0)
            body.append(makeHeader(title) + wrapTextArea(text));
    }

    private String makeHeader(final String title) {
        final StringBuffer headerHtml = new StringBuffer();
        headerHtml.append("<div class='headerarea'>").append("<h3>").append(title)
                .append("</h3>")
                .append("</div>");
        return headerHtml.toString();
    }

    private String wrapTextArea(final String text) {
        final StringBuffer body = new StringBuffer();
        body.append("<div class='textarea'>").append(text).append("</div>");
        return body.toString();
    }

    /**
     * Inflates a comment row into the email inputs container, adds a 1-pixel divider at the bottom
     * of that row, and returns the row's EditText.
     */
    private EditText addCommentInput() {
        ViewGroup inputsContainer = (ViewGroup) this.findViewById(R.id.email_inputs_container);
        ViewGroup container = (ViewGroup) getLayoutInflater().inflate(R.layout.clinical_trial_email_input_comment, null);

        inputsContainer.addView(container);

        EditText input = (EditText) container.findViewById(R.id.text_input);

        View divider = new View(this);
        AbsListView.LayoutParams dividerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
        container.addView(divider);

        return input;
    }

    protected void loadContent() {
        buildEmailBody();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // The invalid-address message is rebuilt each time dialog 1001 is shown, because
        // badToAddress changes between attempts.
        if (id == 1001) {
            AlertDialog alert = (AlertDialog) dialog;
            alert.setMessage("Email address '" + badToAddress + "' is not in a valid email format.");
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void sendEMail() {
        // A null result means collectRecipients has already shown an error dialog, so nothing is
        // sent.
        String recipients = collectRecipients();

        if (recipients == null) {
            return;

        } else {
            sending = true;

            showLoadingDialog("Sending EMail Request.");

            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("action", "sendMail"));
            params.add(new BasicNameValuePair("toAddresses", recipients));
            params.add(new BasicNameValuePair("subject", subjectInput.getText().toString()));
            // The body parameter carries only the user's comment. The trial itself is sent only as
            // source and sourceID.
            params.add(new BasicNameValuePair("body", getComment()));
            params.add(new BasicNameValuePair("source", trialJson.optString("source")));
            params.add(new BasicNameValuePair("sourceID", trialJson.optString("sourceID")));
            params.add(new BasicNameValuePair("userID", Constants.getUserId()));
            // Any format other than "full" is sent as "summary".
            params.add(new BasicNameValuePair("trialMode", format.equals("full") ? "full" : "summary"));

            // A new request object is used for each send. Its callbacks come back to this
            // activity's listener methods without checking ids.
            new NetworkRequest(this).post("http://trials.example/clinical-trials-portal/ClinicalTrialsMailProcessor", params);
        }
    }

    private String collectRecipients() {
        // The To input's tag holds its row, and that row's parent holds every address row. Each
        // row is searched for a to_input field, and rows without one are skipped.
        ViewGroup toList = (ViewGroup) toInput.getTag();
        ViewGroup inputs = (ViewGroup) toList.getParent();

        ArrayList<String> emails = new ArrayList<String>();

        ViewGroup container;
        EditText input;
        String newEntry;
        Matcher matcher;

        int n = inputs.getChildCount();
        for (int i = 0; i < n; i++) {
            container = (ViewGroup) inputs.getChildAt(i);
            if (container == null) {
                continue;
            }

            input = (EditText) container.findViewById(R.id.to_input);
            if (input == null) {
                continue;
            }

            newEntry = input.getText().toString();
            if (newEntry.length() > 0) {
                // o[0] and o[1] are read only after matches() succeeds. The pattern allows exactly
                // one "@" with text on both sides, so o then has two parts.
                String[] o = newEntry.split("@");
                matcher = emailPattern.matcher(newEntry);
                if (!matcher.matches() ||
                        // pattern allows patterns like "..@yahoo.com"
                        newEntry.contains("..") ||
                        // pattern allows patterns like ".@yahoo.com"
                        newEntry.startsWith(".") ||
                        newEntry.endsWith(".") ||
                        o[0].endsWith(".") ||
                        o[1].startsWith(".")
                ) {
                    badToAddress = newEntry;
                    showDialog(1001);
                    return null;
                }
                // validates "asdf@b" case
                String[] organizationType = o[1].split("\\.");
                if (organizationType.length < 2) {
                    badToAddress = newEntry;
                    showDialog(1001);
                    return null;
                }

                emails.add(newEntry);
            }
        }

        if (emails.size() > 0) {
            StringBuffer buf = new StringBuffer();
            buf.append("[");
            for (int i = 0; i < emails.size(); i++) {
                if (i > 0) {
                    buf.append(",");
                }
                buf.append("\"" + emails.get(i) + "\"");
            }
            buf.append("]");

            return buf.toString();
        } else {
            showDialog(1000);
            return null;
        }
    }

    /**
     * An empty comment becomes a single space, so the body parameter is never empty.
     */
    private String getComment() {
        String comment = commentInput.getText().toString();
        if (comment == null || comment.length() == 0) {
            comment = " ";
        }
        return comment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while a send is in flight, so the screen cannot close before a reply.
        if (keyCode == KeyEvent.KEYCODE_BACK && sending) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestFailed(int id, Throwable exception) {
        sending = false;
        EpocLogger.error(exception);
        closeLoadingDialog();
        showDialog(22);
    }

    @Override
    public void onRequestComplete(int id, byte[] data) {
        // The reply is only decoded and logged, and its content is not checked. Null data throws
        // inside the try, and the screen still closes.
        String json = null;
        try {
            json = new String(data, "UTF-8");
            EpocLogger.debug(json);
        } catch (Exception exception) {
            EpocLogger.error(exception);
        }
        closeLoadingDialog();

        finish();
    }

}
