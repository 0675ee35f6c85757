/*
 * Settings screen built in code: onCreate assembles a preference hierarchy whose rows depend on
 * build type, feature gates and the signed-in user, binds it to a hand-made ListView, and handles
 * row clicks by opening activities or dialogs. On resume it snapshots the unit, height, weight and
 * Rx default-view settings; on pause it compares the current values against that snapshot and
 * sends a tracking URL for each change. Lifecycle events go to listeners registered statically
 * through addListener, and navigation phases go to NavigationManager at create, resume, stop and
 * destroy.
 */
package com.melsanex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsanex.activities.PreferencesSetLoginParamActivity;
import com.melsanex.activities.account.views.ChangeEmailActivity;
import com.melsanex.activities.settings.ChangeAccountActivity;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.lifecycle.LifecycleListener;
import com.melsanex.core.lifecycle.LifecycleListener.LifecycleEvent;
import com.melsanex.logging.EpocLogger;
import com.melsanex.preferences.BugsAndDrugsPreference;
import com.melsanex.preferences.ChangeEmailPreference;
import com.melsanex.preferences.ClearHistoryPreference;
import com.melsanex.preferences.CmeDesignPreference;
import com.melsanex.preferences.CmeFeedPreference;
import com.melsanex.preferences.DebugHttpLogsPreference;
import com.melsanex.preferences.HeightPreference;
import com.melsanex.preferences.KillSwitchPreference;
import com.melsanex.preferences.LoginPreference;
import com.melsanex.preferences.NewIcd10Preference;
import com.melsanex.preferences.RebrandUxPreference;
import com.melsanex.preferences.RestorePurchasePreference;
import com.melsanex.preferences.RxDefaultViewPreference;
import com.melsanex.preferences.RxMonographPreference;
import com.melsanex.preferences.ServerPreference;
import com.melsanex.preferences.SpecialtyFeaturePreference;
import com.melsanex.preferences.SubscriptionPreference;
import com.melsanex.preferences.UnitsPreference;
import com.melsanex.preferences.WeightPreference;
import com.melsanex.util.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.android.AndroidInjection;

public class PreferencesActivity extends AppCompatPreferenceActivity implements Preference.OnPreferenceClickListener
{

	/**
	 * Holds the height row despite its name; the units dialog reads and writes its height string.
	 */
	private HeightPreference unitsPreference;
	private RestorePurchasePreference signOutPreference;
	private LinearLayout rootLayout;
	private ImageView overlayView;
	private PreferenceScreen screen;
	private ListView listView;

	/**
	 * Static, so listeners receive events from every instance of this activity; nothing in this
	 * class removes them.
	 */
	private static List<LifecycleListener> listeners = new ArrayList();

	/**
	 * Snapshot taken in onResume and compared in onPause; it stays null until a resume with
	 * credentials, which makes onPause skip tracking.
	 */
	private String savedUnits;
	private String savedHeight;
	private String savedWeight;
	private boolean savedRxDefault;
	ClearHistoryPreference downloadPreference;
	LoginPreference changeAccountPreference;
	SubscriptionPreference profilePreference;
	ServerPreference proxyPreference;
	DebugHttpLogsPreference debugPreference;

	KillSwitchPreference cmePreference = null;

	/**
	 * These four injected objects are needed only by RestorePurchasePreference;
	 * AndroidInjection.inject fills them at the start of onCreate, before the screen is built.
	 */
	@Inject
	BillingApi sessionStore;

	@Inject
	AppConfigManager networkConfig;

	@Inject
	PurchaseHelper unitSettings;

	@Inject
	AppInfoRepo appInfoRepo;

