package com.melsanex.activities.startup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melsanex.Epoc;
import com.melsanex.R;

/**
 * Shows the end-user licence agreement. The user either agrees and continues,
 * or declines and leaves the application.
 */
public class EulaActivity extends InfoActivity implements View.OnClickListener
{

	private Button agreeButton = null;
	private Button declineButton = null;

	public EulaActivity()
	{
		super("eula", R.layout.eula);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState)
	{
		super.initActionBar(savedInstanceState);
		this.agreeButton = (Button) this.findViewById(R.id.button_agree);
		this.agreeButton.setOnClickListener(this);
		this.declineButton = (Button) this.findViewById(R.id.button_decline);
		this.declineButton.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v)
	{
		if (v == this.agreeButton)
		{
			// Agreement is stored before either path, so it is recorded whether or not this screen
			// was opened during startup.
			Epoc.getAuthCredentials().agreeEULA();
			// outside of startup this screen is simply closed; during startup the startup flow continues
			if (TextUtils.isEmpty(extraInfo) || !extraInfo.equals("notstartup")) {
				// Reached when extraInfo is null, empty or any value other than "notstartup".
				Epoc.getInstance().getStartupHandler().tryStart(this, false);
			}
			else {
				this.finish();
			}
		}
		else if (v == this.declineButton)
		{
			Epoc.getInstance().exitApplication(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Consuming the press stops the default back handling; the release in onKeyUp then
			// closes the application, as declining does.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Epoc.getInstance().exitApplication(this);
		}

		return super.onKeyUp(keyCode, event);
	}
}
