/*
 * Shows the navigation history in recency sections, from today through older. onExtrasLoaded
 * clears the sections and starts a background thread running loadHistory. loadHistory walks the
 * database history cursor, builds a row for each navigable entry and posts it with addToSection,
 * and logHandlerMessage then attaches the row to its section. The volatile paused flag, set in
 * onPause and cleared before each load, stops the cursor loop and makes logHandlerMessage drop
 * rows that are still queued. Clicking a row navigates using the extras stored on it and logs a
 * tracking event.
 */
package com.melsanex.activities;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.core.device.AppCodeMapper;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.core.NavigationItem;

import java.util.Calendar;
import java.util.regex.Pattern;

public class HistoryActivity extends BaseActivity implements OnClickListener {
	private Pattern separatorPattern;
	private volatile boolean paused;

	public HistoryActivity() {
		super(true);
		// Matches one separator in interaction extras; for example, createHistoryItem turns
		// 'A@@@1;B@@@2;' into 'A,B,'.
		separatorPattern = Pattern.compile("@@@[0-9]+;");
	}

	/**
	 * Synchronized, so loader threads started by repeated onExtrasLoaded calls run one after
	 * another instead of interleaving their rows.
	 */
	private synchronized void loadHistory() {
		Cursor cursor = Epoc.getInstance().getDatabaseManager().getHistoryCursor();
		if (cursor != null) {
			int timestampIndex = cursor
					.getColumnIndex("timestamp");
			int uriIndex = cursor.getColumnIndex("uri");
			int extraIndex = cursor
					.getColumnIndex("extra");

			Calendar cal = Calendar.getInstance();
			// Turns the first weekday into the day before it, which is the last day of the week:
			// Monday (2) gives Sunday (1), and Sunday (1) gives Saturday (7).
			int wfdow = cal.getFirstDayOfWeek();
			if (wfdow > Calendar.SUNDAY) {
				wfdow--;
			} else {
				wfdow = 7;
			}

			int thisYear = cal.get(Calendar.YEAR);
			int thisMonth = cal.get(Calendar.MONTH);
			int thisWeekNumber = cal.get(Calendar.WEEK_OF_YEAR);
			int thisDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
			// The this* values get shifted for entries from last year, so every row starts again
			// from these base values.
			final int baseMonth = thisMonth;
			final int baseWeekNumber = thisWeekNumber;
			final int baseDayOfYear = thisDayOfYear;

			try {
			cursor.moveToFirst();
			// A continue inside this do-while still evaluates the paused check and advances the
			// cursor.
			do {
				thisMonth = baseMonth;
				thisWeekNumber = baseWeekNumber;
				thisDayOfYear = baseDayOfYear;
				String uri = cursor.getString(uriIndex);
				// Rows whose URI is null, or is one the navigation manager cannot open, are
				// skipped.
				if(uri !=null && Epoc.getInstance().getNavigationManager().canNavigate(uri)){
				long timestamp = cursor.getLong(timestampIndex);
				String extra = cursor.getString(extraIndex);		

				NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
				View item = createHistoryItem(navItem, extra);

				int itemYear;
				int itemMonth;
				int itemWeekNumber;
				int itemDayOfYear;
				cal.setTimeInMillis(timestamp);
				itemYear = cal.get(Calendar.YEAR);
				itemMonth = cal.get(Calendar.MONTH);
				itemWeekNumber = cal.get(Calendar.WEEK_OF_YEAR);
				itemDayOfYear = cal.get(Calendar.DAY_OF_YEAR);

				// Entries two or more years back go straight to older. For last year, today's
				// month, week and day are pushed forward by last year's length, so one comparison
				// covers both years. Example: today is day 3 of January and the entry is day 364
				// of a 365-day year; thisDayOfYear 368 is not 364, and thisMonth 12 minus 1
				// matches item month 11.
				if (itemYear != thisYear) {
					if ((thisYear - itemYear) > 1) {
						addToSection(R.id.history_older_container, item);
						continue;
					}

					thisMonth += 12;
					thisWeekNumber += cal.getActualMaximum(Calendar.WEEK_OF_YEAR);
					thisDayOfYear += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
					// If last year's final day is not the last weekday, that partial week shares
					// its number with this year's first week, so the shifted week count is lowered
					// by one.
					cal.set(Calendar.DAY_OF_YEAR,
							cal.getActualMaximum(Calendar.DAY_OF_YEAR));
					if (cal.get(Calendar.DAY_OF_WEEK) != wfdow) {
						--thisWeekNumber;
					}
				}

				// The first match wins, so an entry from today never also lands in this week.
				if (itemDayOfYear == thisDayOfYear) {
					addToSection(R.id.history_today_container, item);
					continue;
				} else if (itemWeekNumber == thisWeekNumber) {
					addToSection(R.id.history_thisweek_container, item);
					continue;
				} else if (itemWeekNumber == (thisWeekNumber - 1)) {
					addToSection(R.id.history_lastweek_container, item);
					continue;
				} else if (itemWeekNumber == (thisWeekNumber - 2)) {
					addToSection(R.id.history_twoweeksago_container, item);
					continue;
				} else if (itemMonth == thisMonth) {
					addToSection(R.id.history_thismonth_container, item);
					continue;
				} else if (itemMonth == (thisMonth - 1)) {
					addToSection(R.id.history_lastmonth_container, item);
					continue;
				} else {
					addToSection(R.id.history_older_container, item);
				}
			}
			} while (!paused && cursor.moveToNext());
			} finally {
				cursor.close();
			}
		}

		dismissProgress();
	}

