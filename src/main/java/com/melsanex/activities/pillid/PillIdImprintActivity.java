/*
 * Collects the imprint text for side A and side B of a pill and returns both, trimmed, to the
 * caller. The fields are prefilled from the "sideA" and "sideB" extras. Cached trimmed copies are
 * refreshed whenever either field's focus changes and again on Done. Done returns them with
 * childCategory 5. When the hardware keyboard is reported hidden, the soft keyboard is requested
 * at start, after a configuration change and after the options menu closes; it is hidden on pause.
 */
package com.melsanex.activities.pillid;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;

public class PillIdImprintActivity extends BaseActivity {

    private EditText sideAEditText;
    private EditText sideBEditText;

    // trimmed text of each side, updated when it changes
    private String sideAText;
    /**
     * These are never null after initActionBar, because they are always taken from
     * getText().toString().
     */
    private String sideBText;

    public PillIdImprintActivity() {
        super(true);

    }

    private void showKeyboardIfHardKeyboardHidden() {
        // HARDKEYBOARDHIDDEN_YES means the device reports its hardware keyboard as hidden. Only
        // then is the soft keyboard toggled with SHOW_FORCED.
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Side A's window token serves for both fields because they share one window, so the
            // keyboard is hidden whichever field has focus.
            manager.hideSoftInputFromWindow(sideAEditText.getWindowToken(), 0);
        }
    }

    @Override
    protected void initActionBar(Bundle savedState) {
        super.initActionBar(savedState);

        // The current navigation page is set to the pill ID root entry, even on this child screen.
        currentPage = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/pillid");

        setContentView(R.layout.pillid_imprint);

        Intent intent = this.getIntent();

        // The empty defaults keep setText and trim working when the launch has no extras.
        String sideA = "";
        String sideB = "";
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("sideA")) {
                sideA = intent.getExtras().getString("sideA");
            }

            if (intent.getExtras().containsKey("sideB")) {
                sideB = intent.getExtras().getString("sideB");
            }
        }

        sideAEditText = (EditText) findViewById(R.id.side_a);
        sideBEditText = (EditText) findViewById(R.id.side_b);

        sideAEditText.setText(sideA);
        sideAText = sideAEditText.getText().toString().trim();

        sideAEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String currentText = sideAEditText.getText().toString().trim();
                // The net effect is that the cache always holds the current trimmed text. This
                // runs both when focus is gained and when it is lost.
                if (!sideAText.equals(currentText)) {
                    sideAText = sideAEditText.getText().toString().trim();
                }
            }
        });

        sideBEditText.setText(sideB);
        sideBText = sideBEditText.getText().toString().trim();

        sideBEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String currentText = sideBEditText.getText().toString().trim();
                if (!sideBText.equals(currentText)) {
                    sideBText = sideBEditText.getText().toString().trim();
                }
            }
        });

        Button button = (Button) findViewById(R.id.done_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // check if there were changes
                String currentText = sideAEditText.getText().toString().trim();
                // Both fields are read again here because the field being edited may still have
                // focus, so its focus listener has not fired with the latest text.
                if (!sideAText.equals(currentText)) {
                    sideAText = sideAEditText.getText().toString().trim();
                }

                currentText = sideBEditText.getText().toString().trim();
                if (!sideBText.equals(currentText)) {
                    sideBText = sideBEditText.getText().toString().trim();
                }

                // store the settings and send back results.
                Intent data = new Intent();
                // 5 is the imprint slot. The root screen treats a result with both side keys as
                // imprint input, and it clears a side whose text is empty.
                data.putExtra("childCategory", 5);
                data.putExtra("sideA", sideAText);
                data.putExtra("sideB", sideBText);

                setResult(RESULT_OK, data);

                finish();
            }
        });

        showKeyboardIfHardKeyboardHidden();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showKeyboardIfHardKeyboardHidden();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        showKeyboardIfHardKeyboardHidden();
    }

    @Override
    public void onPause() {
        // The keyboard is dismissed before the activity leaves the foreground.
        hideKeyboard();
        super.onPause();
    }
}
