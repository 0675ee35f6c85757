/*
 * Holds one alert record in memory and maps it to and from the docalerts_table columns: the Cursor
 * constructor reads a stored row, the long constructor takes parsed values, and getContentData
 * produces the values to write. A set of extra columns (priority, channel, featured type, queue
 * orders, hidden and the two connection flags) is read and written only when the app settings
 * report a DocAlert V2 user; otherwise those fields keep their defaults. Linked apps travel as one
 * semicolon-joined string in the database and as a list in memory. Read state and a show counter
 * are the parts the setters change after loading.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.Epoc;

import java.util.ArrayList;

/**
 * docalert obj a wrapper to store json obj info
 */
public class DbDocAlertData implements DbBaseData {
    private String _title;
    private String _id;

    private String _sid;
    private String _cid;

    private String _state;
    private String _category;
    private String _type;

    private long _expiration;
    private long _publishDate;
    private long _deliveryDate;
    private int _maxDaysActive;
    private boolean _connectionRequired;

    private boolean _read;
    private int _showNumber;

    private int _maxLife;
    private ArrayList<String> _linkedApps;

    private String _priority;
    private String _messageChannel;
    private String _featuredType;
    /**
     * -1 marks an order that was never set; it stays so for non-V2 users because the V2 columns
     * are never read for them.
     */
    private double _deliveryQueueOrder = -1d;
    private double _deliveryQueueOverrideOrder = -1d;
    private boolean _hidden = false;
    private boolean _connectionRequiredHeadline = false;
    private boolean _connectionRequiredBody = false;

    /**
     * Looks up each column by name, so the order of columns in the query does not matter.
     */
    public DbDocAlertData(Cursor c) {
        int index = c.getColumnIndex("title");
        _title = c.getString(index);

        index = c.getColumnIndex("id");
        _id = c.getString(index);

        index = c.getColumnIndex("sid");
        _sid = c.getString(index);

        index = c.getColumnIndex("cid");
        _cid = c.getString(index);

        index = c.getColumnIndex("state");
        _state = c.getString(index);

        index = c.getColumnIndex("category");
        _category = c.getString(index);

        index = c.getColumnIndex("type");
        _type = c.getString(index);

        index = c.getColumnIndex("linkedapps");
        String linkedAppString = c.getString(index);
        parseLinkedAppsString(linkedAppString);

        index = c.getColumnIndex("expiration");
        _expiration = c.getLong(index);

        index = c.getColumnIndex("publishdate");
        _publishDate = c.getLong(index);

        index = c.getColumnIndex("insertdate");
        // The delivery date comes from the "insertdate" column, which getContentData fills with
        // the current time when it is still 0.
        _deliveryDate = c.getLong(index);

        index = c.getColumnIndex("maxdaysactive");
        _maxDaysActive = c.getInt(index);

        index = c.getColumnIndex("connectionrequired");
        // Stored booleans come back as integers; here any non-zero value means true, while the V2
        // flags below accept only exactly 1.
        _connectionRequired = c.getInt(index) == 0 ? false : true;

        index = c.getColumnIndex("opened");
        _read = c.getInt(index) == 0 ? false : true;

        index = c.getColumnIndex("shown");
        _showNumber = c.getInt(index);

        index = c.getColumnIndex("maxlife");
        _maxLife = c.getInt(index);

        // Read from settings on every construction; when false, none of the V2 columns are queried
        // and the V2 fields keep their field defaults.
        boolean isDocAlertV2User = Epoc.getInstance().getSettings().isDocAlertV2User();
        if (isDocAlertV2User) {
            index = c.getColumnIndex("priority");
            _priority = c.getString(index);

            index = c.getColumnIndex("message_channel");
            _messageChannel = c.getString(index);

            index = c.getColumnIndex("featured_type");
            _featuredType = c.getString(index);

            index = c.getColumnIndex("delivery_queue_order");
            _deliveryQueueOrder = c.getDouble(index);

            index = c.getColumnIndex("delivery_queue_override_order");
            _deliveryQueueOverrideOrder = c.getDouble(index);

            index = c.getColumnIndex("hidden");
            _hidden = c.getInt(index) == 1;

            index = c.getColumnIndex("connection_required_headline");
            _connectionRequiredHeadline = c.getInt(index) == 1;

            index = c.getColumnIndex("connection_required_body");
            _connectionRequiredBody = c.getInt(index) == 1;
        }
    }

