package com.melsanex.activities.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.accountcreation.NewAccountCreationActivity;
import com.melsanex.account.AccountManager;
import com.melsanex.activities.BaseActivity;
import com.melsanex.analytics.data.EventRecord;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.analytics.tracking.api.Analytics;
import com.melsanex.analytics.tracking.api.AnalyticsEvent;
import com.melsanex.analytics.tracking.api.EventSender;
import com.melsanex.core.AppConfig;
import com.melsanex.core.adapter.IntroPagerAdapter;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.ActivityUtils;
import com.melsanex.util.Maps;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Welcome screen showing an introduction pager, and offering the user the
 * choice to register or sign in.
 * 
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	@Inject
	AccountManager accountManager;
	private Button registerButton = null;

	private Button signInButton = null;

	private ViewPager pager;

	private LinearLayout dotsContainer;

	private int[] introImages = {
			R.drawable.plus_onboarding_nux1,
			R.drawable.plus_onboarding_nux2,
			R.drawable.plus_onboarding_nux3,
			R.drawable.plus_onboarding_nux4,
			R.drawable.plus_onboarding_nux5,
			R.drawable.plus_onboarding_nux_upgrade
	};

	private IntroPagerAdapter introAdapter;

	private int pageCount;

	private ImageButton nextButton;

	private ImageView[] dotViews;


	/**
	 * Creates a new instance
	 * 
	 */
	public WelcomeActivity() {
		super(true);
	}

	/**
	 * Deletes the old data directory in a background thread, if it exists.
	 */
	private void deleteDataDirectory()
	{
		File file;
		try
		{
			file = new File(AppConfig.DataPaths.OLD_DATA_DIRECTORY);

			// The delete runs on its own thread so onCreate does not wait for it; failures
			// there are only logged.
			if (file.exists())
			{
				// delete old data
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							EpocLogger.debug(this, "start delete");
							FileUtils.deleteDirectory(file);
							EpocLogger.debug(this, "end delete");
						}
						catch (IOException e)
						{
							EpocLogger.error(e);
						}
					}
				}).start();
			}
		} catch (Exception ex)
		{
			// Errors from building or checking the path are logged and do not stop the screen from
			// opening.
			EpocLogger.error(ex);
		}
	}


	/*
	 * Records the timezone pixel once, if it has not been recorded yet.
	 */
	private void trackTimezone() {
		List<AnalyticsEvent> rawEvents = new ArrayList<AnalyticsEvent>();

		// The event is queued only when getTrackedValue returns null for this key and the user is
		// authenticated.
		if (Analytics.getTrackedValue("xixOwNpFZIRjk4eztZOAQBIccOIYDDi7") == null && accountManager.isUserAuthenticated()) {
			rawEvents.add(new EventRecord("xixOwNpFZIRjk4eztZOAQBIccOIYDDi7"));
		}

		// Nothing is sent when no event was queued.
		if (rawEvents.size() > 0) {
			EventSender.send(rawEvents,
					getApplication(),
					AppConfig.getEnvironment(),
					"timezone",
					Epoc.getInstance().getTimezone());
		}

	}

	/**
	 * Opens NewAccountCreationActivity for account creation; the result is
	 * handled in onActivityResult.
	 */
	private void openAccountCreation()
	{
		Intent intent = new Intent(this, NewAccountCreationActivity.class);
		// Request code 0; onActivityResult checks only the result code, not the request code.
		WelcomeActivity.this.startActivityForResult(intent, 0);
	}

	private void setupPageIndicators() {
		// One dot per adapter page, so onPageSelected can index dotViews directly by page
		// position.
		pageCount = introAdapter.getCount();

		dotViews = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			dotViews[i] = new ImageView(this);
			dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			params.setMargins(4, 0, 4, 0);

			dotsContainer.addView(dotViews[i], params);
		}

		// The first dot starts selected to match setCurrentItem(0) in onCreate.
		dotViews[0].setImageDrawable(getResources()
				.getDrawable(R.drawable.selecteditem_dot));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection must come first because trackTimezone, called next, uses accountManager.
		AndroidInjection.inject(this);
		trackTimezone();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome);

		this.registerButton = (Button) this.findViewById(R.id.button_register);
		this.registerButton.setOnClickListener(this);


		this.signInButton = (Button) this.findViewById(R.id.button_sign);
		this.signInButton.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.pager_introduction);
		nextButton = (ImageButton) findViewById(R.id.btn_next);

		dotsContainer = (LinearLayout) findViewById(R.id.viewPagerCountDots);


		introAdapter = new IntroPagerAdapter(this, introImages);

		pager.setAdapter(introAdapter);

		pager.setCurrentItem(0);


		pager.addOnPageChangeListener(this);

		setupPageIndicators();

        // delete the old data directory
        deleteDataDirectory();

        // The application's components are initialized only when the application instance is available.
        Epoc app = Epoc.getInstance();
        if (app != null) {
        	app.initializeApplicationComponents();
        }

		//hide the register button if the feature is disabled
		if(!AppConfig.FeatureFlags.isRegistrationEnabled()) {
			findViewById(R.id.middle_view).setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);

			if(signInButton != null) {
				final LinearLayout.LayoutParams layoutParams =
						(LinearLayout.LayoutParams) signInButton.getLayoutParams();

				layoutParams.weight = 2.0f;

				signInButton.setLayoutParams(layoutParams);
			}
		}

		getSupportActionBar().hide();

		ActivityUtils.setupWindow(this, true, false);
	}


	/**
	 * 
	 * 
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v)
	{
		if (v == this.registerButton)
		{
			this.openAccountCreation();
		}
		else if (v == this.signInButton)
		{
			TrackerRegistry.trackEvent("Authentication - Sign In - Open", Maps.mapOf("Event ID", "taxo10.0"));
			//open the sign-in screen and close this activity
			this.openUri2("epoc://screen/signin");
			// Finishing after navigating removes this screen, so back does not return to it.
			this.finish();
		}
	}


	/**
	 * This screen shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	

	/**
	 * This screen shows no options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}



	@Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

	@Override
    public void onPageSelected(int i) {

        // Every dot is reset first so that only the selected page's dot stays highlighted.
        for(int j=0;j<pageCount;j++) {

            dotViews[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

        // The next button hides on the last page; for example, with 6 pages it hides at index 5
        // and shows again on any earlier page.
        if (i+1 == pageCount)
        {
            nextButton.setVisibility(View.GONE);
        }
        else
        {
            nextButton.setVisibility(View.VISIBLE);
        }

    }

	@Override
    public void onPageScrollStateChanged(int i) {

    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            EpocLogger.info(this, "USER REGISTERED!");
            //once an account is registered, pop up the sign in screen
            Intent intent;
            // The sign-in screen opened depends on the account manager; either one receives the
            // data URI returned by account creation.
            if (accountManager.isLoginActivityEnabled())
            {
                intent = new Intent(this, LoginActivity.class);
            }
            else {
                intent = new Intent(this, SignInActivity.class);
            }
            intent.setData(data.getData());
            startActivity(intent);


            //close this activity
            this.finish();
        }
        else if (resultCode == RESULT_CANCELED)
        {
            // Any result code other than OK or CANCELED is also ignored.
            EpocLogger.info(this, "USER CANCELED REGISTRATION, no op");
        }
    }
}
