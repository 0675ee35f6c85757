/*
 * Shows clinical guidelines inside a WebView. From the launch intent it picks one of four targets:
 * the guideline list, a guideline detail page, a PDF, or a universal-link id that is first
 * resolved over HTTP. Page callbacks track views and send in-page links to the dialer, an email
 * app, other app screens or the WebView itself. An injected alert passes the page's guideline id
 * back into Java. The fields lastGuidelineId, goingBack, trackingSource and openedByGuidelineId
 * carry state between page loads, back presses and tracking. initActionBar must set the layout and
 * call setupWebView before loadFromIntent reads the WebView.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.core.HttpClient;
import com.melsanex.api.core.ResponseCallback;
import com.melsanex.data.Constants;
import com.melsanex.device.DeviceInfo;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClinicalGuidelinesActivity extends BaseActivity {
    
    /**
     * Set only by onJsAlert from an injected "GID <id>" alert, and read when building the dial
     * tracking map.
     */
    private String guidelineId ;
    protected WebView webView = null;
    /**
     * Holds the "cid" of the last counted page so that reloads and back steps are not tracked
     * twice; it is cleared or toggled in trackGuidelineView.
     */
    private String lastGuidelineId;
    private String guidelinesListPath   = "/e/guidelines/list/view?cid=ListGuidelines";
    /**
     * These URLs are built from the proxy host in settings when the activity object is
     * constructed, so they use the host in effect at that moment.
     */
    private String guidelinesListUrl    = "https://" + Epoc.getInstance().getSettings().getEcomProxy() + guidelinesListPath ;
    /**
     * Serves both as the prefix that marks a link as a guideline detail and as the base for
     * building detail URLs from a bare id.
     */
    private String guidelineDetailBaseUrl = "https://" + Epoc.getInstance().getSettings().getEcomProxy() +"/e/guidelines/gid/";
    /**
     * A guideline id is appended to this address; the JSON reply is turned into a detail URL by
     * buildGuidelineUrl.
     */
    private String guidelineQueryUrl = "https://" + Epoc.getInstance().getSettings().getEcomProxy() +"/www/guidelines?query=guidelineDetail&gid=";
    /**
     * The toolbar handler hands off to the default behaviour when the current page's URL starts
     * with this prefix.
     */
    private String dataUrlPrefix = "data:text/html";
    /**
     * True once this screen shows a detail page directly; after that, detail links load inline
     * instead of opening another screen.
     */
    private boolean openedByGuidelineId = false;
    /**
     * Tells the next trackGuidelineView call that the page came from a back step, so no view event
     * is sent for it.
     */
    private boolean goingBack = false;
    /**
     * The first tracked view reports "List"; every later view reports "Webview".
     */
    private String trackingSource = "List";

    public ClinicalGuidelinesActivity() {
        super(true);
    }
    
    private void goBackInWebView() {
        // The flag must be set before goBack because onPageFinished, which reads it, fires only
        // after the back navigation loads.
        goingBack = true;
        webView.goBack();
    }
    
    /**
     * Builds the Map of parameter to pass on tracking event for the WebView
     * @return indexed map for tracking
     */
    private Map<String, Object> buildTrackingParams() {

        // Holds the detail view, the current guideline id and the telephone control; the tel:
        // branch adds a "contact" entry.
        Map<String, Object> map = new HashMap<>();
        map.put("view",ViewId.ClinicalGuidelinesDetailView);
        map.put("GuidelineId", guidelineId);
        map.put("control", UiElement.TelephoneButton );

        return map;

    }
    
    /**
     * Checks if the url is a PDF url or not
     * @param url
     * @return true if PDF url, false otherwise
     */
    private static boolean isPdfUrl(String url) {
        return (url != null && url.toLowerCase().contains(".pdf"));
    }

    private void loadFromIntent(){
        
        // "extraInfo" carries a mode string, a full URL or a bare guideline id; "id" carries a
        // universal-link identifier.
        Intent intent = getIntent();
        if (intent != null) {
            // Covers calls made before setupWebView has run; in the initActionBar order the
            // WebView already exists.
            if (webView == null) {
                setupWebView();
            }
            if (webView != null) {
                String url = intent.getStringExtra("extraInfo");
                String universalLinkIdentifier = intent.getStringExtra("id");

                if (url != null && url.length() > 0) {
                    // On a universal link, the click is tracked and the id lookup starts
                    // asynchronously, but the "src" branch below still loads the list at once.
                    // E.g. id "abc" fetches guidelineQueryUrl+"abc" while the list shows, and the
                    // detail page replaces it when the reply arrives.
                    if ("src:browse".equalsIgnoreCase(url)) {
                        trackUniversalLinkClick(intent.getData().toString(), universalLinkIdentifier);

                        if (!TextUtils.isEmpty(universalLinkIdentifier)) {
                            new HttpClient(this).get(guidelineQueryUrl + universalLinkIdentifier, new ResponseCallback() {
                                @Override
                                public void onSuccess(int code, String message) {
                                    String guidelineUrl = buildGuidelineUrl(message, guidelineDetailBaseUrl);
                                    // The HTTP callback may run off the main thread, so the
                                    // WebView load is posted to the UI thread; a null URL from a
                                    // failed parse is ignored there.
                                    runOnUiThread(() -> loadUniversalLinkWebUrl(guidelineUrl));
                                }
                            });
                        }
                    }

                    // Four cases: a "src" mode loads the list URL with eid added; a full detail
                    // URL or a PDF URL is used as is; any other value is treated as a bare id.
                    // E.g. "123" becomes detailBase+"123?eid=<user>", and only the list case keeps
                    // the search bar.
                    if (url.toLowerCase().startsWith("src")) {
                        url = buildUrlWithParams(guidelinesListUrl, null);
                    } else if (url.toLowerCase().startsWith(guidelineDetailBaseUrl)) {
                        openedByGuidelineId = true;
                        hideSearchBar();
                    } else if (isPdfUrl(url)) {
                        hideSearchBar();
                    } else {
                        url = guidelineDetailBaseUrl + url;
                        url = buildUrlWithParams(url, null);
                        openedByGuidelineId = true;
                        hideSearchBar();
                    }
                    if (url != null) {
                        EpocLogger.debug("LOAD URL: " + url);
                        loadResolvedUrl(url);
                    }
                }
            }
        }
    }

    private void loadResolvedUrl(final String url){
        if(webView == null){
            return;
        }
        // PDFs open in a Custom Tab rather than the WebView. onBackPressed runs first, so the
        // WebView steps back a page, or the default back behaviour runs when there is no history.
        if (url != null && isPdfUrl(url)) {
            onBackPressed();
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            int backgroundColor = ContextCompat.getColor(this, R.color.plus_bg_body);
            builder.setToolbarColor(backgroundColor);
            CustomTabsIntent customTabsIntent = builder.build();
            String pdfUrl = url;
            if (url.toLowerCase().startsWith("https://docs.google.com/gview?embedded=true&url=")) {
                Uri gviewUri = Uri.parse(url);
                pdfUrl = gviewUri.getQueryParameter("url");
            }
            customTabsIntent.launchUrl(this, Uri.parse(pdfUrl));
        } else {
            webView.loadUrl(url);
        }
    }

    private Intent buildEmailIntent(String email, String subject){
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
        // goes in the EXTRA_EMAIL array.
        Intent generateEmail = new Intent(Intent.ACTION_SENDTO);
        generateEmail.setData(Uri.parse("mailto:"));
        generateEmail.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
        generateEmail.putExtra(Intent.EXTRA_SUBJECT, subject);

        return generateEmail;
    }

    /**
     * Compares the URL's "cid" with lastGuidelineId and stores the new one when they differ. E.g.
     * last "a" and cid "b" returns true and stores "b"; the same URL again returns false. A null
     * last id always counts as new.
     */
    private boolean isNewGuideline(final String url) {
        EpocLogger.debug("URL: " + url);
        // Get current GuidelineId
        String previousGuidelineId = lastGuidelineId;
        String currentGuidelineId = extractGuidelineId(url);

        // Are the two equal?
        boolean isNew = (previousGuidelineId == null || !previousGuidelineId.equals(currentGuidelineId));

        // Update the Guideline Id to current one so it can be checked on the
        // next page view
        if (isNew) {
            lastGuidelineId = currentGuidelineId;
        }

        return isNew;
    }

    /**
     * Loads the resolved guideline URL of a UniversalLink in the WebView
     * @param source The resolved guideline URL.
     */
    private void loadUniversalLinkWebUrl(String source) {
        // A null source comes from a failed JSON parse in buildGuidelineUrl.
        if (source == null || webView == null) {
            return;
        }
        loadResolvedUrl(source);
    }

    /**
     * Splits the query string and converts it to a map object of String to String
     * @param url, i.e.: https://www.google.com/search?q=java&rls=en&ie=utf-8&oe=utf-8
     * @return map of parsed params
     */
    public static Map<String,String> parseQueryParams(URL url) {
        // LinkedHashMap keeps query order, and a repeated key keeps its last value. Only the first
        // '=' splits a pair, so "x=1=2" maps x to "1=2". A URL with no query makes split throw,
        // which is caught, and an empty map is returned.
        Map<String,String> params = new LinkedHashMap<>();

        try {
            String query = url.getQuery();
            String[] keyParams = query.split("&");
            for (String pair : keyParams) {
                // Skip parameters without a value
                if (!pair.contains("=")) {
                    continue;
                }
                int equalSignIndex = pair.indexOf('=');
                // Decode the key and value strings
                String key = URLDecoder.decode(pair.substring(0, equalSignIndex), "UTF-8");
                String value = URLDecoder.decode(pair.substring(equalSignIndex + 1), "UTF-8");
                // Add the pair to the map
                params.put(key, value);
            }
        } catch(NullPointerException npe) {
            EpocLogger.debug("ClinicalGuidelinesActivity.splitQuery(): null pointer exception.");
            EpocLogger.error(npe);
        } catch(Exception e) {
            EpocLogger.debug("ClinicalGuidelinesActivity.splitQuery(): exception.");
            EpocLogger.debug(e.getMessage());
        }

        return params;
    }

    private void trackGuidelineView( final String url, final String titleName ) {
        
        EpocLogger.debug("trackGuidelineView URL: " + url + " :: titleName :: " + titleName);

        // A back step toggles lastGuidelineId, setting it to this page's cid when empty and
        // clearing it otherwise, and sends no event. The flag is then reset for the next load.
        if( goingBack ) {
            if (lastGuidelineId == null) {
                lastGuidelineId = extractGuidelineId(url);
            } else {
                lastGuidelineId = null;
            }
            goingBack = false;
        } else if (isNewGuideline(url)) {
            // After the first tracked view, following guidelines are
            // reached from within the WebView.
            TrackerRegistry.trackEvent(
            "Guidelines - Guideline - View",
            Maps.mapOf(
            "Event ID", "taxo161.0",
            "Guideline ID", extractGuidelineId(url),
            "Source", trackingSource,
            "Guideline Name", titleName.replace(" | Melsanex", "")
           ));
            trackingSource = "Webview";
        } else {
            // The method isNewGuideline already sets the lastGuidelineId,
            // if lastGuidelineId is still the same at this point,
            // then we are not in a new guideline page; so we reset the lastGuidelineId.
            lastGuidelineId = null;
        }

    }
    
    /**
     * Tracks Universal Link clicks and navigation to a guideline
     * 
     * 
     * <p> Tracks Campaign origin (when present) and Destination
     *  
     * @param url, url that was clicked
     * @param guidelineId
     */
    private void trackUniversalLinkClick(String url, String guidelineId) {
        
        // Entries are added one by one, so if parsing fails partway, the event is still sent with
        // whatever was collected.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        
        try {
            Uri uri = Uri.parse(url);
            String campaignSource = uri.getQueryParameter("utm_source");
            String campaignName = uri.getQueryParameter("utm_campaign");
            
            // Was Source present in URL
            if (campaignSource != null) {
                paramsMap.put("Source", campaignSource);
            }
            
            if (campaignName != null) {
                paramsMap.put("Campaign Name", campaignName);
            }
            
            
            // Destination
            if (TextUtils.isEmpty(guidelineId)) {
                paramsMap.put("Destination", "Guidelines - Home");
            } else {
                String lastPathSegment = getLastPathSegment(uri, guidelineId);
                paramsMap.put("Destination", "Guidelines - " + lastPathSegment);
            }

            paramsMap.put("URL", url);
            paramsMap.put("Event ID", "taxo507.0");
            
        } catch (Exception e) {
            EpocLogger.error(e);
        }
        
        TrackerRegistry.trackEvent("Universal Links - Click Through", paramsMap);
    }
    
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        // The layout must be set before findViewById. The search field cannot take focus, so a tap
        // opens SearchActivity with "ont"="gl" instead of accepting typed text.
        setContentView(R.layout.clinical_guidelines);

        // Set click listener on search field
        EpocAutoCompleteTextView guidesSearchView = findViewById(R.id.searchView);
        guidesSearchView.setHint("Search Guidelines");
        guidesSearchView.setFocusable(false);
        guidesSearchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Offline taps show an alert instead; the search-click event is tracked either
                // way.
                if(Constants.NetworkInfo.isConnected()){
                    Intent searchIntent = new Intent(ClinicalGuidelinesActivity.this, SearchActivity.class);
                    searchIntent.putExtra("ont", "gl");
                    searchIntent.putExtra("url", "");
                    startActivity(searchIntent);
                }else{
                    try {
                        showNoInternetDialog();
                    }catch (Exception e){
                        EpocLogger.error(e);
                    }
                }

                TrackerRegistry.trackEvent(
                        "Guidelines - Search Bar - Click",
                        Maps.mapOf(
                                "Event ID", "taxo166.0"
                        ));

            }
        });

        // setupWebView must run before loadFromIntent so the WebView exists when URLs are loaded;
        // the base class is initialised last.
        setupWebView();
        loadFromIntent();
        super.initActionBar(savedInstanceState);
    }
    
    public String buildUrlWithParams(String url, HashMap<String, String> parameterMap) {

        // Each map entry is appended in HashMap order, and then "eid" with the user id is always
        // appended. E.g. the list URL becomes "...?cid=ListGuidelines&eid=<id>".
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        
        try {
            if (parameterMap != null && !parameterMap.isEmpty()) {
                for (String key : parameterMap.keySet()) {
                    uriBuilder.appendQueryParameter(key, parameterMap.get(key));
                }
            }
        } catch (Exception e) {
            EpocLogger.error(e);
        }

        uriBuilder.appendQueryParameter("eid", Epoc.getAuthCredentials().getUserIdObj());
        uriBuilder.build();
        
        return uriBuilder.toString();
    }
    /**
     * Expects {"Guideline":{"uuid":...}} and returns base+uuid with eid, occupationId and
     * specialty query values appended. Any parse failure is logged and returns null.
     */
    protected String buildGuidelineUrl(String messageResponse,  String guidelineBaseUrl){
        String newUrl = null;
        try{
            JSONObject fullResponse = new JSONObject(messageResponse);
            JSONObject jo = fullResponse.getJSONObject("Guideline");
            String guidelineId = jo.getString("uuid");
            guidelineId = guidelineBaseUrl + guidelineId;
            String url = guidelineId + "?eid=" + Epoc.getAuthCredentials().getUserIdObj()
                    + "&occupationId=" + DeviceInfo.getCachedValue() + "&specialty=" + DeviceInfo.getCachedString();
            newUrl = url;
        }catch (Exception e){
            EpocLogger.error(e);
        }
        return newUrl;
    }
    protected String extractGuidelineId(String guidelineUrl) {
        String id = null;
        // Extract Guideline Id
        
        try {
            // The id comes from the "cid" query parameter, not from the path; the list URL
            // therefore yields "ListGuidelines". A null URL throws inside the try and yields null.
            id = Uri.parse(guidelineUrl).getQueryParameter("cid");
        } catch (Exception e) {
            EpocLogger.error("URL ERROR FORMAT: " + guidelineUrl);
            EpocLogger.error(e);
        }
        
        // Null or empty ids are returned unchanged; other ids have every '&' removed.
        if (id == null || id.isEmpty()) {
            return id;
        }
        
        id = id.replace("&", "");
        
        return id;
    }
    
    protected String getLastPathSegment(Uri uri, String defaultValue) {
        String id = defaultValue;
        
        try {
            if (uri != null && uri.getPath() != null) {
                // split drops trailing empty strings, so path "/g/abc/" gives "abc". Path "/"
                // gives an empty array, and the index error is caught, leaving the default value.
                String[] pathSegments = uri.getPath().split("/");
                id = pathSegments[pathSegments.length - 1];
            }
        } catch (Exception e) {
            EpocLogger.error(e);
        }
        
        return id;
    }

    public void hideSearchBar() {
        // Used for detail and PDF modes, where the search bar is removed from the layout.
        View container = findViewById(R.id.search);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
    
    /**
     *  This method prepares the webView, by making all the right adjustments
     */
    public void setupWebView() {
        // JavaScript is enabled because the alert-based id bridge in onPageFinished needs it;
        // mixed-content compatibility mode lets secure pages load some insecure resources.
        webView = (WebView) findViewById(R.id.webview);

        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);

        // A single cancelable dialog is shared by all loads: shown in onPageStarted and dismissed
        // in onPageFinished.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading guidelines...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The injected script raises an alert "GID <content of the GuidelinesId meta
                // element>", which onJsAlert parses. On a page without that element the script
                // throws, no alert appears, and guidelineId keeps its old value.
                webView.loadUrl("javascript:alert('GID ' +  document.getElementsByName('GuidelinesId')[0].getAttribute('content'))");
                if (progressDialog != null && progressDialog.isShowing()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }

                // The list page itself is never tracked; the test is a substring match on the full
                // list URL.
                if (!url.contains(guidelinesListUrl)) {
                    trackGuidelineView(url, view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);

                if (isPdfUrl(url)) {
                    progressDialog.setMessage("Loading PDF...");
                }
                // The dialog is not shown for an activity that is already finishing, since its
                // window is going away.
                if (!isFinishing()) {
                    progressDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                // Any load error replaces the content with an inline notice, whatever the error
                // code.
                webview.loadData("<html><body><p>Network connection is required to view this content</p></body></html>", "text/html", "UTF-8");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlAnalyticsLogger.INSTANCE.logUrlError(getClass().getSimpleName(), url);
                EpocLogger.debug("url to override: "+url);
                Uri currentUrl = Uri.parse(url);
                if(url == null){
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // PDF links are wrapped in a viewer URL with the original encoded. The encoded
                // string still contains ".pdf", so the branch below opens it in a new screen,
                // where loadResolvedUrl unwraps it again.
                if(isPdfUrl(url)){
                    url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
                }

                // Phone links open the dialer
                
                if(url.startsWith("tel:")) {
                    
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; returning true keeps the WebView from loading the tel: URL.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    Map<String, Object> map = buildTrackingParams();
                    String contact = url.substring(6);
                    map.put("contact", contact );
                    EpocLogger.debug("url to override: " + "CLTracker"+ contact );
                    ClinicalGuidelinesActivity.this.startActivity( intent );
                    
                    return true;
                    
                }

                // On list view, when clicking on any item from that list
                // we check if the url is from an
                // actual guideline (from guideline detail url) or a pdf
                if ((url.startsWith(guidelineDetailBaseUrl) && !openedByGuidelineId) || isPdfUrl(url)) {
                    // display pdfs and guidelines in a new activity
                    openScreen("epoc://guidelines", url);
                } else if ("epoc".equals(currentUrl.getScheme())) {
                    openUri2(url);
                } else if (url.startsWith("mailto:")) {
                    // The recipient is all text after "mailto:". If no email app resolves the
                    // intent, nothing opens, but the link is still consumed.
                    String recipient = url.substring(7);
                    String subjectText = getString(R.string.melsanex_guidelines_feedback);
                    Intent emailIntent = buildEmailIntent(recipient, subjectText);

                    if (emailIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(emailIntent);
                    }

                    return true;
                } else{
                    // Any other URL gets the default handling, so the WebView loads it itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        WebChromeClient client = new WebChromeClient() {


            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Every alert is consumed without showing UI. "GID 42" sets guidelineId to "42";
                // any other message is only logged.
                EpocLogger.warn(this,"onJsAlert url = "+ ClinicalGuidelinesActivity.this.webView.getUrl() + " message: " + message);
                String [] msgs = message.split(" ");
                if(msgs[0].equals("GID") && msgs.length > 1)
                    guidelineId = msgs[1];
                // confirm() must be called so the page's alert() call returns and the script
                // continues.
                result.confirm();
                return true;
            }
        };
        webView.setWebChromeClient(client);
    }

    public void showNoInternetDialog() {
        showAlert( R.string.no_internet_connection );
    }
    
    /**
     * Shows a modal error alert dialog with a single OK button that simply dismisses the dialog.
     * 
     * @param resId
     */
    public void showAlert( int resId ) {
        // Wrapped in the light theme; the dialog cannot be cancelled by tapping outside it, and
        // the OK button only dismisses it.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppThemeLight) )
        .setMessage( getString( resId ) )
        .setNegativeButton( R.string.okay, null )
        .setCancelable( false )
        .create()
        .show();
    }
    
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Check if origin url was data from Questions
            String url = webView.getUrl();
            // The URL is read before going back, to see whether the current page is inline data
            // content.
            boolean fromQuestions = url != null ? url.startsWith("data:") : false;

            // Go back and if it's from questions, exit the activity as well
            goBackInWebView();
            // If the page is still a data: page after the back step, the activity closes instead
            // of showing it again.
            if (fromQuestions) {
                url = webView.getUrl();
                if (url != null && url.startsWith("data:")) {
                    finish();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button always goes through onBackPressed; other items fall to the default
        // handling on data pages or pages without history.
        String prefixBackUrl = dataUrlPrefix;
        if (webView != null) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            final String url = webView.getUrl();
            if (url != null) {
                if(url.startsWith(prefixBackUrl) || !webView.canGoBack()){
                    return super.onOptionsItemSelected(item);
                }
                // On a non-list page with history, the list is reloaded with the current page's
                // "nid" and "its". E.g. "...?nid=5&its=2" loads the list URL with nid, its and
                // eid; if either value is missing, the WebView steps back instead.
                if (!url.contains(guidelinesListUrl)) {
                    URL currentUrl = null;
                    HashMap<String, String> completeQueryParams = new HashMap<String, String>();
                    try {
                        currentUrl = new URL(webView.getUrl());
                    } catch (MalformedURLException e) {
                        EpocLogger.error(e);
                    }
                    if(currentUrl != null) {
                        if (webView.canGoBack()) {
                            if (url.startsWith("data:")) {
                                goBackInWebView();
                                String urlAfterBack = webView.getUrl();
                                if (urlAfterBack != null && urlAfterBack.startsWith("data:")) {
                                    finish();
                                }
                                return true;
                            } else {
                                Map<String, String> map = parseQueryParams(currentUrl);

                                if (!map.isEmpty()) {
                                    EpocLogger.debug("MAP is not null.");
                                    String nid = map.get("nid");
                                    String its = map.get("its");
                                    if (nid == null || its == null) {
                                        EpocLogger.debug("NID || ITS is null.");
                                        goBackInWebView();
                                        return true;
                                    }
                                    completeQueryParams.put("nid", nid);
                                    completeQueryParams.put("its", its);
                                }else {
                                    EpocLogger.debug("MAP is null.");
                                    goBackInWebView();
                                    return true;
                                }
                            }
                        } else {
                            return super.onOptionsItemSelected( item );
                        }
                    }
                    EpocLogger.debug("LOAD BACK URL: " + buildUrlWithParams( guidelinesListUrl, completeQueryParams));
                    WebSettings webSettings = webView.getSettings();
                    webSettings = webView.getSettings();
                    webSettings.setMixedContentMode( WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    webView.loadUrl( buildUrlWithParams(guidelinesListUrl, completeQueryParams ));

                    return true;
                }
            }
        }
        // Reached for the list page itself, when there is no current URL, or when the current URL
        // cannot be parsed into a URL object.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only a page on the list path is reloaded when the activity restarts, so returning to it
        // shows fresh list content.
        if(webView != null && webView.getUrl() != null && webView.getUrl().contains( guidelinesListPath )){
            webView.reload();
        }
    }
}
