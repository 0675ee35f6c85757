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

import androidx.core.content.a_2;

import com.melsanex.analytics2.BooleanFormatter;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.calculators.calculator.data.CalculatorInfo;
import com.melsanex.calculators.calculator.data.CalculatorDataSource;
import com.melsanex.calculators.calculator.data.CalculatorRepository;
import com.melsanex.uiassets.ui.BaseFragment;
import com.melsanex.util.Maps;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.util.browser.PdfViewer;
import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Pattern;

/**
 * Shows a bundled HTML calculator in a WebView and keeps the favorites menu item in step with the
 * presenter.
 */
public class CalculatorFragment extends BaseFragment implements CalculatorView {
    private CalculatorPresenter presenter;
    private WebView webView;
    private CalculatorRepository repository;



    private void initViews(View view) {
        configureWebView(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(final View view) {
        // The layout must hold a WebView with this id, or findViewById returns null.
        webView = (WebView) view.findViewById(com.melsanex.R.id.calculatorView);

        // Scripts must run for the pages to raise alerts, which onJsAlert below handles.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation is logged first, including asset links that stay in place.
                UrlAnalyticsLogger.Analytics2.log(y0().getClass().getSimpleName(),
                    request.getUrl().toString());

                // Bundled calculator pages load in place; any other link opens outside the WebView
                if (request.getUrl().toString().contains("file:///android_asset/")) {
                    return false;
                } else {
                    PdfViewer.CustomTabLauncher.openUrl(v2(), request.getUrl().toString(), com.melsanex.R.color.rebrand_primary_dark);
                    // Returning true after handing the URL off keeps the WebView from loading it
                    // as well.
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            // The alert text goes to an app dialog when one can be built, and the JS result is
            // always cancelled so the page script is not left waiting.
            @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // With no y0() the dialog is skipped, but the alert is still consumed below.
                if(y0() != null){
                    androidx.appcompat.app.b.a_2 builder = new androidx.appcompat.app.b.a_2(y0());

                    builder.g(message)
                        .m();
                }

                result.cancel();
                return true;
            }
        });
    }

    /**
     * A parcelled CalculatorInfo wins; the "section" extra is read only when there is none.
     */
    private void handleIntentExtras() {
        Intent intent = y0().getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (!handleCalculatorInfo(bundle))
                handleSectionExtra(bundle);
        }
    }

    private void handleSectionExtra(Bundle bundle) {
        // With no section nothing is loaded.
        String section = bundle.getString("section", null);

        if (section == null) {
            return;
        }

        if (TextUtils.isDigitsOnly(section)) {
            presenter.openById(section);
        } else if (section.equals("medCalc")) {
            String title = bundle.getString("title", "");

            // Only the text before the first "||" is the file path, so "bmi.html||BMI" gives
            // "bmi.html". quote() keeps the pipes literal, since "|" is regex alternation.
            presenter.openByFilePath(title.split(Pattern.quote("||"))[0]);
        }
    }

    private boolean handleCalculatorInfo(Bundle bundle) {
        CalculatorInfo info = bundle.getParcelable("CalculatorInfo");

        if (info == null)
            return false;

        // Made current before showing, so favorites and analytics read this calculator.
        repository.setCurrent(info);

        presenter.showCalculator(info);

        return true;
    }

    private void showSnackbar(String text) {
        if (c1() != null)
            Snackbar.Z(c1(), text, 0).O();
    }

    /**
     * Consumes only the favorites action; any other item goes to the superclass.
     */
    @Override public boolean K1(MenuItem item) {
        if (item.getItemId() == com.melsanex.R.id.action_favourites) {
            toggleFavorite(item);

            return true;
        }
        return super.K1(item);
    }

    private void toggleFavorite(MenuItem item) {
        String event;

        // Toggle first, then read isFavorite, so the snackbar, icon and tracked action all show
        // the new state.
        presenter.toggleFavorite();

        if (presenter.isFavorite()) {
            showSnackbar(Y0(com.melsanex.R.string.addedToFavorites));

            item.setIcon(a_2.f(y0(), com.melsanex.R.drawable.ic_favorite_filled));
            item.setTitle(Y0(com.melsanex.R.string.removeFromFavorites));

            event = "Added";
        } else {
            showSnackbar(Y0(com.melsanex.R.string.removedFromFavorites));

            item.setIcon(a_2.f(y0(), com.melsanex.R.drawable.ic_favorites));
            item.setTitle(Y0(com.melsanex.R.string.addToFavorites));

            event = "Removed";
        }

        trackFavoriteClick(event);
    }

    /**
     * Needs a current calculator, because its key and id are read.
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

    @Override public View A1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.melsanex.R.layout.fragment_calculator, container, false);
    }

    @Override public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Only a favorite changes the icon and title; otherwise the item keeps what the menu inflated.
     */
    @Override public void O1(Menu menu) {
        super.O1(menu);

        MenuItem item = menu.findItem(com.melsanex.R.id.action_favourites);

        if (presenter.isFavorite()) {
            item.setIcon(a_2.f(y0(), com.melsanex.R.drawable.ic_favorite_filled));
            item.setTitle(Y0(com.melsanex.R.string.removeFromFavorites));
        }
    }

    /**
     * Back first walks the WebView's own history and reaches the superclass only when there is
     * none.
     */
    @Override public boolean U2() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.U2();
    }

    /**
     * The WebView must be set up, and the repository and presenter built, before the intent extras
     * trigger a load.
     */
    @Override public void q1(Bundle savedInstanceState) {
        super.q1(savedInstanceState);

        D2(true);

        View view = c1();

        if (view != null) {
            initViews(view);

            repository = new CalculatorDataSource(F0());
            presenter = new CalculatorPresenterImpl(this, repository);

            handleIntentExtras();
        }

        trackViewEvent();
    }

    @Override public void z1(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.melsanex.R.menu.calc_menu_list, menu);
        super.z1(menu, inflater);
    }
}
