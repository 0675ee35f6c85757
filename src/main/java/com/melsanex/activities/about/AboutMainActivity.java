/*
 * Builds the help and legal screen by looking up five navigation entries by URI and turning each
 * into a tappable row in one group. Each row holds its NavigationItem as a tag, and the single
 * click handler reads that tag back to pick a destination.
 */
package com.melsanex.activities.about;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import java.util.ArrayList;

/**
 * Help and legal list. Each tapped entry opens through navigateTo, except "licenses", which
 * opens the Play services licenses screen after an availability check.
 */
public class AboutMainActivity extends BaseActivity implements View.OnClickListener {

	public AboutMainActivity() {
		super(true);
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		View view;
		setContentView(R.layout.about_main);
		setGroupTitle(R.id.help_legal_group, R.string.help_legal);
		
		NavigationManager navManager;
		navManager = Epoc.getInstance().getNavigationManager();

		// The order of this list sets the on-screen order of the rows.
		ArrayList<NavigationItem> items = new ArrayList<>();
		items.add(navManager.getNavigationItem("epoc://about/about"));
		items.add(navManager.getNavigationItem("epoc://about/athenahealth"));
		items.add(navManager.getNavigationItem("epoc://about/terms_of_use"));
		items.add(navManager.getNavigationItem("epoc://about/privacy_policy"));
		items.add(navManager.getNavigationItem("epoc://about/licenses"));
		for(NavigationItem item : items) {
			view = createHelpItemView(item);
			addGroupItem(R.id.help_legal_group, view);
		}
	}

	protected View createHelpItemView(NavigationItem item) {
		View view = getLayoutInflater().inflate(R.layout.help_item, null);
		view.setBackgroundResource(R.drawable.group_list_selector);
		((TextView) view.findViewById(R.id.help_item_title)).setText(item.getTitle());
		view.setOnClickListener(this);
		// onClick reads this tag back, and a row without a NavigationItem tag is ignored there.
		view.setTag(item);
		return view;
	}

	@Override
	public void onClick(View view) {
		Object objTag = view.getTag();
		if (objTag != null && objTag instanceof NavigationItem) {
			NavigationItem item = (NavigationItem) objTag;
			// The "licenses" entry never goes through navigateTo.
			if (item.getPath().equals("licenses")) {
				if (!checkPlayServices()) {
					return;
				}
				Intent intent = new Intent(this, OssLicensesMenuActivity.class);
				intent.putExtra("title", getString(R.string.licenses));
				startActivity(intent);
			} else {
				navigateTo(item);
			}
		}
	}

	/**
	 * Returns true only when the availability status is 0. Otherwise it shows the platform's error
	 * dialog for that status, passes 69 as its request code, and returns false so the caller stops
	 * before opening the licenses screen.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability checker = GoogleApiAvailability.getInstance();
		int playStatus = checker.isGooglePlayServicesAvailable(this);
		// 0 means Play services are available
		if (playStatus != 0) {
			Dialog errorDialog = checker.getErrorDialog(this, playStatus, 69);
			errorDialog.show();
			return false;
		}
		return true;
	}
}
