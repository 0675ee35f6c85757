/*
 * Shows an upgrade page in a WebView when online, or a network-needed dialog that closes the
 * activity when offline. The page URL carries the user's credentials, an optional tool and a
 * product code chosen from the authorization level. Analytics events record the screen opening,
 * price-button page loads and payment success, tagged with the source named by the extraInfo
 * extra. A completion link sets RESULT_OK, marks the upgrade in the stored credentials and opens
 * the foreground-update screen, while mail, phone and chat links are handed to other apps.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Config.Urls;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;

import java.util.HashMap;
import java.util.Map;

public class UpgradeActivity extends BaseActivity {

	private WebView webView = null;
	private ProgressDialog progressDialog;
	private final Object lock = new Object();
	private boolean loadingRequested;
	/**
	 * Starts empty and is replaced by the extraInfo intent extra when present; the null checks
	 * below cover an extra that maps to null.
	 */
	private String extraInfo = "";
	// the tool the upgrade page is asked for; no opener names one
	private String tool;

	public UpgradeActivity() {
		super(true);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		setContentView(R.layout.register_purchase);

        // The title goes into a custom title view when the layout has one, and onto the support
        // action bar otherwise.
        ViewGroup titleView = (ViewGroup) findViewById(R.id.screen_title);
        if (titleView != null) {
            TextView tv = (TextView) titleView.findViewById(R.id.screen_title_name);
            tv.setText(Epoc.getInstance().getResources().getString(R.string.upgrades));
        } else {
            getSupportActionBar().setTitle(Epoc.getInstance().getResources().getString(R.string.upgrades));
        }

		// Offline, dialog 72 is requested and setup stops here, so webView stays null and no URL
		// is loaded; the null check in onDestroy covers this case.
		if (!Epoc.getInstance().getNetworkService().isOnline()) {
			requestDialog(72, 200);
			return;
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extraInfo")) {
			this.extraInfo = extras.getString("extraInfo");
		}

		final Map<String, Object> map = new HashMap<String, Object>();
        map.put("view", CLConstants.CLView.IAPView);
        // Only "src:removeads" and "src:home" add a from value (HSMRemoveAdsView and HomeView);
        // any other extraInfo sends the event with the view alone.
        if (this.extraInfo != null) {
            if (this.extraInfo.equals("src:removeads")) {
                map.put("from", "HSMRemoveAdsView");
            } else if (this.extraInfo.equals("src:home")) {
                map.put("from", "HomeView");
            }
        }
        Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, map);

		webView = (WebView) findViewById(R.id.web_view);

		// Tell the web view to enable JavaScript execution.
		webView.getSettings().setJavaScriptEnabled(true);
		// Disable form data auto-fill
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);

		String crd = Epoc.getAuthCredentials().getUserName();
		String encepl = Epoc.getAuthCredentials().getPassword();
        // Concatenating a null tool would put the text "null" into the URL; with this default the
        // URL gets an empty "&tool=" parameter instead.
        String theTool = tool;
        if (tool == null) {
            theTool = "";
        }

		String upgradeURL = Urls.getUpgradeUrl()
				+ "icid=androidUpgrade&clientOSVer=" + Build.VERSION.RELEASE
				+ "&did=000000000000000" + "&tool=" + theTool
				+ "&crd=" + crd + "&encepl=" + encepl;

		// Only RXPRO and ESSENTIALS add a prod parameter; every other level gets the URL without
		// one.
		AuthorizationLevel authLevel = Epoc.getAuthCredentials().getAuthlevel();
		if (authLevel == AuthorizationLevel.RXPRO) {
            // RxPro users get the prod=ess2 URL param
            upgradeURL += "&prod=ess2";
        } else if (authLevel == AuthorizationLevel.ESSENTIALS) {
			upgradeURL += "&prod=deluxe2";
		}

		webView.loadUrl(upgradeURL);

		// Use local one to override click events
		webView.setWebViewClient(new UpgradeWebViewClient());

		// Cancelled unless the completion branch in shouldOverrideUrlLoading sets OK first.
		setResult(Activity.RESULT_CANCELED);
		showLoading();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button walks back through the WebView history while there is any, and falls
		// through to the default handling only on the first page.
		switch (item.getItemId()) {
		case android.R.id.home:
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	// ─── Progress Dialog ────────────────────────────────────────────────

	@Override
	public void showLoading() {
		loadingRequested = true;
		showProgress("Loading. Please wait...");
	}

	@Override
	public void showProgressMessage(String message) {
		loadingRequested = true;
		showProgress(message);
	}

	@Override
	public void dismissProgress() {
		synchronized (lock) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			loadingRequested = false;
			progressDialog = null;
		}
	}

	/**
	 * Same dialog logic as in the purchase screen: reuse a dialog that is showing, create one only
	 * when requested, and finish the activity when the user cancels it.
	 */
	private void showProgress(String message) {
		synchronized (lock) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setMessage(message);
			} else if (loadingRequested) {
				progressDialog = ProgressDialog.show(this, "", message, true);
			}

			progressDialog.setCancelable(true);

			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					finish();
				}
			});

			loadingRequested = false;
		}
	}

	/*
	 * This class will prevent from opening the links from web-view inside the
	 * default browser
	 */
	private class UpgradeWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Any page whose URL contains "cart.do" counts as a price-button selection; the from
			// value follows the same mapping as the screen-opening event.
			if (url.contains("cart.do")) {
				final Map<String, Object> map = new HashMap<String, Object>();
                map.put("view", CLConstants.CLView.IAPView);
                map.put("control", CLConstants.CLControl.PriceButton);
                if (UpgradeActivity.this.extraInfo != null) {
                    if (UpgradeActivity.this.extraInfo.equals("src:removeads")) {
                        map.put("from", "HSMRemoveAdsView");
                    } else if (UpgradeActivity.this.extraInfo.equals("src:home")) {
                        map.put("from", "HomeView");
                    }
                }
			    Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.selected, map);

			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			EpocLogger.debug(this, "Request for " + url);

			// The completion link updates the stored sync state and logs payment success before
			// the next screen opens; finish then closes this activity with RESULT_OK.
			if (url.contains("melsanex-essentials://") || url.startsWith("epoc://epoc/login")) {
				setResult(Activity.RESULT_OK);
				Epoc.getAuthCredentials().onUpgradeSetLastSyncedAuth();
				// Track the payment success event
				trackPaymentSuccess();

				openScreen("epoc://screen/foregroundUpdate", "upgradedelta");
				finish();
				return true;
			} else if (url.startsWith("mailto:") || url.contains("ChatForm")
					|| url.startsWith("tel:")) {
				// mailto:, tel: and ChatForm links open through ACTION_VIEW in whatever app
				// handles them, and returning true keeps them out of the WebView.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			} else {
				// Other links go to the default WebViewClient handling, which lets the WebView
				// load them itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dismissProgress();
			super.onPageFinished(view, url);
		}

		// Track the payment success event with its properties
		private void trackPaymentSuccess() {
			// Every property is a constant, so each call sends the same set of properties; the
			// arguments to mapOf alternate between key and value.
			String eventID = "taxo462.0";
			String version = "Old Payment Workflow";
			String subscriptionAmount = "unknown";
			String discountAmount = "unknown";
			String paidTotal = "unknown";
			String discountType = "unknown";
			String discountCode = "unknown";
			String discountCodeDescription = "unknown";

            TrackerRegistry.trackEvent("Subscription Payment - Upgrade Screen - Payment Complete - Success",
                    Maps.mapOf("Event ID", eventID, "Version", version, "Subscription Amount", subscriptionAmount,
                    "Discount Amount", discountAmount, "Paid Total", paidTotal, "Discount Type",
                    discountType, "Discount Code", discountCode, "Discount Code Description",
                    discountCodeDescription));
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	/**
	 * Reports the same IAPView used in the tracking maps above.
	 */
	public CLConstants.CLView getAnalyticsView() {
		return CLConstants.CLView.IAPView;
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog 72 is the offline notice requested in initActionBar; OK dismisses it and
        // finishes, and cancelling it finishes too, so either way of closing the notice also
        // closes the screen.
        if (id == 72) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Network connection needed. Please make sure you have a network connection and try again.")
                    .setCancelable(true)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dismissDialogSafely(72);
                            finish();
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });

            AlertDialog alert = builder.create();
            return rememberDialog(id, alert);
        } else {
            return super.onCreateDialog(id);
        }
    }
}
