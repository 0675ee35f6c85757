/*
 * Shows one bundled HTML calculator in a WebView and manages its favourite menu item.
 * onActivityCreated configures the WebView and creates a CalculatorDataSource and a
 * CalculatorPresenterImpl, then reads the launching intent. A parcelled CalculatorInfo wins;
 * otherwise a section extra picks a calculator by numeric id or by file path. The presenter finds
 * the calculator, turns its path into an asset URL and calls back loadUrl. The repository's
 * current calculator is the shared state read by the favourite toggle, the menu and both analytics
 * events, so it has to be set before those run.
 */
package com.melsanex.calculators.calculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.melsanex.analytics2.BooleanFormatter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorRepository;
import com.melsanex.uiassets.ui.BaseFragment;
import com.melsanex.util.Maps;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.util.browser.CustomTabLauncher;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Pattern;

public class CalculatorFragment extends BaseFragment implements CalculatorView {
    private CalculatorPresenter presenter;
    private WebView webView;
    private CalculatorRepository repository;



    private void initViews(View view) {
        configureWebView(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(final View view) {
        // The cast assumes the calculatorView id in fragment_calculator is a WebView. It is kept
        // in a field for loadUrl and handleBackPress.
        webView = (WebView) view.findViewById(com.melsanex.R.id.calculatorView);

        // The calculator pages rely on scripts, and alerts are handled below, so JavaScript is
        // switched on.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation the page triggers is reported, with the activity's simple class
                // name and the URL, before the code decides where the link opens.
                UrlAnalyticsLogger.INSTANCE.logUrlError(getActivity().getClass().getSimpleName(),
                    request.getUrl().toString());

                // Bundled calculator pages load in place; any other link opens outside the WebView
                if (request.getUrl().toString().contains("file:///android_asset/")) {
                    // Returning false lets the WebView load the asset page itself, so the page
                    // joins the back history that handleBackPress walks.
                    return false;
                } else {
                    // The link goes to a custom tab tinted with rebrand_primary_dark. Returning
                    // true then stops the WebView from also loading it.
                    CustomTabLauncher.launchCustomTab(requireContext(), request.getUrl().toString(), com.melsanex.R.color.rebrand_primary_dark);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // With no getActivity() the dialog is skipped, but the alert is still consumed below.
                if(getActivity() != null){
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                    builder.setMessage(message)
                        .show();
                }

                // Cancelling the JsResult releases the page script waiting on alert(). Returning
                // true stops the WebView from showing its own dialog as well.
                result.cancel();
                return true;
            }
        });
    }

    /**
     * Picks the calculator to open from the host activity's launch intent. With no extras, nothing
     * is loaded.
     */
    private void handleIntentExtras() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // The section extra is consulted only when no CalculatorInfo parcel is present.
            if (!handleCalculatorInfo(bundle))
                handleSectionExtra(bundle);
        }
    }

    private void handleSectionExtra(Bundle bundle) {
        String section = bundle.getString("section", null);

        if (section == null) {
            return;
        }

        // An all-digit section such as "42" is treated as a calculator id.
        if (TextUtils.isDigitsOnly(section)) {
            presenter.openById(section);
        } else if (section.equals("medCalc")) {
            String title = bundle.getString("title", "");

            // Pattern.quote is needed because split takes a regex, and a bare || would match the
            // empty string everywhere. A title of "bmi.html||BMI" yields "bmi.html" as the path.
            presenter.openByFilePath(title.split(Pattern.quote("||"))[0]);
        }
    }

    /**
     * Returns true when the intent carried a CalculatorInfo. That calculator becomes the
     * repository's current one before it is shown, so later favourite and analytics calls see it.
     */
    private boolean handleCalculatorInfo(Bundle bundle) {
        CalculatorInfo info = bundle.getParcelable("CalculatorInfo");

        if (info == null)
            return false;

        repository.setCurrent(info);

        presenter.showCalculator(info);

        return true;
    }

    private void showSnackbar(String text) {
        if (getView() != null)
            Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.melsanex.R.id.action_favourites) {
            toggleFavorite(item);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The presenter toggles first and isFavorite is read afterwards, so the branch reflects the
     * new state. Example: a calculator that was not a favourite gets added, isFavorite becomes
     * true, and the item turns filled with the remove title and event "Added".
     */
    private void toggleFavorite(MenuItem item) {
        String event;

        presenter.toggleFavorite();

        if (presenter.isFavorite()) {
            showSnackbar(getString(com.melsanex.R.string.addedToFavorites));

            item.setIcon(ContextCompat.getDrawable(getActivity(), com.melsanex.R.drawable.ic_favorite_filled));
            item.setTitle(getString(com.melsanex.R.string.removeFromFavorites));

            event = "Added";
        } else {
            showSnackbar(getString(com.melsanex.R.string.removedFromFavorites));

            item.setIcon(ContextCompat.getDrawable(getActivity(), com.melsanex.R.drawable.ic_favorites));
            item.setTitle(getString(com.melsanex.R.string.addToFavorites));

            event = "Removed";
        }

        trackFavoriteClick(event);
    }

    /**
     * Reports a view with the current calculator's key and id. It reads repository.getCurrent(),
     * so it expects the intent handling to have set a calculator first.
     */
    private void trackViewEvent() {
        TrackerRegistry.trackEvent("Calculators - Calculator - View", Maps.mapOf(
                "Event ID", "taxo158.0",
                "Favorite", BooleanFormatter.toDisplayString(presenter.isFavorite()),
                "Calculator Name", repository.getCurrent().getKey(),
                "Calculator ID", String.valueOf(repository.getCurrent().getCalculatorId())
        ));
    }

    private void trackFavoriteClick(String event) {
        TrackerRegistry.trackEvent("Calculators - Calculator - Favorite - Click", Maps.mapOf(
                "Event ID", "taxo159.0",
                "Action", event,
                "Calculator Name", repository.getCurrent().getKey(),
                "Calculator ID", String.valueOf(repository.getCurrent().getCalculatorId())
        ));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melsanex.R.layout.fragment_calculator, container, false);
    }

    @Override public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Only the favourite case is adjusted; otherwise the item keeps the icon and title inflated
     * from calc_menu_list.
     */
    @Override public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(com.melsanex.R.id.action_favourites);

        if (presenter.isFavorite()) {
            item.setIcon(ContextCompat.getDrawable(getActivity(), com.melsanex.R.drawable.ic_favorite_filled));
            item.setTitle(getString(com.melsanex.R.string.removeFromFavorites));
        }
    }

    /**
     * Back steps through the WebView's page history first. It falls back to BaseFragment only when
     * there is no page to go back to.
     */
    @Override public boolean handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBackPress();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);

        View view = getView();

        // Setup runs only when the view exists. initViews must come before any loadUrl, and the
        // presenter must exist before handleIntentExtras calls into it.
        if (view != null) {
            initViews(view);

            repository = new CalculatorDataSource(getContext());
            presenter = new CalculatorPresenterImpl(this, repository);

            handleIntentExtras();
        }

        trackViewEvent();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.melsanex.R.menu.calc_menu_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
