/*
 * Base activity for the app's screens, tying each lifecycle step to three listeners: the
 * registered state-change monitors, the navigation manager, and a broadcast receiver that is
 * registered in onResume and unregistered in onPause. If the application is exiting, onCreate,
 * onRestart and onResume each finish the activity at once. If application components are not yet
 * initialized, onCreate forwards the launch to LoadingActivity. Broadcasts, loading-dialog
 * requests, delayed dialog requests and keyboard requests are all posted to the shared handler, so
 * the UI work runs on the handler's looper thread. Numeric dialog ids are built in onCreateDialog,
 * tracked in managedDialogs and adjusted in onPrepareDialog. Static space fields carry sizes from
 * the storage checks into the space dialogs.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.NotificationHelper;
import com.melsanex.cl.CLConstants;
import com.melsanex.device.ActivityStateChangeMonitor;
import com.melsanex.util.ElapseTimer;
import com.melsanex.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses customise it by overriding createActivity, onBaseActivityResume, onMessageReceived,
 * handleHandlerMessage, getViewName and hasNextPage, and by adding cases to the dialog callbacks.
 */
public class SherlockBaseActivity extends SherlockFragmentActivity implements NavItemActivity {
    public static final boolean DEVELOPMENT_IN_PROGRESS = true;

    /**
     * Bundle key that onSaveInstanceState sets to true when the database is open. onCreate reads
     * it after recreation to decide whether database connections must be reopened before the
     * screen is built.
     */
    protected static final String DBOPENSTATE = "DBOPENSTATE";
    /**
     * Event codes understood by sendNavigatorEvent; each selects one NavigationManager call, and
     * any other value falls through its switch and does nothing.
     */
    private static final int NAVIGATOR_EVENT_CREATED = 0;

    private static final int NAVIGATOR_EVENT_RESUMED = 2;

    private static final int NAVIGATOR_EVENT_FINISHED = 3;

    private static final int NAVIGATOR_EVENT_DESTROYED_BY_SYSTEM = 4;
    /**
     * Shared by every instance of every subclass. Each lifecycle callback notifies all monitors in
     * list order, so a monitor added twice is notified twice, and one remove call drops only its
     * first occurrence.
     */
    private static List<ActivityStateChangeMonitor> monitors = new ArrayList<ActivityStateChangeMonitor>();

    /**
     * Synchronized on the class, so concurrent add and remove calls do not interleave on the
     * shared list.
     */
    public static synchronized void addActivityStateChangeMonitor(ActivityStateChangeMonitor asm) {
        monitors.add(asm);
    }

    public static synchronized void removeActivityStateChangeMonitor(ActivityStateChangeMonitor asm) {
        monitors.remove(asm);
    }

    /**
     * Filled with action names by the static block at the end of the class and used for every
     * registration of the receiver in onResume.
     */
    private static IntentFilter intentFilter = new IntentFilter();

    /**
     * Set to null in onDestroy, after which both onResume registration and deregisterReceiver skip
     * it.
     */
    private MessagesReceiver receiver = new MessagesReceiver();

    /**
     * Keeps registration and unregistration paired: registering twice would add a second
     * registration, and unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    /**
     * Sizes shown by the space dialogs. showNotEnoughSpaceDialog_ForSDCardAndMainMemory writes the
     * first two and dialog 48 reads them. setupDeltaSyncSpaceVariableInPopUpDialog writes the two
     * delta fields and dialog 53 reads them. Being static, a value written for one screen is seen
     * by whichever activity builds the dialog.
     */
    public static int spaceNeeded_SDCard = 0;
    public static int spaceNeeded_MainMemory = 0;
    public static int spaceNeeded_SDCard_Delta = 0;
    public static int spaceNeeded_MainMemory_Delta = 0;

    /**
     * Set by showLoadingDialog before message 4 is posted. The handler opens a new progress dialog
     * only while this is still true, so a closeLoadingDialog call that arrives before the message
     * is handled cancels the pending show.
     */
    private boolean openingLoadingDialog = false;

    /**
     * Created only inside handler case 4 and cleared by closeLoadingDialog; both paths hold
     * loadingDialogMonitor.
     */
    private ProgressDialog loadingDialog;

    private final Object loadingDialogMonitor = new Object();

    /**
     * Copy of the launch intent's "extraInfo" string, taken in createActivity; it stays null when
     * the intent has no extras or no such key.
     */
    protected String intentExtraInfo;

    /**
     * One-shot gate shared by the up button and clearToURI. compareAndSet lets only the first
     * request through, and later requests are dropped until clearNavigationInProgress resets it;
     * this class never resets it itself.
     */
    private AtomicBoolean navigationInProgress = new AtomicBoolean();

    // the menu items this screen offers, as bit flags: the int constructor's value (6 from the no-argument one)
    private int menuItemsFlag;

    /**
     * This constructor leaves initActivityOnResume false, so onCreate builds the screen straight
     * away.
     */
    public SherlockBaseActivity(int bool) {
        super();
        menuItemsFlag = bool;
    }

    // passing true defers the activity initialization to onResume
    protected SherlockBaseActivity(boolean implementBaseActivityResult) {
        // menuItemsFlag stays 0 on this path because the int constructor is not chained.
        super();
        this.initActivityOnResume = implementBaseActivityResult;
    }

    /**
     * Delegates to the int constructor with 6, so initialization also happens in onCreate.
     */
    public SherlockBaseActivity() {
        this(6);
    }

    /**
     * Runs the int constructor first and then overwrites the deferral flag it left false.
     */
    protected SherlockBaseActivity(int bool, boolean implementBaseActivityResult) {
        this(bool);
        this.initActivityOnResume = implementBaseActivityResult;
    }

    /**
     * Maps a dialog id to the Dialog instance created for it through storeManagedDialog, so
     * dismissManagedDialog and dismissAllManagedDialogs can reach it later. Dialog 62 is never
     * entered here.
     */
    protected HashMap<Integer, Dialog> managedDialogs = new HashMap<Integer, Dialog>();

    /**
     * When true, onResume runs component initialization and createActivity once and then clears
     * the flag; onCreate skips its own set-up in that case.
     */
    private boolean initActivityOnResume;

    /**
     * Makes the FINISHED navigator event one-shot. onCreate also sets it when it forwards to
     * LoadingActivity, so a screen that was never built is not reported as closed.
     */
    protected boolean navigatorActivityClosedCalled;
    /**
     * Resolved from the launch URI in createActivity; it is null before that and again after
     * onDestroy.
     */
    protected NavigationItem navItem;

    protected ElapseTimer _syncElapseTimer = null;

    /**
     * Obtained through getSystemService in createActivity; it is separate from the value returned
     * by getWindowManager.
     */
    protected WindowManager windowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Monitors receive CREATE before the exit check, so even an activity that finishes at once
        // is reported.
        super.onCreate(savedInstanceState);

