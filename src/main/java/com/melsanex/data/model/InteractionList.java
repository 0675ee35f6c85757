/*
 * Renders each interaction section as a collapsible block whose header pairs two drug names, taken
 * from the section title split on ";", with optional generic names taken from the subtitle of a
 * SubSection.
 */
package com.melsanex.data.model;

import com.melsanex.util.Strings;

/**
 * Renders the sections of an interaction list
 */
public class InteractionList extends SectionList {

    public InteractionList(String title) {
        super(title);
    }
    
    @Override
    public void genOneSection(StringBuilder sb, Section s) {
        // The title needs at least two ";"-separated parts, since drugs[1] is read below.
        String[] drugs = s.getTitle().split(";");
        String[] generics = new String[] { "", "" };
        if (s instanceof SubSection) {
            SubSection sub = (SubSection) s;
            // A limit of -1 keeps trailing empty parts, so "aspirin;" yields two elements, the
            // second empty.
            generics = sub.getSubtitle().split(";", -1);
        }

        sb.append("<div class=\"");
        sb.append(" expando ");
        sb.append("\"");
        sb.append(" id=\"" + s.id + "\">");
        
        sb.append("<div class=\"subexpheader\">");
        // write out the header table
        sb.append("<table><tr><td ><div class=\"subexptitle\"><h3>");
        sb.append("<b>" + drugs[0] + "</b><br>");
        // A generic name is shown only when it is neither blank nor the literal text "null" (in
        // any letter case).
        if (!Strings.isNullOrBlank(generics[0]) && !generics[0].equalsIgnoreCase("null")) {
            sb.append(generics[0] + "<br>");
        }
        sb.append("<div class=\"plus\"></div>");
        sb.append("<b>" + drugs[1] + "</b>");
        if (!Strings.isNullOrBlank(generics[1]) && !generics[1].equalsIgnoreCase("null")) {
            sb.append("<br>" + generics[1]);
        }
        sb.append("</h3></div></td>");

        sb.append("<td class=\"subexpicon\"><div></div></td></tr>");
        sb.append("</table></div>");
        
        sb.append("<div class=\"content\">");
        s.content.pushHTMLContent(sb);
        sb.append("</div></div>");
    }
    
}