	/**
	 * Builds two categories; which rows appear depends on FeatureGates, Epoc.isDebuggable and the
	 * current credentials, and rows needing click handling get this activity as listener. Fields
	 * such as cmePreference, proxyPreference and signOutPreference stay null when their row is
	 * left out, so later code null-checks them.
	 */
	private PreferenceScreen buildPreferenceScreen()
	{
		PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

		PreferenceCategory category = new PreferenceCategory(this);
		category.setLayoutResource(R.layout.preferences_category_1);
		root.addPreference(category);

		category.addPreference(new UnitsPreference(this));
		category.addPreference(unitsPreference = new HeightPreference(this));
		category.addPreference(new WeightPreference(this));
		if (FeatureGates.isNeverEnabled())
			category.addPreference(new RxDefaultViewPreference(this));

		downloadPreference = new ClearHistoryPreference(this, this);
		downloadPreference.setOnPreferenceClickListener(this);
		category.addPreference(downloadPreference);

		// Additional settings in debug builds
		if (Epoc.isDebuggable())
		{
			category.addPreference(new RxMonographPreference(this));
			cmePreference = new KillSwitchPreference(this);
			cmePreference.setOnPreferenceClickListener(this);
			category.addPreference(cmePreference);

			debugPreference = new DebugHttpLogsPreference(this);
			debugPreference.setOnPreferenceClickListener(this);
			category.addPreference(debugPreference);
			category.addPreference(new RebrandUxPreference(this));

			final Epoc epoc = Epoc.getInstance();
			final CmeFeedPreference cmeFeedPreference = new CmeFeedPreference(this, epoc.getAuthPermissionManager()
			      .isCmeFeedBeta(), epoc.getAppPreferences().getEnableCmeFeed());
			final CmeDesignPreference cmeDesignPreference = new CmeDesignPreference(this, epoc.getAuthPermissionManager()
			      .isCmeDesignBeta(), epoc.getAppPreferences().getEnableCmeDesign());
			category.addPreference(cmeFeedPreference);
			category.addPreference(cmeDesignPreference);

			cmeFeedPreference.setLinkedPreference(cmeDesignPreference);
			cmeDesignPreference.setLinkedPreference(cmeFeedPreference);

			category.addPreference(new SpecialtyFeaturePreference(this));

			category.addPreference(new BugsAndDrugsPreference(this));
			category.addPreference(new NewIcd10Preference(this));

		}

		PreferenceCategory category3 = new PreferenceCategory(this);
		category3.setLayoutResource(R.layout.preferences_category_3);
		root.addPreference(category3);

		profilePreference = new SubscriptionPreference(this, this);
		category3.addPreference(profilePreference);

		changeAccountPreference = new LoginPreference(this);
		changeAccountPreference.setOnPreferenceClickListener(this);
		category3.addPreference(changeAccountPreference);

		// Restore purchases for free users
		if (Epoc.getAuthCredentials().isFreeUser())
		{
			signOutPreference = new RestorePurchasePreference(this, appInfoRepo, sessionStore, unitSettings, networkConfig, Epoc.getInstance());
			signOutPreference.setOnPreferenceClickListener(this);
			category3.addPreference(signOutPreference);
		}

		// The server row appears in debuggable builds or when its feature gate is on; otherwise
		// proxyPreference stays null and onResume skips refreshing it.
		if (Epoc.isDebuggable() || FeatureGates.isServerSettingsEnabled())
		{
			proxyPreference = new ServerPreference(this);
			proxyPreference.setOnPreferenceClickListener(this);
			category3.addPreference(proxyPreference);
		}

		if (!Epoc.getAuthCredentials().isAhUser())
		{
			Preference changeEmail = new ChangeEmailPreference(this);
			changeEmail.setOnPreferenceClickListener(this);
			category3.addPreference(changeEmail);
		}

		return root;
	}

	public void handleDeepLink(String uri)
	{
		NavigationManager.clearToURI(uri, this);
	}

