/*
 * Shows a horizontally scrolling row of full-screen WebViews, one per entry in a fixed URL array,
 * each page one screen wide. createActivity builds the whole view tree: a HorizontalScrollView
 * holding a horizontal LinearLayout. It then adds one configured WebView per URL, in array order.
 */
package com.melsanex.activities.notification;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.epocutil.EPOCLogger;

public class NewsHScrollingWebViewsActivity extends SherlockBaseActivity 
{
	private static String TAG = "NewsHScrollingWebViewsActivity";

	/**
	 * Constructor.
	 */
	public NewsHScrollingWebViewsActivity() 
	{
		super(true);
	}

	/**
	 * Loaded left to right in this order; an entry ending in "pdf" is opened through an embedded
	 * document viewer URL instead of directly.
	 */
	String[] webview_strings = { "http://google.com",
									"http://agmsprod.vendor.example/v1/2/1/BRAND_XR_pi.pdf",
									"http://espn.com",
									"http://vendor.example",
									"http://parent.example"};
	
	@Override
	protected void createActivity(final Bundle savedInstanceState) 
	{
		super.createActivity(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) 
		{
			actionBar.setTitle("< DocAlert Message");
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		final DisplayMetrics metrics = getLayoutInflater().getContext().getResources().getDisplayMetrics();
		
		HorizontalScrollView rootView = new HorizontalScrollView(getLayoutInflater().getContext());
		setContentView(rootView);
			
		LinearLayout rootLayout = new LinearLayout(getLayoutInflater().getContext());
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);

		EPOCLogger.d(TAG, "size:" + metrics.widthPixels + ":" + metrics.widthPixels);
		
		// The inner row is as wide as all pages together, so the scroll view can reach every page;
		// for example, 1080 px × 5 URLs gives 5400 px.
		rootView.addView(rootLayout, metrics.widthPixels * webview_strings.length, metrics.heightPixels);
		
		for (int i = 0; i < webview_strings.length; i++)
		{
			WebView webview = new WebView(getLayoutInflater().getContext());
	 		final WebSettings webSettings = webview.getSettings();
	 		
	 		webSettings.setSavePassword(false);
	 		webSettings.setSaveFormData(false);
	 		webSettings.setJavaScriptEnabled(true);
	 		
	 		EPOCLogger.d(TAG, "bundle html:" + savedInstanceState);

	 		// Loading the URL here and returning true keeps tapped links inside this WebView
	 		// instead of handing them to another app.
	 		webview.setWebViewClient(new WebViewClient()
	 		{
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) 
		        {
		            view.loadUrl(url);
		            return true;
		        }
		    });
	 		
	 		// Overview mode with a wide viewport scales each page down to fit the screen width.
	 		webSettings.setLoadWithOverviewMode(true);
	 		webSettings.setUseWideViewPort(true);
	 		
	 		// The check is case-sensitive and matches any URL ending in those three letters, with
	 		// or without a dot.
	 		if (webview_strings[i].endsWith("pdf"))
	 			webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + webview_strings[i]);
	 		else
	 			webview.loadUrl(webview_strings[i]);
	 		
			// Create the layout parameters to move it off the left of the screen.
			RelativeLayout.LayoutParams head_params = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels);
			head_params.setMargins(metrics.widthPixels * i, 0, 0, 0);
			webview.setLayoutParams(head_params);

			// Add the view to the root.
			rootLayout.addView(webview, metrics.widthPixels, metrics.heightPixels);
		}
	}
	
}