        for (ActivityStateChangeMonitor monitor : monitors) {
            monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.CREATE);
        }
        Epoc.log.d(
                "LIFECYCLE onCreate (" + this.getClass().getCanonicalName() + ") ApplicationComponentInitialized?"
                        + Epoc.isApplicationComponentInitialized() + ", exiting?" + Epoc.getInstance().isExiting());

        // super.finish skips this class's finish, so no FINISHED event is sent here; onDestroy
        // still sends it unless navigatorActivityClosedCalled is already set.
        if (Epoc.getInstance().isExiting()) {
            super.finish();
        } else if (!initActivityOnResume) {
            // Forwarding the same data URI and "extraInfo" extra lets LoadingActivity continue the
            // same launch after initialization.
            if (!Epoc.isApplicationComponentInitialized()) {
                if (!Epoc.getInstance().isExiting()) {
                    startActivity(new Intent(this, LoadingActivity.class).setData(getIntent().getData())
                            .putExtra("extraInfo", getIntent().getStringExtra("extraInfo")));
                    // Setting the flag before finishing stops onStop, onDestroy or finish from
                    // sending a FINISHED event for this screen.
                    navigatorActivityClosedCalled = true;
                    super.finish();
                }
            } else {
                // The databases are reopened only when they were open at save time and the DAO now
                // reports them closed; a fresh launch has no saved state and skips this.
                if (savedInstanceState != null && savedInstanceState.getBoolean(DBOPENSTATE)) {
                    if (!Epoc.getInstance().getDAO().isDbOpened()) {
                        Epoc.log.d(this, " LIFECYCLE Reopening databases onCreate");
                        Epoc.getInstance().reopenAllDatabasesConnections();
                    }
                }
                
                // Reached only when the app is not exiting, components are initialized and set-up
                // was not deferred to onResume.
                createActivity(savedInstanceState);
            }
        }
    }
        
    /**
     * Resolves the navigation item for the launch URI, reports CREATED to the navigator and sets
     * the action bar title. The deferred path in onResume passes null, so it never sees saved
     * state.
     */
    protected void createActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String uri = intent.getDataString();
        if (intent.getExtras() != null) {
            // A failure while reading the extra is swallowed, leaving intentExtraInfo as it was.
            try {
                intentExtraInfo = intent.getExtras().getString("extraInfo");
            } catch (Exception e) {
            }
        }

        Epoc.log.d(this, "Activity launch URI " + uri);
        // The URI may be null when the intent has no data; the navigation manager decides what
        // item that gives.
        this.navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // CREATED is sent before the action bar is touched, so the navigator knows about this
        // screen even if title handling fails.
        sendNavigatorEvent(NAVIGATOR_EVENT_CREATED);

        ActionBar bar = getSupportActionBar();
        String title = this.getNavItem().getTitle();
        // A null or empty title is only logged. The titles matched below leave the action bar
        // exactly as the theme or subclass set it. Every other title replaces the bar title and
        // hides both logo and home icon.
        if (Strings.isNullOrEmpty(title)) {
            Epoc.log.e("Empty title!");
        } else if (title.equals("Foreign Languages")) {
            Epoc.log.e("Foreign Languages does not hold the action bar");
        } else if (title.equals("Specialty")) {
            Epoc.log.e("Specialty does not hold the action bar");
        } else if (title.equals("Add Insurances")) {
            Epoc.log.e("Add Insurances does not hold the action bar");
        } else if (title.equals("Verify Physician Search")) {
            Epoc.log.e("Verify Physician Search does not hold the action bar");
        } else if (title.equals("Select Country")) {
            Epoc.log.e("Select Country does not hold the action bar");
        } else if (title.equals("Select State")) {
            Epoc.log.e("Select State does not hold the action bar");
        } else if (title.equals("Select Medical School")) {
            Epoc.log.e("Select Medical School does not hold the action bar");
        } else {
            bar.setTitle(this.getNavItem().getTitle());
            bar.setDisplayUseLogoEnabled(false);
            bar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key is written only when the database is open. When it is absent, getBoolean in
        // onCreate yields false and no reopen happens.
        if (outState != null) {
            if (Epoc.getInstance().getDAO().isDbOpened()) {
                Epoc.log.d(this, " LIFECYCLE onSaveInstanceState save db is open");
                outState.putBoolean(DBOPENSTATE, true);
            }
        }
    }

    /**
     * Prevents the system from launching the search view.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onRestart() {
        // Monitors receive RESTART before the exit check, as in onCreate.
        super.onRestart();

        for (ActivityStateChangeMonitor monitor : monitors) {
            monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.RESTART);
        }
        Epoc.log.d(
                this + " LIFECYCLE onRestart Epoc.isApplicationComponentInitialized() "
                        + Epoc.isApplicationComponentInitialized() + " exiting?" + Epoc.getInstance().isExiting());

        if (Epoc.getInstance().isExiting()) {
            super.finish();
        }
    }

    /**
     * Uses the default wait message.
     */
    public void showLoadingDialog() {
        showLoadingDialog("Loading. Please wait...");
    }

    public void showLoadingDialog(String message) {
        // Can be called from any thread: it marks the dialog as wanted under the lock and posts
        // message 4. The handler then either creates the dialog or, if one is already showing,
        // replaces its text, so repeated calls update a single dialog.
        synchronized (loadingDialogMonitor) {
            this.openingLoadingDialog = true;
            Message msg = new Message();
            msg.what = 4;
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * Dismisses a visible dialog at once. Clearing openingLoadingDialog also cancels a show whose
     * message 4 has not been handled yet, because case 4 creates a dialog only while that flag is
     * true.
     */
    public void closeLoadingDialog() {
        synchronized (loadingDialogMonitor) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            openingLoadingDialog = false;
            loadingDialog = null;
        }
    }

    /**
     * The size goes into the instance field that dialog 23 reads when it is built. The dialog is
     * requested through the handler with a 200 ms delay. For example, 120 gives the
     * not-enough-space message followed by " 120 MB".
     */
    public void showNotEnoughSpaceDialog(int spaceNeeded) {
        this.spaceNeeded = spaceNeeded;
        showDialog(23, 200);
    }

    /**
     * Stores both sizes in the static fields read by dialog 48, then requests it with a 200 ms
     * delay.
     */
    public void showNotEnoughSpaceDialog_ForSDCardAndMainMemory(int spaceNeededForSDCard, int spaceNeededForMainMemory) {
        spaceNeeded_SDCard = spaceNeededForSDCard;
        spaceNeeded_MainMemory = spaceNeededForMainMemory;
        showDialog(48, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters here: exit check, then either deferred initialization or the RESUMED
        // event, then the mandatory-update redirect, then receiver registration, and last the
        // subclass hook.
        Epoc.log.d(this,
                " LIFECYCLE onResume is exiting? " + Epoc.getInstance().isExiting());

        if (Epoc.getInstance().isExiting()) {
            super.finish();
            return;
        }

        // The flag is cleared first, so only this resume runs the deferred set-up. This path sends
        // CREATED through createActivity instead of RESUMED.
        if (this.initActivityOnResume) {
            this.initActivityOnResume = false;
            Epoc.getInstance().initializeApplicationComponents();
            for (ActivityStateChangeMonitor monitor : monitors) {
                monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.RESUME);
            }
            createActivity(null);
        } else {
            for (ActivityStateChangeMonitor monitor : monitors) {
                monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.RESUME);
            }
            sendNavigatorEvent(NAVIGATOR_EVENT_RESUMED);
        }

        // Opens the store search for this package and returns, skipping receiver registration and
        // onBaseActivityResume. If no activity can handle the store intent, resume continues
        // normally.
        if (Epoc.getInstance().getSettings() != null && Epoc.getInstance().getSettings().hasMandatoryUpdate()) {
            Uri marketUri = Uri.parse("market://search?q=pname:"
                    + getApplicationContext().getApplicationInfo().packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            if (isIntentAvailable(marketIntent)) {
                startActivity(marketIntent);
                return;
            }
        }
        // Registration happens only once per resume; onPause undoes it, so broadcasts reach the
        // screen only while it is in the foreground.
        if (receiver != null && !receiverRegistered) {
            this.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
        if (!isSdCardPopUpOnScreen) {
            onBaseActivityResume(); // skipped while an SD card or space dialog is on screen
        }
    }

    /**
     * Hook for subclasses. It runs last in onResume, after the receiver is registered, unless the
     * activity is exiting, the mandatory-update redirect happened, or an SD card or space dialog
     * is flagged.
     */
    protected void onBaseActivityResume() {
    }

    @Override
    protected void onPause() {
        // The receiver is unregistered and the soft keyboard hidden every time the screen leaves
        // the foreground.
        super.onPause();
        Epoc.log.d(this, " LIFECYCLE onPause");
        for (ActivityStateChangeMonitor monitor : monitors) {
            monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.PAUSE);
        }
        this.deregisterReceiver();
        hideSoftKeyboard();
    }

    @Override
    protected void onStop() {
        // The loading dialog is closed so it does not outlive the stopped window. A finishing
        // activity reports FINISHED here, earlier than onDestroy; the flag in
        // callNavigatorActivityClosed keeps it from being sent twice.
        super.onStop();
        for (ActivityStateChangeMonitor monitor : monitors) {
            monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.STOP);
        }
        Epoc.log.d(this, " LIFECYCLE onStop");
        this.closeLoadingDialog();

        if (isFinishing()) {
            callNavigatorActivityClosed();
        }
    }

    @Override
    protected void onDestroy() {
        // Monitors receive DESTROY before the references below are dropped.
        Epoc.log.d(this, " LIFECYCLE onDestroy");
        for (ActivityStateChangeMonitor monitor : monitors) {
            monitor.stateHasChangedTo(this, ActivityStateChangeMonitor.STATE.DESTROY);
        }

        // The receiver was already unregistered in onPause; clearing the reference makes any later
        // register or deregister call skip it.
        this.receiver = null;

        this.navItem = null;
        super.onDestroy();
        // A destroy without finishing, such as a configuration change, reports
        // DESTROYED_BY_SYSTEM. That path has no one-shot guard, so each such destroy sends it.
        if (!isFinishing()) {
            sendNavigatorEvent(NAVIGATOR_EVENT_DESTROYED_BY_SYSTEM);
        } else {
            callNavigatorActivityClosed();
        }
    }

    /**
     * Subclasses can call this to stop listening before onPause; the flag makes repeated calls
     * harmless.
     */
    protected void deregisterReceiver() {
        if (receiver != null && receiverRegistered) {
            this.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reads the extras afresh from the current intent for every event. forResultCode is -1 only
     * when the intent has no extras at all; when extras exist but lack the key, Bundle.getInt
     * yields 0.
     */
    protected void sendNavigatorEvent(int event) {
        Intent intent = getIntent();

        String extraInfo = null;
        int forResultCode = -1;
        if (intent.getExtras() != null) {
            try {
                extraInfo = intent.getExtras().getString("extraInfo");
            } catch (Exception e) {
            }
            try {
                forResultCode = intent.getExtras().getInt("forResultCode");
            } catch (Exception e) {
            }
        }

        // uri stays null when the intent has no data, and that null is passed on to the navigator.
        String uri = null;
        if (intent.getData() != null) {
            uri = intent.getData().toString();
        }
        Epoc.log.d(
                "sendNavigatorEvent (" + event + ") " + this.getClass().getName() + " - " + uri + " - " + extraInfo);
        // Any event value other than the four handled below does nothing.
        switch (event) {
            case NAVIGATOR_EVENT_CREATED:
                NavigationManager.onNavigationResult(this, uri, extraInfo, forResultCode);
                break;
            case NAVIGATOR_EVENT_RESUMED:
                NavigationManager.setCurrentActivity(this, uri, extraInfo, forResultCode);
                break;
            case NAVIGATOR_EVENT_FINISHED:
                NavigationManager.onActivityDestroyed(this, uri, extraInfo, forResultCode, false);
                break;
            case NAVIGATOR_EVENT_DESTROYED_BY_SYSTEM:
                NavigationManager.onActivityDestroyed(this, uri, extraInfo, forResultCode, true);
                break;
        }
    }

    /**
     * Synchronized on the instance. Whichever of finish, onStop or onDestroy reaches it first
     * sends FINISHED, and the flag is never reset, so later calls return without effect.
     */
    private synchronized void callNavigatorActivityClosed() {
        if (navigatorActivityClosedCalled == false) {
            navigatorActivityClosedCalled = true;
            sendNavigatorEvent(NAVIGATOR_EVENT_FINISHED);
        }
    }

    // Public Methods
    @Override
    public void setContentView(int layoutResId) {
        // An OutOfMemoryError during layout inflation is logged and swallowed, so the caller
        // continues after a failed inflation.
        try {
            super.setContentView(layoutResId);
        } catch (OutOfMemoryError e) {
            Epoc.log.e("Not enough bitmap memory available to inflate layout. Catching this exception to not crash the app.");
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // super.finish runs before the navigator is told the screen closed.
        Epoc.log.d("SherlockBaseActivity.finish");
        super.finish();
        callNavigatorActivityClosed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item clears the stack through clearToURI(null). The up button triggers back
        // only if it wins the navigation gate. Both cases report the item as consumed even when
        // the gate refuses, so the framework does not act on it again.
        boolean consume = false;
        if (item.getItemId() == R.id.menu_item_melsanex_home) {
            clearToURI(null);
            consume = true;
        } else if (item.getItemId() == android.R.id.home) {
            boolean hasClearance = this.setNavigationInProgress();
            if (hasClearance) {
                onBackPressed();
            }
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    /**
     * Returns true only to the caller that flips the gate from false to true; every caller after
     * that gets false until clearNavigationInProgress runs.
     */
    public boolean setNavigationInProgress() {
        boolean hasClearance = navigationInProgress.compareAndSet(false, true);
        return hasClearance;
    }

    public void clearNavigationInProgress() {
        navigationInProgress.set(false);
    }

    @Override
    public WindowManager getWindowManager() {
        return super.getWindowManager();
    }

    /**
     * Holds the whole flag set; setMenuItemsFlag replaces it rather than merging bits.
     */
    public int getMenuItemsFlag() {
        return menuItemsFlag;
    }

    public void setMenuItemsFlag(int flags) {
        menuItemsFlag = flags;
    }

    // shows or hides the home icon of the action bar
    public void showHomeButton(boolean show) {
        ActionBar bar = getSupportActionBar();
        // The action bar can be null when the theme provides none, and then the call does nothing.
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(show);
        }
    }

    /**
     * Same as the two-argument form with no extra info.
     */
    public NavigationItem handleMelsanexURI(String url) {
        return handleMelsanexURI(url, null);
    }

    /**
     *
     * @param url
     * @param extraInfo
     * @return the NavigationItem of the uri
     */
    public NavigationItem handleMelsanexURI(String url, String extraInfo) {
        // When the item's data source is "home" and the screen names itself through getViewName,
        // the home-button tap is tracked before navigating. The base getViewName returns null, so
        // only overriding subclasses are tracked.
        NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(url);
        if (navItem.getDataSource().compareTo("home") == 0 && getViewName() != null) {
            Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.HomeButton);
        }
        handleNavigationItem(navItem, extraInfo);
        return navItem;
    }

    public void handleNavigationItem(NavigationItem navItem) {
        handleNavigationItem(navItem, null);
    }

    public void handleNavigationItem(NavigationItem navItem, String extraInfo) {
        // A request code of -1 means the target is started without expecting a result.
        Epoc.getInstance().getNavigationManager().handleNavigationItem(this, navItem, extraInfo, -1);
    }

    public NavigationItem handleMelsanexURIForResult(String url, int requestCode) {
        return handleMelsanexURIForResult(url, null, requestCode);
    }

    /**
     *
     * @param url
     * @param extraInfo
     * @return the NavigationItem of the uri
     */
    public NavigationItem handleMelsanexURIForResult(String url, String extraInfo, int requestCode) {
        // Unlike handleMelsanexURI, this path does no home-button tracking.
        NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(url);
        this.handleNavigationItemForResult(navItem, extraInfo, requestCode);
        return navItem;
    }

    public void handleNavigationItemForResult(NavigationItem navItem, int requestCode) {
        handleNavigationItemForResult(navItem, null, requestCode);
    }

    public void handleNavigationItemForResult(NavigationItem navItem, String extraInfo, int requestCode) {
        Epoc.getInstance().getNavigationManager().handleNavigationItem(this, navItem, extraInfo, requestCode);

    }

    /**
     * Shares the gate with the up button, so a second tap while navigation is in progress is
     * dropped. The home menu item passes null as the URI.
     */
    public void clearToURI(String URI) {
        boolean hasClearance = navigationInProgress.compareAndSet(false, true);
        if (hasClearance) {
            NavigationManager.clearToURI(URI, this);
        }
    }

    /**
     * Hook returning false here; subclasses override it when they have a following page.
     */
    public boolean hasNextPage() {
        return false;
    }

    /**
     * Defaults to the current screen's item; subclasses can return a different item to be stored
     * as a favorite.
     */
    protected NavigationItem getFavoritesNavigationItem() {
        return this.navItem;
    }

    protected void setTextViewText(int textviewId, String value) {
        // EPAssert reports a null value or a missing view, and the check below still skips setText
        // in either case. An empty string is accepted and clears the text.
        EPAssert.assertNotNull("You must supply a valid string.  It can be zero-length.", value);
        TextView tv = (TextView) findViewById(textviewId);
        EPAssert.assertNotNull("Unable to find supplied text view", tv);
        if (tv != null && value != null) {
            tv.setText(value);
        }
    }

    protected void setTextViewText(View view, int textviewId, String value) {
        EPAssert.assertNotNull("You must supply a valid string", value);
        TextView tv = null;
        // With a null view the search covers the whole activity layout; otherwise only that view's
        // subtree is searched.
        if (view == null) {
            tv = (TextView) findViewById(textviewId);
        } else {
            tv = (TextView) view.findViewById(textviewId);
        }
        EPAssert.assertNotNull("Unable to find supplied text view", tv);
        if (tv != null && value != null) {
            tv.setText(value);
        }
    }

    protected void setViewContainerTitle(int parentId, int resId) {
        // Both lookups are null-checked, so a missing container or a container without a
        // groupTitle child leaves everything unchanged.
        ViewGroup group = (ViewGroup) findViewById(parentId);
        if (group != null) {
            TextView tv = (TextView) group.findViewById(R.id.groupTitle);
            if (tv != null) {
                tv.setText(resId);
            }
        }
    }

    protected void setViewContainerTitle(int parentId, String title) {
        // Expects the container and its groupTitle child to exist; unlike the resource-id form it
        // does not check either for null.
        ViewGroup group = (ViewGroup) findViewById(parentId);
        TextView tv = (TextView) group.findViewById(R.id.groupTitle);
        tv.setText(title);
    }

    public void addViewToGroupContainer(int parentId, View v) {
        EPAssert.assertNotNull("null view supplied", v);
        // Looks up the container by id and delegates; nothing is added when either the container
        // or the view is missing.
        ViewGroup callersViewGroup = (ViewGroup) findViewById(parentId);
        if (callersViewGroup != null && v != null) {
            addViewToGroupContainer(callersViewGroup, v);
        }
    }

    public void addViewToGroupContainer(ViewGroup containerView, View view) {
        EPAssert.assertNotNull("null container view supplied", containerView);
        EPAssert.assertNotNull("null view supplied", view);
        if (view != null && containerView != null) {
            // The container must contain a child with id groupItemsContainer, as the
            // group_container layout does. Adding a view also makes the whole container visible,
            // which pairs with the hiding done in removeViewFromGroupContainer and
            // emptyViewGroupContainer.
            ViewGroup groupItemsContainer = (ViewGroup) containerView.findViewById(R.id.groupItemsContainer);
            EPAssert
                    .assertNotNull(
                            "Unable to find R.id.groupItemsContainer.  You need to pass in a containerView that is a @layout/group_container.",
                            groupItemsContainer);

            if (groupItemsContainer != null) {
                groupItemsContainer.addView(view);
                containerView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void removeViewFromGroupContainer(int parentId, View v) {
        // Expects the container and its items child to exist. The container is hidden once the
        // last item is gone: with two items, removing one keeps it visible and removing the second
        // sets it to GONE.
        ViewGroup groupContainer = (ViewGroup) findViewById(parentId);
        ViewGroup groupItemsContainer = (ViewGroup) groupContainer.findViewById(R.id.groupItemsContainer);
        groupItemsContainer.removeView(v);
        if (groupItemsContainer.getChildCount() == 0) {
            groupContainer.setVisibility(View.GONE);
        }
    }

    protected void emptyViewGroupContainer(int parentId) {
        ViewGroup groupContainer = (ViewGroup) findViewById(parentId);
        if (groupContainer != null) {
            // The container is hidden even when its items child cannot be found.
            ViewGroup groupItemsContainer = (ViewGroup) groupContainer.findViewById(R.id.groupItemsContainer);
            if (groupItemsContainer != null) {
                groupItemsContainer.removeAllViews();
            }
            if (groupContainer != null) {
                groupContainer.setVisibility(View.GONE);
            }
        }
    }

    private boolean isSdCardPopUpOnScreen = false; // set once an SD card or space dialog is prepared

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Ids 2, 23, 48 and 53 are the SD card error and the three space dialogs built in
        // onCreateDialog. While one is showing, onResume skips onBaseActivityResume. The dismiss
        // listener set on each prepare clears the flag again.
        if (2 == id || id == 23 || id == 48 || id == 53) {
            isSdCardPopUpOnScreen = true;
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    isSdCardPopUpOnScreen = false;
                }
            });
        }
        super.onPrepareDialog(id, dialog);
        // The listed ids cannot be closed by a touch outside; every other id can. This runs before
        // each show, so it overrides whatever outside-touch setting a dialog was created with; ids
        // 6, 7 and 59 reach the default branch, which matches the value they were given at
        // creation.
        switch (id) {
            case 1:
            case 2:
            case 22:
            case 23:
            case 28:
            case 30:
            case 44:
            case 47:
            case 48:
            case 49:
            case 50:
            case 52:
            case 53:
            case 56:
            case 57:
            case 61:
            case 102:
            case 103:
            case 105:
            case 106:
            case 445:
            case 443212:
                dialog.setCanceledOnTouchOutside(false);
                break;
            default:
                dialog.setCanceledOnTouchOutside(true);
        }

        // The search key is swallowed so it cannot start a search over a dialog. Any key listener
        // set earlier on the same dialog is replaced.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int id, KeyEvent keyevent) {
                if (id == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

    protected Dialog storeManagedDialog(int id, Dialog dialog) {
        // The old entry is removed first, so a null dialog, such as an unknown id returned by
        // super, clears any stale instance for that id.
        managedDialogs.remove(Integer.valueOf(id));
        if (dialog != null) {
            managedDialogs.put(id, dialog);
        }
        return dialog;
    }

    /**
     * Acts only on ids tracked in managedDialogs. removeDialog discards the framework's cached
     * instance, so the next showDialog for that id calls onCreateDialog again and rebuilds the
     * message from current values. If removeDialog throws, the entry stays and false is returned.
     */
    public boolean dismissManagedDialog(int id) {
        boolean result = false;
        try {
            Dialog dialog = managedDialogs.get(id);
            if (dialog != null) {
                removeDialog(id);
                managedDialogs.remove(Integer.valueOf(id));
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Each dialog is dismissed individually and failures are ignored. Unlike dismissManagedDialog
     * it does not call removeDialog, so the framework keeps the cached instances while the map is
     * emptied.
     */
    public void dismissAllManagedDialogs() {
        if (!managedDialogs.isEmpty()) {
            for (Dialog dialog : managedDialogs.values()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            managedDialogs.clear();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Each case builds an AlertDialog and registers it through storeManagedDialog. Dialog 62
        // is returned without being stored, so dismissManagedDialog(62) returns false.
        AlertDialog.Builder dialogBuilder = null;
        switch (id) {
            case 1:
                Epoc.log.e(this, "case Constants.Dialogs.CONNECTION_ERROR_EXIT");
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Connection Error")
                        .setMessage(
                                "Unable to connect to server.\n Please check connection settings and restart application")
                        .setCancelable(false).setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                            }
                        });
                // The only button exits the whole application, and the dialog cannot be cancelled.
                return storeManagedDialog(id, dialogBuilder.create());

            case 40:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setMessage("Your email address or password was entered incorrectly. Please Try again.")
                        .setPositiveButton("Close", null);
                dialogBuilder.setCancelable(true);
                return storeManagedDialog(id, dialogBuilder.create());
            case 41:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setMessage("Your proxy address was entered incorrectly. Please Try again.")
                        .setPositiveButton("Close", null);
                dialogBuilder.setCancelable(true);
                return storeManagedDialog(id, dialogBuilder.create());

            case 2:
                dialogBuilder = new AlertDialog.Builder(this);
                // One listener serves both buttons and tells them apart by the button constant
                // passed to onClick.
                DialogInterface.OnClickListener listener = new SDCardAlertOnClickListener();
                dialogBuilder.setTitle(R.string.scCardErrorPopupTitle).setMessage(R.string.scCardErrorPopupMessage)
                        .setCancelable(false).setPositiveButton(R.string.retryButton, listener)
                        .setNegativeButton(R.string.exitButton, listener);
                return storeManagedDialog(id, dialogBuilder.create());

            case 23:
                dialogBuilder = new AlertDialog.Builder(this);
                // The size is read once, when the dialog is first built, so showing it again with
                // a new value needs dismissManagedDialog(23) first.
                String msg = getResources().getString(R.string.notEnoughSpacePopupMessage) + " " + this.spaceNeeded
                        + " MB";
                dialogBuilder.setTitle(R.string.notEnoughSpacePopupTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and a programmatic cancel both drop the cached dialog and
                                // then close this screen.
                                dismissManagedDialog(23);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dismissManagedDialog(23);
                                finish();
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 48:
                Epoc.log.d(" <<<<<<<<<<<<show dialog  NOT_ENOUGH_SPACE_AVAILABLE_SD_AND_MAIN ");
                dialogBuilder = new AlertDialog.Builder(this);
                // Picks the message from which sizes are positive. For example, main 50 and SD 0
                // gives message1, " 50 " and the main-memory suffix. Any other combination,
                // including negative values, falls back to the generic message.
                if (spaceNeeded_MainMemory > 0 && spaceNeeded_SDCard > 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " " + spaceNeeded_MainMemory
                            + " " + getResources().getString(R.string.notEnoughSpacePopupMessage3_1) + " "
                            + spaceNeeded_SDCard + " " + getResources().getString(R.string.notEnoughSpacePopupMessage3_2);
                } else if (spaceNeeded_MainMemory > 0 && spaceNeeded_SDCard == 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " " + spaceNeeded_MainMemory
                            + " " + getResources().getString(R.string.notEnoughSpacePopupMessage2_Main);
                } else if (spaceNeeded_MainMemory == 0 && spaceNeeded_SDCard > 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " " + spaceNeeded_SDCard
                            + " " + getResources().getString(R.string.notEnoughSpacePopupMessage2_SD);
                } else {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage);
                }

                dialogBuilder.setTitle(R.string.notEnoughSpacePopupTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(48);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dismissManagedDialog(48);
                                finish();
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 53:
                dialogBuilder = new AlertDialog.Builder(this);
                // Same choice as dialog 48, but using the delta fields written by
                // setupDeltaSyncSpaceVariableInPopUpDialog.
                if (spaceNeeded_MainMemory_Delta > 0 && spaceNeeded_SDCard_Delta > 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " "
                            + spaceNeeded_MainMemory_Delta + " "
                            + getResources().getString(R.string.notEnoughSpacePopupMessage3_1) + " "
                            + spaceNeeded_SDCard_Delta + " " + getResources().getString(R.string.notEnoughSpacePopupMessage3_2);
                } else if (spaceNeeded_MainMemory_Delta > 0 && spaceNeeded_SDCard_Delta == 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " "
                            + spaceNeeded_MainMemory_Delta + " " + getResources().getString(R.string.notEnoughSpacePopupMessage2_Main);
                } else if (spaceNeeded_MainMemory_Delta == 0 && spaceNeeded_SDCard_Delta > 0) {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage1) + " "
                            + spaceNeeded_SDCard_Delta + " " + getResources().getString(R.string.notEnoughSpacePopupMessage2_SD);
                } else {
                    msg = getResources().getString(R.string.notEnoughSpacePopupMessage);
                }

                dialogBuilder.setTitle(R.string.notEnoughSpacePopupTitle).setMessage(msg).setCancelable(false)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(53);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dismissManagedDialog(53);
                                finish();
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 22:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Connection Error")
                        .setMessage(
                                "Connection Error. Please make sure the device can connect to the internet and try again")
                        .setCancelable(true).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 30:
                dialogBuilder = new AlertDialog.Builder(this);
                // Not cancellable, and the only button exits the application.
                dialogBuilder.setTitle(R.string.dbErrorAlertTitle).setMessage(R.string.dbErrorAlertMessage)
                        .setCancelable(false)
                        .setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(30);
                                Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 56:
                dialogBuilder = new AlertDialog.Builder(this);
                // No setCancelable call is made, so the builder's default applies and back can
                // close the dialog without exiting.
                dialogBuilder
                        .setTitle(R.string.errMsgSqlDbErrorTitle)
                        .setMessage(R.string.errMsgSqlDbError);

                dialogBuilder.setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissManagedDialog(56);
                        Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                    }
                });
                return storeManagedDialog(id, dialogBuilder.create());

            case 49:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.notEnoughSpacePopupTitle).setMessage(R.string.errMsgOutOfDiskSpace);
                dialogBuilder.setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissManagedDialog(49);
                        Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                    }
                });
                return storeManagedDialog(id, dialogBuilder.create());

            case 52:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle(R.string.badJSONPopupTitle)
                        .setMessage(R.string.errMsgBadJSON);
                dialogBuilder.setPositiveButton(R.string.exitButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissManagedDialog(52);
                        Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                    }
                });
                return storeManagedDialog(id, dialogBuilder.create());

            case 61:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Please Wait")
                        .setMessage("A sync is currently running.\n\nPlease wait and try again.")
                        .setCancelable(false)
                        .setNegativeButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(61);
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 62:
                dialogBuilder = new AlertDialog.Builder(this);
                // Returned without storeManagedDialog, so it is not tracked in managedDialogs.
                dialogBuilder.setTitle("Too Many Drugs");
                dialogBuilder
                        .setMessage("You have reached the maximum number of drugs allowable for this feature.\nRemove one or more from the list to add a new drug.");
                dialogBuilder.setPositiveButton("OK", null);
                return dialogBuilder.create();

            case 3:
                dialogBuilder = new AlertDialog.Builder(this);
                // Dialog 3 just closes, while dialog 19 below also finishes the screen.
                dialogBuilder.setTitle("Content not available").setMessage("Selected content is not available")
                        .setCancelable(false).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 19:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Content not available").setMessage("Selected content is not available")
                        .setCancelable(false).setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 32:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Update").setMessage("This clinical reference is not available. Go to the Updates screen and sync to download the clinical reference.")
                        .setCancelable(false).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 42:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Content not available").setMessage("No Drug Matches Found.")
                        .setCancelable(false).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 63:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.smNoAccessTitle)
                        .setMessage(R.string.smNoAccessMessage).setCancelable(false)
                        .setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 46:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Feature not available")
                        .setMessage(
                                "Feature not available. Go to the Updates screen and tap the Update Now button to activate this feature.")
                        .setCancelable(false).setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(46);
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dismissManagedDialog(46);
                                finish();
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 45:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Feature not available")
                        .setMessage(
                                "Feature not available. Go to the Updates screen and tap the [Update Now] button to activate this feature.")
                        .setCancelable(false).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 51:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setTitle("Internet Connection Required")
                        .setMessage(
                                "We are unable to complete your request. Please try again when your device can connect to the internet.")
                        .setCancelable(false).setPositiveButton(R.string.okButton, null);
                return storeManagedDialog(id, dialogBuilder.create());

            case 14:
                dialogBuilder = new AlertDialog.Builder(this);
                // Offered by handleGenericUrl when a PDF link has no viewer. OK opens a store
                // search for PDF apps.
                dialogBuilder
                        .setMessage("A PDF viewer application is necessary to view this information.\nWould you like to download a PDF viewer from the Market?")
                        .setCancelable(true)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("market://search?q=pdf"));
                                try {
                                    startActivity(intent);
                                } catch (android.content.ActivityNotFoundException e) {
                                    // No app on the device can open the store link.
                                }
                            }
                        }).setNegativeButton(R.string.cancelButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismissManagedDialog(14);
                            }
                        });
                return storeManagedDialog(id, dialogBuilder.create());

            case 6:
                dialogBuilder = new AlertDialog.Builder(this);
                // The OK listener is empty, so OK only hides the dialog and keeps the managed
                // entry; only a cancel removes it.
                dialogBuilder.setMessage("Added to Favorites").setCancelable(true)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissManagedDialog(6);
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                return storeManagedDialog(id, alertDialog);

            case 7:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage("Removed from Favorites").setCancelable(true)
                        .setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissManagedDialog(7);
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                return storeManagedDialog(id, alertDialog);

            case 59:
                dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("Unable to favorite")
                        .setMessage("Space for another favorite is not available.  Delete a favorite to add this one.");
                dialogBuilder.setCancelable(true).setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissManagedDialog(59);
                    }
                });
                alertDialog = dialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                return storeManagedDialog(id, alertDialog);
        }
        // Unknown ids go to the base implementation, and its result, possibly null, is recorded
        // the same way.
        return storeManagedDialog(id, super.onCreateDialog(id));
    }

    protected boolean onMessageReceived(String action, String data) {
        // Runs on the handler thread for each broadcast. Returns true when this base class handled
        // the action and false otherwise, so subclasses can call it first and handle the remaining
        // actions of the filter.
        boolean result = true;
        Epoc.log.d(this, "messageReceived " + action + " / " + data);

        if (action.equals("com.melsanex.intent.action.network.CONNECTION_ERROR")) {
            // Connection and SD card dialogs are shown at once; the storage, database and JSON
            // errors further down are requested with a 200 ms delay through the handler.
            showDialog(1);
        } else if (action.equals("com.melsanex.intent.action.network.CONNECTION_RETRY")) {
            showDialog(47);
        } else if (action.equals("com.melsanex.PENDING_UPDATE_RESUMED")) {
            // Navigates to the foreground update screen, passing "RESUME" as extra info.
            this.handleMelsanexURI("epoc://screen/foregroundUpdate", "RESUME");
        } else if (action.equals("com.melsanex.intent.action.sdcard.SDCARD_ERROR")) {
            showDialog(2);

        } else if (action.equals("com.melsanex.intent.action.sdcard.SDCARD_OK")) {
            // dismissDialog throws when dialog 2 was never shown; that case is ignored.
            try {
                dismissDialog(2);
            } catch (Exception e) {
            }
        } else if (action.equals("com.melsanex.intent.action.sdcard.DB_ERROR")) {
            showDialog(30);
        } else if (action.equals("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE")) { // Handle Out Of Space error...
            showDialog(49, 200);
        } else if (action.equals("com.melsanex.intent.action.sdcard.ERROR_SQL_DB")) { // Handle SQL_DB error...
            showDialog(56, 200);
        } else if (action.equals("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA")) { // Handle Out Of Space error...
            showDialog(53, 200);
        } else if (action.equals("com.melsanex.intent.action.BAD_JSON_DATA")) { // Handle Bad JSON data transfer...
            showDialog(52, 200);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Hook for handler message codes this class does not use (anything but 0, 1, 4, 12 and 13);
     * the base version only logs.
     */
    protected void handleHandlerMessage(Message msg) {
        Epoc.log.d(this, "handleHandlerMessage msg:" + msg);
    }

    /**
     * Handler code for a deferred showDialog; arg1 carries the dialog id.
     */
    private static final int DIALOG_MESSAGE = 1;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the activity. Code 0 carries a broadcast Intent, 1 a dialog id, 4 a loading
     * message, and 12 and 13 carry a View for showing or hiding the keyboard.
     */
    public Handler handler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Intent intent = (Intent) msg.obj;
                    onMessageReceived(intent.getAction(), intent.getStringExtra("extra"));
                    break;
                }
                case DIALOG_MESSAGE:
                    showDialog(msg.arg1);
                    break;
                case 4: {
                    synchronized (loadingDialogMonitor) {
                        // A visible dialog only gets new text. A new one opens only if
                        // showLoadingDialog's request was not cancelled in the meantime, and the
                        // flag is cleared either way, so a duplicate message cannot open a second
                        // dialog.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.setMessage((String) msg.obj);
                        } else if (openingLoadingDialog) {
                            loadingDialog = ProgressDialog.show(SherlockBaseActivity.this, "", (String) msg.obj,
                                    true);
                        }
                        openingLoadingDialog = false;
                    }
                    break;
                }
                case 12: {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput((View) msg.obj, InputMethodManager.SHOW_FORCED);
                    break;
                }
                case 13: {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((View) msg.obj).getWindowToken(), 0);
                    break;
                }
                default:
                    handleHandlerMessage(msg);
                    break;
            }
        }

    };

    /**
     * The delay is in milliseconds; posting lets callers on any thread request a dialog that
     * appears after the current work on the handler's thread.
     */
    public void showDialog(int dialog, int delay) {
        Message msg = new Message();
        msg.what = DIALOG_MESSAGE;
        msg.arg1 = dialog;
        handler.sendMessageDelayed(msg, delay);

    }

    private class MessagesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive only forwards the intent to the handler, so onMessageReceived runs through
            // the message queue rather than inside the receiver callback.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = intent;
            handler.sendMessage(msg);
            try {
                // Removal is attempted for every received intent; a failure is only logged.
                context.removeStickyBroadcast(intent);
            } catch (Exception e) {
                Epoc.log.e(this, "Error removing not sticky intent considered sticky?");
            }
        }
    }

    static {
        // Only some of these actions are handled by the base onMessageReceived; the rest reach
        // subclasses through their overrides.
        intentFilter.addAction("com.melsanex.PENDING_UPDATE_RESUMED");
        intentFilter.addAction("com.melsanex.intent.action.database.RESOURCE_UPDATED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_COMPLETED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_CANCELED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_PAUSED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_AUTH_FAILED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_RESUMED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_COMPLETED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_ENV_STARTED");
        intentFilter.addAction("com.melsanex.intent.action.database.UPDATE_STARTED");
        intentFilter.addAction("com.melsanex.intent.action.network.NETWORK_CONNECTION_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.network.CONTENTMISSING_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.network.CONNECTION_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.network.CONNECTION_RETRY");

        intentFilter.addAction("com.melsanex.intent.action.syncservice.SERVICE_CREATED");

        intentFilter.addAction("com.melsanex.intent.action.login.LOGIN_DONE");
        intentFilter.addAction("com.melsanex.intent.action.login.LOGIN_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.login.INIT_DONE");
        intentFilter.addAction("com.melsanex.intent.action.login.INIT_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.SDCARD_OK");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.DB_ERROR");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_OUT_OF_DISK_SPACE_DELTA");
        intentFilter.addAction("com.melsanex.intent.action.sdcard.ERROR_SQL_DB");

        spaceNeeded_SDCard = 0;
        spaceNeeded_MainMemory = 0;
        spaceNeeded_SDCard_Delta = 0;
        spaceNeeded_MainMemory_Delta = 0;
    }

    protected boolean handleGenericUrl(String url) {
        boolean result = true;
        if (url.startsWith("epoc")) {
            // An app link that the navigation manager cannot route returns false. A failure while
            // launching one is logged and still returns true.
            if (Epoc.getInstance().getNavigationManager().canNavigate(url)) {
                try {
                    this.handleMelsanexURI(url);
                } catch (Throwable e) {
                    Epoc.log.d("Error launching uri " + url, e);
                }
            } else {
                result = false;
            }

        } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")
                || url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Only links containing ".pdf" are checked for a handler; with none installed, dialog
            // 14 offers a viewer instead.
            if (url.contains(".pdf") && !isIntentAvailable(intent)) {
                showDialog(14);
            } else {
                startActivity(intent);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, which is what
     * startActivity with an implicit intent uses.
     */
    public boolean isIntentAvailable(Intent intent) {
        final PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public NavigationItem getNavItem() {
        return navItem;
    }

    /**
     * Per-instance size for dialog 23, unlike the static sizes used by dialogs 48 and 53.
     */
    private int spaceNeeded = 0;

    private class SDCardAlertOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Retry closes the dialog and, if the storage handler reports the card still
                // unusable, sends the SD card error again so the error dialog can come back. Exit
                // ends the application.
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    if (Epoc.getInstance().getStorageHandler() != null) {
                        if (!Epoc.getInstance().getStorageHandler().checkSDCardState()) {
                            NotificationHelper.sendSdCardError();
                        }
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    Epoc.getInstance().exitApplication(SherlockBaseActivity.this);
                    break;
            }
        }
    }

    /**
     * The value passed as avail_space is treated as the space the sync needs. Sets the delta
     * fields for dialog 53 and returns true when space is short. When space suffices it returns
     * false and leaves earlier delta values untouched.
     */
    public static boolean setupDeltaSyncSpaceVariableInPopUpDialog(int avail_space) {
        boolean isInstallationBlockedBecauseSpaceNotEnough = false;
        // check if there is adequate space available for the delta sync
        String currentDatabaseLocation = Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
        boolean hasDbOnCurrentSDPath = false;
        // The database counts as being on the SD card only when the stored location is exactly
        // "SD".
        if (!TextUtils.isEmpty(currentDatabaseLocation) && currentDatabaseLocation.equals("SD")) {
            hasDbOnCurrentSDPath = true;
        }
        Epoc.log.d(
                " In SherlockBaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, hasSDCard?  "
                        + Epoc.getInstance().getStorageHandler().hasSDCard() + " hasDbOnCurrentSDPath  " + hasDbOnCurrentSDPath);
        // With the database on the SD card, the sync size is checked against SD space and main
        // memory against the handler's minimum for the user's auth level. For example, SD 500 and
        // need 600 gives left -100; main 80 with minimum 50 gives left 30; so the third branch
        // sets main 0, SD 100 and returns true.
        if (Epoc.getInstance().getStorageHandler().hasSDCard() && hasDbOnCurrentSDPath) {
            int avail_space_SDcard = Epoc.getInstance().getStorageHandler().getSDCardAvailableSpace();
            int avail_space_mainMemory = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();
            int exp_needed_MainMemory = Epoc.getInstance().getStorageHandler()
                    .getMinMainStorageMemoryIfSDCardAvailable(Epoc.getAuthCredentials().getAuthlevel());

            Epoc.log
                    .d(" In SherlockBaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog,  spaceNeededInMainMemoryIfInstallOnSDCard is "
                            + exp_needed_MainMemory);
            int left_space_SDCard = avail_space_SDcard - avail_space;
            int left_space_MainMemory = avail_space_mainMemory - exp_needed_MainMemory;

            Epoc.log
                    .d(" In SherlockBaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, has SD Card, space need for Delta Sync: "
                            + avail_space + " space available in SD: " + avail_space_SDcard + " in MM: "
                            + avail_space_mainMemory);

            // The three conditions are mutually exclusive, and all of them require at least one
            // negative remainder, so at most one branch runs.
            if (left_space_SDCard >= 0 && left_space_MainMemory < 0) { // not enough space in Main memory, enough in SD
                                                                       // card
                spaceNeeded_MainMemory_Delta = left_space_MainMemory * -1; // exact space needed
                spaceNeeded_SDCard_Delta = 0;
                isInstallationBlockedBecauseSpaceNotEnough = true;
            }

            if (left_space_SDCard < 0 && left_space_MainMemory < 0) { // not enough space in Main memory and in SD card
                spaceNeeded_MainMemory_Delta = left_space_MainMemory * -1; // exact space needed
                spaceNeeded_SDCard_Delta = left_space_SDCard * -1;
                isInstallationBlockedBecauseSpaceNotEnough = true;
            }

            if (left_space_SDCard < 0 && left_space_MainMemory >= 0) { // not enough space in SD card, enough in Main
                                                                       // Memory
                spaceNeeded_MainMemory_Delta = 0;
                spaceNeeded_SDCard_Delta = left_space_SDCard * -1; // exact space needed
                isInstallationBlockedBecauseSpaceNotEnough = true;
            }
        } else { // else check if there is enough free space available in Main Memory

            // Without the database on the SD card, only main memory is checked against the sync
            // size. For example, available 200 and need 300 gives left -100, so the main delta
            // becomes 100 and the SD delta 0.
            int avail_space_mainMemory = Epoc.getInstance().getStorageHandler().getMainMemoryAvailableSpace();
            int left_space_MainMemory = avail_space_mainMemory - avail_space;

            Epoc.log
                    .d(" In SherlockBaseActivity, setupDeltaSyncSpaceVariableInPopUpDialog, has no SD Card, space need for Delta Sync: "
                            + avail_space + " spaceAvailableInMainMemory: " + avail_space_mainMemory);
            if (left_space_MainMemory < 0) { // negative, the user needs to free up space
                spaceNeeded_MainMemory_Delta = left_space_MainMemory * -1;
                spaceNeeded_SDCard_Delta = 0;
                isInstallationBlockedBecauseSpaceNotEnough = true;
            }
        }

        return isInstallationBlockedBecauseSpaceNotEnough;
    }

    /**
     * Hook for subclasses; returning null here turns off home-button tracking in
     * handleMelsanexURI.
     */
    public CLConstants.CLView getViewName() {
        return null;
    }
    
    /**
     * Shows the soft keyboard for the given input view.
     * @param inputView The text input view to select.
     */
    public static void showSoftKeyboard(View inputView) {
      // Uses the application context, so it works from code without an activity reference.
      InputMethodManager imm = (InputMethodManager) 
          Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * Hides the keyboard for the window of the given view.
     * @param anyView Any view to get the window token for the hide operation.
     */
    public static void hideSoftKeyboard(View anyView) {
        InputMethodManager imm = (InputMethodManager) Epoc.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anyView.getWindowToken(), 0);
    }
    
    /**
     * Hides the keyboard for the current focused view.
     */
    public void hideSoftKeyboard() {
        // Does nothing when no view has focus; onPause relies on this on every pause.
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            hideSoftKeyboard(focusedView);
        }
    }
}