	/**
	 * Reports a lifecycle phase to NavigationManager with this activity's intent data: the
	 * extraInfo string, the forResultCode int (-1 when there are no extras) and the data URI as a
	 * string. Phase 0 comes from onCreate, 2 from onResume, 3 from onStop when finishing and 4
	 * from onDestroy when not finishing; any other number does nothing.
	 */
	protected void dispatchNavigation(int phase)
	{
		Intent launcherIntent = this.getIntent();
		Bundle extras = launcherIntent.getExtras();
		String info = null;
		String uri = null;
		int result = -1;
		if (extras != null)
		{
			try
			{
				// Each extra is read in its own try block, so a failure reading one is logged and
				// the other is still read.
				info = launcherIntent.getExtras().getString("extraInfo");
			}
			catch (Exception e)
			{
				EpocLogger.error(e);
			}

			try
			{
				// If extras exist but lack forResultCode, Bundle.getInt returns 0, so the reported
				// result is 0 rather than -1.
				result = launcherIntent.getExtras().getInt("forResultCode");
			}
			catch (Exception e)
			{
				EpocLogger.error(e);
			}
		}
		if (launcherIntent.getData() != null)
		{
			uri = launcherIntent.getData().toString();
		}

		switch (phase)
		{
			case 0:
				NavigationManager.onNavigationResult(this, uri, info, result);
				break;
			case 2:
				NavigationManager.setCurrentActivity(this, uri, info, result);
				break;
			case 3:
				NavigationManager.onActivityDestroyed(this, uri, info, result, false);
				break;
			case 4:
				NavigationManager.onActivityDestroyed(this, uri, info, result, true);
		}
	}

	public void showHistoryClearedDialog()
	{
		// Managed-dialog API: showDialog(31) makes onCreateDialog build the History Cleared alert
		// once, and the cached dialog is reused afterwards.
		showDialog(31);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Injection runs before super.onCreate so the @Inject fields are set before
		// buildPreferenceScreen reads them.
		AndroidInjection.inject(this);

		super.onCreate(savedInstanceState);

		// Without an initialized application component the activity closes at once, and listeners,
		// views and navigation are skipped for this instance.
		if (!Epoc.isApplicationComponentInitialized())
		{
			finish();
			return;
		}

		for (LifecycleListener listener : listeners)
		{
			listener.onLifecycleEvent(this, LifecycleEvent.CREATE);
		}

		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundResource(com.melsanex.R.drawable.background);

		listView = new ListView(this);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(getResources().getColor(android.R.color.white));
		listView.setSelector(R.drawable.group_list_selector);
		listView.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setBackgroundResource(com.melsanex.R.drawable.background);
		// The list is created in code rather than inflated, so it is given android.R.id.list, the
		// id PreferenceActivity expects for its list.
		listView.setId(android.R.id.list);

		// The screen is bound to this list and also set as the activity's preference screen before
		// setContentView installs the layout through the AppCompat delegate.
		screen = buildPreferenceScreen();
		screen.bind(listView);
		listView.setAdapter(screen.getRootAdapter());
		rootLayout.addView(listView);
		setPreferenceScreen(screen);
		setContentView(rootLayout);

		androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.title_preferences);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setElevation(0.0f);

		dispatchNavigation(0);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;

		// Two ids are built here: 31, the History Cleared alert, and -1, the height-unit picker;
		// any other id goes to the framework.
		switch (id)
		{
			case 31:
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setTitle("Settings").setMessage("History Cleared").setCancelable(true).setPositiveButton(R.string.okButton,
						null);
				dialog = alertBuilder.create();
				break;

			case -1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.select_units);
				int selected = 0;
				// The current height picks the preselected item: ft/in gives 1, cm 2, m 3, and in
				// or any unrecognized value leaves 0.
				String height = this.unitsPreference.getHeight();

