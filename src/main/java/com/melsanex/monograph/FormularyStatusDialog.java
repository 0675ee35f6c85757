/*
 * Shows a non-cancelable dialog describing a formulary status code passed in the arguments under
 * "code". The title is a fixed label plus the code. The description text is replaced only for
 * codes without an asterisk. The message comes from the app's data state lookup for that code. The
 * only way to close the dialog is the OK button. onStart widens the window to 90 percent of the
 * display width.
 */
package com.melsanex.monograph;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;

public class FormularyStatusDialog extends DialogFragment {

    String code;

    TextView descriptionView;
    TextView titleView;
    TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle data = getArguments();
        // Precondition: the dialog must be created with an arguments Bundle holding "code", since
        // both are dereferenced without checks.
        code = data.getString("code");

        View contentView = inflater.inflate(R.layout.dialog_fscode_description, container, false);

        descriptionView = (TextView) contentView.findViewById(R.id.conscent);
        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.message);
        titleView.setText(getString(R.string.formulary_status_code) + " " + code);

        // Codes containing "*" keep the layout's own description text.
        if(!code.contains("*")) {
            descriptionView.setText(R.string.formulation_details_desc);
        }
        messageView.setText(Epoc.getInstance().getAppPreferences().getDataState().lookupName(code));

        Button okButton = (Button) contentView.findViewById(R.id.ok_button);
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        onOkClicked(v);
                    }
                }
        );
        // Back presses and outside taps are ignored, so onOkClicked's dismiss is the only exit.
        setCancelable(false);

        return contentView;
    }

    private void onOkClicked(View v) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        Activity activity = getActivity();
        if(window != null && activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();

            // Width comes from the display's pixel width, e.g. 1080 px gives 972 px, while the
            // height wraps the content; the null checks skip resizing if the dialog has no window
            // or is detached.
            window.setLayout((int)(width * 0.90f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
