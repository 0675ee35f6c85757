/*
 * Prepares an email for the signed-in user from an item whose subject, body and details arrive as
 * JSON, and shows the message as an HTML preview in a WebView. initActionBar reads the stylesheet
 * asset, takes the subject and body from the extraInfo extra, parses the email details and
 * configures the WebView with a JavaScript bridge. refreshDisplay then assembles the HTML into
 * htmlContent and loads the page asset, and onViewLoaded pushes that HTML into the page through
 * the bridge. sendEmail transmits nothing itself: when a network is connected it returns RESULT_OK
 * to the caller and finishes, and from then on the back key is swallowed.
 */
package com.melsanex.activities.notification;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.EmailComposeActivity;
import com.melsanex.commercial.ErrorCode;
import com.melsanex.commercial.service.ResponseCallback;
import com.melsanex.data.Constants;
import com.melsanex.directory.web.DirectoryWebServiceManager;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMessageEmailActivity extends EmailComposeActivity implements View.OnClickListener, WebViewBridge.WebViewBridgeCallback, ResponseCallback {
    /**
     * Text of the emailmessages.css asset; it stays null if the asset cannot be read.
     */
    String css;
    /**
     * buildEmailHtml reads title, associatedInstitution and moreinfo from this object.
     */
    JSONObject emailDetails;
    WebView webView;
    WebView secondaryWebView;
    /**
     * Registered with the page's scripts under the name bridge; onViewLoaded uses it to inject
     * htmlContent.
     */
    private WebViewBridge contentBridge;
    private String htmlContent;
    private DirectoryWebServiceManager directoryWebServiceManager;

    private String subject;
    private String body;
    /**
     * Set by a successful sendEmail; onKeyDown checks it to consume the back key.
     */
    private boolean emailSent = false;
    private final Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");

    public NewsMessageEmailActivity() {
        directoryWebServiceManager = new DirectoryWebServiceManager(this);
    }

    /**
     * Inflates a labelled read-only row into email_inputs_container, adds a one-pixel divider in
     * the line_divider colour, and returns the row's text view for the caller to fill. The row is
     * inflated without a parent, so it has to be added to the container explicitly.
     */
    private TextView addDisabledField(String label) {
        ViewGroup emailInputsContainer = (ViewGroup) findViewById(R.id.email_inputs_container);

        ViewGroup textWrapper = (ViewGroup) getLayoutInflater().inflate(R.layout.clinical_trial_email_disabled_field, null);
        emailInputsContainer.addView(textWrapper);

        TextView textInput = (TextView) textWrapper.findViewById(R.id.text_input);
        TextView labelText = (TextView) textWrapper.findViewById(R.id.input_label);
        labelText.setText(label);

        View divider = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(getResources().getColor(R.color.line_divider));
        textWrapper.addView(divider);

        return textInput;
    }

    /**
     * Writes a header and text block only when body is non-null and non-empty; optString returns
     * an empty string for a missing key, so an absent detail field adds no section.
     */
    private void appendSection(StringBuffer buffer, String header, String body) {
        if (body != null && body.length() > 0) {
            buffer.append(sectionHeader(header) + sectionText(body));
        }
    }

    private String sectionHeader(String headerText) {
        return "<div class='headerarea'><h3>" + headerText + "</h3></div>";
    }

    private String sectionText(String sectionText) {
        return "<div class='textarea'>" + sectionText + "</div>";
    }

    /**
     * JavaScript is enabled because page scripts call into the bridge registered here; saving of
     * passwords and form data is turned off, zoom is disabled, and page console messages go to the
     * app log.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebViews() {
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
        contentBridge = new WebViewBridge(this, webView);
        webView.addJavascriptInterface(contentBridge, "bridge");
    }

    /**
     * Format content to display in email body and create html from it. Load
     * html into WebView.
     */
    private void buildEmailHtml() {
        StringBuffer sb = new StringBuffer();
        sb.append("<div class='emailbody'>");

        sb.append("<h1>" + subject + "</h1>");
        // The title div is always written, even when empty; only the later sections are skipped
        // when blank.
        String title = emailDetails.optString("title");

        sb.append("<div class='emailtitle'>" + title + "</div>");

        String ins = emailDetails.optString("associatedInstitution");
        appendSection(sb, "Associated Institutions", ins);

        // The body section gets an empty header text, so its h3 is blank.
        appendSection(sb, "", this.body);

        String moreinfoLink = emailDetails.optString("moreinfo");
        appendSection(sb, "More Info", moreinfoLink);

        sb.append("<div class='disclaimer'><br><tr><td style=\"padding: 4%;\" colspan=\"2\"><p style=\"color: #909090; font-size:10px; margin: 0px;\">Please note that this email transmission is not secure; any information transmitted via email may be intercepted by a third party. Therefore, the sender should not include any sensitive, private or confidential information in this email, including but not limited to, protected health information (as defined under the Health Insurance Portability and Accountability Act of 1996). To the extent this email is delivered by Example Medical Publishing LLC on behalf of the actual sender, please note that Example Medical Publishing LLC has no control over the creation or selection of the content of this email.</p></td></tr></tbody></table></div>");
        sb.append("</div>");
        // Push the html content
        htmlContent = sb.toString();
        // htmlContent is assigned before loadUrl, so it is already in place when the page asks for
        // it through onViewLoaded.
        webView.loadUrl("file:///android_asset/emailmessages.html");

        // Zoom the content to fill wider screens.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        // Picks an initial scale percentage from the display width in pixels: 1200 passes the 1000
        // test and gives 160, while exactly 700 fails every test and gives 68; widths above 1400
        // give 210, and 701 to 1000 give 100.
        if (width > 1400) {
            webView.setInitialScale((int) (100.0 * 2.1));
        } else if (width > 1000) {
            webView.setInitialScale((int) (100.0 * 1.6));
        } else if (width > 700) {
            webView.setInitialScale((int) (100.0 * 1.0));
        } else {
            webView.setInitialScale((int) (100.0 * .68));
        }
    }

    @Override
    protected TextView addFirstRecipientLine() {
        // The only recipient is the signed-in user's own address, shown in a disabled field.
        TextView toInput = addDisabledField("To:");
        toInput.setText(Epoc.getAuthCredentials().getEmail());

        return toInput;
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.newsmessageemailactivity);

    }

    @Override
    protected void sendEmail() {

        List<String> toString = new ArrayList<String>();
        // The recipient list holds just the signed-in user's address and is not sent anywhere by
        // this method.
        toString.add(Epoc.getAuthCredentials().getEmail());

        if (toString.isEmpty()) {
            return;
        }
        // When connected, the email is marked as sent, RESULT_OK is returned with an empty Intent
        // and the activity finishes; otherwise dialog 22 is shown and the screen stays open.
        if(Constants.NetworkInfo.isConnected()) {
            emailSent = true;
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        } else {
            showDialogSafely(22);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        Bundle bundle;
        currentPage.setTitle("Email a Friend");
        AssetManager assetManager = getAssets();
        InputStream inputStream = null;
        try {
            // A read failure is ignored and leaves css null; the finally block closes the stream
            // on every path.
            inputStream = assetManager.open("emailmessages.css");
            css = readStream(inputStream);
        } catch (IOException e) {
            //do nothing
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    EpocLogger.error(e);
                }
            }
        }

        // Subject and body come from the extraInfo JSON extra; a malformed value logs an error and
        // finishes the activity, returning before any view is set up.
        if ((bundle = getIntent().getExtras()) != null && bundle.containsKey("extraInfo")) {
            try {
                JSONObject extrasJson = new JSONObject(bundle.getString("extraInfo"));
                subject = StringUtils2.getJsonString(extrasJson, "subject");
                body = StringUtils2.getJsonString(extrasJson, "body");

            }catch (JSONException je){
                EpocLogger.error("Could not deserialize Profile Map!");
                finish();
                return;
            }
        }
        try{
            // A parse failure here is only logged, which leaves emailDetails null.
            emailDetails = new JSONObject(extraInfo);
        }catch(JSONException je){
            EpocLogger.error(je);
        }
        // Wire up Views
        subjectInput.setText(subject);
        // Removing the key listener stops keyboard edits to the subject.
        subjectInput.setKeyListener(null);
        webView = (WebView) findViewById(R.id.webview);
        secondaryWebView = (WebView) findViewById(R.id.webview2);
        // Must come after webView is assigned, because setupWebViews configures that view.
        setupWebViews();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns zero or less, then decodes the
     * bytes as UTF-8; closing the stream is left to the caller.
     */
    public String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = is.read(buffer)) > 0) {
            bo.write(buffer, 0, len);
        }
        return new String(bo.toByteArray(), "UTF8");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Tapping the header image goes home through homeClick, with a null view.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeClick(null);
            }
        });

        return true;
    }

    @Override
    public void onViewLoaded() {
        // Callback from the bridge created in setupWebViews; it hands the prepared HTML to the
        // loaded page.
        contentBridge.setContentHTML(htmlContent);
    }

    /**
     * Handle key down event. Disable back button if email has been sent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a successful send the back key is consumed and does nothing; any other key, or
        // back before sending, gets normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emailSent) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 1001's message names the inherited invalidEmailAddress as not in a valid email
        // format.
        if (id == 1001) {

            AlertDialog emailDialog = (AlertDialog) dialog;
            emailDialog.setMessage("Email address '" + invalidEmailAddress + "' is not in a valid email format.");
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden every time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    protected void refreshDisplay() {
        // Rebuilding the HTML also reloads the page asset and resets the initial zoom.
        buildEmailHtml();
    }

    @Override
    public void onLinkClicked(String link) {
        // Links clicked in the preview open in NewsMessageWebActivity, with the URL passed under
        // the com.melsanex.UrlToLoad extra.
        Intent intent = new Intent(NewsMessageEmailActivity.this, NewsMessageWebActivity.class);
        intent.putExtra("com.melsanex.UrlToLoad", link);
        startActivity(intent);
    }

    @Override
    public void onResult(HttpResponse2 response, ErrorCode errorCode) {
    }
}
