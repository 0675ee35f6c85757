package com.melsanex.commercial.tracking;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The class used to keep track of eSampling Tracking events.
 */
public class ESamplingEventTracker {

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static final ESamplingEventTracker singletonInstance = new ESamplingEventTracker();
    }

    /**
     * The thrown-from state is one-shot. trackLinkThrownFrom sets it, the next screen-enter or
     * click-link-in event reports it, and then it is cleared.
     */
    private boolean mThrownFromOutside;
    private int mThrownEvent;
    private String mThrowingScreenId;
    private String mThrowingScreenData;

    // Singleton
    private ESamplingEventTracker() {
        cleanThrownFromData();
    }

    public static ESamplingEventTracker getInstance() {
        return SingletonHolder.singletonInstance;
    }

    public void trackClickLinkOnScreen(int screenID, int eventID) {
        trackScreenEnterOrClickLinkIn(screenID, eventID, null, null, null, null);
    }

    public void trackClickLinkOnScreen(int screenID, int eventID, String itemGroupId) {
        trackScreenEnterOrClickLinkIn(screenID, eventID, null, null, itemGroupId, null);
    }

    public void trackScreenEnter(int screenID) {
        trackScreenEnter(screenID, null, null, null, null);
    }

    public void trackScreenEnter(int screenID, ArrayList<String> itemGroupList) {
        trackScreenEnter(screenID, itemGroupList, null, null, null);
    }

    public void trackScreenEnter(int screenID, String itemGroupId, ArrayList<String> productCodeList) {
        trackScreenEnter(screenID, null, productCodeList, itemGroupId, null);
    }

    public void trackScreenEnter(int screenID, String itemGroupId, String productCodeId) {
        trackScreenEnter(screenID, null, null, itemGroupId, productCodeId);
    }

    /**
     * Track screen enter events.
     * <br>
     * Note: itemGroupList, productCodeList, itemGroupId, productCodeId are all optional.
     *
     * @param screenID - the screen entered
     * @param itemGroupList - item group list shown on the screen
     * @param productCodeList - product code list shown on the screen
     * @param itemGroupId - item group id currently being viewed
     * @param productCodeId - product code id currently being viewed
     */
    public void trackScreenEnter(int screenID, ArrayList<String> itemGroupList, ArrayList<String> productCodeList,
                                 String itemGroupId, String productCodeId) {
        trackScreenEnterOrClickLinkIn(screenID, TrackingConstants.EventIds.kENTER_SCREEN_EVENT_ID, itemGroupList, productCodeList, itemGroupId, productCodeId);
    }

    /**
     * Track screen enter or "Click Link In" events.
     * <br>
     * Note: itemGroupList, productCodeList, itemGroupId, productCodeId are all optional.
     *
     * @param screenID - the screen id entered
     * @param eventID - the event id
     * @param itemGroupList - item group list shown on the screen
     * @param productCodeList - product code list shown on the screen
     * @param itemGroupId - item group id currently being viewed
     * @param productCodeId - product code id currently being viewed
     */
    public void trackScreenEnterOrClickLinkIn(int screenID, int eventID, ArrayList<String> itemGroupList,
                                              ArrayList<String> productCodeList, String itemGroupId, String productCodeId) {
        String event = "eventid=" + eventID;
        String screen = "screenid=" + screenID;
        String command = "epoc://esampling?" + screen + "&" + event;
        if (itemGroupList != null && itemGroupList.size() > 0) {
            command += "&itemgrouplist=" + flattenArrayString(itemGroupList);
        }
        if (productCodeList != null && productCodeList.size() > 0) {
            command += "&productcodelist=" + flattenArrayString(productCodeList);
        }

        // A single id uses the same key as the list. When both are given, the parameter appears
        // twice in the command.
        if (itemGroupId != null) {
            command += "&itemgrouplist=" + itemGroupId;
        }
        if (productCodeId != null) {
            command += "&productcodelist=" + productCodeId;
        }

        // When a link was recorded, reason parameters are appended according to the link event id,
        // and the state is reset so only this event carries them.
        if (mThrownFromOutside) {
            String reason = "";
            switch (mThrownEvent) {
                // Event 103 reports datatype 1. When an item group id is given, it also adds the
                // group's epocDrugId as a dataid, after any dataid already stored. previd 81 is
                // used when no previous screen was recorded.
                case TrackingConstants.LinkingEventIds.kLINK_FROM_RX_MONOGRAPH:
                    reason = thrownFromExtras(TrackingConstants.LinkingEventIds.kLINK_FROM_RX_MONOGRAPH_DATATYPE);
                    // retrieve the ItemGroupId the ClickLink is pointing to
                    if (Epoc.getInstance().getSamplingDAO() != null && itemGroupId != null) {
                        DbESamplingItemGroupData itemGroup = Epoc.getInstance().getSamplingDAO().getItemGroupById(
                                Long.parseLong(itemGroupId));
                        reason += "&dataid=" + itemGroup.epocDrugId;
                    }
                    if (mThrowingScreenId == null) {
                        reason += "&previd=81";
                    }
                    break;
                case TrackingConstants.LinkingEventIds.kLINK_FROM_ESSENTIAL_POINTS:
                    reason = thrownFromExtras(TrackingConstants.LinkingEventIds.kLINK_FROM_ESSENTIAL_POINTS_DATATYPE);
                    break;
                case TrackingConstants.LinkingEventIds.kLINK_FROM_DOC_ALERT:
                    reason = thrownFromExtras(TrackingConstants.LinkingEventIds.kLINK_FROM_DOC_ALERT_DATATYPE);
                    if (mThrowingScreenId == null) {
                        reason += "&previd=81";
                    }
                    break;
                default:
                    // Datatype 50 makes thrownFromExtras leave out the datatype parameter
                    // entirely.
                    reason = thrownFromExtras(50);
                    break;
            }
            command += reason;
            cleanThrownFromData();
        }
        trackEvent(command);
    }

    public void cleanThrownFromData() {
        mThrownEvent = -1;
        mThrownFromOutside = false;
        mThrowingScreenId = null;
        mThrowingScreenData = null;
    }

    /**
     * Store the link event id that was clicked.
     * The next screen enter or click link in event will report that the
     * screen was entered from the previous screen
     *
     * @param prevScreenId - the screen that the click link event was clicked from
     * @param linkEventId - the click link event id
     */
    public void trackLinkThrownFromPrevScrn(int linkEventId, int prevScreenId) {
        // The screen id is passed on as text, and no data id is stored.
        trackLinkThrownFrom(linkEventId, "" + prevScreenId, null);
    }

    /**
     * Store the selected link event id, and data.
     * The next screen enter or click link in event will report that the
     * link with the data Id was clicked
     *
     * @param linkEventId - the click link event id
     * @param data - the id of the item that the click link references.
     */
    public void trackLinkThrownFrom(int linkEventId, String data) {
        trackLinkThrownFrom(linkEventId, null, data);
    }

    /**
     * Store the selected link event id, the referencing screen id
     * and the data id.
     * The next screen enter or click link in event will report that the
     * link with the data id was clicked from the given screen id
     *
     * @param linkEventId       - the click link event id
     * @param prevScreenId      - the screen that the link was clicked from
     * @param data              - the id of the item that the link references
     */
    public void trackLinkThrownFrom(int linkEventId, String prevScreenId, String data) {
        // Overwrites any link that was recorded but not yet reported.
        mThrownEvent = linkEventId;
        mThrownFromOutside = true;
        mThrowingScreenId = prevScreenId;
        mThrowingScreenData = data;
    }

    /**
     * Sends the given event to the tracking manager
     *
     * @param event - the event to send to the tracking manager
     */
    public void trackEvent(String event) {
        // When the tracking manager is null, the event is logged and dropped.
        if (Epoc.getInstance().getTrackingManager() != null) {
            Epoc.getInstance().getTrackingManager().trackEvent(event);
        } else {
            Epoc.log.e("Epoc.getInstance().getTrackingManager() was null.");
        }
    }

    /**
     * Track an order.
     *
     * @param orderEventId     - the order event id
     * @param productCodeList  - list of products
     */
    public void trackOrder(int orderEventId, ArrayList<String> productCodeList) {
        trackOrder(orderEventId, null, null, productCodeList);
    }

    /**
     * Track an order.
     *
     * @param orderEventId     - the order event id
     * @param clientKey        - client key of the order
     * @param orderId          - id of the order
     * @param productCodeList  - List of products
     */
    public void trackOrder(int orderEventId, String clientKey, String orderId, ArrayList<String> productCodeList) {
        String event = "eventid=" + orderEventId;
        StringBuffer command = new StringBuffer("epoc://esampling?" + event);

        if (clientKey != null) {
            String clientKeyStr = "&clientKey=" + clientKey;
            command.append(clientKeyStr);
        }

        if (orderId != null) {
            String orderIdStr = "&orderid=" + orderId;
            command.append(orderIdStr);
        }

        if (productCodeList != null && productCodeList.size() > 0) {
            String flattenedArray = flattenArrayString(productCodeList);
            String productCodeListStr = "&productcodelist=" + flattenedArray;
            command.append(productCodeListStr);
        }

        trackEvent(command.toString());
    }

    /**
     * Track additional verification events
     *
     * @param additionalVerificationID - the verification id, only reported when not negative
     */
    public void trackAdditionalVerification(int additionalVerificationID) {
        StringBuffer command = new StringBuffer("epoc://esampling?screenid=244&eventid=1001");
        // Any negative id leaves out the verified parameter.
        if (additionalVerificationID > -1) {
            command.append("&verified=" + additionalVerificationID);
        }
        trackEvent(command.toString());
    }

    // Removes duplicates and joins the entries with an encoded "|" separator
    private String flattenArrayString(ArrayList<String> incoming) {

        // The HashSet drops duplicates but does not keep order, so the joined output may differ in
        // order from the input. Example: ["a","b","a"] gives "a%7Cb" or "b%7Ca".
        HashSet<String> undupedSet = new HashSet<String>();
        undupedSet.addAll(incoming);

        Epoc.log.d("ESampleEventTracker::flattenArrayString: undupedSet count=" + undupedSet.size() + "; incoming count="
                + incoming.size());
        ArrayList<String> undupedArray = new ArrayList<String>();
        undupedArray.addAll(undupedSet);
        String flatString = "";
        for (int i = 0; i < undupedArray.size(); i++) {
            flatString = flatString + undupedArray.get(i);

            if (i < undupedArray.size() - 1) {
                // %7C is the URL encoding of "|". No separator follows the last entry.
                flatString += "%7C";
            }
        }

        return flatString;
    }

    /**
     * Example: datatype 2, previous screen "12" and no data give "&datatype=2&previd=12". An empty
     * string is returned when nothing applies.
     */
    private String thrownFromExtras(int datatype) {
        String extrasStr = "";
        if (datatype != 50) {

            extrasStr += "&datatype=" + datatype;
        }
        if (mThrowingScreenId != null) {
            extrasStr += "&previd=" + mThrowingScreenId;
        }
        if (mThrowingScreenData != null) {
            extrasStr += "&dataid=" + mThrowingScreenData;
        }
        return extrasStr;
    }

    public String getThrowingScreenId() {
        return mThrowingScreenId;
    }
}
