/*
 * Works out the user's subscription level and decides whether an expiration, trial or
 * outdated-content prompt is due, and builds the dialog for outdated content.
 * refreshSubscriptionState reads the auth credentials and app preferences and picks one comparison
 * time. It logs a status block, stores the current user and auth levels, then runs the expiration,
 * trial-warning and outdate checks in that order. Each check may update preferences and request a
 * dialog through the BaseActivity held by this instance, and the inner dialog's buttons act on
 * that same activity.
 */
package com.melsanex.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.auth.UserLevel;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.logging.EpocLogger;

import java.util.Calendar;
import java.util.Date;

/**
 * The Subscription manager class is used for monitoring the state of the user's
 * account either with melsanex or through an inapp purchase.
 */
public class SubscriptionManager {

	/**
	 * Non-static inner class, because its click handler reads the enclosing manager's activity; it
	 * can only be created from an existing SubscriptionManager, as createOutdatedDialog does.
	 */
	public class OutdatedInfoDialog extends Dialog implements
			View.OnClickListener {

		/**
		 * The views are inflated and wired during construction, so the dialog is ready to show as
		 * soon as it is built.
		 */
		public OutdatedInfoDialog(Context context) {
			super(context);
			initViews();
		}

		/**
		 * Inflates the layout with no parent and sizes it to wrap content. Every button routes to
		 * this dialog's onClick, and setCancelable(false) blocks the back key and outside taps, so
		 * the user must press one of the three buttons.
		 */
		private final void initViews() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layoutView = inflater.inflate(
					R.layout.outdated_information_dialog, null);

			setContentView(layoutView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutView.requestLayout();
			ImageView iconView = (ImageView) layoutView
					.findViewById(R.id.screen_title_icon);
			TextView titleView = (TextView) layoutView
					.findViewById(R.id.screen_title_name);
			iconView.setImageResource(R.drawable.icon_alert);
			titleView.setText("Outdated Information");

			Button laterButton = (Button) layoutView
					.findViewById(R.id.button_update_later);
			Button exitButton = (Button) layoutView
					.findViewById(R.id.button_update_exit);
			Button updateButton = (Button) layoutView
					.findViewById(R.id.button_update_now);

			laterButton.setOnClickListener(this);
			exitButton.setOnClickListener(this);
			updateButton.setOnClickListener(this);

			getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			setCancelable(false);
		}

		@Override
		public void onClick(View v) {
			// "Later" records now as the last outdate date; the outdate check below uses that date
			// in place of the last update date, so the 30-day count restarts from this moment.
			if (v.getId() == R.id.button_update_later) {
				long nowDate = System.currentTimeMillis();

				Epoc.getInstance().getSettings()
						.setLastOutdateDate(nowDate);
				dismiss();
			} else if (v.getId() == R.id.button_update_exit) {
				// Exit hands the owning activity to exitApplication and does not dismiss the
				// dialog itself.
				Epoc.getInstance().exitApplication(
						activity);
			} else if (v.getId() == R.id.button_update_now) {
				// "Update now" opens the in-app foreground-update screen through the activity,
				// then closes the dialog.
				activity.openUri2("epoc://screen/foregroundUpdate");
				dismiss();
			}
		}
	}

	public static final String[] PLAN_NAMES = { "Melsanex Plus",
			"Essentials Plus", "Essentials", "Plus" };

	/**
	 * Target of every dialog request and URI opened by this class and by its inner dialog.
	 */
	private BaseActivity activity;