				if (height.equals("ft/in"))
					selected = 1;
				else if (height.equals("cm"))
					selected = 2;
				else if (height.equals("m"))
					selected = 3;
				builder.setSingleChoiceItems(new String[] { "in", "ft/in", "cm", "m" }, selected,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int item)
							{
								// The chosen label is read back from the dialog's list and stored
								// as the new height; removeDialog then drops the cached dialog so
								// the next showing rebuilds it with the new preselection.
								PreferencesActivity.this.unitsPreference.setHeight((String) ((AlertDialog) dialog).getListView().getItemAtPosition(item));
								PreferencesActivity.this.removeDialog(-1);
							}
						});

				builder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						// Cancelling also removes the cached dialog, for the same reason.
						PreferencesActivity.this.removeDialog(-1);
					}
				});

				dialog = builder.create();
				break;

			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.menu_ic_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy()
	{
		for (LifecycleListener listener : listeners)
			listener.onLifecycleEvent(this, LifecycleEvent.DESTROY);
		WindowManager wm;
		try
		{
			wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(overlayView);
		}
		catch (Exception e)
		{
			EpocLogger.error(e);
		}

		super.onDestroy();
		// A destroy that is not due to finishing, such as a configuration change, reports phase 4;
		// a finishing destroy was already reported as phase 3 from onStop.
		if (!isFinishing())
		{
			dispatchNavigation(4);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home item calls handleDeepLink(null), which hands a null URI to
		// NavigationManager.clearToURI.
		if (item.getItemId() == R.id.homeIcon)
			handleDeepLink(null);

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (LifecycleListener listener : listeners)
			listener.onLifecycleEvent(this, LifecycleEvent.PAUSE);

		// Tracking runs only with credentials and a snapshot from onResume; a null savedUnits
		// means no snapshot was taken.
		if (Epoc.getAuthCredentials() != null && this.savedUnits != null)
		{
			String newUnits = Epoc.getInstance().getAppPreferences().getUnitSystem();
			String newHeight = Epoc.getInstance().getAppPreferences().getHeight();
			String newWeight = Epoc.getInstance().getAppPreferences().getWeight();
			boolean newRxDefault = Epoc.getInstance().getAppPreferences().getRxDefaultView();
			if (!this.savedUnits.equals(newUnits) || !this.savedHeight.equals(newHeight) || !this.savedWeight.equals(newWeight))
			{
				if (!this.savedUnits.equals(newUnits))
				{
					// The URLs encode the new value as an index: units US is 0, anything else 1;
					// height in or ft/in is 0, cm 1, anything else 2; weight lb is 0, anything
					// else 1; Rx default true is 1, false 0. For example, changing height from in
					// to m sends the height URL with select=2.
					String url = newUnits.equals("US") ? "epoc://prefs?view=units&select=" + 0 : "epoc://prefs?view=units&select="
							+ 1;
					Epoc.getInstance().getTrackingManager().trackEvent(url);
				}
				if (!this.savedHeight.equals(newHeight))
				{
					String url = (!newHeight.equals("in") && !newHeight.equals("ft/in"))
							? (newHeight.equals("cm") ? "epoc://prefs?view=height&select=" + 1 : "epoc://prefs?view=height&select="
									+ 2) : "epoc://prefs?view=height&select=" + 0;
					Epoc.getInstance().getTrackingManager().trackEvent(url);
				}
				if (!this.savedWeight.equals(newWeight))
				{
					String url = newWeight.equals("lb") ? "epoc://prefs?view=weight&select=" + 0 : "epoc://prefs?view=weight&select="
							+ 1;
					Epoc.getInstance().getTrackingManager().trackEvent(url);
				}

				// Units, height and weight are kept in the default preferences by the preference
				// rows themselves; only the tracking above is left to do here.
			}
			if (this.savedRxDefault != newRxDefault)
			{
				String url = newRxDefault ? "epoc://prefs?view=rxdefault&select=" + 1 : "epoc://prefs?view=rxdefault&select=" + 0;

				Epoc.getInstance().getTrackingManager().trackEvent(url);
			}
		}

		if (cmePreference != null)
		{
			cmePreference.hideDialog();
		}
	}

	/**
	 * Routes clicks by row type: login opens ChangeAccountActivity with extraInfo change account,
	 * server opens PreferencesSetLoginParamActivity with PROXY, the kill-switch row shows its
	 * dialog, change email opens ChangeEmailActivity, and restore purchases starts a restore. Only
	 * the first three return true.
	 */
	public boolean onPreferenceClick(Preference preference)
	{
		boolean handled = false;

		if ((preference instanceof LoginPreference))
		{
			Intent intent = new Intent();
			intent.setClass(this, ChangeAccountActivity.class);
			intent.putExtra("extraInfo", "change account");
			startActivity(intent);
			handled = true;
		}
		else if ((preference instanceof ServerPreference))
		{
			Intent intent = new Intent(this, PreferencesSetLoginParamActivity.class);
			intent.putExtra("extraInfo", "PROXY");
			startActivity(intent);
			handled = true;
		}
		else if ((preference instanceof KillSwitchPreference))
		{
			((KillSwitchPreference) preference).showDialog();
			handled = true;
		}
		else if (preference instanceof ChangeEmailPreference)
		{
			startActivity(new Intent(getApplicationContext(), ChangeEmailActivity.class));
			handled = false;
		}
		else if (preference instanceof RestorePurchasePreference)
			((RestorePurchasePreference) preference).restorePurchases();

		return handled;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Every managed dialog, including a cached one shown again, can be dismissed by tapping
		// outside it.
		dialog.setCanceledOnTouchOutside(true);
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// When the app is exiting, finish is called and none of the resume work, listeners or
		// navigation runs.
		if (Epoc.getInstance().isExiting())
		{
			// need to terminate now
			super.finish();
			return;
		}
		for (LifecycleListener listener : listeners)
			listener.onLifecycleEvent(this, LifecycleEvent.RESUME);

		// Retaking the snapshot on every resume means a pause only tracks changes made while this
		// activity was in front.
		if (Epoc.getAuthCredentials() != null)
		{
			savedUnits = Epoc.getInstance().getAppPreferences().getUnitSystem();
			savedHeight = Epoc.getInstance().getAppPreferences().getHeight();
			savedWeight = Epoc.getInstance().getAppPreferences().getWeight();
			savedRxDefault = Epoc.getInstance().getAppPreferences().getRxDefaultView();
			// Summaries are refreshed to show account, server and subscription state that may have
			// changed while another screen was open; proxyPreference is absent in some builds,
			// hence the null checks.
			LoginPreference c = changeAccountPreference;
			if (c != null)
			{
				c.refreshSummary();
			}
			ServerPreference s = proxyPreference;
			if (s != null)
			{
				s.refreshSummary();
			}

			SubscriptionPreference p = profilePreference;
			if (p != null)
				p.updateSummary();
		}

		dispatchNavigation(2);
	}

	@Override
    protected void onStop()
    {
		super.onStop();
		if (isFinishing())
			dispatchNavigation(3);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
		// When the action equals 1 and the clear-history button exists, is not in touch mode, and
		// is selected and enabled, history is cleared; the event is passed on to super in every
		// case.
		if ((this.downloadPreference != null) && (downloadPreference.getClearButton() != null)
				&& (!this.downloadPreference.getClearButton().isInTouchMode()) && (downloadPreference.getClearButton().isSelected()) && (downloadPreference.getClearButton().isEnabled()))
		{
			if (event.getAction() == 1)
				this.downloadPreference.clearHistory();
		}
		return super.onTrackballEvent(event);
    }

	/**
	 * Adds a LifecycleListener to this Activity. A LifecycleListener receives lifecycle events such as Activity.onResume() and
	 * Activity.onPause().
	 */
	public static synchronized void addListener(LifecycleListener listener)
	{
		// Duplicates are kept, so a listener added twice receives each event twice.
		listeners.add(listener);
	}
}
