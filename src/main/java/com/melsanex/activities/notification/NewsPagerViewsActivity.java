/*
 * Pages through DocAlertSummary items passed in the intent, giving each page a NewsMessageFragment
 * whose arguments hold either a URL to load or generated HTML. The activity registers itself as
 * each fragment's PageListener, so page start and finish events from any fragment show and dismiss
 * one shared progress dialog. The pager's current position is kept in selectedPage.
 */
package com.melsanex.activities.notification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.monograph3.DocAlertSummary;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.UrlAnalyticsLogger;

import java.util.List;

public class NewsPagerViewsActivity extends BaseActivity implements NewsMessageFragment.PageListener {
    private ProgressDialog progressDialog;
    /**
     * Reset to 0 when the pager is set up, then follows onPageSelected.
     */
    private int selectedPage = 0;
    private String scheduleId;
    /**
     * Must be supplied by the intent extra: getCount calls size() on it with no null check, even
     * though getItem tolerates null.
     */
    private List<DocAlertSummary> docMemos = null;
    /**
     * Copied into every fragment's arguments as SUPPORTING_CONTENT.
     */
    private boolean supportingContent = false;

    public NewsPagerViewsActivity() {
        super(true);
    }

    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        super.initActionBar(savedInstanceState);
        setContentView(R.layout.da_webview_pager);

        Intent i = getIntent();
        scheduleId = i.getStringExtra("docAlertSchedId");
        supportingContent = i.getBooleanExtra("SUPPORTING_CONTENT", false);

        docMemos = i.getParcelableArrayListExtra("com.melsanex.data.model.DocAlertDocMemo.ShowAll");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);

        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.docalert_title_docMemo);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        androidx.fragment.app.FragmentPagerAdapter adapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return docMemos.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab title text comes from the summary's getUrl(), which getItem also uses as the
                // page heading.
                return docMemos.get(position).getUrl();
            }

            @Override
            public Fragment getItem(int pos) {
                // Content defaults to an error heading. A summary with a non-null type and a count
                // of exactly 1 loads that type value as a URL; otherwise a non-empty title builds
                // an HTML page, and anything else keeps the error heading. For count 2 and an
                // empty title, the page shows "Error loading the page".
                NewsMessageFragment newsMessageFragment = null;
                String docContent = "<h1>Error loading the page</h1>";
                String docUrl = null;
                if (docMemos != null) {
                    DocAlertSummary summary = docMemos.get(pos);
                    if (summary != null) {
                        if (summary.getType() != null && summary.getCount() == 1) {
                            // Content is cleared so the fragment receives only the URL.
                            docUrl = summary.getType();
                            docContent = null;
                        } else if (summary.getTitle() != null && summary.getTitle().length() > 0) {
                            // getUrl() fills the bold heading and getTitle() the body text, both
                            // inserted as raw HTML.
                            docContent = "<!DOCTYPE html>" +
                                    "<head>" +
                                    "<meta name='viewport' content='width=device-width, initial-scale=1'>" +
                                    "</head>" +
                                    "<body style='margin:0; padding:0'>" +
                                    "<div style='margin:5%; padding:0'>" +
                                    "<div style='font-size:20px;font-weight:bold;color:#48505d;font-family:sans-serif-condensed;'>" +
                                    summary.getUrl() +
                                    "</div><br><div style='font-size:12px;color:#48505d;line-height:16px;font-family:serif;'>" +
                                    summary.getTitle() +
                                    "</div>" +
                                    "</html>";
                        }
                    }
                } else {
                    docContent = null;
                }

                // At most one of content and URL is non-null in these arguments.
                Bundle b = new Bundle();
                b.putString("DOC_ALERT_CONTENT", docContent);
                b.putString("DOC_ALERT_URL", docUrl);
                b.putBoolean("SUPPORTING_CONTENT", supportingContent);
                newsMessageFragment = new NewsMessageFragment();
                newsMessageFragment.setArguments(b);
                // Fragments report page start and finish back through this activity's
                // onPageStarted and onPageFinished.
                newsMessageFragment.setPageListener(NewsPagerViewsActivity.this);
                return newsMessageFragment;
            }
        };

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        selectedPage = 0;

        // Only selection changes matter; the scroll callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }
        });
        pager.setAdapter(adapter);
        EpocLogger.debug("NewsPagerViewsActivity", "created");
    }

    @Override
    public void onPageStarted(String url) {
        // Each started URL is passed to logUrlError before the dialog is considered.
        UrlAnalyticsLogger.INSTANCE.logUrlError(this.getClass().getSimpleName(), url);

        EpocLogger.debug("NewsPagerViewsActivity", "pagerview started " + url);
        // Blank pages never show the dialog, and onPageFinished ignores them too, so a blank load
        // cannot leave it open.
        if (!"about:blank".equals(url)) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        EpocLogger.debug("NewsPagerViewsActivity", "pagerview finished " + url);
        // Dismisses only a showing dialog, for any non-blank URL, whichever fragment started it.
        if (!"about:blank".equals(url) && (progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
