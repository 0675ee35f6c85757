/*
 * Shows the pillid_results_dialog layout in a title-less dialog that closes when its done button
 * is clicked.
 */
package com.melsanex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.melsanex.R;

public class PillImageDialog extends Dialog implements View.OnClickListener {

    private Button done;

    public PillImageDialog(Context ctx) {
        super(ctx, R.style.EPOCPillIDImageDialogStyle);
        init();
    }

    private final void init() {
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // creating the dialog view
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's XML layout params are dropped and the
        // wrap-content params passed to setContentView apply instead.
        View contentV = li.inflate(R.layout.pillid_results_dialog, null);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentV, lp);
        contentV.requestLayout();
        
        done = (Button)contentV.findViewById(R.id.button_done);
        done.setOnClickListener(this);
        
        getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
