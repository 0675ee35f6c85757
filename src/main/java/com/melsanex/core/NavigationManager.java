/*
 * Turns app URLs into navigation items and starts the screen each item routes to, applying access,
 * content-readiness and network checks on the way. getNavigationItem and parseNavigationItem
 * rewrite special URLs, wrap searchable categories in BrowseListItem and fill in a display title.
 * handleNavigationItem then checks foreground state, upsell rules, drug-brand choices and
 * downloaded content, builds the intent in startNavigationActivity and reports the move to the
 * tracking manager. The static weak reference to the current activity is shared by all instances
 * and is kept by the lifecycle hooks. handleExternalUrl runs incoming external links through the
 * same pipeline.
 */
package com.melsanex.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melsanex.AssertionLogger;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.ClinicalGuidelinesActivity;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.activities.guidelines.views.ClinicalGuidelinesActivityV2;
import com.melsanex.activities.monograph.MonographActivity;
import com.melsanex.activities.upsell.UpgradeChoiceActivity;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.data.Constants;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.medmath.calculator.MedMathAbstractCalculator;
import com.melsanex.navigation.BaseRouteResolver;
import com.melsanex.navigation.NavRouter;
import com.melsanex.uiassets.ui.DialogActivity;
import com.melsanex.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Objects;

public class NavigationManager {

    /**
     * Last non-empty linkedFrom query value seen while parsing a URL; parsing the plain home URL
     * resets it to null.
     */
    public String linkedFrom = null;
    /**
     * Weak so that holding the current screen here never keeps a finished activity in memory;
     * shared by every instance and read through getCurrentActivity.
     */
    public static WeakReference<Activity> currentActivityRef;

