/*
 * Renders a dictionary entry as HTML. appendTo looks up the entry named by the current navigation
 * subcategory and rewrites its web links to internal dictionary links. It then expands the entry's
 * short markup tags into styled div, span and table elements and wraps the result in a content
 * div. The entry's name is stored back on the navigation state as its extra value. When the
 * dictionary database or the entry is missing, nothing is appended.
 */
package com.melsanex.monograph3;

import com.melsanex.Epoc;
import com.melsanex.activities.monograph.MonographActivity;
import com.melsanex.core.BaseNavigation;

import java.util.ArrayList;

public class MonographRenderer extends MonographContent {
    // Private static members
    private static ArrayList<Replacement> replacements = new ArrayList<Replacement>();

    static {
        replacements.add(new Replacement("</c>", "</div></div></div>"));
        replacements.add(new Replacement("<c>", "<div class=\"cell\"><div class=\"cellBlock\"><div class=\"cellBody\">"));
        replacements.add(new Replacement("</w>", "</div></div>"));
        replacements.add(new Replacement("<w>", "<div class=\"wrapper\"><div class=\"innerWrapper\">"));
        replacements.add(new Replacement("<dt/>", ""));
        replacements.add(new Replacement("</dc>", "</div>"));
        replacements.add(new Replacement("<dc>", "<div class=\"cell\">"));
        replacements.add(new Replacement("</h>", "</div>"));
        replacements.add(new Replacement("<h>", "<div class=\"header\">"));
        replacements.add(new Replacement("</t>", "</div>"));
        replacements.add(new Replacement("<t>", "<div class=\"term\">"));
        // Pronunciations are wrapped in parentheses: "<p>ab</p>" becomes <div
        // class="pronounce">(ab)</div>.
        replacements.add(new Replacement("</p>", ")</div>"));
        replacements.add(new Replacement("<p>", "<div class=\"pronounce\">("));
        replacements.add(new Replacement("</s>", "</div>"));
        replacements.add(new Replacement("<s>", "<div class=\"synonym hilightParent\">"));
        replacements.add(new Replacement("</st>", "</span>"));
        replacements.add(new Replacement("<st>", "<span class=\"text\">"));
        replacements.add(new Replacement("</sl>]", "</span>]"));
        replacements.add(new Replacement("</sl>", "</span>"));
        replacements.add(new Replacement("<sl>", "<span class=\"lighttext\">"));
        replacements.add(new Replacement("</i>", "</span>"));
        replacements.add(new Replacement("<i>", "<span class=\"italics\">"));
        replacements.add(new Replacement("</n>", "</span>"));
        replacements.add(new Replacement("<n>", "<span class=\"noitalics\">"));
        replacements.add(new Replacement("</b>", "</span>"));
        replacements.add(new Replacement("<b>", "<span class=\"bold\">"));
        replacements.add(new Replacement("</sup>", "</span>"));
        replacements.add(new Replacement("<sup>", "<span class=\"superscript\">"));
        replacements.add(new Replacement("</sub>", "</span>"));
        replacements.add(new Replacement("<sub>", "<span class=\"subscript\">"));
        replacements.add(new Replacement("</sc>", "</span>"));
        replacements.add(new Replacement("<sc>", "<span class=\"smallcaps\">"));
        replacements.add(new Replacement("</ts>", "</tr></table>"));
        replacements.add(new Replacement("<ts>", "<table><tr id=\"synonymTable\">"));
        replacements.add(new Replacement("</tds>", "</td>"));
        replacements.add(new Replacement("<tds>", "<td class=\"synonym\">"));
        replacements.add(new Replacement("<carat/>", "<td id=\"carat\"><img src=\"images/carat.png\" border=\"0\" /></td>"));
        // escape single quotes
        replacements.add(new Replacement("\'", "&#39;"));
    }

    // Public constructors
    public MonographRenderer(String ndc, String ndclow) {
        super(ndc, ndclow);
    }

    // Private methods
    private String rewriteLinks(String html) {
        // Turn embedded web links into epoc://dictionary/monograph/ links
        html = html.replaceAll("http://", "epoc://dictionary/monograph/");
        html = html.replaceAll("https://", "epoc://dictionary/monograph/");

        return html;
    }

    private String applyReplacements(String html) {
        // Apply all the replacements
        for (Replacement r : replacements) {
            html = html.replaceAll(r.getFrom(), r.getTo());
        }

        return html;
    }

    @Override
    public void appendTo(StringBuilder to) {
        BaseNavigation state = MonographActivity.getInstance().getCore();
        // The subcategory is the key looked up in the dictionary database below. If the database
        // or the entry is missing, appendTo returns without appending anything, not even the
        // content div.
        String cat = state.getSubcategory();
        // could not open the database?
        if( Epoc.getInstance().getDictionaryDatabase() == null )
            return;
        ItemInfo item = Epoc.getInstance().getDictionaryDatabase().getEntry(cat);
        // Couldn't find this in the db?
        if( item == null ) {
            return;
        }

        String html = item.getContent();
        // Start div section
        to.append("<div class=\"content\">");
        // rewrite embedded http links
        html = rewriteLinks(html);
        // Apply all the replacements
        html = applyReplacements(html);
        // Recorded only when an entry was found, so a failed lookup leaves the previous extra
        // value in place.
        state.setExtra(item.getName());
        // Append the rewritten content to div
        to.append(html);
        // End div section
        to.append("</div>");
    }
}
