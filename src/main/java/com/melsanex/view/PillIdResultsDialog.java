/*
 * Shows a title-less dialog, sized to its content, that holds the pill identification results
 * layout and closes when its done button is pressed.
 */
package com.melsanex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import com.melsanex.R;

/**
 * Dialog showing pill identification results, closed with its done button.
 */
public class PillIdResultsDialog extends Dialog implements OnClickListener {

	private Button doneButton;
	
    public PillIdResultsDialog(final Context context) {
        super(context, R.style.EPOCPillIDImageDialogStyle);
        initLayout();
    }

    private final void initLayout() {
    	// Must run before setContentView, because window features cannot be requested once content
    	// is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pillid_results_dialog, null);
        View layout = v;
        setContentView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        layout.requestLayout();
        doneButton = (Button) v.findViewById(R.id.button_done);
        
        doneButton.setOnClickListener(this);
        
        // Sets the window height to wrap content again after the content view is in place.
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;

    }

    @Override
    public void onClick(View v) {
    	 // Only the done button registers this listener, so any click here closes the dialog.
    	 dismiss();
    }
}
