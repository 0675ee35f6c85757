/*
 * Turns in-app links, given as raw URL strings or as navigation items backed by link records, into
 * the URL shapes the screens expect, then hands each result to a UrlOpenTask. openUrl and
 * openUrlAsync trim a raw string and resolve it with no item or requestor. openItem first tags rx
 * monograph URLs with the drug type, then resolves them with the item. resolveUrl returns an empty
 * string or null when nothing should open, and both paths skip dispatch then. A task either runs
 * on the caller's thread or is queued on one shared single-thread executor.
 */
package com.melsanex.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.activities.CoreComponentProvider;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.monograph3.PopupsView;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.logging.EpocLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LinkRouter {

    /**
     * One worker thread, so async opens run one at a time in the order they were submitted.
     */
    private final Executor executor;
    /**
     * While this is false, rx monograph links resolved from an item get class and subclass
     * parameters appended.
     */
    private boolean tracking;

    public LinkRouter()
    {
        this.executor = Executors.newSingleThreadExecutor();
        this.tracking = false;
    }

    /**
     * Shared by openUrl and openUrlAsync; useExecutor picks the thread that runs the open task.
     */
    private void handleUrl(String url, boolean useExecutor)
    {
        //cleanup the url first
        if(url != null)
            url = url.trim();

        // TextUtils.isEmpty treats null and "" alike, so a null or all-whitespace URL stops here.
        if (TextUtils.isEmpty(url))
            return;

        // No item or requestor is passed, so only the branches that work on the raw string apply,
        // and the calc branch keeps the URL as given.
        String resolvedUrl = resolveUrl(url, null, null);

        // resolveUrl signals "open nothing" with "" and, for the home tile case, null; both are
        // filtered here.
        if(!TextUtils.isEmpty(resolvedUrl))
            dispatch(resolvedUrl, useExecutor);
    }

    /**
     * With useExecutor the task is queued on the single background thread and this returns at
     * once; otherwise it runs before this method returns.
     */
    private void dispatch(String url, boolean useExecutor)
    {
        Runnable urlOpenTask = new UrlOpenTask(url);

        if(useExecutor == true)
        {
            executor.execute(urlOpenTask);
        }
        else
        {
            urlOpenTask.run();
        }
    }

    public boolean getTracking(){return tracking;}

    /**
     * Builds the target URL from the raw url or, when item is a BrowseListItem with a list record,
     * from that record. Numeric ids are mostly shifted up by one (a stored 0 becomes id=1), except
     * that a plan id of -1 is kept as -1. Any exception, such as a non-numeric id segment or a
     * missing array index, is logged and turns the result into "". The default result is the input
     * url unchanged.
     */
    public String resolveUrl(String url, NavigationItem item, Activity requestor)
    {
        LinkRecord link = null;
        String uri = "";
        String refIds = "";
        int id = -1;
        String subId = null;
        String type = null;
        String monographUrl = "epoc://dx/monograph";
        String labUrl = "epoc://lab/monograph";

        String returnUrl = url;

        try {
            if(item != null)
            {
                if(item instanceof BrowseListItem)
                    link = ((BrowseListItem) item).getListItem();
            }

            // type is read from the item and is null for raw URLs, and it is spliced into several
            // rebuilt URLs below.
            type = (item == null) ? null : item.getType();

            //Url without a list record
            if(link == null)
            {
                //Lab Links
                if (url.startsWith("epoc://lab/monograph"))
                {

                    Uri myUri = Uri.parse(url);
                    //if its the notes type
                    if (url.contains("notes&eventID=97"))
                        labUrl = "epoc://lab/monograph" + "/usage";
                    returnUrl = labUrl + "?id=" + myUri.getPathSegments().get(myUri.getPathSegments().size() - 1);
                    if (myUri.getQuery() != null && myUri.getQuery().length() > 0)
                        returnUrl += "&" + myUri.getQuery();

                    returnUrl = returnUrl.trim();//remove trailing white space
                    // When "view=interp" is followed by more parameters, the text after
                    // "view=interp&" is appended to a "view=interp&result=interp" prefix, and that
                    // string replaces each "view=interp".
                    returnUrl = returnUrl.replaceAll("view=interpret", "view=interp");
                    //result view in the wrong format
                    if(returnUrl.contains("view=interp") && !returnUrl.endsWith("view=interp"))
                    {
                        String newResultString = "view=interp&result=interp";
                        int startIndex = returnUrl.indexOf("view=interp");
                        newResultString = newResultString + "" + returnUrl.substring(startIndex + "view=interp&".length());
                        returnUrl = returnUrl.replace("view=interp", newResultString);
                    }

                    // Continuing the example, "view=prep" becomes "view=prepcol"; an existing
                    // "&view=" then blocks the default interp view below.
                    returnUrl = returnUrl.replaceAll("view=prep", "view=prepcol");
                    returnUrl = returnUrl.replaceAll("view=cost", "view=costbill");
                    if (!returnUrl.contains("&view="))
                        returnUrl += "&view=interp";

                    return returnUrl;
                }
                //Dx Links
                else if (url.startsWith("epoc://dx/monograph")) {
                    Uri myUri = Uri.parse(url);

                    //if its the notes type
                    if (url.contains("notes&eventID=96"))
                        monographUrl = "epoc://dx/monograph" + "/usage";

                    // Unlike the lab branch, the id segment is copied without any offset.
                    returnUrl = monographUrl + "?id=" + myUri.getPathSegments().get(myUri.getPathSegments().size() - 1);
                    if (myUri.getQuery() != null && myUri.getQuery().length() > 0)
                        returnUrl = returnUrl + "&" + myUri.getQuery();

                    returnUrl = returnUrl.replaceAll("view=imagelibrary", "view=image_library");
                    return returnUrl;
                }
                else if (url.startsWith("epoc://id/monograph")) {
                    Uri myUri = Uri.parse(url);

                    //if its the notes type
                    if (url.contains("notes&eventID=98"))
                        monographUrl = "epoc://id/monograph" + "/usage";
                    else
                        monographUrl = "epoc://id/monograph";

                    // The id segment is parsed and shifted by one, so path ".../monograph/41"
                    // gives id=42. A non-numeric segment throws and ends up as "".
                    returnUrl = monographUrl + "?id=" + (Integer.valueOf(myUri.getPathSegments().get(myUri.getPathSegments().size() - 1)) + 1);
                    if (myUri.getQuery() != null && myUri.getQuery().length() > 0)
                        returnUrl = returnUrl + "&" + myUri.getQuery();
                    // A view is always added when none is present, taken from
                    // PopupsView.requestedView, or from defaultView when requestedView is null.
                    if (!returnUrl.contains("view="))
                        returnUrl += "&view=" + (PopupsView. requestedView != null ? PopupsView. requestedView : PopupsView. defaultView);
                    return returnUrl;
                }
                //Calc Links
                else if (url.equals("epoc://calc"))
                {
                    // A bare calc link resolves to "", so nothing is dispatched.
                    return "";
                }
                else if (url.contains("epoc://calc"))
                {
                    if(requestor != null)
                    {
                        //If the requestor is the HomeTile do not launch a new page
                        if(requestor instanceof HomeTileViewActivity)
                            return null;

                        if(url.contains("DOSING"))
                            returnUrl = "epoc://calc?id=DOSING&eventID=2";
                    }
                    else
                    {
                        returnUrl = url;
                    }
                }
                else if (url.contains("epoc://dx/list")) {
                    returnUrl = "epoc://dx/list/category";
                }
                else if (url.contains("drugsuperclasses"))
                    returnUrl = "epoc://rx/list/class";
                    //Rx Drug Subclass
                else if (url.contains("drugsubclasses")) {
                    String[] split = url.split("/+");
                    returnUrl = "epoc://" + type + "/list/class?id=" + (Integer.valueOf(split[3]) + 1);
                }
                else if (url.contains("epoc://tables/categories")) {
                    returnUrl = "epoc://tables/list/category";
                }
                else if (url.contains("tables/table")) {
                    String[] split = url.split("/+");
                    // The last path segment is looked up as a link record; if none is found the
                    // URL is returned unchanged.
                    link = Epoc.getInstance().getContentDb().findLinkRecord("tables", "tables/table", split[split.length - 1]);
                    if (link != null) {
                        split = link.getLinkUri().split("/+");
                        // The record's ref ids are shifted by one, and the third segment of its
                        // link URI becomes the category.
                        returnUrl = "epoc://tables/monograph?id=" + (Integer.valueOf(link.getRefIds()) + 1) + "&cat=" + split[2];
                    }
                }
                else if (url.startsWith("epoc://link?dest=")) {
                    returnUrl = url;
                }
                //We check for alternatives also since rx has two differnet styles of links
                else if (url.contains("epoc://rx/monograph") || (url.contains("alternatives") && type != null && type.equals("rx"))) {

                    uri = "epoc://rx/monograph";
                    String[] split = url.split("/+");
                    String dataUrl = split[3];
                    if (dataUrl.indexOf("view=notes&eventID=8") != -1)
                        uri = "epoc://rx/monograph" + "/usage";

                    if (dataUrl.indexOf("?") != -1) {
                        int queryIndex = dataUrl.indexOf("?");
                        id = Integer.valueOf(dataUrl.substring(0, queryIndex));
                        returnUrl = uri + "?id=" + (id + 1) + "&" + dataUrl.substring(queryIndex + 1);
                    }
                    else {
                        id = Integer.valueOf(dataUrl);
                        returnUrl = uri + "?id=" + (id + 1);
                    }

                    if (url.contains("alternatives"))
                        returnUrl += "&view=" + "formulary";

                    // A view is chosen only when none is present: repdos for alt, dos for otc,
                    // otherwise ped or adult depending on the rx manager's pediatric setting. The
                    // example gets "&view=dos".
                    if (!returnUrl.contains("view=")) {
                        if (url.contains("type=alt"))
                            returnUrl += "&view=" + "repdos";
                        else if (url.contains("type=otc"))
                            returnUrl += "&view=" + "dos";
                        else
                            returnUrl += "&view=" + ((Epoc.getInstance().getRxManager().isPediatricView()) ? "ped" : "adult");
                    }

                    // The formulary plan id is shifted by one unless it is -1, so plan 0 becomes
                    // plan=1. Usage links get the plan in the block below, or lose their type=alt
                    // marker.
                    if (!returnUrl.contains("usage") && !returnUrl.contains("type=alt"))
                        returnUrl += "&plan=" + (Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) + 1);

                    if (returnUrl.contains("usage")) {
                        if (!returnUrl.contains("type=alt"))
                            returnUrl += "&plan=" + (Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) + 1);
                        else
                            returnUrl = returnUrl.replace("&type=alt", "");
                    }

                    if (returnUrl.contains("view=toc"))
                    {
                        if (returnUrl.contains("type=alt"))
                            returnUrl = returnUrl.replace("&type=alt", "");
                    }

                    // Class and subclass are added only when resolving from an item with tracking
                    // off. The subclass is the link record's row id plus one, and the class comes
                    // from the rx manager's mapping of that row id, also plus one.
                    if (item != null && !getTracking())
                    {
                        LinkRecord data = Epoc.getInstance().getContentDb().getLinkRecord(item.getId());
                        if (data != null) {

                            refIds = String.valueOf(data.getRowId());
                            returnUrl += "&class=" + (Integer.valueOf(Epoc.getInstance().getRxManager().getClassIdForSubclass(refIds)) + 1);
                            returnUrl += "&subclass=" + (Integer.valueOf(refIds) + 1);
                        }
                    }

                }
                else if (url.contains("epoc://screen/history"))
                    returnUrl = "epoc://history";
                else if (url.contains("epoc://screen/settings"))
                    returnUrl = "epoc://prefs";
                else if (url.contains("epoc://help")) {
                    // Each recognised help topic maps to one tips selection; an unrecognised help
                    // link keeps the original URL.
                    if (url.contains("change_formulary"))
                        returnUrl = "epoc://help/tips?select=tip_formulary_change";
                    else if (url.contains("check_app_ver"))
                        returnUrl = "epoc://help/tips?select=tip_version";
                    else if (url.contains("check_interactions_amongst_drugs"))
                        returnUrl = "epoc://help/tips?select=tip_interactions";
                    else if (url.contains("check_last_update"))
                        returnUrl = "epoc://help/tips?select=tip_lastupdate";
                    else if (url.contains("download_add_formularies"))
                        returnUrl = "epoc://help/tips?select=tip_formulary_download";
                    else if (url.contains("indentify_drug"))
                        returnUrl = "epoc://help/tips?select=tip_pillid";
                    else if (url.contains("search_drug"))
                        returnUrl = "epoc://help/tips?select=tip_search";
                    else if (url.contains("update_clinical"))
                        returnUrl = "epoc://help/tips?select=tip_update";

                }
                else if (url.contains("epoc://formulary/list") && !url.contains("epoc://formulary/list?numFormularies=")) {
                    if (url.contains("=")) {
                        int index = Integer.valueOf(url.substring(url.indexOf("=") + 1));
                        returnUrl = url.substring(0, url.indexOf("=") + 1) + (index + 1);
                    }

                }
                else if (url.contains("screen") || url.contains("pillid/pill_id_results") || url.equals("epoc://rx/pillid") || url.contains("drugs") || url.contains("drugbrands") || url.contains("list/class/"))
                    return "";
            }
            else // Url built from the list record
            {
                LinkRecord rec = link;
                uri = rec.getLinkUri();
                refIds = rec.getRefLinkUri();
                // id is the record's row id plus one and is used by most list URLs below. subId
                // holds the raw ref ids and is offset separately where needed.
                id = rec.getRowId() + 1; //offsetted by one
                subId = rec.getRefIds();

                //Dx
                if (item.getType().equals("dx") && uri.contains("TopicsList")) {
                    // The requestor must implement CoreComponentProvider here; otherwise the cast
                    // throws and the method returns "".
                    returnUrl = "epoc://dx/monograph?id=" + item.getId() + "&system=" + ((CoreComponentProvider)requestor).getCore().getId();
                }//Dx list
                else if (url.startsWith("epoc://dx/list"))
                {
                    returnUrl = "epoc://dx/list/category?id=" + id;
                }//Lab
                else if (item.isMonograph() && item.getType().equals("lab")) {
                    returnUrl = "epoc://lab/monograph?id=" + subId + "&view=interp";
                }
                else if (uri.contains("list/bugclass2"))
                    returnUrl = "epoc://" + type + "/list/bugclass/subclass";
                else if ((uri.contains("IndicationList") ||
                        uri.contains("SubStratify1List") ||
                        uri.contains("SubStratify2List") ||
                        uri.contains("SubStratify3List")))
                {
                    //Defaulting to the top level
                    int level = 0;

                    String refUrl = rec.getRefLinkUri();
                    // The deepest sub-key is tested first, so a ref URI naming several levels gets
                    // the highest one. A ref URI with none of them but "monograph" opens the
                    // monograph directly instead of a list.
                    if (refUrl.contains("SubStratify3SubKey"))
                        level = 3;
                    else if (refUrl.contains("SubStratify2SubKey"))
                        level = 2;
                    else if (refUrl.contains("SubStratify1SubKey"))
                        level = 1;
                    else if (refUrl.contains("monograph")) {
                        String view = "";
                        if (!refUrl.contains("view="))
                            view = "&view=" + (PopupsView.requestedView != null ? PopupsView.requestedView: PopupsView.defaultView);

                        // The ref ids are shifted by one, and a view is added from PopupsView only
                        // when the ref URI has none.
                        return "epoc://" + type + "/monograph?id=" + (Integer.valueOf(subId) + 1) + view;
                    }

                    returnUrl = "epoc://" + type + "/list/indication?id=" + id + "&level=" + level;
                }
                else if (uri.equals("list/class")) {
                    String refUrl = rec.getRefLinkUri();
                    String[] split = refUrl.split("/+");
                    Integer classIndex = Integer.valueOf(split[2]) + 1;
                    returnUrl = "epoc://" + type + "/list/class?id=" + classIndex + "&plan=" + (Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) == -1 ? -1 : Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) + 1);
                }
                else if (uri.contains("list/class")) {

                    String[] split = uri.split("/+");
                    Integer classIndex = Integer.valueOf(split[2]) + 1;
                    returnUrl = "epoc://" + type + "/list/drug/subclass?id=" + (id) + "&class=" + classIndex + "&plan=" + (Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) != -1 ? Integer.valueOf(Epoc.getInstance().getRxManager().getFormulary().getPlanId()) + 1 : -1);
                }
                else if (uri.contains("tables/categories")) {
                    // The third segment of the ref URI is used as the category id as is, without
                    // an offset.
                    String classIndex = rec.getRefLinkUri().split("/+")[2];
                    returnUrl = "epoc://tables/list/category?id=" + classIndex;
                }
                else if (uri.contains("tables/tablelists")) {

                    String[] split = uri.split("/+");
                    Integer tableIndex = Integer.valueOf(subId);
                    // The table id is the ref ids plus one, and the link URI's third segment names
                    // the category.
                    returnUrl = "epoc://tables/monograph?id=" + (tableIndex + 1) + "&cat=" + split[2];
                }
                else if (item.getType().equals("id") && uri.equals("list/system")) {

                    // The item's own id is passed through here, not the record-based id.
                    returnUrl = "epoc://id/list/system?id=" + item.getId();
                }
                else if (subId.equals("*"))
                    returnUrl = "epoc://" + type + "/" + rec.getRefLinkUri();
                else {
                    // Generic fallback: most URIs get ?id=; bugclass URIs get "/subclass" when id
                    // is positive and the bare URI otherwise.
                    if (!uri.contains("list/bugclass")) {
                        returnUrl = "epoc://" + type + "/" + uri + "?id=" + id;
                    }
                    else if (uri.contains("list/bugclass") && id > 0) {
                        returnUrl = "epoc://" + type + "/" + uri + "/subclass";
                    }
                    else {
                        returnUrl = "epoc://" + type + "/" + uri;
                    }
                }
            }
        }catch (Exception e) {
            EpocLogger.error("Error in recording tracking");
            EpocLogger.error(e);
            return "";
        }

        return returnUrl;
    }

    public void setTracking(boolean value){this.tracking = value;}

    /**
     * Resolves with the item and requestor, so record-based rewriting and the requestor checks
     * apply, and always opens on the executor. item must be non-null, since its URL and type are
     * read before any check.
     */
    public void openItem(NavigationItem item, Intent data, Activity requestor)
    {
        String url = item.getUrl();
        if (item.isMonograph() && item.getType().equals("rx")) {
            // For rx monographs the drug type code "O" adds ?type=otc and "A" adds ?type=alt.
            // resolveUrl's rx branch then uses these markers to pick the view and decide on the
            // plan.
            String type = Epoc.getInstance().getRxManager().getDrugType(item.getId());

            //Rx drug type: otc or alt
            if (type.equals("O"))
                url += "?type=otc";
            else if (type.equals("A"))
                url += "?type=alt";
        }

        url = resolveUrl(url, item, requestor);
        // Covers both "" and the null returned for the home tile requestor.
        if (url != null && url.length() > 0)
            dispatch(url, true);
    }

    /**
     * Returns before the link opens; the open runs later on the shared worker thread, after any
     * earlier async opens.
     */
    public void openUrlAsync(String url)
    {
        handleUrl(url, true);
    }

    /**
     * Resolves and runs the open task on the calling thread before returning.
     */
    public void openUrl(String url)
    {
        handleUrl(url, false);
    }



}
