package com.melsanex.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;

import java.util.List;

/*
 * Class lets you parse and extract data from a navigation url.
 */
public class NavigationItem {

    /**
     * Category labels returned by getIdCategory.
     */
    private static final String ORGANISM_CATEGORY = "Organism";
    private static final String ORGANISM_CLASS_CATEGORY = "OrgClass";
    public static final String SYSTEM_CATEGORY = "System";

    protected Uri uri;
    protected String url;
    protected String dataSource;
    protected String id;
    protected String section;
    protected String title;
    protected Bitmap image;
    protected String additionalInfo = "";
    protected boolean drawWithIcon;

    protected static final String getNavigationUri(String env, String section,
            String id) {
        return "epoc://"
                + env
                + "/"
                + (section)
                + ((id != null && id.length() > 0) ? "/"
                        + id : "");
    }


    protected NavigationItem(String url) {
        this.setDrawWithIcon(true);
        this.url = url;
        uri = Uri.parse(url);
        // parseUri reads uri, so it has to run after uri is assigned.
        parseUri();
    }

    public boolean hasPopup() { // overridden in DB subclass
        return false;
    }

    public boolean isFirstNavigationLevel() { // overridden in DB subclass
        return true;
    }

    public boolean isSecondNavigationLevel() { // overridden in DB subclass
        return false;
    }

    public boolean isRxDrugList() {
        // The null checks are needed because dataSource is null when the URL has no host.
        return getDataSource() != null
                && getSection() != null
                && getDataSource().compareTo("rx") == 0
                && getSection().startsWith("drugs/");
    }

    public boolean isAltMedDrugList() {
        return isRx() && "list/alternatives".equals(getSection());
    }

    public boolean isRx() {
        return "rx".equals(getDataSource());
    }

    public boolean isRxClassList() {
        // Class list and sub-class list differ only in whether the id is empty; TextUtils.isEmpty
        // treats null as empty.
        return isRx() && "list/class".equals(getSection())
                && TextUtils.isEmpty(getId());
    }

    public boolean isRxSubClassList() {
        return isRx() && "list/class".equals(getSection())
                && !TextUtils.isEmpty(getId());
    }

    public boolean isDx() {
        return "dx".equals(getDataSource());
    }

    public boolean isDxSystemList() {
        return isDx() && "list".equals(getSection());
    }

    public boolean isDxTopicList() {
        return isDx() && "list/TopicsSubKey".equals(getSection());
    }

    public boolean isDxMonograph() {
        return isDx() && "monograph".equals(getSection());
    }

    public boolean isId() {
        return "id".equals(getDataSource());
    }

    public boolean isIdCategoryList() {
        return isId() && "list".equals(getSection());
    }

    public boolean isIdSystem() {
        return isId() && "list/system".equals(getSection());
    }

    public boolean isIdBug() {
        return isId() && "list/bug".equals(getSection());
    }

    public boolean isIdBugClass() {
        return isId() && "list/bugclass".equals(getSection());
    }

    public boolean isIdSubBugClass() {
        return isId() && "list/BugClassSubKey".equals(getSection());
    }

    public boolean isIdSubIndication() {
        return isId() && "list/IndicationSubKey".equals(getSection());
    }

    public boolean isIdBugSubKey() {
        return isId() && "list/BugSubKey".equals(getSection());
    }

    public boolean isIdSubStratify1SubKey() {
        return isId() && "list/SubStratify1SubKey".equals(getSection());
    }

    public boolean isIdMonograph() {
        return isId() && "monograph".equals(getSection());
    }

    public boolean isLab() {
        return "lab".equals(getDataSource());
    }

