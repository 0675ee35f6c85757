/*
 * WebView for calculators that turns on DOM storage and makes the soft keyboard numeric.
 */
package com.melsanex.calculators.calculator;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CalculatorWebView extends WebView {
  public CalculatorWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupWebSettings();
  }

  private void setupWebSettings() {
    WebSettings settings = getSettings();

    // Lets pages use localStorage and sessionStorage.
    settings.setDomStorageEnabled(true);
  }

  @Override public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    InputConnection connection = super.onCreateInputConnection(outAttrs);

    // Set after the superclass fills outAttrs, so it overrides that input type and gives every
    // field a signed decimal number keyboard.
    outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;

    return connection;
  }
}
