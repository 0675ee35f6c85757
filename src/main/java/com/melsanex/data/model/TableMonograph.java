/*
 * A monograph made of exactly one section whose content is the table data wrapped in Text. It
 * overrides section rendering to output that text inside a tablemonograph div, with no expando
 * header, and adds no closing notes slide-over.
 */
package com.melsanex.data.model;

public class TableMonograph extends Monograph {
    String subtitle;

    /**
     * Factory around the private constructor; no other setup happens.
     */
    public static TableMonograph create(final String title, String subtitle, String tableData, String uri) {
        TableMonograph toRet = new TableMonograph(title, subtitle, tableData, uri);

        return toRet;
    }

    /**
     * Holds exactly one section, "table". Text turns apostrophes into &#39; and newlines into
     * <br/>.
     */
    private TableMonograph(final String title, String subtitle, String tableData, String uri) {
        super(title, uri);
        this.subtitle = subtitle;
        setTitle(title);
        setSubTitle(subtitle);
        Text text = new Text(tableData);
        addSection(new Section("table", text));
    }

    public void genOneSection(StringBuilder text, Section s) {
        text.append("<div class=\"tablemonograph\">");
        // append(Object) uses the content's toString, which is the escaped text without the
        // textcontent wrapper that pushHTMLContent would add.
        text.append(s.content);
        text.append("</div>");
    }

    public void genFinishSections(StringBuilder text) {

    }
}
