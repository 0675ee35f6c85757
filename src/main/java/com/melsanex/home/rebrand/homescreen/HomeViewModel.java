/*
 * Keeps the home screen's observable state in LiveData fields and answers the screen's calls for
 * list contents, navigation and analytics. Persisted flags (launch, welcome card, doc alert time,
 * last nav item) live in one private preferences file, read fresh on each call through prefs().
 * Construction records the first launch and seeds both doc alert flags from the unread list, and
 * handleReceivedMessage refreshes the unread flag when a notification action arrives. Navigation
 * resolves items or URIs through the navigation manager and hands them to navigate, and every
 * tracking method passes its key/value pairs through track.
 */
package com.melsanex.home.rebrand.homescreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.R;
import com.melsanex.activities.notification.NotificationManager2;
import com.melsanex.activities.notification.docalert.DocAlertSearchViewModel;
import com.melsanex.ads.EmptyAdFilter;
import com.melsanex.agilemessage.data.AdServerMessageConstants;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.core.ContentDownloadApi;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.net.engine.HttpResponse2;
import com.melsanex.remoteconfig.util.RemoteConfigManager;
import com.melsanex.uiassets.ui.DialogActivity;
import com.melsanex.util.FavoritesTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the rebranded home screen, shared by EpocHomeActivity and its tab fragments: the in-app
 * update banner, the home screen message headline, the doc alert counts and the items of the home,
 * reference and favourites lists.
 */
public class HomeViewModel extends DocAlertSearchViewModel {

    /**
     * Name of the private preferences file that every persisted flag here shares; each read and
     * write goes through prefs().
     */
    private static final String PREFS = "rebrand_home";
    private static final String KEY_WELCOME_SEEN = "welcome_card_seen";
    private static final String KEY_LAUNCHED = "home_launched";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String KEY_DOC_ALERT_TIME = "doc_alert_time";
    private static final String KEY_LAST_NAV_ITEM = "last_nav_item";
    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000, which exceeds
     * Integer.MAX_VALUE (2,147,483,647), so the leading 30L keeps the product in long arithmetic
     * instead of wrapping.
     */
    private static final long RECENT_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private final TrackerRegistry analyticsTrackingManager;
    private final NavigationManager navigationManager;
    private final RemoteConfigManager remoteConfigManager;
    private final FavoritesTracker favouriteUtils;
    private final AppConfigManager configManager;
    private final Epoc epoc;
    private final NotificationManager2 newsDisplayManager;
    private final ContentDownloadApi webService;
    /**
     * Fixed at construction from the launch flag, so it stays true for this view model's whole
     * life even after the flag has been written.
     */
    private final boolean firstLaunch;

    private final MutableLiveData<String> subText = new MutableLiveData<>("");
    /**
     * Holds the visibility passed as setSubText's title argument; View.GONE until that is called.
     */
    private final MutableLiveData<Integer> subTextIconRes = new MutableLiveData<>(View.GONE);
    /**
     * Holds the visibility passed as setSubText's button argument, also View.GONE at first.
     */
    private final MutableLiveData<Integer> subTextColor = new MutableLiveData<>(View.GONE);
    /**
     * Set only by setQuickReferenceVisible, to View.VISIBLE or View.GONE; View.GONE until the
     * first call.
     */
    private final MutableLiveData<Integer> subTextIcon = new MutableLiveData<>(View.GONE);
    /**
     * Starts hidden to match the closed initial headlineState.
     */
    private final MutableLiveData<Boolean> headlineHidden = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> headlineShownLive = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> unreadAlertsLive = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> docAlertVisibleLive = new MutableLiveData<>(false);

    private DialogActivity.HsmState headlineState = DialogActivity.HsmState.HSM_HEADLINE_CLOSED;
    /**
     * Last headline HTML accepted by updateAdHeadline, used to reject a repeat of the same markup;
     * resetHeadline leaves it as is, so the same HTML stays rejected after a reset.
     */
    private String adHeadline;
    private boolean adHeadlineVisible;
    /**
     * Starts true; buildHomeItems passes it to the quick reference tile group, so a change shows
     * only in lists built afterwards.
     */
    private boolean quickReferenceVisible = true;