	/**
	 * Rows are built on the loader thread but attached only when the handler passes this message,
	 * code 3, to logHandlerMessage; arg1 carries the section id.
	 */
	private void addToSection(int id, View view) {
		Message message = new Message();
		message.what = 3;
		message.arg1 = id;
		message.obj = view;
		messageHandler.sendMessage(message);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);

		setContentView(R.layout.history_main);

		setGroupTitle(R.id.history_today_container,
				R.string.history_section_today);
		setGroupTitle(R.id.history_thisweek_container,
				R.string.history_section_thisweek);
		setGroupTitle(R.id.history_lastweek_container,
				R.string.history_section_lastweek);
		setGroupTitle(R.id.history_twoweeksago_container,
				R.string.history_section_twoweeksago);
		setGroupTitle(R.id.history_thismonth_container,
				R.string.history_section_thismonth);
		setGroupTitle(R.id.history_lastmonth_container,
				R.string.history_section_lastmonth);
		setGroupTitle(R.id.history_older_container,
				R.string.history_section_older);
	}

	@Override
	protected void logHandlerMessage(Message message) {
		super.logHandlerMessage(message);
		// Rows still queued when the activity paused are dropped; the next onExtrasLoaded reloads
		// them all.
		if (message.what == 3 && !paused) {
			int contentContainerId = message.arg1;
			View arranged = (View) message.obj;
			addGroupItem(contentContainerId, arranged);
		}
	}

	/**
	 * A row is upsell, which makes it grey and disabled with no tag or click listener, when the
	 * credentials say so, when a free user sees an alternatives list, or when a free user's
	 * interaction entry names a drug whose record type is A.
	 */
	protected View createHistoryItem(NavigationItem navItem, String extras) {
		boolean freeUser = Epoc.getAuthCredentials().isFreeUser();
		boolean upsell = Epoc.getAuthCredentials().isUpsell(navItem);
		// alternatives lists are an upsell for free users
		if (upsell || (navItem.getPath().startsWith("list/alternatives") && freeUser)) {
			upsell = true;
		}
		View item = getLayoutInflater().inflate(R.layout.home_nav_item, null);

		ImageView imageView = (ImageView) item.findViewById(R.id.nav_icon);
		Bitmap iconBitmap = navItem.loadBitmap();
		imageView.setImageBitmap(iconBitmap);

		TextView textView = (TextView) item.findViewById(R.id.nav_title);
		if (extras != null && extras.length() > 0) {

			if (navItem.getUrl().contains("calc")
					|| navItem.getUrl().equals("epoc://rx/pillid")) {
				String details;
				// Unit conversion extras need at least three ';' parts. Part 0 is the template:
				// each '@@@' becomes the first unit and each 'to' becomes 'to' plus the second
				// unit, with both units cut from parts 1 and 2 at fixed offsets.
				if (navItem.getPath().equalsIgnoreCase("UNITCONV")) {
					// unit conversions are stored as ';'-separated parts
					String[] parts = extras.split(";");
					String firstUnit = parts[1].substring(15).replaceAll("@@@", " ");
					String secondUnit = parts[2].substring(13).replaceAll("@@@", " ");
					details = parts[0].replaceAll("@@@", firstUnit).replaceAll("to", "to " + secondUnit);
				} else {
					details = extras.replace("@@@", " ");
				}
				textView.setText(navItem.getTitle() + " " + details);
			} else if (navItem.getUrl().startsWith("epoc://rx/interactions")) {
				// separatorPattern is used only as its source string here. The last character, the
				// comma left by the final separator, is then dropped.
				String allNames = extras.replaceAll(
						separatorPattern.toString(), ",");
				allNames = allNames.subSequence(0, allNames.length() - 1)
						.toString();
				textView.setText(navItem.getTitle() + " " + allNames);

				if (freeUser) {
					String[] drugNames = allNames.split(",");
					for (String drugName : drugNames) {
						String id = Epoc.getInstance().getDatabaseManager().getDrugIdByName(drugName);
						if (id == null)
							continue;
						DrugRecord record = Epoc.getInstance().getDatabaseManager().getDrug(Integer.parseInt(id));
						if (record != null && record.getDrugType().equals("A")) {
							upsell = true;
							break;
						}
					}
				}

			} else if (navItem.isMonographOrTable()
					|| navItem.getUrl().contains(
									"epoc://lab/list/panel")
					|| navItem.getUrl().contains("epoc://rx/list/class")) {
				
				
				// Monographs, tables, lab panels and rx class lists show the stored extras alone
				// as the title.
				textView.setText(extras);
				
			} else {
				textView.setText(navItem.getTitle() + " " + extras);
			}
			
		} else {
			textView.setText(navItem.getTitle());
		}
		textView.setTextColor(upsell ? Color.GRAY : Color.BLACK);

		if (upsell) {
			textView.setEnabled(false);
			item.setEnabled(false);
			imageView.setEnabled(false);
		} else {
			item.setOnClickListener(this);
			item.setTag(navItem);
			// Extras are kept under the nav_icon key so onClick can pass them to canNavigateTo.
			if (extras != null)
				item.setTag(R.id.nav_icon, extras);
		}

		return item;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof NavigationItem) {
			NavigationItem item = (NavigationItem) tag;
			if (item.isMonographOrTable() && item.getCategory().equals(
					"rx")) {
				super.canNavigateTo(item, item.getId());
			} else {
				// Entries with no stored extras pass null here.
				super.canNavigateTo(item, (String)v.getTag(R.id.nav_icon));
			}
			
			Epoc.getInstance().getTrackingManager().trackEvent("epoc://history?select="+AppCodeMapper.mapAppToCode(item.getUrl()));
		}
	}

	@Override
	protected void onPause() {

		// Set before super.onPause so the loader loop and the queued rows stop at once.
		paused = true;
		super.onPause();
	}

	@Override
	protected void onExtrasLoaded() {

		// Clearing first keeps a reload from duplicating rows, and paused is reset before the
		// thread starts so the loop does not stop at its first check.
		PopupsView.requestedView = null;
		clearGroupItems(R.id.history_today_container);
		clearGroupItems(R.id.history_thisweek_container);
		clearGroupItems(R.id.history_lastweek_container);
		clearGroupItems(R.id.history_twoweeksago_container);
		clearGroupItems(R.id.history_thismonth_container);
		clearGroupItems(R.id.history_lastmonth_container);
		clearGroupItems(R.id.history_older_container);

		paused = false;
		
		showProgressMessage("Loading history...");
		Thread loadHistoryThread = new Thread(new Runnable() {

			@Override
			public void run() {
				loadHistory();

			}
		});
		loadHistoryThread.start();
	}
}