    private void parseUri() {

        List<String> ss = uri.getPathSegments();

        // eg epoc://rx/monographs/1234 -> local var ss=(monographs,1234) and
        // dataSource = rx

        dataSource = uri.getHost();
        // Section and id start empty, so a URL with no path segments leaves them as "" rather than
        // null, while dataSource may still be null.
        section = "";
        id = "";

        if (ss.size() > 0) {

            // isMonograph, called next, sees only this first segment as the section, so this
            // assignment must come before that check.
            section = ss.get(0);

            if (ss.size() > 1) {
                if (isMonograph()) {
                    id = ss.get(1);
                } else {
                    // all segments but the last form the section, the last
                    // one is the id.
                    section = "";
                    for (int i = 0; i < (ss.size() - 1); i++) {
                        section += (i > 0 ? "/" : "") + ss.get(i);
                    }
                    id = ss.get(ss.size() - 1);
                    // With no data source the numeric check is skipped, and the last segment stays
                    // the id whatever it is.
                    if (dataSource != null && !allowNonNumericIDs()) {
                        try {
                            Long.parseLong(id);
                        } catch (Exception e) {
                            section += "/" + id;
                            id = uri.getQueryParameter("id");
                            if (id == null)
                                id = "";
                        }
                    }

                }
            }

            // some items may not have a dataSource from the url parse above,
            // so set one manually so further processing doesn't have to
            // account for null

            if (dataSource == null && section.equals("favorites")) {
                // This lets getDataSourceEnum map such items to SCREEN instead of UNKNOWN.
                dataSource = "screen";
            }
        }
    }

    public boolean getDrawWithIcon() {
        return drawWithIcon;
    }

    public void setDrawWithIcon(boolean drawWithIcon) {
        this.drawWithIcon = drawWithIcon;
    }

    public Bitmap getImage() {
        // Returns null when icons are off or there is no application manager; otherwise it asks
        // the manager for this item's icon on every call.
        Bitmap image = null;
        if (true == getDrawWithIcon()) {
            if (image == null
                    && Epoc.getInstance().getApplicationManager() != null) {
                image = Epoc.getInstance().getApplicationManager().getIcon(this);
            }
        }
        return image;
    }

    public boolean isMonograph() {
        // Matches any section containing "monograph", such as "monographs", or exactly
        // "tables/table".
        return section.contains("monograph") || section.equals("tables/table");
    }

    public boolean isList() {
        return dataSource != null
                && (dataSource.equals("dx") || dataSource.equals("lab")
                        || dataSource.equals("id") || dataSource.equals("rx"));
    }

    public boolean isEssentialPointsList() {
        boolean retVal = false;

        // True only for data source "ep" with section exactly "list".
        if (dataSource != null && dataSource.equals("ep") && section != null) {
            if (section.equals("list")) {
                retVal = true;
            } else {
                retVal = false;
            }
        }

        return retVal;
    }

    public boolean isCPTDataSource() {
        return (dataSource == null) ? false : dataSource.equals("cpt");
    }

    public boolean isICD9DataSource() {
        return (dataSource == null) ? false : dataSource.equals("icd9");
    }

    public boolean isDictionaryDataSource() {
        return (dataSource == null) ? false : dataSource.equals("dictionary");
    }

    public boolean isCoderDataSource() {
        return isCPTDataSource() || isICD9DataSource();
    }

    public boolean isCoderUrl() {
        return (url != null && (url.equals("epoc://icd9") || url
                .equals("epoc://cpt")));
    }

    public boolean isDictionaryUrl() {
        return (url == null) ? false : url.equals("epoc://dictionary");
    }

    public boolean isSecureMessagingDataSource() {
        return (dataSource == null) ? false : dataSource.equals("cnmobile");
    }

    public boolean isSecureMessagingMyProfileUrl() {
        return (url == null) ? false : url.equals("epoc://cnmobile/pager");
    }

    public boolean allowNonNumericIDs() {
        // parseUri consults this so that icd9 and cpt items keep a non-numeric last segment as
        // their id.
        return (dataSource != null && (dataSource.equals("icd9") || dataSource
                .equals("cpt")));
    }

    public String getTitle() {
        return title;
    }

    /**
     * Checked in order: system lists and monographs under "id" give System, bug classes give
     * OrgClass, bugs give Organism, and anything else gives null.
     */
    public String getIdCategory() {
        if (isIdSystem() || isIdMonograph())
            return SYSTEM_CATEGORY;
        if (isIdBugClass())
            return ORGANISM_CLASS_CATEGORY;
        if (isIdBug())
            return ORGANISM_CATEGORY;
        return null;
    }

