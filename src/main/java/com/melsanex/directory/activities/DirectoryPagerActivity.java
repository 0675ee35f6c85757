/*
 * Hosts the three-tab directory screen in a ViewPager that starts on the search tab: recent
 * searches is at index 0, directory search at 1 and favorite contacts at 2. The inner adapter
 * caches one fragment per index in mFragment, and the activity forwards layout click handlers and
 * activity results to those cached instances by index. For physicians it uses flags in the
 * "directory_preferences" store to decide whether the setup splash shows now, after an idle
 * timeout, or not at all. mIsProfileCanOpen gates profile and splash launches so that only one
 * opens until the next resume.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

public class DirectoryPagerActivity extends IdleTimeoutActivity {	
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Indexed by pager position. getItem fills it lazily, and instantiateItem overwrites it with
	 * whichever instance the pager actually shows.
	 */
	private Fragment mFragment[] = new Fragment[3];
	/**
	 * True only between createActivity and the first resume, so that first resume skips the
	 * return-visit logging and the network check.
	 */
	private boolean mIsFirstTimeAccess = false;	
	/**
	 * Set true on every resume and false once the profile screen or setup splash is launched,
	 * which blocks a second launch until the user comes back.
	 */
	private boolean mIsProfileCanOpen;
	private boolean mIsBeingDestroyed;
	private PagerTabStrip mPagerTabStrip;

	public DirectoryPagerActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);		
		setContentView(R.layout.directory_pager_activity);
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// A limit of 2 keeps both neighbors of any page alive, so with three pages every fragment
		// stays in memory.
		mViewPager.setOffscreenPageLimit(2);
		// Index 1 is the search tab, which sits between the other two.
		mViewPager.setCurrentItem(1);
		mIsFirstTimeAccess = true;
		mViewPager.setPageMargin(convertDip2Pixels(16));
		mViewPager.setPageMarginDrawable(R.color.black);
		
		
		mPagerTabStrip = ((PagerTabStrip)findViewById(R.id.pager_title_strip));
		mPagerTabStrip.setTabIndicatorColorResource(R.color.pd_tab_uderline);
		mPagerTabStrip.setDrawFullUnderline(true);
		
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int selectedFragmentIndex) {
				hideSoftKeyboard();
				closeLoadingDialog();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);		
		boolean isPhysician = sp.getBoolean("is_md_do", false);
		
		if (isPhysician) {
			String extraInfo = getIntent().getStringExtra("extraInfo");
			boolean hasProfile = sp.getBoolean("has_profile", false);
			
			if (extraInfo != null && extraInfo.startsWith("epoc://profile")) {							
				getIntent().removeExtra("extraInfo");
				mIsProfileCanOpen = true;
				disableIdleTimeout();
				
				if (!hasProfile) {
					slideUpSetupSplash(true);
				}	
			} else {
				// Without a deep link, the idle timeout keeps running only for a physician who has
				// no profile and has not yet been prompted; idleTrigger then shows the splash
				// later.
				boolean alreadyPrompted = sp.getBoolean ("already_prompted", false);
				
				EPOCLogger.d("Inside search physician , hasProfile = "+ hasProfile + ", isPhysician = " + isPhysician);
				
				if (hasProfile || alreadyPrompted) {
					disableIdleTimeout();
				}
			}			
		} else {
			// Users not flagged as physicians never get the idle prompt.
			disableIdleTimeout();
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	protected void onBaseActivityResume() {
		super.onBaseActivityResume();
		
		mIsProfileCanOpen = true;
		
		// The first resume follows createActivity directly, so it only clears the flag. Later
		// resumes count as a return: they log the visible tab and check the network.
		if(mIsFirstTimeAccess) {	
			mIsFirstTimeAccess = false;
		} else {
			int currentItem = mViewPager.getCurrentItem();
			
			// Each cast matches the adapter's fixed order. getItem returns the cached fragment and
			// creates one only when none is cached.
			if(currentItem == 0){
				((RecentSearchesFragment)mSectionsPagerAdapter.getItem(currentItem)).logCLEvent(true);
			} else if(currentItem == 2) {
				((FavoriteContactsFragment)mSectionsPagerAdapter.getItem(currentItem)).logCLEvent(true);
			}else {
				((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(currentItem)).logCLEvent(true);
			}
			
			//Check if user has left epoc and returns to epoc with out active network connection
			if (!Constants.NetworkInfo.isConnected()) {			
				NoNetworkConnectionActivity.NoNetworkConnectionParams params = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
				handleMelsanexURI("epoc://cnmobile/noNetworkConnection", params.toJSON().toString());
			}
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.search_directory_actionbar, menu);
		
		// The profile item is made visible only for physicians; otherwise it keeps the visibility
		// set in the menu resource.
		boolean isPhysician = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE).getBoolean("is_md_do", false);
		if (isPhysician) {
			MenuItem menuItem = menu.findItem(R.id.menu_item_profile);		
			menuItem.setVisible(true);
		}
		
		return true; 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnStatus = true;
		
		// The profile item is always consumed with true, even when mIsProfileCanOpen blocks the
		// launch. Other items go to the base class, and the home item is tracked first.
		if(item.getItemId() == R.id.menu_item_profile) {
			if(mIsProfileCanOpen) {
				launchProfile();
			}
		} else {		
			if(item.getItemId() == R.id.menu_item_melsanex_home) {
				Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectorySearchView, CLConstants.CLControl.HomeButton);				
			} 
			
			returnStatus = super.onOptionsItemSelected(item);
		}
		
		return returnStatus;
	}
	@Override
	protected void idleTrigger() {
		// The prompt slides up only when online; offline, idleReset is called instead.
		// runOnUiThread posts the launch to the UI thread in case the trigger fires on another
		// thread.
		if (Constants.NetworkInfo.isConnected()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					slideUpSetupSplash(false);
				}
			});
		} else {
			idleReset();
		}
	}

	
	/**
	 * isClicked reaches SetupSplashActivity as an extra. It is true from the deep link and the
	 * profile button, and false from the idle trigger.
	 */
	private void slideUpSetupSplash(boolean isClicked) {
		if(mIsProfileCanOpen) {
			// Clearing the gate first makes repeat calls do nothing until the next resume sets it
			// again.
			mIsProfileCanOpen = false;
			
			//Remember that the user has already been prompted to set up a profile
			SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// With this flag set, later createActivity runs disable the idle timeout, so the idle
			// prompt is not shown again while the flag stays.
			edit.putBoolean ("already_prompted", true);
			edit.commit();
			
			disableIdleTimeout();
			Intent setupSplashIntent = new Intent(this, SetupSplashActivity.class);
			setupSplashIntent.putExtra("isClicked", isClicked);
			startActivity(setupSplashIntent);
			overridePendingTransition(R.anim.slide_up_fade_in, R.anim.no_op);
		}
	}

	public void launchProfile() { 
		SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);		
		// A missing "has_profile" key counts as having a profile here, unlike createActivity,
		// where it defaults to false.
		boolean hasProfile = sp.getBoolean("has_profile", true);
		
		if(hasProfile) {
			mIsProfileCanOpen = false;
			handleMelsanexURI("epoc://cnmobile/myProfile");
		} else { 
			slideUpSetupSplash(true);
		}
		
		// The tap is tracked whichever branch runs.
		Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectorySearchView, CLConstants.CLControl.ProfileButton);
	}
	
	/**
	 * This handler and the forwarding handlers below reach their tab by its fixed index through
	 * getItem, which returns the cached instance.
	 */
	public void searchProfile(View view) {
		((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).searchProfile(view);		
	}

	public void editContacts(View view) {
		((FavoriteContactsFragment)mSectionsPagerAdapter.getItem(2)).editContacts(view);		
	}

	public void clearHistory(View view) {
		((RecentSearchesFragment)mSectionsPagerAdapter.getItem(0)).clearHistory(view);		
	}
	
	// Search Directory Fragment Related Functions
	public void launchSpecialty(View view) {
		((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).launchSpecialty(view);		
	}

	public void launchLocations(View view) {
		((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).launchLocations(view);		
	}

	public void clearLocation(View view) {
		((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).clearLocation(view);		
	}

	public void clearSpecialty(View view) {
		((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).clearSpecialty(view);		
	}

	public void clearText(View view) {
		// Expects the clicked view to share a parent with the EditText, and that EditText to be
		// the parent's first child; focus moves there before the text is cleared.
		EditText edit = (EditText)((ViewGroup)view.getParent()).getChildAt(0);
		edit.requestFocus();
		edit.setText("");
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK) {
			// The favorites tab's request codes go to it and all others to search. A cancellation
			// is forwarded only for REQUEST_FAVOURITE_VIEW.
			if(requestCode == FavoriteContactsFragment.REQUEST_FAVOURITE_VIEW || 
					requestCode == FavoriteContactsFragment.REQUEST_FAVOURITE_DELETE || 
					requestCode == FavoriteContactsFragment.REQUEST_NO_NETWORK_FAVORITES) {
				((FavoriteContactsFragment)mSectionsPagerAdapter.getItem(2)).onActivityResult(requestCode, resultCode, data);	
			} else {
				((SearchDirectoryFragment)mSectionsPagerAdapter.getItem(1)).onActivityResult(requestCode, resultCode, data);						
			}
		} else if(resultCode == RESULT_CANCELED) {
			if(requestCode == FavoriteContactsFragment.REQUEST_FAVOURITE_VIEW) {
				((FavoriteContactsFragment)mSectionsPagerAdapter.getItem(2)).onActivityResult(requestCode, resultCode, data);	
			} 
		}
	}

	public boolean isBeingDestroyed() {
		return mIsBeingDestroyed;
	}
	
	protected void onDestroy() {
		// Set before super.onDestroy, so any code that calls isBeingDestroyed during teardown
		// already sees true.
		mIsBeingDestroyed = true;
		super.onDestroy();
	}

	private int convertDip2Pixels(int dip) {
		Resources r = getResources();
		// For example, 16 dip at a density of 2.0 gives 32 px; the cast drops any fraction.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
		return px;
	}
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a fragment only when the slot is empty, so repeated calls from the
			// forwarding methods return the same instance. Any position other than 0 or 1 yields a
			// FavoriteContactsFragment.
			if(mFragment[position] == null) {
				if(position == 0) {
					mFragment[position] = new RecentSearchesFragment();
				} else {
					if(position == 1) {
						mFragment[position] = new SearchDirectoryFragment();						
					} else {
						mFragment[position] = new FavoriteContactsFragment();						
					}
				}
			}
			
			return mFragment[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A restored fragment is used without getItem, so cache whichever instance the pager holds.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragment[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions outside 0 to 2 return null; getCount keeps the pager inside that range.
			String pageTitle = null;
			
			switch (position) {
				case 0:
					pageTitle = getString(R.string.directory_search_recent_searches_lbl);
					break;
				case 1:
					pageTitle = getString(R.string.directory_search_directory_header);
					break;
				case 2:
					pageTitle = getString(R.string.directory_search_fav_contacts_lbl);
					break;
			}
			
			return pageTitle;
		}
	}
}