    /**
     * shown and opened arrive here as strings, while the Cursor path reads them as integers; the
     * delivery date is not a parameter and stays 0 until getContentData stamps it.
     */
    public DbDocAlertData(String id, String sid, String cid, String title, String state, String category, String type,
                          long expiration, long publishDate, int maxDaysActive, boolean connectionRequired, String shown, String opened,
                          int maxLife, ArrayList<String> linkedApps, String priority, String messageChannel, String featuredType,
                          double deliveryQueueOrder,
                          double deliveryQueueOverrideOrder,
                          boolean hidden,
                          boolean connectionRequiredHeadline,
                          boolean connectionRequiredBody) {
        _id = id;

        _sid = sid;
        _cid = cid;

        _title = title;
        _state = state;
        _category = category;
        _type = type;

        _expiration = expiration;
        _publishDate = publishDate;
        _maxDaysActive = maxDaysActive;
        _connectionRequired = connectionRequired;
        _linkedApps = linkedApps;

        // "opened" counts as read for "yes" in any letter case, and null means unread.
        _read = opened == null ? false : opened.equalsIgnoreCase("yes");

        // Unlike "opened", "shown" must be exactly lowercase "yes"; it sets the counter to 1, and
        // any other value leaves it at 0.
        if (shown != null && shown.equals("yes")) {
            _showNumber = 1;
        }

        _maxLife = maxLife;

        _priority = priority;
        _messageChannel = messageChannel;
        _featuredType = featuredType;

        _deliveryQueueOrder = deliveryQueueOrder;
        _deliveryQueueOverrideOrder = deliveryQueueOverrideOrder;
        _hidden = hidden;
        _connectionRequiredHeadline = connectionRequiredHeadline;
        _connectionRequiredBody = connectionRequiredBody;
    }

    private void parseLinkedAppsString(String linkedAppString) {
        // Always replaces the list, so a null or empty column yields an empty list rather than
        // null.
        _linkedApps = new ArrayList<String>();

        if (linkedAppString != null && linkedAppString.length() > 0) {
            // String.split drops trailing empty pieces, so "a;b;" as written by
            // getLinkedAppsString reads back as the two entries "a" and "b".
            String[] linkedAppsStrs = linkedAppString.split(";");

            for (int i = 0; i < linkedAppsStrs.length; i++) {
                _linkedApps.add(linkedAppsStrs[i]);
            }
        }
    }

    private String getLinkedAppsString() {
        String ret = "";

        for (int i = 0; i < _linkedApps.size(); i++) {
            // Each entry is followed by a semicolon, including the last, e.g. ["a","b"] gives
            // "a;b;"; an empty list gives "".
            ret += _linkedApps.get(i) + ";";
        }

        return ret;
    }

    // accessors
    public String getTitle() {
        return _title;
    }

    public String getId() {
        return _id;
    }

    public String getSid() {
        return _sid;
    }

    /**
     * @return docalert head insert date
     */
    public long getDeliveryDate() {
        return _deliveryDate;
    }

    public String getCid() {
        return _cid;
    }

    /**
     * Update docalert with new content id
     *
     * @param cid
     */
    public void setCid(String cid) {
        _cid = cid;
    }

    public boolean isRead() {
        return _read;
    }

    public void setRead() {
        _read = true;
    }

    public void setUnread() {
        _read = false;
    }

    /**
     * @return if the docalert was ever shown
     */
    public boolean isShown() {
        // Any count above zero counts as shown; the string constructor only sets 0 or 1, and
        // showed() increments from there.
        return _showNumber > 0;
    }

    /**
     * @return how many times the docalert was shown
     */
    public int getShowNumber() {
        return _showNumber;
    }

    /**
     * Update how many times the docalt was shown
     *
     */
    public void showed() {
        // Changes only the in-memory count; it reaches the database when the values from
        // getContentData are next written.
        _showNumber++;
    }

    public void setState(String state) {
        _state = state;
    }

    public String getState() {
        return _state;
    }

    public String getCategory() {
        return _category;
    }

    public String getType() {
        return _type;
    }

    public long getExpiration() {
        return _expiration;
    }

    public long getPublishDate() {
        return _publishDate;
    }

    public int getMaxDaysActive() {
        return _maxDaysActive;
    }

    public int getMaxLife() {
        return this._maxLife;
    }

    public boolean isConnectionRequired() {
        return _connectionRequired;
    }

    public ArrayList<String> getLinkedApps() {
        return _linkedApps;
    }

    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();

        cv.put("title", _title);
        cv.put("id", _id);
        cv.put("sid", _sid);
        cv.put("cid", _cid);

        cv.put("state", _state);
        cv.put("category", _category);
        cv.put("type", _type);

