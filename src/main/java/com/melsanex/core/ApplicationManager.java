/*
 * Holds the home screen's navigation lists and the bitmaps shown for navigation items, and records
 * visited items in a history table capped at 100 rows. The constructor runs loadDefaultToolset,
 * which fills the icon map once, adds a few conditional icons, creates the SD-card receiver and
 * rebuilds the three home lists from the navigation manager. getHomeTools(true) runs the same
 * rebuild again. registerSDCardEventsReceiver must follow construction, because it registers the
 * receiver created there. destroy unregisters that receiver and drops the lists and icons, after
 * which the getters and getIcon cannot be used.
 */
package com.melsanex.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbHistoryData;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationManager {

	/**
	 * Keys are "dataSource/section" paths, bare data-source names used as fallbacks, or tile URLs
	 * that getIcon adds.
	 */
	private HashMap<String, Bitmap> icons;

	/**
	 * Loaded once in loadDefaultToolset and returned by getIcon for rx monographs whose drug class
	 * is "O" (iconOTC) or "A" (iconALT).
	 */
	private Bitmap iconOTC = null;
	private Bitmap iconALT = null;
	
	private MessagesNotificationsManager docAlertsManager;
	
	private ArrayList<NavigationItem> homeTools;
	private ArrayList<NavigationItem> homeDeluxeTools;
	private ArrayList<NavigationItem> homeSettings;

	private EpocSDCardEventsBroadCastReceiver sdCardReceiver;
	/**
	 * Stops registerSDCardEventsReceiver from registering twice and tells destroy whether there is
	 * anything to unregister.
	 */
	private boolean receiverRegistered;
	private static IntentFilter sdCardintentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED); 

	/**
	 * Serializes the check, insert or update, and trim steps across history threads, so two saves
	 * of the same URI cannot both miss the existing row and insert duplicates.
	 */
	private Object historyInsertLock = new Object();


	static {
		
		// One shared filter covers every media state change. The "file" data scheme is needed
		// because these media intents carry a file URI, and a filter with no scheme does not match
		// intents that carry data.
		sdCardintentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		sdCardintentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		sdCardintentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		sdCardintentFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		sdCardintentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		sdCardintentFilter.addDataScheme("file");
	}	
	
	public void destroy()
	{
		EPOCLogger.i(this, "Destroying, releasing resources...");
		
		// Unregistering a receiver that was never registered throws IllegalArgumentException on
		// Android, so the flag is checked first.
		if(receiverRegistered)
		{
			EPOCLogger.d("Sdcard receiver unregistered");
			
			Epoc.getAppContext().unregisterReceiver(sdCardReceiver);
		}

		// The lists are cleared before being released, so a caller still holding an instance
		// returned by a getter sees it empty.
		homeTools.clear();
		homeDeluxeTools.clear();
		homeSettings.clear();
		
		homeTools = null;
		homeDeluxeTools = null;
		homeSettings = null;

		
		iconALT = null;
		iconOTC = null;
		icons.clear();
		icons = null;
		
		DataUpdateHandler.getInstance().destroy();
	}
	
	
	public ApplicationManager() {
				
		loadDefaultToolset();		
	}

	/**
	 * Can run more than once. The icon map and the two drug-class bitmaps load only when missing.
	 * The three lists are cleared and refilled in place, so a list reference handed out earlier
	 * shows the new content.
	 */
	private void loadDefaultToolset() {
		Resources resources = Epoc.getAppContext().getResources();

		if (icons == null) {
			icons = new HashMap<String, Bitmap>();

			// Any Throwable ends the bulk load at the failing entry. Icons put before it stay in
			// the map and later ones are missing, so getIcon falls back to a data-source icon or
			// returns null for them.
			try {
				Bitmap exclamationmark = ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_login)).getBitmap();

				icons.put("screen/signin", exclamationmark);

				icons.put(
						"screen/eula",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_about))
								.getBitmap());
				icons.put(
						"screen/disclaimer",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_about))
								.getBitmap());

				icons.put("dx", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_dx)).getBitmap());
				icons.put("rx", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_rx)).getBitmap());
				icons.put("icd9", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_icd9)).getBitmap());
				icons.put("cpt", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_cpt)).getBitmap());
				icons.put("dictionary",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_dictionary))
								.getBitmap());
				icons.put("tables", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_tbl)).getBitmap());
				icons.put("rx/interactions",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_interaction))
								.getBitmap());
				icons.put("rx/pillid",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_pillid))
								.getBitmap());
				icons.put("rx/pillid/pill_id_results",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_pillid))
								.getBitmap());
				icons.put("rx/pillid/CHILD",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_pillid))
								.getBitmap());
				icons.put("id", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_id)).getBitmap());
				icons.put("lab", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_lab)).getBitmap());
				icons.put("clinicaltrial",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_clinicaltrial))
								.getBitmap());
				icons.put("calc", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_med_math)).getBitmap());
				icons.put("pictureQuiz",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.home_app_icon_picture_quiz))
								.getBitmap());
				icons.put("guidelines",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.home_app_icon_guidelines))
								.getBitmap());

				icons.put("screen",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_appupdate))
								.getBitmap());
				icons.put("upgrade", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_login)).getBitmap());

				icons.put("update",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_appupdate))
								.getBitmap());

				icons.put("update/twu",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_appupdate))
								.getBitmap());
				icons.put("about",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_about))
								.getBitmap());
				icons.put("help", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_help)).getBitmap());

				icons.put("help/tips", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_help)).getBitmap());
				icons.put("help/about", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_help)).getBitmap());
				icons.put("help/disclaimer",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_help))
								.getBitmap());

				icons.put("screen/history",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_history))
								.getBitmap());
				icons.put("screen/favorites",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_favourites))
								.getBitmap());
				icons.put("screen/upsell", ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_alert)).getBitmap());

				icons.put("prefs",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_preferences))
								.getBitmap());

				icons.put("feedback",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_feedback))
								.getBitmap());

				icons.put("mfr",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.icon_contactmanu))
								.getBitmap());
				
				
			
				icons.put("cnmobile/pager",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/selectSpecialty",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/setupSplash",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());				
				icons.put("cnmobile/setupVerifyPhysician",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());	
				icons.put("cnmobile/setupVerifyPhysicianSearchCountry",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/setupVerifyPhysicianSearchSchool",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/setupEpocData",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/createProfile",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/setupPublicData",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfile",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/Profile",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());				
				icons.put("cnmobile/favorites",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				
				icons.put("cnmobile/myProfileEditBasic",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditBasicSelectLanguages",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditPractice",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditPracticeSearch",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());				
				icons.put("cnmobile/myProfileEditPracticeType",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditPracticeInsurances",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditNetworks",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditNetworksAddNetwork",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditNetworksAddNetworkStatesList",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/myProfileEditInterests",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
				icons.put("cnmobile/profileTheft",
						((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_samples))
						.getBitmap());
			}
			catch (Throwable t) {
				EPOCLogger.e("Error loading icons: " + t.getMessage());
			}
		}

		try
		{
			// The "ep" icon loads only under the same condition that adds the EP list to homeTools
			// further down: EP is shown and the SDK level is above DONUT.
			if (Constants.Navigation.showEP() && Constants.getSDKInt() > Build.VERSION_CODES.DONUT) {
				if (icons.get("ep") == null) {
					icons.put("ep", ((BitmapDrawable) resources
							.getDrawable(R.drawable.icon_ep)).getBitmap());
				}
			}
			
			if(iconALT == null) {
				iconALT = ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_alt)).getBitmap();
			}
			
			if(iconOTC == null) {
				iconOTC = ((BitmapDrawable) resources
						.getDrawable(R.drawable.icon_otc)).getBitmap();
			}				
		}
		catch(Throwable t)
		{
			EPOCLogger.e("Error loading icons: " + t.getMessage());
		}

		// Created once and reused across reloads, so registerSDCardEventsReceiver and destroy
		// always deal with the same instance.
		if(this.sdCardReceiver == null)
		{
			EPOCLogger.d("Sdcard receiver instantiated");
			
			this.sdCardReceiver = new EpocSDCardEventsBroadCastReceiver();
		}
		
		// Default tools
		NavigationManager navManager = Epoc.getInstance()
				.getNavigationManager();

		if (homeTools != null) {
			homeTools.clear();
		} else {
			homeTools = new ArrayList<NavigationItem>();
		}
		// The order of these adds is the display order, and getAllAvailableHomeTools keeps only
		// the first five.
		homeTools.add(navManager
				.getNavigationItem("epoc://rx/list/class"));
		homeTools.add(navManager.getNavigationItem("epoc://dx/list"));
		homeTools.add(navManager.getNavigationItem("epoc://id/list"));
		homeTools.add(navManager.getNavigationItem("epoc://lab/list"));
		homeTools.add(navManager.getNavigationItem("epoc://calc"));
		homeTools.add(navManager
				.getNavigationItem("epoc://tables/categories"));
		homeTools.add(navManager.getNavigationItem("epoc://rx/interactions"));
		homeTools.add(navManager.getNavigationItem("epoc://rx/pillid"));

		// The contact-manufacturer entry needs three things: the feature enabled, its data on the
		// device, and an SDK level above DONUT. The icon here is set only when "mfr" is absent,
		// for example when the bulk load stopped before reaching it.
		if (Constants.Navigation.showContactManu()
				&& Constants.Navigation.contactManuDataOnDevice() && Constants.getSDKInt() > Build.VERSION_CODES.DONUT) {				
			
			if (icons.get("mfr") == null) {
				try {				
				icons.put("mfr",
						((BitmapDrawable) resources
								.getDrawable(R.drawable.home_app_icon_contact_manufacturer))
								.getBitmap());
				} catch (Throwable t) {
					EPOCLogger.e("Error loading icon: " + t.getMessage());
				}
			}			
			homeTools.add(navManager.getNavigationItem("epoc://mfr"));
		}

		if (Constants.Navigation.showEP() && Constants.getSDKInt() > Build.VERSION_CODES.DONUT) {
			homeTools.add(navManager.getNavigationItem("epoc://ep/list"));
		}

		if (homeDeluxeTools != null) {
			homeDeluxeTools.clear();
		} else {
			homeDeluxeTools = new ArrayList<NavigationItem>();
		}

		homeDeluxeTools.add(navManager.getNavigationItem("epoc://cpt"));
		homeDeluxeTools.add(navManager.getNavigationItem("epoc://icd9"));
		homeDeluxeTools.add(navManager.getNavigationItem(
				"epoc://dictionary"));

		if (homeSettings != null) {
			homeSettings.clear();
		} else {
			homeSettings = new ArrayList<NavigationItem>();
		}

		homeSettings
				.add(navManager.getNavigationItem("epoc://screen/settings"));
		homeSettings.add(navManager.getNavigationItem("epoc://upgrade"));
		homeSettings.add(navManager.getNavigationItem("epoc://update"));
		homeSettings.add(navManager.getNavigationItem("epoc://help"));

		// Created on the first load only, with the DAO that Epoc returns at that moment; reloads
		// keep it.
		if(docAlertsManager == null) {
			docAlertsManager = new MessagesNotificationsManager(Epoc.getInstance().getDAO());
		}		
	}
	
	/**
	 * Synchronized together with the flag, so concurrent calls register the receiver at most once.
	 */
	public synchronized void registerSDCardEventsReceiver()
	{
		if(!receiverRegistered)
		{
			EPOCLogger.d("Sdcard receiver registered");
			
			Epoc.getAppContext().registerReceiver(this.sdCardReceiver, sdCardintentFilter);
			
			receiverRegistered = true;
		}
	}
	
	
	public MessagesNotificationsManager getMessagesNotificationsManager() {
		return docAlertsManager;
	}
	
	
	/**
	 * With reloadTools true the whole toolset is rebuilt first. The same list instance is returned
	 * either way.
	 */
	public ArrayList<NavigationItem> getHomeTools(boolean reloadTools) {
		if(reloadTools) {
			loadDefaultToolset();
		}
		return homeTools;
	}
	
	public ArrayList<NavigationItem> getHomeDeluxeTools() {			
		return homeDeluxeTools;
	}

	
	/**
	 * Builds a new list on each call. Example: with nine home tools, i reaches 5 after the fifth
	 * add and the loop breaks, keeping items one to five. With a valid deluxe subscription the
	 * three deluxe tools follow, giving eight.
	 */
	public ArrayList<NavigationItem> getAllAvailableHomeTools() {
		ArrayList<NavigationItem> availHomeTools = new ArrayList<NavigationItem>();
		
		int i = 0;
		for(NavigationItem item : homeTools) {
			availHomeTools.add(item);
			i++;
			if(i > 4) {
				break;
			}
		}
		
		if (Epoc._isValidDeluxeSubscription) {
			availHomeTools.addAll(homeDeluxeTools);
		}		
		return availHomeTools;
	}
	

	public ArrayList<NavigationItem> getHomeSettings() {
		return homeSettings;
	}	
	
	/**
	 * Returns at once, because the database work runs on a new thread. Errors on that thread are
	 * only logged, so the caller never learns whether the save happened.
	 */
	public void storeHistoryEvent(final String navigationURI, final String extra) {
		
		EPOCLogger.d(this, "save history " + navigationURI +" extra: "+extra);
		
		Thread th = new Thread(new Runnable() {
			public void run() {
			
				try
				{
					synchronized(historyInsertLock)
					{
						// A result of zero or more is used as the id of the stored row for this
						// URI and extra pair. A negative result leads to an insert.
						int recordIdIfExists = Epoc.getInstance().getDAO().checkDataInHistory(navigationURI, extra);
						
						if(recordIdIfExists >= 0)
						{
							//already exists, using updateHistoryRecord to update this uri in history with most recent timestamp
							Epoc.getInstance().getDAO().updateHistoryRecord("history_table", "_id == " + recordIdIfExists);
						}
						else
						{
							Epoc.getInstance().getDAO().insertUserData(new DbHistoryData(navigationURI, extra));
							
							//fetch all records in history table, oldest first, to see what needs to be deleted
							Cursor c = Epoc.getInstance().getDAO().getUserTableCursor("history_table", "timestamp ASC");

							// Trimming runs only on the insert path, since an update never changes
							// the row count. A null cursor skips the trim.
							if(c != null) {

								int count = c.getCount();

								// history is capped at 100 entries
								if(count > 100) {

									// Need to delete first (history count - limit)
									int itemToDelete = count - 100;

									c.moveToFirst();

									int idColunIndex = c.getColumnIndex("_id");

									// Ids are read from the oldest rows in cursor order and joined
									// into an SQL list. Example: with 103 rows, itemToDelete is 3
									// and the clause becomes "(id1,id2,id3)" for the three oldest
									// entries.
									String inClause = "(";

									for(int i=0;i< itemToDelete; i++) {

										if(i>0)
											inClause += ",";

										inClause += c.getString(idColunIndex);

										c.moveToNext();
									}
									// The cursor is closed in both branches, and here before the
									// delete query runs.
									c.close();

									inClause += ")";
									
									//delete here
									Epoc.getInstance().getDAO().deleteUserRecord("history_table", "_id IN " + inClause);
								}
								else
								{
									c.close();
								}
							}
						}
					}
				}
				catch(Throwable t)
				{
					EPOCLogger.d("Error saving history item : " + navigationURI, t);					
				}
			}
		});
		th.start();
	}
	

	/**
	 * Lookup order is the exact "dataSource/section" key first. For rx monographs the drug class
	 * then decides: "A" gives iconALT, "O" gives iconOTC, and any other class gives the "rx" icon.
	 * For "tileapp" items the URL key is tried, then the discovered tile icon. Any other source
	 * falls back to its bare data-source key, and the result may still be null.
	 */
	public Bitmap getIcon(NavigationItem item) {
		Bitmap image = icons
				.get(item.getDataSource() + "/" + item.getSection());

		if (image == null) {
			if (item.getDataSource().equals("rx") && item.isMonograph()) {
				String drugClass = Epoc.getInstance().getSettings()
						.getDrugClass(item.getId());

				if (drugClass.equals("A")) {
					image = iconALT;
				} else if (drugClass.equals("O")) {
					image = iconOTC;
				} else {
					image = icons.get(item.getDataSource());
				}
			} else if (item.getDataSource().equals("tileapp")) {
				
				image = icons
				.get(item.getUrl());
				
				if(image==null){
					
					image = TileItemMgr.getInstance().getDiscoveredTileTitleIcon(item.getSection());
					
					if(image!=null){
						// Caches the discovered tile icon under its URL, so later calls for that
						// tile find it in the map directly.
						icons.put(item.getUrl(), image);
					}					
				}
				
			} else {
				image = icons.get(item.getDataSource());
			}
		}

		return image;
	}

}
