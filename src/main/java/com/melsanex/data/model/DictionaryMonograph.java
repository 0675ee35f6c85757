package com.melsanex.data.model;

import com.melsanex.Epoc;
import com.melsanex.core.NavigationItem;

import java.util.ArrayList;

public class DictionaryMonograph extends DeluxeMonograph {

    protected String prounceString = null;

    public DictionaryMonograph(String nav, String uri) {
        super(nav, uri);
    }

    /**
     * Appends nothing when the dictionary DAO is missing or has no entry for the id, leaving
     * contentString unchanged; otherwise it appends exactly one content div and renames the
     * navigation item to the entry's term.
     */
    @Override
    public void pushHTMLContent(StringBuilder contentString) {
        NavigationItem navItem = bridge.getMonographActivity().getCore();
        // The navigation id is used directly as the dictionary entry's UID.
        String navigationId = navItem.getId();
        if (Epoc.getInstance().getDictionaryDAO() != null) {
            DictionaryEntry entry = Epoc.getInstance().getDictionaryDAO().getEntryByUID(navigationId);

            if (entry != null) {
                String definition =  entry.getDefinition();
                contentString.append("<div class=\"content\">");
                // Links are converted before tags; a null definition would throw a
                // NullPointerException inside convertLinks.
                definition = convertLinks(definition);
                definition = convertTags(definition);
                navItem.setTitle(entry.getTerm());
                contentString.append(definition);
                contentString.append("</div>");
            }
        }
    }

    private String convertLinks(String html) {
        String convertedHtml = html.replaceAll("http://", "epoc://dictionary/monograph/");
        return convertedHtml;
    }

	private String convertTags(String html) {
        // Each rule runs over the output of the previous one, so list order decides the result;
        // for example the </sl>] rule must run before the </sl> rule to match at all.
        for (replacement rep : replacements) {
            html = html.replaceAll(rep.getTag(), rep.getReplace());
        }
		return html;
	}

	// Dictionary markup tags and the HTML they are rewritten to, applied in order.
	private static ArrayList<replacement> replacements = new ArrayList<replacement>();
	static {
	 	replacements.add(new replacement("</c>", "</div></div></div>"));
    	replacements.add(new replacement("<c>", "<div class=\"cell\"><div class=\"cellBlock\"><div class=\"cellBody\">"));
    	replacements.add(new replacement("</w>", "</div></div>"));
    	replacements.add(new replacement("<w>", "<div class=\"wrapper\"><div class=\"innerWrapper\">"));
    	replacements.add(new replacement("<dt/>",""));
    	replacements.add(new replacement("</dc>", "</div>"));
    	replacements.add(new replacement("<dc>", "<div class=\"cell\">"));
    	replacements.add(new replacement("</h>", "</div>"));
    	replacements.add(new replacement("<h>", "<div class=\"header\">"));
    	replacements.add(new replacement("</t>", "</div>"));
    	replacements.add(new replacement("<t>", "<div class=\"term\">"));
    	// Together with the next rule, <p>x</p> becomes a pronounce div whose text reads (x).
    	replacements.add(new replacement("</p>", ")</div>"));
    	replacements.add(new replacement("<p>", "<div class=\"pronounce\">("));
    	replacements.add(new replacement("</s>", "</div>"));
    	replacements.add(new replacement("<s>", "<div class=\"synonym hilightParent\">"));
    	replacements.add(new replacement("</st>", "</span>"));
    	replacements.add(new replacement("<st>", "<span class=\"text\">"));
    	replacements.add(new replacement("</sl>]", "</span>]"));
    	replacements.add(new replacement("</sl>", "</span>"));
    	replacements.add(new replacement("<sl>", "<span class=\"lighttext\">"));
    	replacements.add(new replacement("</i>", "</span>"));
    	replacements.add(new replacement("<i>", "<span class=\"italics\">"));
    	replacements.add(new replacement("</n>", "</span>"));
    	replacements.add(new replacement("<n>", "<span class=\"noitalics\">"));
    	replacements.add(new replacement("</b>", "</span>"));
    	replacements.add(new replacement("<b>", "<span class=\"bold\">"));
    	replacements.add(new replacement("</sup>", "</span>"));
    	replacements.add(new replacement("<sup>", "<span class=\"superscript\">"));
    	replacements.add(new replacement("</sub>", "</span>"));
    	replacements.add(new replacement("<sub>", "<span class=\"subscript\">"));
    	replacements.add(new replacement("</sc>", "</span>"));
    	replacements.add(new replacement("<sc>", "<span class=\"smallcaps\">"));
    	replacements.add(new replacement("</ts>", "</tr></table>"));
    	replacements.add(new replacement("<ts>", "<table><tr id=\"synonymTable\">"));
    	replacements.add(new replacement("</tds>", "</td>"));
    	replacements.add(new replacement("<tds>", "<td class=\"synonym\">"));
    	replacements.add(new replacement("<carat/>", "<td id=\"carat\"><img src=\"images/carat.png\" border=\"0\" /></td>"));
    	// Runs last over the whole definition, turning every apostrophe into an HTML numeric
    	// entity.
    	replacements.add(new replacement("'", "&#39;"));
	}
}
