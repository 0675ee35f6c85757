/*
 * Builds a monograph from JSON views, turning ordinary views into sections and popup views into
 * link targets. The open section comes from the static requestedView, or from defaultView when
 * requestedView is null. It is read once at construction, so requestedView must be set before
 * create is called.
 */
package com.melsanex.monograph3;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melsanex.logging.EpocLogger;

public class PopupsView
  extends MonographContent
{

  public static String defaultView = "empiric";
  public static String requestedView;
  protected static final Map<String, String> titles = new HashMap<String, String>();
  static
  {
    titles.put("empiric", "Empiric Therapy");
    titles.put("other", "Other Information");
    titles.put("specific", "Specific Therapy");
    // Adds these titles to the shared override map when the class loads.
    ExpandableHtmlBuilder.titleOverrides.putAll(titles);
  }

  private PopupsView(String name, String uri)
  {
    super(name, uri);

    openId = (requestedView == null) ? defaultView : requestedView;
    EpocLogger.info(this, "The IDMono will be open on: "+openId);
  }

  public static PopupsView create(String monoName, JSONObject obj, String uri)
  {
    PopupsView momo = new PopupsView(monoName, uri);
    boolean ok = momo.parsePopups(obj);
    // parsePopups returns false after a JSON error, so this yields null for a malformed monograph.
    return ok ? momo : null;
  }

  private boolean parsePopups(JSONObject obj)
  {
    try
    {
      JSONArray ja = obj.getJSONArray("views");
      String prevTitle = "";
      for (int ii = 0; ii < ja.length(); ii++)
      {
        JSONObject jo;
        jo = ja.getJSONObject(ii);
        String title = jo.getString("id");
        String content = jo.getString("content").replaceAll("epoc://current/", "epoc://current/" + title + "_");
        String pop = "";
        try
        {
          // A missing popup field leaves pop empty, which counts as not a popup.
          pop = jo.getString("popup");
        }
        catch (JSONException exx)
        {
        }
        if (pop.equals("true") || MonographContent.isPageParam(title))
        {
          String key = "epoc://current/" + prevTitle + "_" + title;
          linksByKey.put(key, new LinkEntry(title, content));
          continue;
        }
        if (content.length() > 0)
        {
          content = "<div class=\"simplesub\">" + content + "</div>";
        }
        // Views with empty content still become sections, just without the wrapper.
        TextContent section = new TextContent(content);
        addSection(new MonographSection(title, section));
        prevTitle = title;
      }
    }
    catch (JSONException exx)
    {
      EpocLogger.error(PopupsView.class, "ERR", exx);
      return false;
    }
    int size = linksByKey.size();
    EpocLogger.debug(PopupsView.class, "Parsed Popups: " + size);
    Set<String> keys = linksByKey.keySet();
    for (String key:keys)
    {
        EpocLogger.debug(PopupsView.class, "KEY " + key);
    }
    return true;
  }
}
