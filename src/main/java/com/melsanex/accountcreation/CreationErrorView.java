/*
 * Box that lists account-creation error messages, one inflated text row per error. showErrors
 * rebuilds the rows and shows or hides the whole view.
 */
package com.melsanex.accountcreation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melsanex.R;
import com.melsanex.accountcreation.net.Error;

import java.util.List;

public class CreationErrorView extends ConstraintLayout {
    private LinearLayout errorContainer;

    public CreationErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void addErrorView(Error error) {
        // Inflated without attaching so it gets the container's layout params, then added
        // explicitly.
        TextView textView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.creation_error_text,
                errorContainer, false);
        textView.setText(error.getErrmsg());
        errorContainer.addView(textView);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.creation_error_view, this, true);
        errorContainer = findViewById(R.id.error_list);
    }

    /**
     * Old rows are always cleared first. A null list hides the view, while an empty list leaves it
     * visible with no rows.
     */
    public void showErrors(List<Error> errors) {
        errorContainer.removeAllViews();
        if (errors != null) {
            for (Error error : errors) {
                addErrorView(error);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
