/*
 * Builds the app's home screen: a three-page tab pager (Home, My Practice, Messages) plus a search
 * bar, a browse button and a settings popup menu that each open other screens. onCreate sets the
 * layout first, then runs the idle task, then binds the click listeners, which also builds the
 * tabs, so views are looked up only after they exist. Every navigation either starts an activity
 * directly or goes through openUri with an app-scheme URI. Tapping a message title marks that
 * alert read and records its position in the notification store's sorted list before opening its
 * detail screen.
 */
package com.melsanex.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.NAEProfileSettingActivity;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.DebugEnvironmentSettingsActivity;
import com.melsanex.activities.NAEBrowseActivity;
import com.melsanex.activities.notification.NewsMessagesDetailActivity;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.activities.search.SearchActivity;
import com.melsanex.commercial.callback.CommercialListener;
import com.melsanex.core.fragments.HomeFragment;
import com.melsanex.core.fragments.MessagesFragment;
import com.melsanex.core.fragments.MyPracticeFragment;
import com.melsanex.core.TabItem;
import com.melsanex.data.adapters.TabPagerAdapter;
import com.melsanex.homescreenmessage.callback.HomeScreenMessageListener;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.net.engine.NetworkRequest;

import java.util.ArrayList;

/**
 * Also receives commercial-properties and home-screen-message callbacks, whose handlers here take
 * no action.
 */
public class NAEHomeNavActivity extends BaseActivity implements CommercialListener,HomeScreenMessageListener {

    /**
     * Page order follows list order: index 0 is Home, 1 My Practice, 2 Messages.
     */
    private ArrayList<TabItem> tabs = null;
    private  TabLayout tabLayout  = null;
    private  ViewPager viewPager  = null;

