/*
 * Builds the tutorials help screen from a JSON file named "tutorials" in the app's storage path,
 * whose "content" array holds objects with id, text and filepath. Each entry with non-empty text
 * and filepath becomes a row in the help group, and its path is remembered by title. Tapping a row
 * records a tracking event with the item id, then opens MediaVideoActivity with that path as the
 * intent data.
 */
package com.melsanex.activities.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.MediaVideoActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.epocutil.EPOCFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpTutorialsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Maps tutorial title to file path; because it is keyed by title, two entries with the same
	 * text keep the later path, although both rows are added.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public HelpTutorialsActivity() {
		super(true);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		setContentView(R.layout.help_tips);
		setGroupTitle(R.id.help_tips_group, R.string.tutorials);

		NavigationManager navManager = Epoc.getInstance().getNavigationManager();
		ArrayList<NavigationItem> tutorials = new ArrayList<NavigationItem>();
		String fileName = Epoc.getInstance().getStorageHandler().getStoragePath() + "tutorials";
		try {
			String data = EPOCFileUtils.readFileToString(fileName);
			// A null read means the file could not be loaded; dialog 100 is shown and the group
			// stays empty.
			if (data != null) {
				JSONObject obj = new JSONObject(data);
				JSONArray array = obj.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					obj = array.getJSONObject(i);
					// getString throws JSONException when a key is missing, which ends parsing for
					// the whole file, not just this entry.
					String id = obj.getString("id");
					String text = obj.getString("text");
					String url = obj.getString("filepath");
					// Entries with empty text or path are skipped silently; e.g. of three entries
					// where the second has an empty filepath, two rows appear.
					if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(url)) {
						map.put(text, url);
						// The navigation item is looked up by a URI built from the title, so it
						// carries the title rather than the id until setId runs.
						NavigationItem item = navManager.getNavigationItem("epoc://help/tutorials/" + text);
						item.setTitle(text);
						item.setId(id);
						tutorials.add(item);
					}
				}

			} else {
				showDialogSafely(100);
			}
		} catch (JSONException e) {
			// The return skips the add loop, so items already parsed before the bad entry are not
			// shown either.
			showDialogSafely(46);
			return;
		}

		for (NavigationItem navigationItem : tutorials) {
			addGroupItem(R.id.help_tips_group, getNavigationItemView(navigationItem));
		}
	}


	protected View getNavigationItemView(NavigationItem navItem) {

		View view = getLayoutInflater().inflate(R.layout.help_item, null);
		view.setBackgroundResource(R.drawable.home_view_selector);

		((TextView) view.findViewById(R.id.help_item_title)).setText(navItem.getTitle());
		view.setOnClickListener(this);
		view.setTag(navItem);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof NavigationItem) {
			NavigationItem item = (NavigationItem) tag;
			// The path is found by title, so with duplicate titles every such row plays the last
			// stored path.
			String data = map.get(item.getTitle());
			Epoc.getInstance().getTrackingManager().trackEvent("epoc://help/tutorial?select=video&id=" + item.getId()); 
			Intent video = new Intent(Epoc.getAppContext(), MediaVideoActivity.class);
			video.setData(Uri.parse(data));
			startActivity(video);
		}
	}
}
