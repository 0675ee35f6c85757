/*
 * Decides, on each call to handleSubscriptionNotification, which subscription, trial and
 * outdated-data notices to show. It reads the auth credentials from Epoc and the flags, counters
 * and timestamps kept in Settings, and writes them back. It takes the later of the device clock
 * and the server timestamp as "now", logs a snapshot of every input, and returns false without
 * changing anything when the database is closed. The expiry alert and the 14-day reminder are
 * built here and posted to the main looper through mHandler. Other notices are requested by id
 * through the activity's showDialog; the getters return new SubscriptionDialog and OutdateDialog
 * instances, which lay themselves out according to that id.
 */
package com.melsanex.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.activities.PurchaseActivity;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * SubscriptionHandler, handle subscription messages
 *
 */
public class SubscriptionHandler {

	/**
	 * Bound to the activity's main looper. The two alert methods post their show calls through it,
	 * and recreate it if it is null, since this public field can be cleared from outside.
	 */
	public Handler mHandler = null;
	
	/**
	 * Activity that hosts every dialog and purchase launch here; the non-static inner dialog
	 * classes reach it through the enclosing instance.
	 */
	private SherlockBaseActivity _homeActivity;
	
	/**
	 * Cap on how many times the expired-subscription alert appears; it is compared with the
	 * Settings show count, which goes back to 0 once the subscription counts as current again.
	 */
	public static final int EXPIRATION_MAX_IMPRESSIONS = 3;
	
	/**
	 * Passed with every PurchaseActivity launch in this class, so the activity can recognise the
	 * purchase flow's result when it returns.
	 */
	public static final int SUBCRIPTION_REQUEST_CODE = 12345;
	
	/**
	 * homeActivity must be non-null, because its main looper is read at once.
	 */
	public SubscriptionHandler(SherlockBaseActivity homeActivity) {
		_homeActivity = homeActivity;
		mHandler = new Handler(homeActivity.getMainLooper());
	}
	
	/**
	 * Forwards the id and delay to the activity's showDialog; handleSubscriptionNotification uses
	 * ids 37, 36 and 27 with a 500 ms delay.
	 */
	private void showManagedDialog(int id, int millisecond) {
		_homeActivity.showDialog(id, millisecond);
	}
	
	/**
	 * Subscription expired , show expiration message if USER clicks OK button it will trigger subscription purchase. 
	 */
	private void showExpirationMessage() {
		
		// The ContextThemeWrapper applies the dark theme to this alert only, leaving the
		// activity's own theme unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(_homeActivity, R.style.AppThemeDark));

		// The dialog is not cancelable, so back presses and outside taps are ignored; the empty
		// negative listener just lets the standard button behaviour close it.
		final AlertDialog d = builder.setMessage(_homeActivity.getText(R.string.subscription_expiration_new))
			.setNegativeButton(R.string.subscription_negative, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton(R.string.subscription_positive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EPOCLogger.i(this, "** Renew Subscription - Start the PurchaseActivity and then invoke HomeActivy when done...");
					// The result comes back to _homeActivity tagged with SUBCRIPTION_REQUEST_CODE;
					// the application context is only used to build the explicit intent.
					_homeActivity.startActivityForResult(new Intent(_homeActivity.getApplicationContext(), PurchaseActivity.class),
							SubscriptionHandler.SUBCRIPTION_REQUEST_CODE);
				}
			})
			.setCancelable(false)
			.create();
		