    public Uri getUri() {
        return uri;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSection() {
        return section;
    }

    public String getId() {
        return id;
    }

    /**
     * Changes only the id field; url and uri keep the id they were parsed with.
     */
    public void setId(String id) {
        this.id = id;
    }

    public List<String> getQueryParameters(String key) {
        return uri.getQueryParameters(key);
    }

    public String getQueryParameter(String key) {
        return uri.getQueryParameter(key);
    }

    public String getUrl() {
        return url;
    }

    public void setAdditionalInfo(String abbr) {
        this.additionalInfo = abbr;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String toString() {
        StringBuilder ds = new StringBuilder("[").append(title).append("]: ");
        StringBuilder snc = new StringBuilder("[").append(dataSource)
                .append("]/");
        StringBuilder ss = new StringBuilder("[").append(section).append("]/");
        StringBuilder ds1 = new StringBuilder("[").append(id).append("]");
        StringBuilder dl = new StringBuilder("- [").append(url).append("]");
        return new StringBuilder("NavigationItem ").append(ds).append(snc)
                .append(ss).append(ds1).append(dl).toString();
    }

    public boolean isRxDrugSubOrSuperClass() {
        // True for an rx item under a "drugs/" section that also has a non-empty id.
        return getDataSource() != null && getSection() != null
                && getId() != null
                && getDataSource().equals("rx")
                && getSection().startsWith("drugs/") && getId().length() > 0;
    }

    public boolean isContactMfr() {
        return "mfr".equals(getDataSource());
    }

    /**
     * Matching is exact and case-sensitive; a null or unrecognized data source gives UNKNOWN.
     */
    public Constants.EnumDataSource getDataSourceEnum() {
        // maps the string data source to the enum data source
        return dataSource == null ? Constants.EnumDataSource.UNKNOWN
                : dataSource.equals("rx") ? Constants.EnumDataSource.RX
                : dataSource.equals("dx") ? Constants.EnumDataSource.DX
                : dataSource.equals("id") ? Constants.EnumDataSource.ID
                : dataSource.equals("lab") ? Constants.EnumDataSource.LAB
                : dataSource.equals("calc") ? Constants.EnumDataSource.CALC
                : dataSource.equals("tables") ? Constants.EnumDataSource.TABLES
                : dataSource.equals("cpt") ? Constants.EnumDataSource.CPT
                : dataSource.equals("icd9") ? Constants.EnumDataSource.ICD9
                : dataSource.equals("dictionary") ? Constants.EnumDataSource.DICTIONARY
                : dataSource.equals("coder") ? Constants.EnumDataSource.CODER
                : dataSource.equals("ep") ? Constants.EnumDataSource.ESSENTIAL_POINTS
                : dataSource.equals("mfr") ? Constants.EnumDataSource.ENV_CONTACT_MANUFACTURER
                : dataSource.equals("ess") ? Constants.EnumDataSource.ESS
                : dataSource.equals("da") ? Constants.EnumDataSource.DA
                : dataSource.equals("sc") ? Constants.EnumDataSource.SC
                : dataSource.equals("help") ? Constants.EnumDataSource.HELP
                : dataSource.equals("about") ? Constants.EnumDataSource.ABOUT
                : dataSource.equals("update") ? Constants.EnumDataSource.UPDATE
                : dataSource.equals("upgrade") ? Constants.EnumDataSource.UPGRADE
                : dataSource.equals("prefs") ? Constants.EnumDataSource.PREFERENCES
                : dataSource.equals("formulary") ? Constants.EnumDataSource.FORMULARY
                : dataSource.equals("feedback") ? Constants.EnumDataSource.FEEDBACK
                : dataSource.equals("home") ? Constants.EnumDataSource.HOME
                : dataSource.equals("screen") ? Constants.EnumDataSource.SCREEN
                : dataSource.equals("current") ? Constants.EnumDataSource.CURRENT : Constants.EnumDataSource.UNKNOWN;
    }
}
