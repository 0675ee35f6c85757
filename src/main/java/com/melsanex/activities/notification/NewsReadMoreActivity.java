/*
 * Builds a read-more page by filling the placeholders of the docAlertMessage.html asset template
 * with intent extras and loading it as HTML, or shows a notice when no body was supplied. When a
 * memo group is given, a fixed header is added whose tap opens the med_urls_pager link.
 * MailLinkClient handles link taps: mailto opens an email app, the med_urls_pager link opens
 * NewsPagerViewsActivity with this intent's memo extras, other epoc links go to the navigation
 * manager, and all remaining links open in NewsMessageWebActivity.
 */
package com.melsanex.activities.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;

public class NewsReadMoreActivity extends BaseActivity {

    private static String logTag = "NewsReadMoreActivity";
    private String htmlContent = null;
    /**
     * Kept after setup so MailLinkClient can forward it to the pager.
     */
    private String memoGroup = null;

    public NewsReadMoreActivity() {
        super(true);
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.da_more_info_webview, null));
        Intent i = getIntent();

        WebView view = (WebView) findViewById(R.id.da_more_info_web);

        htmlContent = FileUtils.readAsset(this, "docAlertMessage.html");

        // String.replace swaps every literal occurrence, so the source and date placeholders are
        // simply removed.
        htmlContent = htmlContent.replace("$source", "");
        htmlContent = htmlContent.replace("$date", "");
        // The headline extra is required: String.replace throws NullPointerException for a null
        // replacement.
        htmlContent = htmlContent.replace("$headline", i.getStringExtra("headline"));

        String body = i.getStringExtra("readMoreBody");
        // Without a body, only the notice is loaded; the link client, settings and action bar
        // title are not set up.
        if (body == null) {
            view.loadDataWithBaseURL(null, "<br/><br/><br/><H3 align='center'>"
                    + "This DocAlert has no<br/>"
                    + "Read More Info content</H3>", "text/html", "UTF-8", null);
        } else {
            htmlContent = htmlContent.replace("$body", i.getStringExtra("readMoreBody"));

            memoGroup = i.getStringExtra("docMemoGroup");
            if (memoGroup != null) {
                // The header bar is fixed at the top, and its onclick navigates to the
                // med_urls_pager link, which MailLinkClient intercepts; the empty 44px div after
                // it keeps the page body from starting under the bar.
                String memoHeader =
                        "<div style='width:100%;height:44px;background-color:#e2e7f0;position:fixed;-webkit-backface-visibility: hidden;'>" +
                                "<div style='width:95%;text-shadow:0px 1px rgba(255,255,255,.5);text-decoration:none;line-height:44px;height:44px;color:#375ca4;padding:0px 0px 0px 5%;position:absolute;' onclick='window.location=\"epoc://current/med_urls_pager\"'>" +
                                memoGroup +
                                "</div>" +
                                "</div>" +
                                "<div style='width:100%;height:44px;'></div>";
                htmlContent = htmlContent.replace("$docMemo", memoHeader);
            } else {
                // The placeholder is always replaced, so it never appears as text.
                htmlContent = htmlContent.replace("$docMemo", "");
            }

            // Installed before loading so taps on the first page, including the header, reach
            // MailLinkClient.
            view.setWebViewClient(new MailLinkClient());
            WebSettings settings = view.getSettings();
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            // JavaScript must be on for the header's onclick navigation to run.
            settings.setJavaScriptEnabled(true);

            EpocLogger.debug(logTag, "bundle html:" + savedInstanceState);
            view.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

            view.setHorizontalScrollbarOverlay(true);
            view.setVerticalScrollbarOverlay(true);


            androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.docalert_title_read_more);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
    }

    /**
     * Only the URL is passed, so NewsMessageWebActivity falls back to its default of loading
     * marked links externally.
     */
    public void openNewsMessage(String url) {
        Intent newsMessageIntent = new Intent(this,
                NewsMessageWebActivity.class);
        newsMessageIntent.putExtra("com.melsanex.UrlToLoad", url);
        startActivity(newsMessageIntent);
    }

    // Handles link clicks on the read-more page
    private class MailLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto links are always consumed; if no app handles them, the page is replaced by a
            // notice.
            if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                try {
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    EpocLogger.debug("Error trying to launch email action");
                    view.loadDataWithBaseURL(null, "<br/><br/><br/><H3 align='center'>"
                            + "No email program installed. Please install an email program and try again.</H3>",
                            "text/html", "UTF-8", null);
                }
                return true;
            } else if (url.startsWith("epoc")) {
                // A match past position 0 is enough because the URL starts with "epoc". Memo
                // group, schedule ID and memo list are forwarded from this activity's intent, and
                // the pager needs that list.
                if (url.indexOf("med_urls_pager") > 0) {
                    Intent thisIntent = getIntent();
                    Intent intent = new Intent(getApplicationContext(),
                            NewsPagerViewsActivity.class);
                    intent.putExtra("docMemoGroup", memoGroup);
                    intent.putExtra("docAlertSchedId", thisIntent.getStringExtra("docAlertSchedId"));
                    intent.putParcelableArrayListExtra("com.melsanex.data.model.DocAlertDocMemo.ShowAll",
                            thisIntent.getParcelableArrayListExtra("com.melsanex.data.model.DocAlertDocMemo.ShowAll"));
                    startActivity(intent);
                    return true;
                }
                // epoc links the navigation manager rejects fall through to return false, letting
                // the WebView try them itself.
                if (Epoc.getInstance().getNavigationManager().canNavigate(url)) {
                    try {
                        openUri2(url);
                    } catch (Throwable ex) {
                        EpocLogger.debug("Error launching uri " + url, ex);
                    }
                    return true;
                }
            } else {
                // Every other link, http or not, opens in a new NewsMessageWebActivity instead of
                // this WebView.
                openNewsMessage(url);
                return true;
            }

            return false;
        }
    }
}