		if(mHandler == null && _homeActivity != null){
			mHandler = new Handler(_homeActivity.getMainLooper());
		}
		if(mHandler != null){
			// Showing is deferred 700 ms through the main looper, so the caller returns first and
			// the dialog appears on the UI thread.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// The message TextView exists only after show(), so LinkMovementMethod is
					// attached afterwards to make links in the message text clickable.
					d.show();
					((TextView) d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
				}
			}, 700);
		}
	}
	
    /**
     * Subscription is expiring in 14 days, show subscription reminder message. 
     */
	private void showReminderMessage(String date) {
		// With no activity nothing is built or posted.
		if (_homeActivity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(_homeActivity, R.style.AppThemeDark));
			// The reminder string is a format template; its placeholder receives the date text
			// from formateDate, and Html.fromHtml turns the result into styled text.
			final AlertDialog d = builder
			.setMessage(Html.fromHtml(String.format(_homeActivity.getString(R.string.subscription_reminder_new),date)))
			.setNegativeButton(R.string.subscription_negative,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setPositiveButton(R.string.subscription_positive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							EPOCLogger.i(this,"** Renew Subscription - Start the PurchaseActivity and then invoke HomeActivy when done...");
							_homeActivity.startActivityForResult(new Intent(_homeActivity.getApplicationContext(), PurchaseActivity.class),
									SubscriptionHandler.SUBCRIPTION_REQUEST_CODE);
						}
					}).setCancelable(false).create();
			if (mHandler == null && _homeActivity != null) {
				mHandler = new Handler(_homeActivity.getMainLooper());
			}
			if (mHandler != null){
				mHandler.postDelayed(new Runnable() {
					public void run() {
						d.show();
						((TextView) d.findViewById(android.R.id.message))
								.setMovementMethod(LinkMovementMethod.getInstance());
					}
				}, 700);
			}
		}
	}
	
	/**
	 * Formats with the full month name, day and year in the default locale; a null date yields an
	 * empty string.
	 */
	private String formateDate(Date date){
		String expStr = "";
		if(date != null){
			String format = "MMMM d, y";
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			expStr = sdf.format(date);
		}
	    return expStr;
	}

	/**
	 * Handling subscription related notification messages
	 * 
	 * @return true - if handled a notification message, false otherwise
	 */
	public boolean handleSubscriptionNotification() {		
		// Becomes true when a dialog is queued or the expiry lock is applied, so the caller learns
		// that a notice was handled.
		boolean ret = false;
		/* handle subscription notification receiving certain message. */
		try {
			// A value of 0 or less is treated as unknown, so the device clock is used instead.
			long serverTimestamp = Epoc.getAuthCredentials().getTimestamp();
			long systemCurrentMills = System.currentTimeMillis();
			long dateToCompare =  systemCurrentMills ;
			// Example: device 1000 and server 5000 give 5000; device 5000 and server 1000 also
			// give 5000. A device clock behind the server therefore cannot shrink the day counts
			// below.
			if(serverTimestamp > 0 && serverTimestamp > systemCurrentMills){
				dateToCompare = serverTimestamp;
			}
			// Only the trial-warning branch reads this.
			boolean isRxFree = Epoc.getAuthCredentials().getAuthlevel()==AuthorizationLevel.RX;
			
			Settings settings = Epoc.getInstance().getSettings();
			String userName = Epoc.getAuthCredentials().getUserName();
			boolean isDocAlertV2User = Epoc.getInstance().getSettings().isDocAlertV2User();
			boolean hasPullDownMessageShown = settings.hasPullToRefreshHeaderShown();
			Calendar currentDateToCompare = Calendar.getInstance();
			// Shifts the calendar one month ahead. The expiry branch stores this same shifted
			// value as the last-shown date, so its day-of-year check compares two values shifted
			// alike.
			currentDateToCompare.set( Calendar.MONTH, currentDateToCompare.get(Calendar.MONTH) + 1 );
			// 0 when the alert has never been shown, which maps to the epoch.
			long expirationLastShownDate = settings.getExpirationMessageLastShownDate();
			
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(expirationLastShownDate);
			// When checking for reminder, must compare to Subscription End Date
			Calendar cal14Days = Calendar.getInstance();
			// Example: expiration on day-of-year 100 puts the mark on day 86; the reminder is
			// eligible only strictly between day 86 and day 100.
			Date orgExpirationDate = new Date(Epoc.getAuthCredentials().getExpirationDate());
	        cal14Days.setTime(orgExpirationDate);
	        cal14Days.add(Calendar.DAY_OF_YEAR, -14);
	        Date show14DaysMark = new Date(cal14Days.getTimeInMillis());
	        
			// Diagnostic snapshot only, with no state changes. It is built before the database
			// check, so it is logged even on the early return.
			StringBuffer subscriptionNotificationSb = new StringBuffer();
			subscriptionNotificationSb.append("\n" + "|--------- SubscriptionNotification ---------|\n");
			subscriptionNotificationSb.append("       Today\'s date: " + new Date(systemCurrentMills) + "\n");
			subscriptionNotificationSb.append("       dateToCompare:"+dateToCompare+" ("+ new Date(dateToCompare).toString() +")"+ "\n");
			subscriptionNotificationSb.append("       systemCurrentMills:"+systemCurrentMills+" ("+ new Date(systemCurrentMills).toString() +")"+ "\n");
			subscriptionNotificationSb.append("       serverTimestamp:"+serverTimestamp+" ("+ new Date(serverTimestamp).toString() +")"+ "\n");
			subscriptionNotificationSb.append("       authLevel:"+Epoc.getAuthCredentials().getAuthlevel()+" "+Epoc.getAuthCredentials().getAuthlevel().getName()+ "\n");
			subscriptionNotificationSb.append("       isRxFree:"+isRxFree +"\n");
			subscriptionNotificationSb.append("       trialAvailable:"+Epoc.getAuthCredentials().isTrialAvailable()+"\n");
			subscriptionNotificationSb.append("       trialActive:"+Epoc.getAuthCredentials().isTrialCurrentlyActive()+"\n");
			subscriptionNotificationSb.append("       trialExpired:"+Epoc.getAuthCredentials().isTrialExpired()+"\n");
	        subscriptionNotificationSb.append("       isAutoRenew:"+Epoc.getAuthCredentials().isAutoRenewal()+"\n");
			subscriptionNotificationSb.append("       trialExpiration:"+Epoc.getAuthCredentials().getTrialExpirationDate()+", date = "+new Date(Epoc.getAuthCredentials().getTrialExpirationDate()).toString()+"\n");
			subscriptionNotificationSb.append("       subscriptionExpired:"+Epoc.getAuthCredentials().isSubscriptionExpired()+"\n");
			subscriptionNotificationSb.append("       gracePeriod:"+Epoc.getAuthCredentials().gracePeriod()+"\n");
			subscriptionNotificationSb.append("       expirationDate:"+Epoc.getAuthCredentials().getExpirationDate()+", date = "+new Date(Epoc.getAuthCredentials().getExpirationDate()).toString()+"\n");
			subscriptionNotificationSb.append("       expirationDateSettings:"+settings.getExpirationDate()+"\n");
			subscriptionNotificationSb.append("       lastOutdateDateSettings: " + settings.getLastOutdateDate() + ", date = " + new Date(settings.getLastOutdateDate()).toString() + "\n");
			subscriptionNotificationSb.append("       lastUpdateDateSettings: " + settings.getLastUpdateDate() + ", date = " + new Date(settings.getLastUpdateDate()).toString() + "\n");
			subscriptionNotificationSb.append("       needToShowTriaExpiration: " + settings.getNeedToShowTriaExpiration()+"\n");
			subscriptionNotificationSb.append("       prevTrialLevel: " + settings.getPrevTrialLevel()+"\n");
			subscriptionNotificationSb.append("       freshInstallationTrial: " + settings.getFreshInstallatioTrial()+"\n");
			subscriptionNotificationSb.append("       isTrialExpirationShown: " + settings.getIsTrialExpirationShown()+"\n");
			subscriptionNotificationSb.append("       needToShowSubscriptionExpiration: " + settings.getNeedToShowSubscriptionExpiration()+"\n");

			subscriptionNotificationSb.append("       " + userName + " is a DocAlert v" + (isDocAlertV2User ? "2" : "1") + " user\n");
			
			subscriptionNotificationSb.append("       DocAlert V2 batch size is " + settings.getDocAlertV2BatchSize() + "\n");
			subscriptionNotificationSb.append("       currentDateToCompare: " + new Date(currentDateToCompare.getTimeInMillis()) + "\n");
			subscriptionNotificationSb.append("       expirationLastShownDate: " + expirationLastShownDate + " (" + new Date(expirationLastShownDate) + ")\n");
			subscriptionNotificationSb.append("       expirationMessageShownCount: " +settings.getShowExpirationCount() + "\n");
			subscriptionNotificationSb.append("       minimum date to show reminder: " +show14DaysMark.toString() + "\n");
			
			subscriptionNotificationSb.append("       in-app purchased: " +Epoc.getAuthCredentials().isIAP() + "\n");
			
			if (isDocAlertV2User) {
				if (hasPullDownMessageShown) {
					subscriptionNotificationSb.append("       DocAlert V2 \"Pull list down to refresh\" has already been shown on action bar\n");
				}
				else {
					subscriptionNotificationSb.append("       DocAlert V2 \"Pull list down to refresh\" has NOT yet shown on action bar\n");
				}
			}
			subscriptionNotificationSb.append("|--------------------------------------------|\n");
			EPOCLogger.d(this, subscriptionNotificationSb.toString() );
			
			// Returns before any Settings flag is touched, so no notice is consumed while the
			// database is closed.
			if (Epoc.getInstance().getDAO() == null || !Epoc.getInstance().getDAO().isDbOpened()){
				return false;
			}

			/* Don't show the 'Trial Expired' message for a trial that expired before a fresh installation. */
			if(settings.getFreshInstallatioTrial() && settings.getNeedToShowTriaExpiration() && Epoc.getAuthCredentials().isTrialExpired() ){
				settings.setNeedToShowTrialExpiration(false);
				settings.setIsTrialExpirationShown(true);
			}

			// Cleared after the first pass in every case, so the suppression above applies to the
			// first run after installation only.
			if(settings.getFreshInstallatioTrial()){
				settings.setFreshInstallatioTrial(false);
			}

			if(Epoc.getAuthCredentials().getTrialExpirationDate() != 0){
				int currentAuthLevel = Epoc.getAuthCredentials().getAuthlevel().getLevelValue();
				// Counts whole days since the epoch, using integer division of UTC milliseconds.
				// Example: trial end on day 200 and dateToCompare on day 203 give -3, which flags
				// the trial-expired notice if it has not been shown, the level is ESSENTIALS and
				// the subscription end equals the trial end.
				int trialDays = (int) ((Epoc.getAuthCredentials().getTrialExpirationDate() / (1000 * 60 * 60 * 24)) - (dateToCompare / (1000 * 60 * 60 * 24)));
				if(trialDays < 0 && !settings.getIsTrialExpirationShown() && currentAuthLevel == AuthorizationLevel.ESSENTIALS.getLevelValue() && Epoc.getAuthCredentials().getExpirationDate() == Epoc.getAuthCredentials().getTrialExpirationDate()){
					settings.setNeedToShowTrialExpiration(true);
				}
			}

			// True when the subscription counts as current: not flagged and not expired by either
			// check, or auto-renewing, or in an active trial, or a trial whose end equals the
			// subscription end. Otherwise the expired branch locks tiles.
			if ((!settings.getNeedToShowSubscriptionExpiration() && !Epoc.getAuthCredentials().isSubscriptionExpired()
					&& !Epoc.getAuthCredentials().isSubscriptionExpired(systemCurrentMills))
					|| Epoc.getAuthCredentials().isAutoRenewal()
					|| Epoc.getAuthCredentials().isTrialCurrentlyActive()
					|| (Epoc.getAuthCredentials().isTrialExpired() &&  Epoc.getAuthCredentials().isTrialExpired() && Epoc.getAuthCredentials().getTrialExpirationDate() > 0 && Epoc.getAuthCredentials().getTrialExpirationDate() == Epoc.getAuthCredentials().getExpirationDate())) {
				// The reminder needs no auto-renewal, no active trial, no in-app purchase, the
				// armed 2-week flag, and "now" between the 14-day mark and the expiration date.
				if (!Epoc.getAuthCredentials().isAutoRenewal() 
						&& (!settings.getNeedToShowSubscriptionExpiration() || !Epoc.getAuthCredentials().isSubscriptionExpired() || !Epoc.getAuthCredentials().isSubscriptionExpired(serverTimestamp))
						&& !Epoc.getAuthCredentials().isTrialCurrentlyActive() 
						&& new Date(systemCurrentMills).before(new  Date(Epoc.getAuthCredentials().getExpirationDate())) 
						&& new Date(systemCurrentMills).after(show14DaysMark) 
						&& settings.getNeedToShowSub2WeekExpirationNotice()
						&& !Epoc.getAuthCredentials().isIAP() ){
					
					showReminderMessage(formateDate(new Date(Epoc.getAuthCredentials().getExpirationDate())));
					// Cleared so the reminder appears once per period; it is re-armed below only
					// after the expiration date has passed.
					settings.setNeedToShowSub2WeekExpirationNotice(false);
					ret = true;
				}else{
					// Reaching this branch means the subscription is current, so the impression
					// count and expiry flag are reset, letting a later expiry show the alert up to
					// three times again.
					if(settings.getShowExpirationCount() >0){
						settings.setShowExpirationCount(0);
						settings.setNeedToShowSubscriptionExpiration(false);
					}
					if(new Date(systemCurrentMills).after(  new Date(Epoc.getAuthCredentials().getExpirationDate()))){
						settings.setNeedToShowSub2WeekExpirationNotice(true);
					}
				}
			}else{
				/* subscription expired, will lock down itdb install */
				TileItemMgr.getInstance().expireSubscription();
				
				// True on every call in this branch because tiles are expired each time, even when
				// no alert is due.
				ret = true;
				
				// Example: count 2, last shown on day 40, shifted today on day 41 gives an alert
				// and count 3. No further alert appears until the count is reset in the
				// current-subscription branch.
				if (settings.getShowExpirationCount() < EXPIRATION_MAX_IMPRESSIONS) {
					// showExpirationMessage only if last time it is shown is not today
					if (currentDateToCompare.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR)) {
						showExpirationMessage();
						
						settings.setShowExpirationCount(settings.getShowExpirationCount() + 1);
						settings.setExpirationMessageLastShownDate(currentDateToCompare.getTimeInMillis());
					}
				}
			}

			// The trial-expired notice takes priority over the trial warning. The flags are
			// flipped so it shows once, and the previous trial level is reset to -1.
			if(settings.getNeedToShowTriaExpiration() && !settings.getIsTrialExpirationShown()){
				// trial expired dialog
				showManagedDialog(37, 500);
				TileItemMgr.getInstance().expireSubscription();
				EPOCLogger.d(this, "TRIAL_EXPIRED DIALOG ");
				settings.setIsTrialExpirationShown(true);
				settings.setNeedToShowTrialExpiration(false);
				settings.setPrevTrialLevel(-1);
				ret = true;
				
			}else if (!isRxFree && (Epoc.getAuthCredentials().isTrialCurrentlyActive() ) && (settings.getTrialExpirationDate()==0 || (int)((dateToCompare - settings.getTrialExpirationDate())/(1000 * 60 * 60 * 24)) > 0)){
				// Same whole-day arithmetic as above. Example: a trial ending 3 days after
				// dateToCompare gives 3, inside the 0 to 14 window, so the warning is queued.
				int trialDays = (int) ((Epoc.getAuthCredentials().getTrialExpirationDate() / (1000 * 60 * 60 * 24)) - (dateToCompare / (1000 * 60 * 60 * 24)));
				EPOCLogger.d(this, "trialDays: "+trialDays);
				if (trialDays >= 0 && trialDays < 15) {
					// trial warning dialog
					showManagedDialog(36, 500);
					EPOCLogger.d(this, "TRIAL_WARNING DIALOG ");
					ret = true;
					// Stores when the warning was shown, not the trial end. The else-if condition
					// then needs at least one full day (86,400,000 ms) after this before the next
					// warning.
					settings.setTrialExpirationDate(dateToCompare);
				}
			}

			long lastOutDate = 0;
			// The postponed date is written by the "update later" button; a stored 0 means never
			// postponed, so the last update date is used instead.
			if (settings.getLastOutdateDate() > 0) {
				lastOutDate = settings.getLastOutdateDate();
			} else {
				lastOutDate = settings.getLastUpdateDate();
			}
			// Example: lastOutDate on day 100 and dateToCompare on day 130 give 30, which queues
			// dialog 27.
			int days = (int) ((dateToCompare / (1000 * 60 * 60 * 24)) - (lastOutDate / (1000 * 60 * 60 * 24)));
			// outdated if the last update is 30 or more days old, or lies in the future
			EPOCLogger.d(this, "lastUpdateDate: "+settings.getLastUpdateDate()+" lastOutdateDate: "+settings.getLastOutdateDate()+" date: "+lastOutDate+" days: "+days);
			if (days >= 30 || days < 0) {
				EPOCLogger.d(this, "OUTDATE_DIALOG DIALOG ");
				// outdate dialog
				showManagedDialog(27, 500);
				ret = true;
			}
		}catch (Exception e) {
			
			// Any exception stops the remaining checks. The stack trace lines are joined and
			// written to logs/log1 under the database path, and ret keeps whatever was set before
			// the failure.
			StackTraceElement[] st = e.getStackTrace();
			
		    String s = "";
		    for (int i = 0; i < st.length; i++) {
		        s+= st[i].toString() + "\n test";
		    }
		    Epoc.writeBytesToFile(s.getBytes(), Constants.Database.SD_CARD_DB_PATH+"/logs/log1");
		}
		return ret;
	}
	
	/**
	 * Non-static so that onClick can reach _homeActivity; the id chooses the layout, texts and
	 * button actions.
	 */
	public class SubscriptionDialog extends Dialog implements View.OnClickListener{

		private int id;
		public SubscriptionDialog(Context context,  int id){
			super(context);
			this.id = id;
			init();
		}
		
		private final void init() {
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			boolean isTrialWarning;
			LayoutInflater mInflater;
			int layoutId;
			// Id 36 is the trial warning and 37 the trial expiry; 33 to 35 are subscription ids,
			// with 33 as the subscription warning.
			if(id == 36 ){
				isTrialWarning = true;
			}
			else{
				isTrialWarning = false;
			}
			
			boolean isSubscriptionWarning = id == 33;
			boolean isSubscription = id == 33 
			|| id == 34 || id == 35;
			
			// warnings use the warning layout
			if(isTrialWarning || isSubscriptionWarning){
				layoutId = R.layout.warning_information_dialog;
			}
			else{
				layoutId = R.layout.subscription_information_dialog;
			}
			  
			mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = mInflater.inflate(layoutId, null);
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        setContentView(layout, layoutParams);
	        layout.requestLayout();
	        
	        ImageView ivIcon = (ImageView)layout.findViewById(R.id.screen_title_icon);
			TextView tvTitle = (TextView)layout.findViewById(R.id.screen_title_name);
			
			boolean isTrial = isTrialWarning || id == 37;
			ivIcon.setImageResource(R.drawable.icon_alert);
			tvTitle.setText( isTrial ? "Trial Information" : "Subscription Notice" );
			Button btnSubscribe = (Button) layout.findViewById(R.id.button_subscribe_now);
			Button btnExit = (Button) layout.findViewById(R.id.button_exit);
	        
			// Example: id 34 gives "No, thanks"; ids 33, 36 and 37 give "OK".
			String exitText = (isSubscriptionWarning || isTrial) ? "OK" : "No, thanks";
			if(isTrial){
				btnSubscribe.setText("Buy Now");
			}else{
				// Ids outside 33 to 37 keep the layout's default label on the subscribe button.
				if(isSubscription){
					btnSubscribe.setText("Renew Subscription");
				}
			}
			
			btnExit.setText(exitText);
			
	        btnSubscribe.setOnClickListener(this);
	        btnExit.setOnClickListener(this);
	        
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        
	        // Not cancelable, so only the two buttons close it.
	        setCancelable(false);
		}

		/**
		 * OnClick handler. For the dialog, these could mean anything in the current version from: 
		 * - trial expired warning
		 * - trial expiring notice
		 * - subscription expired notice
		 * - subscription expiring notice
		 */
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.button_exit){
				
				// For ids 37 and 35, exiting shows the loading dialog and starts an auth call
				// through the network service before dismissing.
				if (id == 37 || id == 35) {
					// go through refresh
					_homeActivity.showLoadingDialog();
					Epoc.getInstance().getNetworkService().auth(null, true);
				}
				dismiss();
			}else if(view.getId() == R.id.button_subscribe_now){
				// Starts PurchaseActivity for result with the shared request code, then closes the
				// dialog.
				Intent subscriptionIntent = new Intent(_homeActivity.getApplicationContext(), PurchaseActivity.class);
				EPOCLogger.i(this,"** Renew Subscription - Start the PurchaseActivity and then invoke HomeActivy when done...");
				_homeActivity.startActivityForResult(subscriptionIntent, SUBCRIPTION_REQUEST_CODE);
				dismiss();
			}
		}
	}
	
	/**
	 * Each call returns a new instance, so the caller owns it and shows it.
	 */
	public OutdateDialog getOutdateDialog(Context context){
		return new OutdateDialog(context);
	}
	
	public SubscriptionDialog getSubscriptionDialog(Context context,  int id){
		return new SubscriptionDialog(context, id);
	}
	
	/**
	 * Offers three choices when cached data is considered outdated.
	 */
	public class OutdateDialog extends Dialog implements View.OnClickListener{

		public OutdateDialog(Context context){
			super(context);
			init();
		}

		private final void init() {
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater mInflater;
			int layoutId = R.layout.outdated_information_dialog;
			
			mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        View layout = mInflater.inflate(layoutId, null);
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        setContentView(layout, layoutParams);
	        layout.requestLayout();
	        ImageView ivIcon = (ImageView)layout.findViewById(R.id.screen_title_icon);
			TextView tvTitle = (TextView)layout.findViewById(R.id.screen_title_name);
	        
			ivIcon.setImageResource(R.drawable.icon_alert);
			tvTitle.setText("Outdated Information");

			Button btnUpdateLater = (Button)layout.findViewById(R.id.button_update_later);
			Button btnUpdateExit = (Button)layout.findViewById(R.id.button_update_exit);
			Button btnUpdateNow = (Button)layout.findViewById(R.id.button_update_now);
	        
			btnUpdateLater.setOnClickListener(this);
			btnUpdateExit.setOnClickListener(this);
			btnUpdateNow.setOnClickListener(this);
	        
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        
	        setCancelable(false);
		}
		
		@Override
		public void onClick(View view) {
			// Stamps the current time as the last outdate date, which restarts the day count.
			// Example: pressing it today brings the notice back once 30 days have elapsed.
			if(view.getId() == R.id.button_update_later){
				
				Epoc.getInstance().getSettings().setLastOutdateDate(System.currentTimeMillis());
				dismiss();
			}else if(view.getId() == R.id.button_update_exit){
				// Hands the activity to Epoc's exit routine without dismissing the dialog first.
				Epoc.getInstance().exitApplication(_homeActivity);
			}else if(view.getId() == R.id.button_update_now){
				// Routes the foreground-update URI through the activity and then closes the
				// dialog.
				_homeActivity.handleMelsanexURI("epoc://screen/foregroundUpdate");
				dismiss();
			}
		}
	}
}
