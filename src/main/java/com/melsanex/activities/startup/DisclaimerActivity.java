/*
 * Shows the disclaimer layout through InfoActivity and records acceptance when the start button is
 * pressed. After that it either closes or hands control to the startup handler, depending on
 * extraInfo. The back key never returns to an earlier screen: the press is swallowed and its
 * release exits the application.
 */
package com.melsanex.activities.startup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.R;

public class DisclaimerActivity extends InfoActivity implements View.OnClickListener{

    public DisclaimerActivity() {
        super("disclaimer", R.layout.disclaimer);
    }

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		
		Button okButton = (Button) findViewById(R.id.button_start_using);
		okButton.setOnClickListener(this);
	}

	public void onClick(View v) {
		Epoc.getAuthCredentials().setDisclaimerAccepted();
		// "notstartup" means the screen was opened outside startup, so it just closes. An empty or
		// any other extraInfo hands control back to the startup manager.
		if (!TextUtils.isEmpty(extraInfo) && extraInfo.equals("notstartup")) { 
			finish(); 
		} else {
			Epoc.getInstance().getStartupHandler().tryStart(DisclaimerActivity.this, true);
		}
	}
	
	@Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
		switch(keyCode) {
			// Key code 4 is the platform back key. Releasing it exits the whole application, and
			// then the default key-up handling still runs.
			case (4):
				Epoc.getInstance().exitApplication(this);
				break;
		}
		return super.onKeyUp(keyCode, msg);
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch(keyCode) {
			// Returning true consumes the back key press, so the default back handling does not
			// start from here. Only onKeyUp acts on this key.
			case (4):
				return true;
		}
		return super.onKeyDown(keyCode, msg);
    }
}