    public HomeViewModel(TrackerRegistry analyticsTrackingManager, NavigationManager navigationManager,
                         RemoteConfigManager remoteConfigManager, FavoritesTracker favouriteUtils,
                         AppConfigManager configManager, Epoc epoc, NotificationManager2 newsDisplayManager,
                         ContentDownloadApi webService) {
        super(analyticsTrackingManager, epoc, newsDisplayManager, webService);
        this.analyticsTrackingManager = analyticsTrackingManager;
        this.navigationManager = navigationManager;
        this.remoteConfigManager = remoteConfigManager;
        this.favouriteUtils = favouriteUtils;
        this.configManager = configManager;
        this.epoc = epoc;
        this.newsDisplayManager = newsDisplayManager;
        this.webService = webService;
        SharedPreferences prefs = prefs();
        // Read before writing: the flag is absent only on the first construction, after which it
        // is stored as true along with the first-launch time that isRecentlyLaunched measures
        // from.
        firstLaunch = !prefs.getBoolean(KEY_LAUNCHED, false);
        if (firstLaunch) {
            prefs.edit().putBoolean(KEY_LAUNCHED, true)
                    .putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis()).apply();
        }
        // refreshCounts comes from the parent view model; after it, one read of the unread list
        // seeds both doc alert flags with the same value.
        refreshCounts();
        boolean unread = !loadUnreadDocAlerts().isEmpty();
        docAlertVisibleLive.setValue(unread);
        unreadAlertsLive.setValue(unread);
    }

    private SharedPreferences prefs() {
        return epoc.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void track(String event, String... keyValues) {
        Map<String, String> properties = new HashMap<>();
        // Takes arguments as key/value pairs; i + 1 < length drops a trailing unpaired key, so
        // ("Tab", "home", "x") gives {Tab=home}, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            properties.put(keyValues[i], keyValues[i + 1]);
        }
        analyticsTrackingManager.sendEvent(event, properties);
    }

    // ---- in-app update banner ----

    public MutableLiveData<String> getSubText() { return subText; }

    public MutableLiveData<Integer> getSubTextIconRes() { return subTextIconRes; }

    public MutableLiveData<Integer> getSubTextColor() { return subTextColor; }

    public MutableLiveData<Integer> getSubTextIcon() { return subTextIcon; }

    /** Banner text, then the visibility of its title and of its restart button. */
    public void setSubText(String text, int titleVisibility, int buttonVisibility) {
        subText.setValue(text);
        subTextIconRes.setValue(titleVisibility);
        subTextColor.setValue(buttonVisibility);
    }

    public void setQuickReferenceVisible(boolean visible) {
        quickReferenceVisible = visible;
        subTextIcon.setValue(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isRemoteConfigEnabled() {
        return configManager.isInAppUpdateEnabled();
    }

    // ---- home screen message headline ----

    public MutableLiveData<Boolean> getHeadlineHidden() { return headlineHidden; }

    public MutableLiveData<Boolean> getHeadlineShownLive() { return headlineShownLive; }

    public void setHeadlineHidden(boolean hidden) {
        headlineHidden.setValue(hidden);
    }

    public boolean isHeadlineShowing() {
        return headlineState == DialogActivity.HsmState.HSM_HEADLINE_SHOWING;
    }

    public void setHeadlineState(DialogActivity.HsmState state) {
        headlineState = state;
        // Every state other than HSM_HEADLINE_SHOWING, closed included, marks the headline hidden.
        headlineHidden.setValue(state != DialogActivity.HsmState.HSM_HEADLINE_SHOWING);
    }

    public void resetHeadline() {
        // Goes through setHeadlineState so headlineHidden becomes true, then clears
        // headlineShownLive separately because the state setter does not touch it.
        setHeadlineState(DialogActivity.HsmState.HSM_HEADLINE_CLOSED);
        headlineShownLive.setValue(false);
    }

    /** Keeps the new headline; true when it differs from the one shown before and is not the ad server's empty one. */
    public boolean updateAdHeadline(String html) {
        // Null is tested before isEmpty to avoid a NullPointerException; a rejected headline
        // leaves the stored one and its visibility untouched.
        if (html == null || html.isEmpty() || html.equals(adHeadline) || EmptyAdFilter.Companion.isEmptyAd(html)) {
            return false;
        }
        adHeadline = html;
        // Accepting a headline always shows it, through the setter that mirrors the flag into
        // headlineShownLive.
        setAdHeadlineVisible(true);
        return true;
    }

    public void setAdHeadlineVisible(boolean visible) {
        adHeadlineVisible = visible;
        headlineShownLive.setValue(visible);
    }

    /**
     * The home screen message URL of the user's ad server (the app info's, or the ad server setting), as the tile
     * home builds it; the default ad host when there is none.
     */
    public String buildAdContentUrl() {
        String adServer = Epoc.getAuthCredentials().getAdServerMessageParams().getAdServerUrl();
        // Example: an ad server value of "s" yields "s/v2/html/", while null or empty falls back
        // to AD_SERVER_HOST with no suffix appended.
        return adServer == null || adServer.isEmpty() ? AdServerMessageConstants.AD_SERVER_HOST : adServer + "/v2/html/";
    }

    public void setDocAlertTimestamp(long time) {
        prefs().edit().putLong(KEY_DOC_ALERT_TIME, time).apply();
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public boolean isRecentlyLaunched() {
        long first = prefs().getLong(KEY_FIRST_LAUNCH_TIME, 0L);
        // If the first-launch time were missing, the default 0 makes the difference the whole
        // epoch time, far beyond 30 days, so the answer is false; the constructor stores it on the
        // first launch.
        return System.currentTimeMillis() - first < RECENT_MILLIS;
    }

    /** True once the rebranded home is switched off, so this screen gives way to the tile home. */
    public boolean isOnlineEnabled() {
        return !FeatureGates.isRebrandUxEnabled(configManager);
    }

    // ---- doc alerts ----

    public MutableLiveData<Boolean> getUnreadAlertsLive() { return unreadAlertsLive; }

    public MutableLiveData<Boolean> getDocAlertVisibleLive() { return docAlertVisibleLive; }

    public List<DocAlert> loadUnreadDocAlerts() {
        return newsDisplayManager.getUnreadItems();
    }

    public void handleDocAlertLaunch(Activity activity) {
        // A missing intent or data URI means nothing to open; only a URI whose host is exactly
        // "docalert" is passed on, whole, for the navigation manager to resolve.
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data != null && "docalert".equals(data.getHost())) {
            // navigate ignores a null item, so a URI that resolves to nothing is dropped silently.
            navigate(activity, navigationManager.resolveNavigationItem(data.toString()));
        }
    }

    public void openDocAlert(Activity activity, DocAlert docAlert) {
        // The click is tracked before navigating, with the alert's getId2 used both as the tracked
        // Alert ID and as the last segment of the detail URI.
        track("DocAlert - Headline - Click", "Alert ID", docAlert.getId2());
        navigate(activity, navigationManager.resolveNavigationItem("epoc://dav2/detail/" + docAlert.getId2()));
    }

    public DrugRecord getDocAlertById(int id) {
        return epoc.getDatabaseManager().getDrug(id);
    }

    // ---- lists ----

    public List<HomeItem> buildHomeItems() {
        List<HomeItem> items = new ArrayList<>();
        // The order of adds is the list order; the welcome card is included until
        // markWelcomeCardSeen stores its flag.
        items.add(new ViewType103Item());
        if (!prefs().getBoolean(KEY_WELCOME_SEEN, false)) {
            items.add(new ViewType110Item());
        }
        items.add(new ViewType105Item());
        items.add(new TitledItem(epoc.getString(R.string.quick_reference_card), 0, true, -1, false));
        // Tiles are reloaded on every build, and the group takes the current quickReferenceVisible
        // value.
        items.add(new TileGroupItem(placedTiles(),
                epoc.getString(R.string.quick_reference_card), 1, quickReferenceVisible));
        items.add(new ViewType104Item());
        items.add(new ViewType108Item());
        items.add(new ViewType107Item());
        items.add(new ViewType111Item());
        return items;
    }

    /**
     * The saved home tiles without the blank slots of the tile grid (items with no type), which the grid skips too, and
     * without the grid's sign-out slot ("logout", no screen: the tile home ignores its taps, and this home signs out from
     * the account screen).
     */
    private List<com.melsanex.core.entitlement.NavigationItem> placedTiles() {
        List<com.melsanex.core.entitlement.NavigationItem> tiles = new ArrayList<>();
        for (com.melsanex.core.entitlement.NavigationItem tile : HomeTileManager.getInstance().loadTiles()) {
            if (!tile.hasNoType() && !"logout".equals(tile.getUri())) {
                tiles.add(tile);
            }
        }
        return tiles;
    }

    public List<HomeItem> getSectionItems() {
        List<HomeItem> items = new ArrayList<>();
        items.add(new TitledItem(epoc.getString(R.string.reference_screen), 0, true, -1, false));
        // Same filtered tiles as the home list, but built with false as the last argument where
        // the home list passes quickReferenceVisible.
        items.add(new TileGroupItem(placedTiles(),
                epoc.getString(R.string.reference_screen), 1, false));
        return items;
    }

    public List<HomeItem> buildFavouriteItems() {
        List<HomeItem> items = new ArrayList<>();
        // Favourites that are not HomeItem instances are skipped, so both this result and the
        // count sent by trackFavouriteCount cover only HomeItem favourites.
        for (NavigationItem item : epoc.getAppPreferences().getFavorites()) {
            if (item instanceof HomeItem) {
                items.add((HomeItem) item);
            }
        }
        return items;
    }

    public void toggleFavourite(NavigationItem item) {
        // Only reports the selection through the favourites tracker; no list is changed in this
        // method.
        favouriteUtils.trackAssetSelect(analyticsTrackingManager, item);
    }

    public void trackFavouriteCount() {
        favouriteUtils.trackFavoritesView(analyticsTrackingManager,
                String.valueOf(buildFavouriteItems().size()));
    }

    public boolean isNavItemEnabled(NavigationItem item) {
        return navigationManager.isNavigable(item, false);
    }

    public boolean isDrugNavItem(NavigationItem item) {
        // Exact, case-sensitive match; a null category gives false because equals is called on the
        // literal.
        return "rx".equals(item.getCategory());
    }

    public boolean isPaidUser() {
        // Without credentials the user counts as unpaid, which also picks the plain logo in
        // getLogoResId.
        return Epoc.getAuthCredentials() != null && Epoc.getAuthCredentials().isPaidUser();
    }

    public void markWelcomeCardSeen() {
        prefs().edit().putBoolean(KEY_WELCOME_SEEN, true).apply();
    }

    // ---- navigation ----

    public void navigate(Activity activity, NavigationItem item) {
        if (item != null) {
            // The cast requires activity to be a DialogActivity; any other Activity throws
            // ClassCastException.
            navigationManager.navigateTo((DialogActivity) activity, item);
        }
    }

    public void populateBottomMenu(Menu menu) {
        // The order arguments 0 to 4 fix the tab order: home, reference, notifications, cme,
        // favourites.
        menu.add(Menu.NONE, R.id.navigation_home, 0, R.string.home_screen).setIcon(R.drawable.nae_tab_home);
        menu.add(Menu.NONE, R.id.navigation_reference, 1, R.string.reference_screen).setIcon(R.drawable.reference_illustration_main);
        menu.add(Menu.NONE, R.id.navigation_notifications, 2, R.string.pmh_notifications).setIcon(R.drawable.nae_tab_messages);
        menu.add(Menu.NONE, R.id.navigation_cme, 3, R.string.cme_layout_title).setIcon(R.drawable.nae_tab_mypractice);
        menu.add(Menu.NONE, R.id.navigation_favourites, 4, R.string.title_favorites).setIcon(R.drawable.ic_favorites);
    }

    /** The tab an intent asks for through its "epoc://" data, home otherwise. */
    public int getNavigationIdForIntent(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String host = data == null ? null : data.getHost();
        if (host == null) return R.id.navigation_home;
        switch (host) {
            case "reference": return R.id.navigation_reference;
            case "notifications": return R.id.navigation_notifications;
            case "cme": return R.id.navigation_cme;
            case "favorites": return R.id.navigation_favourites;
            default: return R.id.navigation_home;
        }
    }

    public String getSettingsValue() {
        // Null when no last navigation item has been stored, or after clearLastNavItem.
        return prefs().getString(KEY_LAST_NAV_ITEM, null);
    }

    public void clearLastNavItem() {
        prefs().edit().remove(KEY_LAST_NAV_ITEM).apply();
    }

    public boolean handleReceivedMessage(String action, String data, boolean handled) {
        // Only an unhandled action containing "notification" anywhere is consumed: it refreshes
        // counts and the unread flag (not docAlertVisibleLive) and returns true; any other call
        // returns its handled argument unchanged, and data is not used.
        if (!handled && action != null && action.contains("notification")) {
            refreshCounts();
            unreadAlertsLive.setValue(!loadUnreadDocAlerts().isEmpty());
            return true;
        }
        return handled;
    }

    public String getSearchHint() {
        return epoc.getString(R.string.Tap_to_search_melsanex);
    }

    public int getLogoResId() {
        return isPaidUser() ? R.drawable.melsanex_plus_logo : R.drawable.melsanex_logo;
    }

    // ---- analytics ----

    public void trackNavigationBarClick(int menuId) {
        // getResourceEntryName turns the menu id into its entry name, such as navigation_home; an
        // id with no resource throws Resources.NotFoundException.
        track("Home - Navigation Bar - Click", "Tab", epoc.getResources().getResourceEntryName(menuId));
    }

    public void trackAccountIconClick() { track("Home - Account Icon - Click"); }

    public void trackScroll(String context) { track("Home - List - Scroll", "Context", context); }

    public void trackIconClick(String section, String screen) {
        track("Home - Icon - Click", "Section", section, "Screen", screen);
    }

    public void trackCardClick(String context, String screen) {
        track("Home - Card - Click", "Context", context, "Screen", screen);
    }

    public void trackFeedbackCardClick() { track("Home - Feedback Card - Click"); }

    public void trackHomeMessageLoad(HttpResponse2 response, String html) {
        // Sends the response id and the whole HTML creative as event properties.
        track("Home - Home Screen Message - Load", "Response", String.valueOf(response.getId()), "Creative", html);
    }

    public void trackDocAlertHeadlineView(DocAlert docAlert) {
        // Delegates to the parent view model's headline tracking.
        trackHeadlineView(docAlert);
    }

    public void trackDocAlertSwipe(DocAlert docAlert, String direction, int position) {
        // Position is sent as its decimal string, so 2 becomes "2".
        track("DocAlert - Headline - Swipe", "Alert ID", docAlert.getId2(), "Direction", direction,
                "Position", String.valueOf(position));
    }
}
