package com.melsanex.calculators.links;

import android.net.Uri;

import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.calculators.calculator.CalculatorActivity;
import com.melsanex.calculators.calculator.data.CalculatorRepository;
import com.melsanex.calculators.categories.CalculatorsCategoriesActivity;
import com.melsanex.calculators.categories.CategoryDataSource;
import com.melsanex.calculators.list.CalculatorsListActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.medmath.MedMathCalculatorActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Routing logic for calculator deep links.
 */
public class CalculatorLinkRouter {

    /**
     * Determine which Activity class should handle the given calculator link.
     *
     * @param categoryDataSource  used to check category existence and subcategories
     * @param calculatorDataSource used to look up calculators by title or filePath
     * @param urlExtractionId     extracted ID ("medical-calculators" opens the categories) — may be null
     * @param completeUrl         checked for "idx" and used to look up a calculator by filePath
     * @param searchValue         category or calculator title to look up
     * @param linkEventId         full link URL, used for analytics
     * @return the entry-point Activity class
     */
    public static Class<?> resolveCalculatorClass(
            CategoryDataSource categoryDataSource,
            CalculatorRepository calculatorDataSource,
            String urlExtractionId,
            String completeUrl,
            String searchValue,
            String linkEventId) {

        // A null extracted ID skips analytics and all lookups and falls through to the categories
        // screen.
        if (urlExtractionId != null) {
            // Analytics run for every non-null ID, before routing. linkEventId is the value parsed
            // for utm parameters and recorded as the URL.
            trackUniversalLinkClick(linkEventId, searchValue);

            // Case-insensitive, so "Medical-Calculators" also opens the categories.
            if (urlExtractionId.equalsIgnoreCase("medical-calculators")) {
                return CalculatorsCategoriesActivity.class;

            } else if (completeUrl.contains("idx")) {
                // Reached when completeUrl contains "idx" anywhere as a substring. completeUrl
                // must be non-null whenever the extracted ID is.
                boolean categoryExists = categoryDataSource.categoryExists(searchValue);

                // The list opens only for a category that exists and has no subcategories. A
                // missing category, or one with subcategories, opens the categories screen.
                if (!(categoryExists && !categoryDataSource.hasSubcategories(searchValue))) {
                    return CalculatorsCategoriesActivity.class;
                }
                return CalculatorsListActivity.class;

            } else {
                // Title is tried before file path. A match on either opens the calculator;
                // otherwise routing falls through to the categories screen.
                if (calculatorDataSource.findByTitle(searchValue) != null
                        || calculatorDataSource.findByFilePath(completeUrl) != null) {
                    return CalculatorActivity.class;
                }
            }
        }

        return CalculatorsCategoriesActivity.class;
    }

    /**
     * Determine which Activity class should handle a dosing deep link.
     *
     * @param urlIdentifier        "DOSING" or a calculator ID
     * @param calculatorDataSource used to look up calculators by ID
     * @return the entry-point Activity class
     */
    public static Class<?> resolveDosingClass(
            String urlIdentifier,
            CalculatorRepository calculatorDataSource) {

        // A null ID, or an ID with no matching calculator, opens the categories screen.
        if (urlIdentifier != null) {
            // Case-insensitive, so "dosing" also opens MedMath.
            if (urlIdentifier.equalsIgnoreCase("DOSING")) {
                return MedMathCalculatorActivity.class;
            } else {
                if (calculatorDataSource.findById(urlIdentifier) != null) {
                    return CalculatorActivity.class;
                }
            }
        }

        return CalculatorsCategoriesActivity.class;
    }

    /** Map a URL dosing identifier to its calculator code. */
    public static int getDosingCode(String sDosingId) {
        // Exact, case-sensitive match. Any other ID, including "dosing", maps to 0, and null
        // throws NullPointerException.
        return sDosingId.equals("DOSING")
                ? 999
                : 0;
    }

    /** Build the internal deep-link URL for a calculator. */
    public static String buildCalculatorUrl(int calcId) {
        if (calcId == 999) {
            return "epoc://calc/" + "DOSING";
        }
        return "epoc://calc/" + String.valueOf(calcId);
    }

    /**
     * Track a universal link click for analytics.
     */
    private static void trackUniversalLinkClick(String completeUrl, String linkEventId) {
        Map<String, String> analyticsEvents = new HashMap<String, String>();
        // Any exception here is logged, and the event is still sent with whatever entries were
        // added before it.
        try {
            Uri uri = Uri.parse(completeUrl);
            // UTM entries are added only when present in the query.
            if (uri.getQueryParameter("utm_source") != null) {
                analyticsEvents.put("Source",
                        uri.getQueryParameter("utm_source"));
            }
            if (uri.getQueryParameter("utm_campaign") != null) {
                analyticsEvents.put("Campaign Name",
                        uri.getQueryParameter("utm_campaign"));
            }
            analyticsEvents.put("Destination",
                    "calculator");
            analyticsEvents.put("URL", completeUrl);
            analyticsEvents.put("Event ID", "taxo507.0");
        } catch (Exception e) {
            EpocLogger.error(e);
        }
        TrackerRegistry.trackEvent("Universal Links - Click Through", analyticsEvents);
    }

    /** Returns the given value unchanged. */
    public static String getLinkValue(String value) {
        return value;
    }
}