    public NAEHomeNavActivity() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nae_home_nav_view);
        initViews();
        runIdleTask();
        setupClickListeners();

    }

    /**
     * Runs after setContentView, since every view here is found by id; it ends by calling
     * setupTabs, so the tab list and pager adapter exist only once this returns.
     */
    protected void setupClickListeners(){

        View searchView = findViewById(R.id.searchContainer);
        if(null != searchView) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent searchIntent = new Intent(NAEHomeNavActivity.this, SearchActivity.class);
                    startActivity(searchIntent);
                }
            });
        }


        ImageView naeHomeSettings = (ImageView) findViewById(R.id.nae_home_settings);
        naeHomeSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped settings icon and rebuilt on every tap.
                PopupMenu popup = new PopupMenu(v.getContext(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.nae_actionbar, popup.getMenu());
                // Clearing drops every item the menu resource inflated, so only the items added
                // below are shown.
                popup.getMenu().clear();
                // Id and order match, so items appear as History, Settings, Profile and, in debug
                // builds, the debug entry last.
                popup.getMenu().add(0,100,100,"History");
                popup.getMenu().add(0,101,101,"Settings");
                popup.getMenu().add(0,102,102,"Profile");
                if(Epoc.isDebugBuild()){
                    popup.getMenu().add(0,103,103,"docalert_discovery_response");
                }
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if(item.getTitle()!=null){
                            // Dispatch is by title text, not by item id, so each case string must
                            // match the title passed to add() exactly.
                            switch (item.getTitle().toString()){
                                case "History":
                                    openUri("epoc://screen/history");
                                    return true;
                                case "docalert_discovery_response":
                                   // The build is checked again here, so the debug settings screen
                                   // opens only in a debug build.
                                   if(com.melsanex.Epoc.isDebugBuild()){
                                       startActivity(new Intent(NAEHomeNavActivity.this, DebugEnvironmentSettingsActivity.class));
                                   }
                                    return true;
                                case "Settings":
                                    Intent navToMySettings=new Intent(NAEHomeNavActivity.this,NAEProfileSettingActivity.class);
                                    // Settings and Profile open the same activity; the "settings"
                                    // extra is the only difference between the two launches.
                                    navToMySettings.putExtra("extraInfo", "settings");
                                    startActivity(navToMySettings);
                                    return true;
                                case "Profile":
                                    Intent navToMyProfile=new Intent(NAEHomeNavActivity.this,NAEProfileSettingActivity.class);
                                    startActivity(navToMyProfile);
                                    return true;

                            }

                        }
                        // A null or unmatched title is still reported as handled.
                        return true;
                    }
                });
            }
        });

        ImageView browseButton = (ImageView) findViewById(R.id.nae_browse_button);
        browseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent browseIntent = new Intent(NAEHomeNavActivity.this,NAEBrowseActivity.class);
                NAEHomeNavActivity.this.startActivity(browseIntent);
            }
        });

        setupTabs();

    }



    private void setupTabs(){
        Drawable icon1 = null;
        Drawable icon2 = null;
        Drawable icon3 = null;

        tabs = new ArrayList<>();
        // The theme-aware getDrawable overload exists from Lollipop (API 21); older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon1 = getResources().getDrawable(R.drawable.nae_tab_home,getTheme());
            icon2 = getResources().getDrawable(R.drawable.nae_tab_mypractice,getTheme());
            icon3 = getResources().getDrawable(R.drawable.nae_tab_messages,getTheme());
        }else{
            icon1 = getResources().getDrawable(R.drawable.nae_tab_home);
            icon2 = getResources().getDrawable(R.drawable.nae_tab_mypractice);
            icon3 = getResources().getDrawable(R.drawable.nae_tab_messages);
        }

        tabs.add(new TabItem("Home",icon1,new HomeFragment(),TabItem.TabType.HOME));
        tabs.add(new TabItem("My Practice", icon2,new MyPracticeFragment(),TabItem.TabType.MY_PRACTICE));
        // Only the Messages tab is given the extra fifth argument.
        tabs.add(new TabItem("Messages", icon3,new MessagesFragment(), TabItem.TabType.MESSAGES,"8"));

        tabLayout = (TabLayout) findViewById(R.id.tab_bar);
        viewPager = (ViewPager) findViewById(R.id.content_viewpager);
        // The adapter is attached only when the pager view is found in the layout.
        if(null != viewPager) {
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            tabPagerAdapter.setTabs(tabs);
            viewPager.setAdapter(tabPagerAdapter);
        }

        tabLayout.setupWithViewPager(viewPager);
    }

    Handler handler = new Handler();

    /**
     * Runs the idle task at once on the calling thread; nothing is posted to the handler.
     */
    void runIdleTask() {
        idleTask.run();
    }

    /**
     * Its public single-View signature is the form Android requires for a handler named in a
     * layout's onClick attribute.
     */
    public void onDocAlertMsgTitleClick(final View v) {

        // The click is ignored unless it comes from a TextView whose tag holds a DocAlert.
        if(!(v instanceof TextView))return;

        TextView tv = (TextView) v;
        Object o = tv.getTag();
        if(!(o instanceof DocAlert))return;

        DocAlert msg = (DocAlert) o;

        String mid = msg.getId2();

        // A null or empty id stops here, before anything is marked read or opened.
        if(mid==null||mid.length()<=0)return;

        // The alert is marked read before the detail screen opens.
        msg.markFirstRead();

        // The message's index is set before navigation so it is in place when the detail screen
        // starts (the screen pages through the store's sorted alerts).
        NotificationManager2 store = NotificationManager2.getInstance();
        store.getSortedItems();
        NewsMessagesDetailActivity.setSelectedIndex(store.indexOf(mid));

        // open the message detail screen
        openUri("epoc://dav2/detail/" + mid);
    }


    @Override
    public void onRequestFailed(int statusCode, Throwable error) {
    }

    @Override
    public void onRequestCompleted(NetworkRequest<?> request, com.melsanex.commercial.model.AppProperties appProperties) {
    }

    @Override
    public void onErrorMessage(int statusCode, String error) {
    }


    /** The views are looked up where they are bound (setupClickListeners, setupTabs). */
    private void initViews() {
    }

    /**
     * Work run once from onCreate through runIdleTask.
     */
    public class IdleRunnable implements Runnable {

        @Override public void run() {




        }
    }
    /**
     * Set when the activity is constructed, so it is non-null by the time onCreate calls
     * runIdleTask.
     */
    IdleRunnable idleTask = new IdleRunnable();

}
