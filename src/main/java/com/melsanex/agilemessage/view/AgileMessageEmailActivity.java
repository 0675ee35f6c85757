/*
 * Builds an "Email to Me" screen that sends a message's content to the signed-in user.
 * initActionBar reads the subject, headline, two sections and a PDF value from the extraInfo JSON
 * extra. It also locks the subject, adds a comment field and prepares the WebView with its bridge.
 * onExtrasLoaded builds the HTML body and loads a local asset page. When the bridge reports the
 * page loaded, the body is pushed into it. sendEmail puts the comment and body into a JSON request
 * and sends it through DirectoryWebServiceManager if the network is up. It then closes the screen
 * and blocks the back key.
 */
package com.melsanex.agilemessage.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.EmailComposeActivity;
import com.melsanex.activities.notification.WebViewBridge;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.data.Constants;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgileMessageEmailActivity extends EmailComposeActivity
        implements View.OnClickListener, WebViewBridge.WebViewBridgeCallback, ResponseCallback {


    WebView webView;
    EditText commentInput;
    private String subject;
    private String headline;
    private String firstSection;
    private String secondSection;
    private String pdfUrl;
    private WebViewBridge webBridge;
    /**
     * Set by loadEmailTemplate; read by onViewLoaded for display and by buildEmailText for
     * sending.
     */
    private String emailBodyHtml;
    /**
     * Created with this activity as its callback, so responses arrive in onResult.
     */
    private DirectoryWebServiceManager emailPresenter = new DirectoryWebServiceManager(this);
    /**
     * Set once a send is issued; onKeyDown then swallows the back key.
     */
    private boolean emailRequested = false;

    private EditText createCommentInput() {
        // Inflates a comment row into email_inputs_container, appends a 1-pixel line_divider
        // divider beneath it, and returns its text field.
        ViewGroup mainDisplay = (ViewGroup) findViewById(R.id.email_inputs_container);
        ViewGroup fieldContainer = (ViewGroup) getLayoutInflater().inflate(
                R.layout.clinical_trial_email_input_comment, null);
        mainDisplay.addView(fieldContainer);
        EditText commentView = (EditText) fieldContainer.findViewById(R.id.text_input);

        View bottomDivider = new View(this);
        bottomDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        bottomDivider.setBackgroundColor(getResources().getColor(R.color.line_divider));
        fieldContainer.addView(bottomDivider);
        return commentView;

    }

    private TextView createDisabledField(String labelStr) {
        // Builds a labelled read-only row the same way as createCommentInput and returns its value
        // TextView for the caller to fill.
        ViewGroup mainDisplay = (ViewGroup) findViewById(R.id.email_inputs_container);
        ViewGroup fieldContainer = (ViewGroup) getLayoutInflater().inflate(
                R.layout.clinical_trial_email_disabled_field, null);
        mainDisplay.addView(fieldContainer);
        TextView textView = (TextView) fieldContainer.findViewById(R.id.text_input);
        TextView label = (TextView) fieldContainer.findViewById(R.id.input_label);
        label.setText(labelStr);

        View bottomDivider = new View(this);
        bottomDivider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        bottomDivider.setBackgroundColor(getResources().getColor(R.color.line_divider));
        fieldContainer.addView(bottomDivider);

        return textView;
    }

    /**
     * constructs the email body text: the user's comment followed by the message html
     */
    private String buildEmailText() {

        // The comment comes first, then a horizontal rule, then the template HTML; for example,
        // "See this" yields "See this<hr>\n<div class='emailbody'>…".
        StringBuffer labelx = new StringBuffer(commentInput.getText().toString());
        labelx.append("<hr>\n" + emailBodyHtml);

        return labelx.toString();
    }

    private void appendSection(StringBuffer buffer,
                               String title,
                               String section) {
        // Null or empty sections add nothing; an empty title still emits an empty header div
        // before the text.
        if (section != null && section.length() > 0) {
            buffer.append(headerHtml(title) + textHtml(section));
        }
    }

    private String headerHtml(String header) {
        return "<div class='headerarea'><h3>" + header + "</h3></div>";
    }

    private String textHtml(String text) {
        return "<div class='textarea'>" + text + "</div>";
    }

    private JSONObject buildEmailJson(ArrayList<String> addressList) {
        JSONObject emailJson = new JSONObject();
        // On a JSONException the error is logged and the object is returned with whatever fields
        // were added before the failure.
        try {
            emailJson.put("toEmailIds", new JSONArray(addressList));
            emailJson.put("ccEmailIds", new JSONArray());
            emailJson.put("bccEmailIds", new JSONArray());

            emailJson.put("subject", subjectInput.getText().toString());
            emailJson.put("textBody", buildEmailText());
            // Marks textBody as HTML, since buildEmailText returns markup.
            emailJson.put("inlineHTML", true);
            emailJson.put("fromEmailId", "donotreply@northwindhealth.example");
        } catch (JSONException e) {
            EpocLogger.error(e);
        }
        return emailJson;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);

        webView.setVerticalScrollBarEnabled(false);

        // Page console output is sent to EpocLogger with its source and line.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                EpocLogger.info("MyApplication", message + " -- From line " + lineNumber
                        + " of " + sourceID);
            }
        });

        webBridge = new WebViewBridge(this, webView);
        // The asset page reaches this activity through the name "bridge".
        webView.addJavascriptInterface(webBridge, "bridge");
    }

    private void loadEmailTemplate() {
        StringBuffer buffer = new StringBuffer();
        // Order of the body: subject heading, fixed provider header, PDF value, General
        // Information with the headline, the two sections, then the disclaimer footer.
        buffer.append("<div class='emailbody'>");
        buffer.append("<h1>" + subject + "</h1>");
        buffer.append(headerHtml("Provided by Northwind Health"));

        appendSection(buffer, "", pdfUrl);
        appendSection(buffer, "General Information", headline);
        appendSection(buffer, "", firstSection);
        appendSection(buffer, "", secondSection);

        // Add closers
        buffer.append("<br><tr>" +
                "<td style=\"padding: 4%;\" colspan=\"2\">" +
                "<p style=\"color: #909090; font-size:10px; margin: 0px;\">" +
                "Please note that this email transmission is not secure; any information transmitted via email may be intercepted by a third party. " +
                "Therefore, the sender should not include any sensitive, private or confidential information in this email, " +
                "including but not limited to, protected health information (as defined under the Health Insurance Portability and Accountability" +
                "Act of 1996). To the extent this email is delivered by Northwind Health, Inc. on behalf of the actual sender, please note that Northwind Health, " +
                "Inc. has no control over the creation or selection of the content of this email.</p>" +
                "</td>" +
                "</tr>" +
                "</tbody></table>" +
                "<br></div>");
        // emailBodyHtml is set before the asset page is requested, so onViewLoaded for that page
        // finds it filled.
        emailBodyHtml = buffer.toString();
        webView.loadUrl("file:///android_asset/emailmessage.html");
    }

    @Override
    protected TextView addFirstRecipientLine() {
        // The recipient is shown read-only and is the signed-in user's own address.
        TextView textView = createDisabledField("To:");
        textView.setText(Epoc.getAuthCredentials().getEmail());
        return textView;
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.agile_message_email_screen);
    }

    @Override
    protected void sendEmail() {
        // The only recipient is the signed-in user; cc and bcc stay empty in buildEmailJson.
        ArrayList<String> addressList = new ArrayList<>();
        addressList.add(Epoc.getAuthCredentials().getEmail());
        String user = Epoc.getAuthCredentials().getUserName();
        String token = Epoc.getAuthCredentials().getToken();
        String platform = "15";
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("user", user);
        args.put("platform", platform);
        args.put("occupationId", 1);
        args.put("token", token);
        args.put("email", buildEmailJson(addressList));

        // The request is sent only when connected. The screen then finishes right away without
        // waiting for onResult. Otherwise it shows the dialog with id 22 and nothing is sent.
        if (Constants.NetworkInfo.isConnected()) {
            emailRequested = true;
            emailPresenter.sendEmail(args, false);
            Toast.makeText(this, "Email Requested!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showDialogSafely(22);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        currentPage.setTitle("Email to Me");
        Bundle extras = getIntent().getExtras();
        // Without the extraInfo extra the content fields remain null.
        if (extras != null && extras.containsKey("extraInfo")) {
            String profileMapStr = extras.getString("extraInfo");
            try {
                JSONObject profileMap = new JSONObject(profileMapStr);
                subject = StringUtils2.getJsonString(profileMap, "subject");
                headline = StringUtils2.getJsonString(profileMap, "headlineContent");
                firstSection = StringUtils2.getJsonString(profileMap, "first");
                secondSection = StringUtils2.getJsonString(profileMap, "second");
                pdfUrl = StringUtils2.getJsonString(profileMap, "PDF");
            } catch (JSONException e) {
                EpocLogger.error("Could not deserialize Profile Map!");
                finish();
                return;
            }
        }

        subjectInput.setText(subject);
        // Removing the key listener keeps the subject from being edited.
        subjectInput.setKeyListener(null);
        commentInput = createCommentInput();
        commentInput.setHint(Html.fromHtml("<i>Tap to enter comments</i>"));
        commentInput.setHintTextColor(getResources().getColor(
                R.color.mediumgray));

        webView = (WebView) findViewById(R.id.webview);
        // Must run before the page loads, because it creates the bridge that onViewLoaded uses.
        setupWebView();

    }

    @Override
    public void onViewLoaded() {
        // Invoked through the bridge once the asset page is ready; it hands over the HTML built in
        // loadEmailTemplate.
        webBridge.setContentHTML(emailBodyHtml);
    }

    @Override
    public void onResult(HttpResponse2 response,
                         ErrorCode errorCode) {

    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        //prevent user from hitting 'Back' and resending emails
        if ((keyCode == KeyEvent.KEYCODE_BACK) && emailRequested) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Sets the invalid-address message each time the dialog is shown
    @Override
    protected void onPrepareDialog(int id,
                                   Dialog dialog) {
        if (id == 1001) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setMessage("Email address '" + invalidEmailAddress + "' is not in a valid email format.");
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onExtrasLoaded() {
        // Builds the body and starts loading the asset page that will display it.
        loadEmailTemplate();
    }

    @Override
    public void onLinkClicked(String url) {
        // Links tapped in the body are passed to handleUriScheme.
        handleUriScheme(url);
    }

}