    public static void onActivityDestroyed(
            final Activity activity,
            final String lastHost,
            final String lastPath,
            final int lastRefreshTag,
            final boolean lastBypassSecurity
    ) {
        // Clears the reference only when the destroyed activity is the one being tracked, so a
        // late destroy of an older screen cannot wipe out a newer one set in between.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
            currentActivityRef = null;
        }
    }

    public static void setCurrentActivity(
            final Activity activity,
            final String lastHost,
            final String lastPath,
            final int lastRefreshTag
    ) {
        // Replaces any earlier reference outright; the last activity to call this becomes the
        // current one.
        currentActivityRef = new WeakReference<>(activity);
    }

    public static void onNavigationResult(
            final Activity activity,
            final String lastHost,
            final String lastPath,
            final int lastRefreshTag
    ) {
    }

    public BrowseListItem createItem(String rootUrl, String activityUrl, String path) {
        // The three parts are joined by NavigationItem.buildEpocUrl, and the resulting URL is the
        // item's only input.
        String url = NavigationItem.buildEpocUrl(rootUrl, activityUrl, path);
        return new BrowseListItem(url);
    }

    public NavigationDBItem createEmptyNavigationDBItem(String rootUrl, String activityUrl, String path) {
        return new NavigationDBItem(NavigationItem.buildEpocUrl(rootUrl, activityUrl, path));
    }

    /**
     * Returns null when no route resolver accepts the item; canNavigate, isNavigable and
     * handleNavigationItem all treat null as "cannot navigate".
     */
    public Class<?> getActivityClass(NavigationItem item) {
        String path = item.getPath();
        if (path != null && path.length() == 0) {
            path = null;
        }

        // A new router is built on every call, so each lookup resolves against the current app
        // state rather than a cached one.
        NavRouter navRouter = new NavRouter(Epoc.getInstance(), new TrackerRegistry());
        BaseRouteResolver baseRouteResolver = navRouter.resolveTarget(item);

        if (baseRouteResolver == null) {
            return null;
        }
        Class<?> resolvedActivityClass = baseRouteResolver.resolveActivity(item);
        return resolvedActivityClass;
    }

    /**
     * Computes a title string without changing the item, unlike setNavigationTitle, which stores
     * the title as the item's extra; titles come from string resources or fixed literals chosen by
     * category and then by path.
     */
    public String getNavigationTitle(NavigationItem item) {
        String category = item.getCategory();
        // Default title, returned for any category with no branch of its own.
        String title = Epoc.getInstance().getResources().getString(R.string.datasource_title_melsanex);
        String path = item.getPath();
        // An empty path is treated like a missing one, so the help and about branches fall back to
        // their generic titles.
        if (path != null && path.length() == 0) {
            path = null;
        }
        if (category.equals("id")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_id);
        } else if (category.equals("browse")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_browse);
        } else if (category.equals("rx")) {
            if (item.getPath().contains("pillid")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_rx_pillid);
            } else if (item.getPath().equals("interactions")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_rx_interactions);
            } else {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_rx);
            }
        } else if (category.equals("lab")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_lab);
        } else if (category.equals("dx")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_dx);
        } else if (isTablesSection(category)) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_tables);
        } else if (category.equals("pictureQuiz")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_picture_quiz);
        } else if (category.equals("calc")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_medmath);
        } else if (category.equals("guidelines")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_guideline);
        } else if (category.equals("dav2")) {
            if (item.getPath().equals("list")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_da_v2_message_center);
            } else if (item.getPath().equals("detail")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_da_v2_message_detail);
            }
        } else if (category.equals("icd10")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_icd10);
        } else if (category.equals("dictionary")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_dictionary);
        } else if (category.equals("help")) {
            // Branch order matters because matching is by substring: a path holding both "about"
            // and "support" gets the about title.
            if (path == null) {
                title = "Help";
            } else if (path.contains("about")) {
                title = "About Acme";
            } else if (path.contains("support")) {
                title = "Acme Support";
            } else if (path.contains("abbreviations")) {
                title = "Abbreviations";
            } else {
                title = "Help";
            }
        } else if (category.equals("about")) {
            if (path == null) {
                title = "About";
            } else if (path.contains("about")) {
                title = "About Acme";
            } else if (path.contains("athenahealth")) {
                title = "About Northwind";
            } else if (path.contains("terms_of_use")) {
                title = "Terms of Use";
            } else if (path.contains("privacy_policy")) {
                title = "Privacy Policy";
            } else if (path.contains("licenses")) {
                title = "Licenses";
            } else {
                title = "About";
            }
        } else if (category.equals("update")) {
            title = "Updates";
        } else if (category.equals("feedback")) {
            title = Epoc.getInstance().getResources().getString(R.string.feedback);
        } else if (category.equals("prefs")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_preferences);
            // With no path, or a path matching neither keyword, the preferences resource title set
            // just above is kept.
            if (path != null) {
                if (path.contains("formularyinfo")) {
                    title = "Formulary";
                } else if (path.contains("addFormularies")) {
                    title = "Add Formularies";
                }
            }
        } else if (category.equals("upgrade")) {
            title = Epoc.getInstance().getResources().getString(R.string.upgrades);
        } else if (category.equals("lab")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_lab);
        } else if (category.equals("dx")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_dx);
        } else if (isTablesSection(category)) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_tables);
        } else if (category.equals("pictureQuiz")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_picture_quiz);
        } else if (category.equals("tileapp")) {
            // Tile app items carry their own title in the extra, which is returned as is.
            return item.getExtra();
        } else if (category.equals("screen")) {
            if (item.getPath().equals("favorites")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_favoritemonographs);
            } else if (item.getPath().equals("history")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_history);
            } else if (item.getPath().equals("tracklist")) {
                title = "Track events";
            } else if (item.getPath().equals("signin")) {
                title = Epoc.getInstance().getResources().getString(R.string.datasource_title_login);
            } else if (item.getPath().equals("firstTime") || item.getPath().equals("foregroundUpdate")) {
                title = "Updates";
            } else if (item.getPath().equals("create_epoc_account")) {
                title = "Create Acme Account";
            } else if (item.getPath().equals("eula")) {
                title = "Terms of Use";
            } else if (item.getPath().equals("upsell")) {
                title = "30-Day Trial";
            }
        } else if (Objects.equals(path, "contextuallink/favorites")) {
            title = Epoc.getInstance().getResources().getString(R.string.datasource_title_favoritemonographs);
        }
        return title;
    }

    public Activity getCurrentActivity() {
        // Null when nothing was ever set, when the tracked activity was destroyed, or when the
        // garbage collector has already cleared the reference.
        return currentActivityRef != null ? currentActivityRef.get() : null;
    }

    /** Opens the subscription choices, from the current screen when there is one. */
    public void showPaymentScreen() {
        Activity current = getCurrentActivity();
        Context context = current != null ? current : Epoc.getInstance();
        Intent intent = new Intent(context, UpgradeChoiceActivity.class);
        // Starting an activity from the application context instead of an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android, so the flag is added only when no current screen
        // exists.
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Normalises a URL into a titled NavigationItem; the rewrite steps run in order, so later
     * rules see the output of earlier ones and the MonographId rule overrides the select rule when
     * both are present.
     */
    public NavigationItem getNavigationItem(String url) {
        // Null or empty input means the home screen.
        if (null == url || url.length() == 0) {
            url = "epoc://home";
        }
        EpocLogger.info("NavigationItem getNavigationItem :: " + url);
        if (url.equals("epoc://home")) {
            linkedFrom = null;
        }
        // One fixed external address is mapped to the infectious-disease list inside the app.
        if (url.equals("https://portal.example/infectious-disease")) {
            url = "epoc://id/list";
        }
        // A select query is turned into a name pattern: "amox*" becomes "amox%", and "amox" also
        // becomes "amox%"; if the database finds a drug id for it, the URL becomes that drug's
        // monograph URL, otherwise the URL is left unchanged.
        if (url.contains("select=")) {
            String monographWith = Uri.parse(url).getQueryParameter("select");
            if (monographWith.contains("*")) {
                monographWith = monographWith.replaceAll("\\*", "%");
            }
            if (!monographWith.endsWith("%")) {
                monographWith += "%";
            }
            monographWith = Epoc.getInstance().getDatabaseManager().getDrugIdByName(monographWith);
            if (monographWith != null) {
                url = "epoc://rx/monograph/" + monographWith;
            }
        }
        if (url.contains("linkedFrom=")) {
            String from = Uri.parse(url).getQueryParameter("linkedFrom");
            if (from != null && from.length() > 0) {
                linkedFrom = from;
            }
        }
        // The update activity's class name can arrive as a URL; it starts a foreground update and
        // is swapped for the foreground-update screen URL.
        if (url.equals("com.melsanex.activities.update.UpdateActivity")) {
            Epoc.getInstance().startForegroundUpdate();
            url = "epoc://screen/foregroundUpdate";
        }

        if (url.contains("MonographId=")) {
            String monographWith = Uri.parse(url).getQueryParameter("MonographId");
            // An empty or missing MonographId still leads to a monograph URL, using id -1.
            if (monographWith != null && monographWith.length() > 0) {
                url = "epoc://rx/monograph/" + monographWith;
            } else {
                url = "epoc://rx/monograph/-1";
            }
        }

        NavigationItem item = new NavigationItem(url);
        String category = item.getCategory();
        // Searchable categories (rx, dx, lab, id and both table kinds, in any letter case) are
        // rewrapped as BrowseListItem, which the monograph check just below depends on.
        if (category != null && isSearchableSection(category)) {
            item = new BrowseListItem(item);
        }
        String path = item.getPath();
        // Only one title source is applied: the monograph title from the data handler, a
        // page-loader refresh for deeper list paths, the full URL stored as category for clinical
        // URLs, or the category-based title from setNavigationTitle.
        if (item.isMonographOrTable() && item instanceof BrowseListItem) {
            item.setExtra(Epoc.getInstance().getDataHandler().getMonographTitleFromUL(item));
        } else if (path != null && path.startsWith("list") && !path.equals("list")
                && !path.equals("list/class") && !path.contains("list/category")) {
            try {
                Epoc.getInstance().getPageLoader().refreshItem(item);
            } catch (Exception e) {
                EpocLogger.error(e);
            }
        } else if (url.contains("/epoc/clinical")) {
            item.setCategory(url);
        } else {
            setNavigationTitle(item);
        }
        return item;
    }

    /**
     * Builds the URL from its parts and resolves it with the light path below, which adds no
     * title.
     */
    public NavigationItem resolveNavigationItemFromParts(String category, String path, String id) {
        return resolveNavigationItem(NavigationItem.buildEpocUrl(category, path, id));
    }

    /**
     * Unlike getNavigationItem, this applies only the update-activity rewrite and the
     * BrowseListItem wrapping; it sets no title and leaves linkedFrom unchanged.
     */
    public NavigationItem resolveNavigationItem(String uri) {
        if (uri.equals("com.melsanex.activities.update.UpdateActivity")) {
            Epoc.getInstance().startForegroundUpdate();
            uri = "epoc://screen/foregroundUpdate";
        }
        NavigationItem item = new NavigationItem(uri);
        return isSearchableSection(item.getCategory()) ? new BrowseListItem(item) : item;
    }

    private Class<?> getFormularyActivityClass() {
        return ViewFormularyActivity.class;
    }

    /**
     * Case-insensitive; for example "RX" and "realTables" are searchable, and null is not.
     */
    private boolean isSearchableSection(String category) {
        if (category == null) return false;
        return category.equalsIgnoreCase("rx") || category.equalsIgnoreCase("dx") || category.equalsIgnoreCase("lab") || category.equalsIgnoreCase("id") || isTablesSection(category);
    }

    /**
     * Two category names count as the tables section, compared without regard to letter case.
     */
    private boolean isTablesSection(String category) {
        return "tables".equalsIgnoreCase(category) || "realTables".equalsIgnoreCase(category);
    }

    /**
     * Stores a display title as the item's extra, based on category and path; any Throwable is
     * caught and logged at debug level so a failed title lookup never stops navigation.
     */
    private void setNavigationTitle(NavigationItem item) {
        try {
            // A null category becomes empty so the equals checks below can run; it matches no
            // branch and leaves the extra unchanged.
            String category = item.getCategory() != null ? item.getCategory() : "";
            String path = item.getPath();
            if (path != null && path.length() == 0) {
                path = null;
            }
            String subcategory = item.getSubcategory();
            if (category.equals("id")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_id));
            } else if (category.equals("rx")) {
                if (path != null) {
                    if (path.equals("pillid")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_rx_pillid));
                    } else if (path.equals("interactions")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_rx_interactions));
                    } else if ((path.equals("list/class") || path.startsWith("drugs/"))
                            && subcategory != null && subcategory.length() > 0) {
                        item.setExtra(Epoc.getInstance().getDatabaseManager().getUlName(item.getSubcategory(), "/rx/classes"));
                    } else {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_rx));
                    }
                } else {
                    item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_rx));
                }
            } else if (category.equals("lab")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_lab));
            } else if (category.equals("dx")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_dx));
            } else if (isTablesSection(category)) {
                // A table list with a subcategory is titled from the database by joining path and
                // id, for example "tables/tablelists/7".
                if (path != null && path.equals("tables/tablelists") && subcategory != null && subcategory.length() > 0) {
                    item.setExtra(Epoc.getInstance().getDatabaseManager().getTableNameForLink(path + "/" + subcategory));
                } else {
                    item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_tables));
                }
            } else if (category.equals("pictureQuiz")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_picture_quiz));
            } else if (category.equals("icd10")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_icd10));
            } else if (category.equals("dictionary")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_dictionary));
            } else if (category.equals("help")) {
                // Generic help title first, replaced by the first path keyword that matches; the
                // specific tips keywords are checked before the plain "tips", so a path holding
                // both gets the specific title.
                item.setExtra("Help");
                if (path != null) {
                    if (path.contains("search_drug")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_search_drug_title));
                    } else if (path.contains("change_formulary")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_change_formulary_title));
                    } else if (path.contains("update_clinical")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_update_clinical_title));
                    } else if (path.contains("check_app_ver")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_check_app_ver_title));
                    } else if (path.contains("check_last_update")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_check_last_update_title));
                    } else if (path.contains("download_add_formularies")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_download_add_formularies_title));
                    } else if (path.contains("check_interactions_amongst_drugs")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_check_interactions_amongst_drugs_title));
                    } else if (path.contains("indentify_drug")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.help_tips_indentify_drug_title));
                    } else if (path.contains("tips")) {
                        item.setExtra("Tips");
                    } else if (path.contains("abbreviations")) {
                        item.setExtra("Abbreviations");
                    } else if (path.contains("about")) {
                        item.setExtra("About Acme");
                    }
                }
            } else if (category.equals("about")) {
                // Generic about title first, replaced only when the path contains one of the
                // keywords below.
                item.setExtra("About");
                if (path != null) {
                    if (path.contains("about")) {
                        item.setExtra("About Acme");
                    } else if (path.contains("athenahealth")) {
                        item.setExtra("About Northwind");
                    } else if (path.contains("terms_of_use")) {
                        item.setExtra("Terms of Use");
                    } else if (path.contains("privacy_policy")) {
                        item.setExtra("Privacy Policy");
                    } else if (path.contains("licenses")) {
                        item.setExtra("Licenses");
                    }
                }
            } else if (category.equals("update")) {
                item.setExtra("Updates");
            } else if (category.equals("upgrade")) {
                item.setExtra(Epoc.getInstance().getResources().getString(R.string.upgrades));
            } else if (category.equals("screen")) {
                if (path != null) {
                    if (path.equals("favorites")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_favoritemonographs));
                    } else if (path.equals("settings")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_preferences));
                    } else if (path.equals("history")) {
                        item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_history));
                    } else if (path.equals("tracklist")) {
                        item.setExtra("Track events list");
                    } else if (path.equals("firstTime")) {
                        item.setExtra("Updates");
                    } else if (path.equals("create_epoc_account")) {
                        item.setExtra("Create Acme Account");
                    } else if (path.equals("signin")) {
                        item.setExtra("Sign In");
                    } else if (path.equals("terms_of_use")) {
                        item.setExtra("Terms of Use");
                    } else if (path.equals("upsell")) {
                        item.setExtra("30-Day Trial");
                    }
                }
            } else if (category.equals("calc")) {
                if (path != null && path.length() != 0) {
                    // The path is upper-cased to look up the calculator; if none matches, the
                    // extra keeps whatever value it already had.
                    MedMathAbstractCalculator calculator = MedMathAbstractCalculator.getCalculator(path.toUpperCase());
                    if (calculator != null) {
                        item.setExtra(calculator.getCalculatorSpec().getTitle());
                    }
                } else {
                    item.setExtra(Epoc.getInstance().getResources().getString(R.string.datasource_title_medmath));
                }

            }
        } catch (Throwable t) {
            EpocLogger.debug("Error setting navigation item title " + item, t);
        }
    }

    /**
     * Resolves the URL (home when empty) and starts its activity with FLAG_ACTIVITY_CLEAR_TOP, so
     * if that screen is already in the back stack the activities above it are finished instead of
     * a new copy being stacked on top.
     */
    public static void clearToURI(String clearTterminal, Activity context) {
        try {
            if (StringUtils2.isEmpty(clearTterminal)) {
                clearTterminal = "epoc://home";
            }

            NavigationItem item = Epoc.getInstance().getNavigationManager().getNavigationItem(clearTterminal);
            if (item != null) {

                // getActivityClass can return null; any exception from building or starting the
                // intent is caught below and only logged.
                Class activityClass = Epoc.getInstance().getNavigationManager().getActivityClass(item);
                Intent intent = new Intent(context, activityClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        } catch (Exception ex) {
            EpocLogger.error("NavigationManager.clearToURI(URI=" + clearTterminal + ") EXCEPTION!!!");
            EpocLogger.error(ex);
        }
        // Logged whether navigation succeeded or failed.
        EpocLogger.debug("End of clearToURI");
    }

    /**
     * Packs the item into an intent for the target class and starts it; returns the intent so
     * callers can pass it to tracking, which is null only if the intent could not be created.
     */
    private Intent startNavigationActivity(Activity sourceActivity, Class<?> target, NavigationItem item, String extraInfo, int resultCode) {
        String uri = item.getUrl();
        Intent intent = null;
        try {
            intent = new Intent(sourceActivity, target);

            if (!TextUtils.isEmpty(uri)) {
                intent.setData(Uri.parse(uri));
            }

            // The path always goes in as "section", even when null.
            intent.putExtra("section", item.getPath());

            String sourceId = item.getSubcategory();
            if (!TextUtils.isEmpty(sourceId)) {
                intent.putExtra("id", sourceId);
            }

            Bundle bundle = item.getBundle();
            if (bundle != null) {
                String source = bundle.getString("Source");
                intent.putExtra("Source", source);
            }

            // The title is only added when a subcategory id exists; it is checked on sourceId, not
            // on the title.
            String title = item.getExtra();
            if (!TextUtils.isEmpty(sourceId)) {
                intent.putExtra("title", title);
            }

            if (extraInfo != null) {
                intent.putExtra("extraInfo", extraInfo);
            }
            if (item.getBundle() != null) {
                // Added after the single extras, so bundle keys with the same names replace them;
                // query parameters are added last and replace both.
                intent.putExtras(item.getBundle());
            }

            for (String paramName : item.getQueryParameterNames()) {
                intent.putExtra(paramName, item.getQueryParameter(paramName));
            }

            // For the case where we want to start just a new Home Activity in a new stack.
            if (uri.contains("epoc://home")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // A negative code means a plain start; any code of zero or above is also stored as the
            // "forResultCode" extra so the target can read it.
            if (resultCode < 0) {
                sourceActivity.startActivity(intent);
            } else {
                EpocLogger.debug("startActivy for result = " + resultCode);
                intent.putExtra("forResultCode", resultCode);
                sourceActivity.startActivityForResult(intent, resultCode);
            }
        } catch (Exception ex) {
            EpocLogger.error(this, "startActivity(uri=" + uri + ") EXCEPTION!!!", ex);
        }
        return intent;
    }

    /**
     * The comparator's constructor is private, so this factory is the only way to get one.
     */
    public NavigationItemTitleComparator createTitleComparator() {
        return new NavigationItemTitleComparator();
    }

    /**
     * Runs the same rewrite steps as getNavigationItem except the fixed external-address mapping.
     * Monograph and table browse items get no title, and an exception from the page-loader refresh
     * is not caught here and reaches the caller.
     */
    public NavigationItem parseNavigationItem(String url) {
        if (url == null || url.length() == 0) {
            url = "epoc://home";
        }
        if (url.equals("epoc://home")) {
            linkedFrom = null;
        }
        if (url.contains("select=")) {
            String monographWith = Uri.parse(url).getQueryParameter("select");
            if (monographWith.contains("*")) {
                monographWith = monographWith.replaceAll("\\*", "%");
            }
            if (!monographWith.endsWith("%")) {
                monographWith += "%";
            }
            monographWith = Epoc.getInstance().getDatabaseManager().getDrugIdByName(monographWith);
            if (monographWith != null) {
                url = "epoc://rx/monograph/" + monographWith;
            }
        }
        if (url.contains("linkedFrom=")) {
            String from = Uri.parse(url).getQueryParameter("linkedFrom");
            if (from != null && from.length() > 0) {
                linkedFrom = from;
            }
        }
        if (url.equals("com.melsanex.activities.update.UpdateActivity")) {
            Epoc.getInstance().startForegroundUpdate();
            url = "epoc://screen/foregroundUpdate";
        }
        if (url.contains("MonographId=")) {
            String monographWith = Uri.parse(url).getQueryParameter("MonographId");
            if (monographWith != null && monographWith.length() > 0) {
                url = "epoc://rx/monograph/" + monographWith;
            } else {
                url = "epoc://rx/monograph/-1";
            }
        }
        NavigationItem item = new NavigationItem(url);
        String category = item.getCategory();
        if (category != null && isSearchableSection(category)) {
            item = new BrowseListItem(item);
        }
        String path = item.getPath();
        if (!item.isMonographOrTable() || !(item instanceof BrowseListItem)) {
            if (path != null && path.startsWith("list") && !path.equals("list")
                    && !path.equals("list/class") && !path.contains("list/category")) {
                Epoc.getInstance().getPageLoader().refreshItem(item);
            } else if (url.contains("/epoc/clinical")) {
                item.setCategory(url);
            } else {
                setNavigationTitle(item);
            }
        }
        return item;
    }

    /**
     * Resolves the URL with getNavigationItem first, so the same rewrites and side effects apply
     * (linkedFrom, a possible foreground update).
     */
    public boolean canNavigate(String url) {
        return getActivityClass(getNavigationItem(url)) != null;
    }

    /**
     * With checkForUpsell true, an item is reported as not navigable when the credentials mark it
     * as an upsell.
     */
    public boolean isNavigable(NavigationItem navigationItem, boolean checkForUpsell) {
        if (getActivityClass(navigationItem) == null) {
            return false;
        } else if (checkForUpsell) {
            return !Epoc.getAuthCredentials().isUpsell(navigationItem);
        }
        return true;
    }

    public void navigateTo(DialogActivity sourceActivity, NavigationItem navigationItem) {
        navigateWithExtraInfo(sourceActivity, navigationItem, null);
    }

    /**
     * Always a plain start, since resultCode -1 means no result is awaited.
     */
    public boolean navigateWithExtraInfo(DialogActivity sourceActivity, NavigationItem navigationItem, String extraInfo) {
        return handleNavigationItem(sourceActivity, navigationItem, extraInfo, -1);
    }

    /**
     * Returns true when the navigation was handled, including when it was skipped or redirected,
     * and false when a dialog was shown instead or no activity matched.
     */
    public boolean handleNavigationItem(Activity sourceActivity, NavigationItem navigationItem,
                                        String extraInfo, int resultCode) {
        EpocLogger.debug("LIFECYCLE NavigationManager handleNavigationItem " + navigationItem.getUrl());
        // When the app is in the background nothing is started, but the call still counts as
        // handled.
        if (!Epoc.getInstance().isInForeground()) {
            return true;
        }
        // Web links outside the portal category open in an outside viewer through ACTION_VIEW and
        // skip every check below.
        if (navigationItem.getUrl().startsWith("http") && !"portal.example".equals(navigationItem.getCategory())) {
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(navigationItem.getUrl()));
            sourceActivity.startActivity(myIntent);
            return true;
        }

        NavigationItem item = navigationItem;
        String monographName = null;
        EpocLogger.debug("extraInfo passed to handleNavigationItem: " + extraInfo);

        //Check and change if multiple Ids for a Monograph Name
        if (extraInfo != null && item.getCategory().compareTo("rx") == 0 && item.isMonographOrTable()) {
            monographName = URLDecoder.decode(extraInfo);
        }

        // The brand check runs when no name was passed, or when the passed name equals the item's
        // current title.
        if (item.getCategory() != null && item.getCategory().compareTo("rx") == 0 && item.isMonographOrTable()
                && (monographName == null
                || (item.getExtra() != null && monographName.equals(item.getExtra())))) {
            String status = Epoc.getInstance().getSettings().getDrugClass(item.getSubcategory());
            // Statuses "R" and "O" look up the brand records for this id; an empty status shows
            // dialog 32 and stops; any other status goes on unchanged.
            if (status.equals("R") || status.equals("O")) {
                ArrayList<DrugRecord> ids = Epoc.getInstance().getDatabaseManager().getDrugBrands(item.getSubcategory());
                if (ids.size() > 0) {
                    // A single brand replaces the item with that brand's monograph, titled with
                    // its name.
                    if (ids.size() == 1) {
                        DrugRecord drug = ids.get(0);
                        item = createItem(item.getCategory(), item.getPath(), "" + drug.getId());
                        item.setExtra(drug.getName());
                    } else if (!item.getSubcategory().equals(extraInfo)) {
                        String oldtitle = item.getExtra();

                        if (TextUtils.isEmpty(oldtitle) && !TextUtils.isEmpty(extraInfo)) {
                            oldtitle = extraInfo;
                        }
                        // extraInfo is rebuilt as "title;id" followed by "name;id" pairs with
                        // brands before generics, each joined by "@@@"; for example title "Foo",
                        // id 57, brand X with id 3 and generic Y with id 9 give
                        // "Foo;57@@@X;3@@@Y;9".
                        extraInfo = oldtitle + ";" + item.getSubcategory() + "@@@";
                        ArrayList<DrugRecord> ids_brand = new ArrayList<DrugRecord>();
                        ArrayList<DrugRecord> ids_generic = new ArrayList<DrugRecord>();
                        for (int i = 0; i < ids.size(); i++) {
                            DrugRecord record = ids.get(i);
                            if (record.isGeneric()) {
                                ids_generic.add(record);
                            } else {
                                ids_brand.add(record);
                            }
                        }
                        ids.clear();
                        ids.addAll(ids_brand);
                        ids.addAll(ids_generic);
                        for (int i = 0; i < ids.size(); i++) {
                            if (i > 0) extraInfo += "@@@";
                            DrugRecord drug = ids.get(i);
                            extraInfo += drug.getName() +
                                    ";" + drug.getId();
                        }
                        item = getNavigationItem("epoc://rx/drugbrands");
                    }
                }
            } else {
                if (status.length() == 0) {
                    if (sourceActivity instanceof DialogActivity) {
                        ((DialogActivity) sourceActivity).showDialogSafely(32);
                    } else {
                        sourceActivity.showDialog(32);
                    }
                    return false;
                }
            }
        }

        String category = item.getCategory();
        String path = item.getPath();
        String sourceId = item.getSubcategory();
        Class<?> activityClass = getActivityClass(item);
        // Upsell content, and the alternatives list for free users, are sent to the upgrade screen
        // instead; the recursive call passes the blocked category as extraInfo and its result is
        // ignored.
        if (category != null && !category.equals("home") && Epoc.getAuthCredentials() != null && (Epoc.getAuthCredentials().isUpsell(category, sourceId) || (path != null && path.equals("list/alternatives") && Epoc.getAuthCredentials().isFreeUser()))) {
            item = getNavigationItem("epoc://upgrade");
            handleNavigationItem(sourceActivity, item, category, -1);
            return true;
        }
        // These data sections need a downloaded table list: when the category is allowed but its
        // stored version is empty or "0", dialog 32 is recreated and shown, and navigation stops.
        if (category.equals("rx") || category.equals("id") || category.equals("lab") || category.equals("dx")) {
            if (Epoc.getAuthCredentials().isEnvAllowed(category)) {
                String rep = Epoc.getInstance().getSettings().getTableListVersion(category);
                if (TextUtils.isEmpty(rep) || rep.equals("0")) {
                    sourceActivity.removeDialog(32);
                    sourceActivity.showDialog(32);
                    return false;
                }
            }
        }
        String appendage = (resultCode != -1) ? (" FOR RESULT CODE:" + resultCode) : "";

        // The picture quiz needs the network; when offline an alert with a no-op OK button is
        // shown and navigation stops.
        if (item.getCategory().compareTo("pictureQuiz") == 0 && !Constants.NetworkInfo.isConnected()) {
            final AlertDialog.Builder builder;
            {
                builder = new AlertDialog.Builder(sourceActivity);
                builder.setMessage(R.string.picture_quiz_network_connection_required)
                        .setTitle(R.string.title_picture_quiz_error);
            }
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            AlertDialog alertdialog = builder.create();
            alertdialog.show();

            return false;
        }

        EpocLogger.debug(this, "handleNavigationItem --> " + category + " " + path + " " + sourceId
                + " uri :" + item.getUri() + " TO CLASS :" + activityClass + appendage);
        if (activityClass != null) {
            // The formulary screen is always started for a result, with code 0.
            if (activityClass.equals(getFormularyActivityClass())) {
                resultCode = 0;
            }
            if (activityClass.equals(ClinicalGuidelinesActivity.class) || activityClass.equals(ClinicalGuidelinesActivityV2.class)) {

                // Guideline screens get a source marker when the caller gave none: browse for the
                // portal category, home for everything else.
                if (extraInfo == null) {
                    if ("portal.example".equals(category)) {
                        extraInfo = "src:browse";
                    } else {
                        extraInfo = "src:home";
                    }
                }
            }
            // A lab monograph opened with a bundle and no extraInfo is marked as coming from
            // search.
            if (item.isLabCategory() && item.getPath().equalsIgnoreCase("monograph") && extraInfo == null && item.getBundle() != null) {
                extraInfo = "Search";
            }
            Intent intent = startNavigationActivity(sourceActivity, activityClass, item, extraInfo, resultCode);

            boolean isDAv2 = category.equals("dav2");
            boolean isRXInteractions = path.equals("interactions");
            // A table article counts as a monograph article when extraInfo equals its id; it is
            // left out of tracking with message-center and interaction screens.
            boolean isMonographArticle = isTablesSection(item.getCategory()) && extraInfo != null && extraInfo.equals(item.getSubcategory());
            // These destinations are not tracked in the navigation history.
            if (!isDAv2 && !isRXInteractions && !isMonographArticle) {
                // The && binds first, so this branch covers class lists with a non-home extraInfo,
                // and every drugsubclasses or drugs path whatever extraInfo is; these set
                // drugMonoDirect to false before tracking.
                if (path.startsWith("list/class") && (extraInfo != null && !extraInfo.equals("src:home"))
                        || (path.startsWith("drugsubclasses") || path.startsWith("drugs"))) {
                    Epoc.getInstance().getTrackingManager().setDrugMonoDirect(false);
                    Epoc.getInstance().getTrackingManager().trackEvent(item, intent, sourceActivity);
                } else {
                    if (path.startsWith("list/alternatives")) {
                        // The alternatives list is tracked as a fixed drug-class URL instead of
                        // its own URL.
                        String classId = "195";
                        Epoc.getInstance().getTrackingManager().trackEvent("epoc://rx/list/class?id=" + classId + "&plan=-1");
                    } else {
                        Epoc.getInstance().getTrackingManager().trackEvent(item, intent, sourceActivity);
                    }

                    // Any other screen opened from somewhere other than the list activity is
                    // recorded as a direct drug-monograph visit.
                    if (!sourceActivity.getClass().equals(NavigationListActivity.class)) {
                        Epoc.getInstance().getTrackingManager().setDrugMonoDirect(true);
                    }
                }
            }
        } else {
            // With no activity class, the current category hands its URI to the open monograph
            // screen; rx list URLs show dialog 42 and anything else fails an assertion and shows
            // dialog 3, all returning false.
            if (category.equals("current") && MonographActivity.getInstance() != null) {
                MonographActivity.getInstance().passUriToModel(item.getUri());
            } else if (item.getUrl().startsWith("epoc://rx/list")) {
                sourceActivity.showDialog(42);
            } else {
                String msg = "You probably need to add your activity's class to getActivityClassFromURI...";
                AssertionLogger.checkTrue(msg, false);
                sourceActivity.showDialog(3);
            }
            return false;
        }
        return true;
    }

    /**
     * Handles links carrying an "external/" marker: every occurrence is stripped, the URL must
     * resolve to an activity, and only home, message-center detail and data monographs are
     * allowed; other cases show dialog 600 and return false.
     */
    public boolean handleExternalUrl(BaseActivity baseActivity, String url) {
        boolean success = false;
        if (url != null && url.length() != 0) {
            String replaceURL = url.replace("external/", "");
            EpocLogger.debug("Convert external URL: " + url);
            if (!canNavigate(replaceURL)) {
                baseActivity.showDialogSafely(600);
                return false;
            }
            NavigationItem navigationItem = resolveNavigationItem(replaceURL);
            if (navigationItem != null) {
                String category = navigationItem.getCategory();
                String path = navigationItem.getPath();
                String id = navigationItem.getSubcategory();
                if (category != null) {
                    // Home succeeds when openUri2 returns something non-null.
                    if (category.equals("home")) {
                        if (baseActivity.openUri2(replaceURL) != null) success = true;
                    } else if (category.equals("dav2")) {
                        // A message detail needs a non-empty id; the id is matched as a cid after
                        // making sure the alerts are loaded, and the alert's own id replaces it,
                        // or -1 when none is found. Other message-center paths return false
                        // without a dialog.
                        if (path != null && path.equals("detail") && id != null && id.length() > 0) {
                            if (!Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager().isDocAlertsLoaded()) {
                                Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager().loadDocAlerts();
                            }
                            DocAlert alert = Epoc.getInstance().getDatabaseManager().getDocAlertByCid(id);
                            if (alert != null) {
                                EpocLogger.debug("Found DocAlert by cid");
                                navigationItem = resolveNavigationItemFromParts(navigationItem.getCategory(), navigationItem.getPath(), alert.getId2());
                                if (navigationItem != null) {
                                    success = navigateWithExtraInfo(baseActivity, navigationItem, "");
                                }
                            } else {
                                EpocLogger.debug("No DocAlert for cid");
                                navigationItem = resolveNavigationItemFromParts(navigationItem.getCategory(), navigationItem.getPath(), "-1");
                                if (navigationItem != null) {
                                    success = navigateWithExtraInfo(baseActivity, navigationItem, "");
                                }
                            }
                        }
                    } else if (category.equals("rx") ||
                            category.equals("dx") ||
                            category.equals("id") ||
                            category.equals("lab")) {
                        if (path != null && path.equals("monograph") && navigationItem.getSubcategory() != null) {
                            String subcategory;
                            try {
                                // The incoming monograph id is one higher than the stored one, so
                                // "12" resolves to "11"; a non-numeric id shows dialog 600.
                                subcategory = String.valueOf(Integer.parseInt(navigationItem.getSubcategory()) - 1);
                            } catch (NumberFormatException e) {
                                baseActivity.showDialogSafely(600);
                                return false;
                            }
                            navigationItem = resolveNavigationItemFromParts(navigationItem.getCategory(), navigationItem.getPath(), subcategory);
                            if (navigationItem != null) {
                                // Upsell content shows dialog 601 and missing monograph data shows
                                // dialog 602; only otherwise does navigation happen.
                                if (Epoc.getAuthCredentials().isUpsell(navigationItem)) {
                                    baseActivity.showDialogSafely(601);
                                } else if (Epoc.getInstance().getDatabaseManager().getMonographJsonWithoutSource(subcategory, category) == null) {
                                    baseActivity.showDialogSafely(602);
                                } else {
                                    success = navigateWithExtraInfo(baseActivity, navigationItem, "");
                                }
                            }
                        } else {
                            baseActivity.showDialogSafely(600);
                        }
                    } else {
                        baseActivity.showDialogSafely(600);
                    }
                }
            }
        }
        return success;
    }

    /**
     * True when the marker appears anywhere in the URL; null is never external.
     */
    public boolean isExternalUrl(String url) {
        return url != null ? url.contains("external/") : false;
    }

    /**
     * Orders items by their extra title using String.compareTo, which is case-sensitive; both
     * items need a non-null extra.
     */
    public static class NavigationItemTitleComparator implements Comparator<NavigationItem> {
        private NavigationItemTitleComparator() {
        }

        @Override
        public int compare(NavigationItem lhs, NavigationItem rhs) {
            return lhs.getExtra().compareTo(rhs.getExtra());
        }
    }
}