        cv.put("expiration", _expiration);
        cv.put("publishdate", _publishDate);
        cv.put("maxdaysactive", _maxDaysActive);

        // These booleans are bound by SQLite as 1 or 0, which matches how the Cursor constructor
        // decodes them.
        cv.put("connectionrequired", _connectionRequired);
        cv.put("linkedapps", getLinkedAppsString());

        cv.put("opened", _read);
        // The counter itself is stored, not just a flag, so both isShown and getShowNumber survive
        // a reload.
        cv.put("shown", _showNumber);
        // Stamps the first write with the current time and keeps it in the field, so later calls
        // reuse the same delivery date instead of taking a new one.
        if (_deliveryDate == 0) {
            _deliveryDate = System.currentTimeMillis();
        }

        cv.put("insertdate", _deliveryDate);

        cv.put("maxlife", _maxLife);

        // The setting is read at call time, so the same object can produce the V2 columns or not,
        // depending on the current setting.
        if (Epoc.getInstance().getSettings().isDocAlertV2User()) {
            cv.put("priority", _priority);
            cv.put("message_channel", _messageChannel);
            cv.put("featured_type", _featuredType);

            cv.put("delivery_queue_order", _deliveryQueueOrder);
            cv.put("delivery_queue_override_order", _deliveryQueueOverrideOrder);
            cv.put("hidden", _hidden);
            cv.put("connection_required_headline", _connectionRequiredHeadline);
            cv.put("connection_required_body", _connectionRequiredBody);
        }

        return cv;
    }

    public void setLinkedApps(ArrayList<String> linkedApps) {
        // Stores the list reference as given; getLinkedAppsString later reads from it directly.
        this._linkedApps = linkedApps;
    }

    public String getPriority() {
        return _priority;
    }

    public void setPriority(String priority) {
        _priority = priority;
    }

    public String getMessageChannel() {
        return _messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        _messageChannel = messageChannel;
    }

    public boolean isDocAlert() {
        // A missing channel is treated as a DocAlert, and the comparison ignores case, so
        // "docalert" also matches.
        return _messageChannel == null || _messageChannel.compareToIgnoreCase("DOCALERT") == 0;
    }

    public String getFeaturedType() {
        return _featuredType;
    }

    public void setFeaturedType(String featuredType) {
        _featuredType = featuredType;
    }

    public double getDeliveryQueueOrder() {
        return _deliveryQueueOrder;
    }

    public void setDeliveryQueueOrder(double deliveryQueueOrder) {
        _deliveryQueueOrder = deliveryQueueOrder;
    }

    public double getDeliveryQueueOverrideOrder() {
        return _deliveryQueueOverrideOrder;
    }

    public void setDeliveryQueueOverrideOrder(double deliveryQueueOverrideOrder) {
        _deliveryQueueOverrideOrder = deliveryQueueOverrideOrder;
    }

    public boolean isHidden() {
        return _hidden;
    }

    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }

    public boolean isConnectionRequiredHeadline() {
        return _connectionRequiredHeadline;
    }

    public void setConnectionRequiredHeadline(boolean _connectionRequiredHeadline) {
        this._connectionRequiredHeadline = _connectionRequiredHeadline;
    }

    public boolean isConnectionRequiredBody() {
        return _connectionRequiredBody;
    }

    public void setConnectionRequiredBody(boolean _connectionRequiredBody) {
        this._connectionRequiredBody = _connectionRequiredBody;
    }

    public String getTableName() {
        return "docalerts_table";
    }

    @Override
    public String toString() {
        // Lists every field except the delivery date and the delivery queue order.
        return "title: " + _title + "; id: " + _id + "; sid: " + _sid + "; cid: " + _cid + "; state: " + _state + "; category: "
                + _category + "; type: " + _type + "; expiration: " + _expiration + "; publishDate: " + _publishDate
                + "; maxDaysActove : " + _maxDaysActive + "; connectionRequired: " + _connectionRequired + "; linkedApps: " + _linkedApps + "; opened: " + _read
                + "; shown times: " + _showNumber + "; maxLife : " + _maxLife + "; Priority: " + _priority + "; MessageChannel: " + _messageChannel + "; FeaturedType: " + _featuredType + "; DeliveryQueueOverrideOrder: " + _deliveryQueueOverrideOrder + "; Hidden: " + _hidden + "; Connection required for headline: " + (_connectionRequiredHeadline ? "yes" : "no") + "; Connection required for body: " + (_connectionRequiredBody ? "yes" : "no");
    }
}
