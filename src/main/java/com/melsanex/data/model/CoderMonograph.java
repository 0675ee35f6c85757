/*
 * Renders a coder monograph by fetching the code entry for the current navigation item's data
 * source and id. It retitles the item with the short text and writes the code and text, adding two
 * RVU lines only for the "cpt" source. A missing coder DAO or a missing entry writes an error
 * heading instead.
 */
package com.melsanex.data.model;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;

public class CoderMonograph extends DeluxeMonograph {
  public CoderMonograph(String title, String uri) {
    super(title, uri);
  }

  public void pushHTMLContent(StringBuilder sb) {
    // bridge must have been set through setBridge before this runs.
    NavigationItem item = bridge.getMonographActivity().getCore();
    String id = item.getId();
    if (Epoc.getInstance().getCoderDAO() != null) {
      CoderCodeEntry codeEntry = Epoc.getInstance().getCoderDAO()
          .getCodeEntry(item.getDataSource(), id);
      if (codeEntry != null) {
        item.setTitle(codeEntry.getShortText());
        sb.append("<div class=\"content\">");
        sb.append("<b>" + codeEntry.getCode() + "</b> "
            + codeEntry.getText().replaceAll("'", "&#39;"));
        if (item.getDataSource().equalsIgnoreCase("cpt")) {
          sb.append("<br><br>Non-Facility Average RVU: $"
              + codeEntry.getRVU());
          sb.append("<br><br> Facility Average RVU: $"
              + codeEntry.getFacRVU());
        }
        sb.append("</div>");
      } else {
        sb.append("<h1>Error retrieving data</h1>");
      }
    } else {
      sb.append("<h1>Error retrieving data</h1>");
    }
  }
}
