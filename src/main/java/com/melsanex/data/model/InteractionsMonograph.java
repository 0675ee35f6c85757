/*
 * Renders interaction-check sections as expandos that always start open, wrapping non-empty
 * content in a div whose class depends on the RxMonograph database version.
 */
package com.melsanex.data.model;

public class InteractionsMonograph extends SectionList {

    public InteractionsMonograph() {
        super("model");
        // Shows the "Contraindicated" section title inside a warning span.
        sectionNames.put("Contraindicated","<span class=\"warn\">Contraindicated</span>");
    }
    
    @Override
    public void genOneSection(StringBuilder sb, Section s) {
        sb.append("<div class=\"");
        sb.append(" expando open");
        // Empty sections get the "empty" class and no content div.
        if (s.content.isEmpty()) sb.append(" empty");
        sb.append("\"");
        sb.append(" id=\"" + s.id + "\">");
        genOneExpandoHeader(sb, getSectionTitle(s.id), null, s.content.isEmpty());
        if (!s.content.isEmpty()) {
            sb.append("<div class=\"content\">");
            // Only the 2013 DDI database version gets the list-style wrapper class.
            if (RxMonograph.databaseVersion() == RxMonograph.RXDatabaseVersionTag.kRXDatabase2013DDIVersion) {
                sb.append("<div class=\"interactionListCheckSection\">");
            }
            else {
                sb.append("<div class=\"interactionCheckSection\">");
            }
            s.content.pushHTMLContent(sb);
            sb.append("</div>");
            sb.append("</div>");
        }
        sb.append("</div>");
    }
    

}