	public SubscriptionManager(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Forwards the id and size to the activity, which decides how the dialog is shown.
	 */
	private void showDialog(int dialogId, int size) {
		activity.requestDialog(dialogId, size);
	}

	/**
	 * Only builds the dialog; the caller must call show().
	 */
	public OutdatedInfoDialog createOutdatedDialog(Context context) {
		return new OutdatedInfoDialog(context);
	}

	/**
	 * Returns true when a check flags the user: a lapse, a due two-week reminder, a trial warning
	 * or outdated content. It returns false early if the database is not open, though the user and
	 * auth levels are stored before that check.
	 */
	public boolean refreshSubscriptionState() {
		long dateToCompare = 0;
		boolean mustExit = false;
		try {
			// obtain server timestamp
			AuthCredentials cred = Epoc.getAuthCredentials();
			long serverTimestamp = cred.getTimestamp();
			long systemCurrentMills = System.currentTimeMillis();
			// use the server timestamp when it is ahead of the device clock
			dateToCompare = serverTimestamp > 0
					&& serverTimestamp > systemCurrentMills ? serverTimestamp
					: systemCurrentMills;
			boolean isRxFree = Epoc.getAuthCredentials().isFreeUser();
			AppPreferences userPrefs = Epoc.getInstance()
					.getAppPreferences();
			boolean hasShownDA2PullToRefreshHeader = userPrefs
					.getDaV2PullToRefreshHeaderShown();

			// Calendar.set with month + 1 is lenient, so in December this rolls over to January of
			// the next year. This one-month-ahead date is what the lapse branch stores and
			// compares by day of year.
			Calendar currentDateToCompare = Calendar.getInstance();
			currentDateToCompare.set(Calendar.MONTH,
					currentDateToCompare.get(Calendar.MONTH) + 1);
			long expirationDateLastShownDate = userPrefs
					.getSubscriptionExpirationLastShownDate();
			Calendar expirationLastShownDate = Calendar.getInstance();
			expirationLastShownDate.setTimeInMillis(expirationDateLastShownDate);

			// The reminder window opens 14 days before the paid expiration; for an expiration on
			// 15 March the threshold is 1 March.
			Calendar minimumTresholdCal = Calendar.getInstance();
			minimumTresholdCal.setTime(new Date(Epoc.getAuthCredentials()
					.getExpirationDate()));
			minimumTresholdCal.add(Calendar.DAY_OF_YEAR, -14);

			Date minimumDateThreshold = new Date(
					minimumTresholdCal.getTimeInMillis());

			StringBuffer logToPrint = new StringBuffer();
			logToPrint.append("\n|--------- SubscriptionNotification ---------|\n");
			logToPrint.append("       Today's date: "
					+ (new Date(systemCurrentMills)) + "\n");
			logToPrint.append("       dateToCompare:" + dateToCompare + " ("
					+ new Date(dateToCompare).toString() + ")\n");
			logToPrint.append("       systemCurrentMills:" + systemCurrentMills
					+ " (" + new Date(systemCurrentMills).toString() + ")\n");
			logToPrint.append("       serverTimestamp:"
					+ serverTimestamp
					+ " ("
					+ new Date(serverTimestamp)
							.toString() + ")\n");
			logToPrint.append("       isRxFree:" + isRxFree + "\n");
			logToPrint.append("       trialAvailable:"
					+ Epoc.getAuthCredentials().isTrialAvailable() + "\n");
			logToPrint.append("       trialActive:"
					+ Epoc.getAuthCredentials().isTrialCurrentlyActive() + "\n");
			logToPrint.append("       trialExpired:"
					+ Epoc.getAuthCredentials().isTrialExpired() + "\n");
			logToPrint.append("       isAutoRenew:"
					+ Epoc.getAuthCredentials().isAutoRenewal() + "\n");
			logToPrint
					.append("       trialExpiration:"
							+ Epoc.getAuthCredentials()
									.getTrialExpirationDate()
							+ ", date = "
							+ new Date(Epoc
									.getAuthCredentials()
									.getTrialExpirationDate()).toString()
							+ "\n");
			logToPrint.append("       subscriptionExpired:"
					+ Epoc.getAuthCredentials().isSubscriptionExpired() + "\n");
			logToPrint
					.append("       expirationDate:"
							+ Epoc.getAuthCredentials().getExpirationDate()
							+ ", date = "
							+ new Date(Epoc.getAuthCredentials()
									.getExpirationDate()).toString() + "\n");
			logToPrint.append("       expirationDateSettings:"
					+ userPrefs.getExpirationDate() + "\n");
			logToPrint
					.append("       lastOutdateDateSettings: "
							+ userPrefs.getLastOutdateDate() + ", date = "
							+ (new Date(userPrefs.getLastOutdateDate())).toString() + "\n");
			logToPrint
					.append("       lastUpdateDateSettings: "
							+ userPrefs.getLastUpdateDate() + ", date = "
							+ (new Date(userPrefs.getLastUpdateDate())).toString() + "\n");
			logToPrint.append("       prevTrialLevel: "
					+ userPrefs.getPrevTrialLevel() + "\n");
			logToPrint.append("       freshInstallationTrial: "
					+ userPrefs.getFreshInstallationTrial() + "\n");
			logToPrint.append("       isTrialExpirationShown: "
					+ userPrefs.getTrialExpirationShown() + "\n");
			logToPrint.append("       needToShowSubscriptionExpiration: "
					+ userPrefs.getNeedToShowSubscriptionExpiration() + "\n");
			logToPrint.append("       needToShowSubsctiption2WeekReminder: "
					+ userPrefs.getNeedToShowSub2WeekExpiration() + "\n");
			logToPrint.append("       DocAlert V2 batch size is "
					+ userPrefs.getDocAlertV2BatchSize() + "\n");
			logToPrint.append("       currentDateToCompare: "
					+ (new Date((currentDateToCompare.getTimeInMillis())))
					+ "\n");
			logToPrint.append("       expirationLastShownDate: "
					+ expirationDateLastShownDate + " ("
					+ new Date(expirationDateLastShownDate) + ")\n");
			logToPrint.append("       expirationMessageShownCount: "
					+ userPrefs.getSubscriptionExpirationShownCount() + "\n");
			logToPrint.append("       minimum date to show reminder: "
					+ minimumDateThreshold.toString() + "\n");
			logToPrint.append("       in-app purchased: "
					+ Epoc.getAuthCredentials().isIAP() + "\n");
			// PAID needs a paid user with no trial running, or with a trial that ends before the
			// paid expiration. LAPSED needs a free user whose high-water level was an Essentials
			// tier. Everyone else is FREE.
			if (Epoc.getAuthCredentials().isPaidUser()
					&& (!Epoc.getAuthCredentials().isTrialCurrentlyActive() || Epoc
							.getAuthCredentials().getTrialExpirationDate() < Epoc
							.getAuthCredentials().getExpirationDate())) {
				Epoc.getInstance()
						.getAppPreferences()
						.setCurrentUserLevel(
								UserLevel.PAID.getLevelValue());
			} else if ((Epoc.getAuthCredentials().getAuthlevelhwm() ==
					AuthorizationLevel.ESSENTIALS || Epoc.getAuthCredentials().getAuthlevelhwm() ==
					AuthorizationLevel.ESSENTIALSDELUXE) 
					&& Epoc.getAuthCredentials().isFreeUser()) {
				Epoc.getInstance()
						.getAppPreferences()
						.setCurrentUserLevel(
								UserLevel.LAPSED.getLevelValue());
			} else {
				Epoc.getInstance()
						.getAppPreferences()
						.setCurrentUserLevel(
								UserLevel.FREE.getLevelValue());
			}
			// Stores the credentials' auth level; the lapse branch below may overwrite it with RX.
			userPrefs.setCurrentAuthLevel(Epoc.getAuthCredentials().getAuthlevel().getLevelValue());

			if (hasShownDA2PullToRefreshHeader) {
				logToPrint
						.append("       DocAlert V2 \"Pull list down to refresh\" has already been shown on action bar\n");
			}
			EpocLogger
					.debug(this,
							logToPrint
									.append("|--------------------------------------------|\n")
									.toString());

			if (Epoc.getInstance().getDatabaseManager() == null
					|| !Epoc.getInstance().getDatabaseManager().isDatabaseOpen()) {
				return false;
			}
			// The fresh-installation trial flag is cleared on the first run that gets past the
			// open-database check.
			if (userPrefs.getFreshInstallationTrial()) {
				userPrefs.setFreshInstallationTrial(false);
			}

			// check if the user has lapsed / saved content is past
			// expiration date.
			AuthCredentials credential = Epoc.getAuthCredentials();
			// The user counts as current when no expiration notice is pending and the subscription
			// is not expired, by the credential's own check or at device time. Auto-renewal, an
			// active trial, or an expired trial whose positive expiry equals the subscription
			// expiry also count as current. Otherwise the lapse branch runs.
			if ((!userPrefs.getNeedToShowSubscriptionExpiration()
					&& !credential.isSubscriptionExpired()
					&& !credential.isSubscriptionExpired(systemCurrentMills))
					|| credential.isAutoRenewal()
					|| credential.isTrialCurrentlyActive()
					|| (credential.isTrialExpired()
							&& credential.isTrialExpired()
							&& credential
									.getTrialExpirationDate() > 0 && credential
							.getTrialExpirationDate() == credential
							.getExpirationDate())) {
				// The two-week reminder fires only for non-auto-renew, non-trial, non-in-app users
				// whose device time lies between the threshold and expiration while the reminder
				// flag is set. Clearing the flag makes it fire once until it is re-armed below.
				if (!credential.isAutoRenewal()
						&& (!userPrefs.getNeedToShowSubscriptionExpiration()
								|| !credential.isSubscriptionExpired()
								|| !credential.isSubscriptionExpired(serverTimestamp))
						&& !credential.isTrialCurrentlyActive()
						&& new Date(systemCurrentMills).before(new Date(
								credential.getExpirationDate()))
						&& new Date(systemCurrentMills)
								.after(minimumDateThreshold)
						&& userPrefs.getNeedToShowSub2WeekExpiration()
						&& !credential.isIAP()) {
					// the two-week reminder is due, so the flag needs to be reset
					userPrefs
							.setNeedToShowSub2WeekExpiration(false);
					mustExit = true;

				} else {
					// On this path any pending expiration notice is dropped by resetting its count
					// and flag.
					if (userPrefs
							.getSubscriptionExpirationShownCount() > 0) {
						userPrefs
								.setSubscriptionExpirationShownCount(0);
						userPrefs
								.setNeedToShowSubscriptionExpiration(false);
					}

					// Re-arms the two-week reminder once device time passes expiration, so a later
					// renewal can trigger it again.
					if (new Date(systemCurrentMills).after(new Date(
							credential.getExpirationDate()))) {
						userPrefs
								.setNeedToShowSub2WeekExpiration(true);
					}
				}
			} else {
				// the subscription has lapsed
				userPrefs
						.setCurrentUserLevel(UserLevel.LAPSED
								.getLevelValue());
				// Overrides the levels stored above, demoting a lapsed user to LAPSED and RX.
				userPrefs
						.setCurrentAuthLevel(AuthorizationLevel.RX
								.getLevelValue());
				mustExit = true;

				// count the expiration message at most once a day, up to 3 times
				if (userPrefs
						.getSubscriptionExpirationShownCount() < 3) {
					// Counts at most once per calendar day and at most three times. The stored
					// date is also the month-ahead date, so a second run on the same day matches
					// and is skipped; with the count at 2 and a new day, it becomes 3 and stops.
					if (!(currentDateToCompare.get(Calendar.DAY_OF_YEAR) == expirationLastShownDate
							.get(Calendar.DAY_OF_YEAR))) {

						userPrefs
								.setSubscriptionExpirationShownCount(userPrefs
										.getSubscriptionExpirationShownCount() + 1);
						userPrefs
								.setSubscriptionExpirationLastShownDate(currentDateToCompare
										.getTimeInMillis());
					}
				}
			}

			// Runs only for non-free users with an active trial, and only when no warning time is
			// stored or at least one full day has passed since the stored one.
			if (!isRxFree
					&& credential.isTrialCurrentlyActive()) {
				// 86400000 ms per day
				if (userPrefs.getTrialExpirationDate() == 0
						|| (int) ((dateToCompare - userPrefs
								.getTrialExpirationDate()) / 86400000L) > 0) {
					// days left until the trial expires
					int deltaDate = (int) (credential
							.getTrialExpirationDate()
							/ 86400000L - dateToCompare
							/ 86400000L);

					EpocLogger.debug(this, "trialDays: " + deltaDate);
					// The day count subtracts whole days since the epoch. A trial ending on day
					// 20010 seen on day 20000 gives 10, which shows the warning; 15 or more, or a
					// negative count, shows nothing.
					if (deltaDate >= 0
							&& deltaDate < 15) {
						showDialog(36, 500);
						EpocLogger.debug(this, "TRIAL_WARNING DIALOG ");
						// note, that the timed msg window has been shown
						mustExit = true;
						// The preference keeps the time of the last warning rather than the
						// trial's end, and the one-day gate above reads it back.
						userPrefs
								.setTrialExpirationDate(dateToCompare);
					}
				}
			}

			// days since the last outdate (or update) date
			long lastDate;
			// A date set by the outdated dialog's "Later" button takes precedence over the last
			// content update date.
			if (userPrefs.getLastOutdateDate() > 0) {
				lastDate = userPrefs.getLastOutdateDate();
			} else {
				lastDate = userPrefs.getLastUpdateDate();
			}
			// Counted in whole days since the epoch. A last date on day 19970 seen on day 20000
			// gives 30, which triggers the outdated dialog. A negative count, meaning the stored
			// date is ahead of the comparison time, triggers it too.
			int days = (int) (dateToCompare / 86400000L - lastDate / 86400000L);
			EpocLogger
					.debug(this,
							"lastUpdateDate: " + userPrefs.getLastUpdateDate()
									+ " lastOutdateDate: "
									+ userPrefs.getLastOutdateDate() + " date: "
									+ lastDate + " days: " + days);

			if (days >= 30 || days < 0) {
				EpocLogger.debug(this, "OUTDATE_DIALOG DIALOG ");
				showDialog(27, 500);
				mustExit = true;
			}

		} catch (Exception e) {
			// write the stack trace to a log file
			StackTraceElement[] els = e.getStackTrace();
			// Failures are not rethrown. The stack frames are joined, each followed by a newline
			// and " test", and written under the content directory's logs folder. The method then
			// returns whatever mustExit held when the exception occurred.
			String message = "";
			for (int i = 0; i < els.length; i++) {
				message += els[i].toString() + "\n test";
			}

			Epoc.writeBytesToFile(
					message.getBytes(), StoragePaths.melsanexDir + "/logs/log1");

		}
		return mustExit;
	}
}
