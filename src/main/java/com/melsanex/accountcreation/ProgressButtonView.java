/*
 * Shows either a button or a progress bar in the same spot, one at a time. initView inflates the
 * layout into this view, starts with the button shown and passes clicks on the inner button on as
 * clicks on this view. showProgress and showButton switch visibility and clickability on the
 * button and the container together, so the two calls undo each other.
 */
package com.melsanex.accountcreation;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.melsanex.R;

public class ProgressButtonView extends ConstraintLayout {

    private Button button;
    private ProgressBar progressBar;

    public ProgressButtonView(Context context) {
        super(context);
        initView();
    }

    public ProgressButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing true for attachToRoot adds the inflated children straight into this layout,
        // which is why findViewById below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.progress_button_view, this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
        button = (Button) findViewById(R.id.button);
        button.setVisibility(View.VISIBLE);
        // Clicks on the inner button are forwarded as clicks on this view
        button.setOnClickListener(view -> super.performClick());
    }

    public void showProgress() {
        button.setVisibility(View.GONE);
        button.setClickable(false);
        // The container is made unclickable as well, so it stops taking clicks while the progress
        // bar shows.
        setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showButton() {
        button.setVisibility(View.VISIBLE);
        button.setClickable(true);
        setClickable(true);
        progressBar.setVisibility(View.GONE);
    }

    public void setText(int res) {
        button.setText(res);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner button is enabled or disabled; super is not called, so this layout's own
        // enabled state stays as it was.
        button.setEnabled(enabled);
    }
}
