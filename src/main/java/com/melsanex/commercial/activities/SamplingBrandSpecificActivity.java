/*
 * Shows a brand-specific HTML snippet supplied by the caller in a WebView, then returns the
 * sampling product code and a confirmation message when the user taps done. The order id, product
 * code and snippet are read from the launching intent. The done handler writes its result back
 * onto that same intent and finishes. Both the done and back exits play a transition whose
 * animation ids the caller may also pass in the intent.
 */
package com.melsanex.commercial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;

public class SamplingBrandSpecificActivity extends SherlockBaseActivity {

    private long _eSamplingOrderId;
    private long _eSamplingDbItemProductCode;
    private String _sBrandSpecificLanguageEmbed;

    public SamplingBrandSpecificActivity() {
        super(0);
    }

    public SamplingBrandSpecificActivity(int menuFlags, boolean addHomeIcon) {
        super(menuFlags);
    }

    @Override
    protected void createActivity(Bundle icicle) {
        super.createActivity(icicle);

        setContentView(R.layout.esampling_brand_specific);

        // get the passed order id
        Intent i = getIntent();
        // -1 is the default when the extra is absent, so it marks a missing order id.
        _eSamplingOrderId = i.getLongExtra("eSamplingOrderId", -1);
        if (_eSamplingOrderId == -1) {
            Epoc.log.e(this, "Sampling: invalid order item id = " + _eSamplingOrderId);
            finish();
        }

        // check the passed productCode
        _eSamplingDbItemProductCode = i.getLongExtra("eSamplingDbItemProductCode", -1);
        if (_eSamplingDbItemProductCode == -1) {
            Epoc.log.e(this, "Sampling: missing the productCode, cannot continue!");
            finish();
        }

        // brand specific webview set up
        _sBrandSpecificLanguageEmbed = i.getStringExtra("eSamplingBrandSpecificLanguageEmbed");
        WebView brandSpecificWebview = (WebView) findViewById(R.id.brandSpecificWebview);
        brandSpecificWebview.getSettings().setJavaScriptEnabled(true);
        brandSpecificWebview.getSettings().setLoadsImagesAutomatically(true);
        // The value is a percentage, so the page opens zoomed to 170 percent.
        brandSpecificWebview.setInitialScale(170);

        // When the snippet is null or empty, nothing is loaded and the WebView stays blank.
        if (_sBrandSpecificLanguageEmbed != null && _sBrandSpecificLanguageEmbed.length() > 0) {
            brandSpecificWebview.loadDataWithBaseURL("fake://not/needed", _sBrandSpecificLanguageEmbed, "text/html", "utf-8", "");
        }

        // done button on this screen
        Button btnDonePlaceOrder = (Button) findViewById(R.id.donePlaceOrder);
        btnDonePlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // done, return the productCode and a confirmation message
                Intent intent = getIntent();
                intent.putExtra("eSamplingDbItemProductCode", _eSamplingDbItemProductCode);
                // The caller must read this exact key; for order 5 and product 42 the message
                // reads "Done with Brand Specific screen [Sample order id=5; productCode=42].
                // Thank you!".
                intent.putExtra("eSampleBransSpecificDone", "Done with Brand Specific screen [Sample order id=" + _eSamplingOrderId + "; productCode=" + _eSamplingDbItemProductCode + "]. Thank you!");
                // Reusing the launching intent means the result also carries every original extra.
                setResult(RESULT_OK, intent);
                // The transition is applied after finish() so it replaces the default exit
                // animation.
                finish();

                // animation on leaving the screen
                animateScreenTransition();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // animation on back press
        animateScreenTransition();
    }

    /**
     * this method will animate the current screen transition based on the
     * params passed
     */
    private void animateScreenTransition() {
        Intent intent = getIntent();
        // Without caller-supplied ids, the slide-down fade animations are used.
        int slideInAnim = intent.getIntExtra("anim_slide_fade_in", R.anim.slide_down_fade_in);
        int slideOutAnim = intent.getIntExtra("anim_slide_fade_out", R.anim.slide_down_fade_out);
        this.overridePendingTransition(slideInAnim, slideOutAnim);
    }
}
