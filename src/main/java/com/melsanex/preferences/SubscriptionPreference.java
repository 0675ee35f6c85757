/*
 * Settings row that shows the user's subscription level and, at the RX level only, an upgrade
 * button. The level is read from Epoc's auth credentials on construction, on every bind and on
 * every updateSummary call, and bind and updateSummary apply the same rules. A level name starting
 * with "Ess" is shown as "Plus", and the button is visible and enabled only at RX. A tap on the
 * enabled button starts UpsellActivity for a result through the hosting PreferencesActivity.
 */
package com.melsanex.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.R;
import com.melsanex.activities.upsell.UpsellActivity;
import com.melsanex.auth.AuthorizationLevel;

public class SubscriptionPreference extends Preference implements View.OnClickListener {

	/**
	 * Used to start the upsell screen, so its result is delivered to this activity rather than to
	 * the preference's context.
	 */
	private final PreferencesActivity activity;
	private AuthorizationLevel authLevel;

	private TextView levelLabel;

	private Button upgradeButton;

	public SubscriptionPreference(final Context context, final PreferencesActivity activity) {
		super(context);
		this.activity = activity;
		setLayoutResource(R.layout.preference_subscription_item);
		setKey("subscription");
		authLevel = currentAuthLevel();
	}

	private AuthorizationLevel currentAuthLevel() {
		// Credentials are not null-checked here, so they must exist whenever this is called,
		// including from the constructor.
		return Epoc.getAuthCredentials().getAuthlevel();

	}

	private boolean isRxLevel() {
		// A null level counts as not RX, which hides the upgrade button.
		return authLevel != null && authLevel == AuthorizationLevel.RX;
	}

	/**
	 * Has an effect only after onBindView has set the views. A null authLevel gives an empty
	 * level name.
	 */
	public void updateSummary() {
		if (levelLabel != null) {
			authLevel = currentAuthLevel();
			String authName = authLevel != null ? authLevel.getName() : "";
			// Any name beginning with "Ess" is shown as "Plus"; other names pass through
			// unchanged, and a null level gives an empty name.
			if (authName.startsWith("Ess")) {
				authName = "Plus";
			}
			levelLabel.setText(getContext().getString(R.string.subscription_level, authName));
		}
		if (upgradeButton != null) {
			if (isRxLevel()) {
				upgradeButton.setVisibility(View.VISIBLE);
				upgradeButton.setEnabled(true);
			} else {
				upgradeButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onBindView(final View view) {
		// Repeats the rules of updateSummary inline, so a change to one must be mirrored in the
		// other.
		super.onBindView(view);

		upgradeButton = (Button) view.findViewById(R.id.upgrade_btn);
		// upgradeButton and levelLabel are used here without null checks, so the layout must
		// contain both ids.
		upgradeButton.setOnClickListener(this);
		authLevel = currentAuthLevel();

		levelLabel = (TextView) view.findViewById(R.id.clear_history_label);
		String authName = authLevel != null ? authLevel.getName() : "";
		if (authName.startsWith("Ess")) {
			authName = "Plus";
		}
		levelLabel.setText(getContext().getString(R.string.subscription_level, authName));
		if (isRxLevel()) {
			upgradeButton.setVisibility(View.VISIBLE);
			upgradeButton.setEnabled(true);
		} else {
			upgradeButton.setVisibility(View.GONE);
		}
    	
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.upgrade_btn:
			if (upgradeButton.isEnabled()) {
				final Intent upgradeIntent = new Intent(activity.getApplicationContext(), UpsellActivity.class);
				upgradeIntent.putExtra("Tile", "Settings");
				upgradeIntent.putExtra("Source", "Settings");
				// The result comes back to the activity's onActivityResult with request code
				// 12345; the two extras both name Settings as where the upsell was opened.
				activity.startActivityForResult(upgradeIntent, 12345);
			}

			break;
		default:
			break;
		}
	}
}
