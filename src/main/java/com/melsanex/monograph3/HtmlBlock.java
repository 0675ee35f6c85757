package com.melsanex.monograph3;

/**
 * Describes a chunk of content that can be rendered to HTML.
 */
public interface HtmlBlock {

    /**
     * Renders the block of HTML to the given StringBuilder, appending it to
     * whatever is already there.
     *
     * @param to
     *            The StringBuilder to write to.
     */
    public void appendTo(StringBuilder to);

    /**
     * Whether this block of content has nothing to render.
     *
     * @return true if there is nothing to render
     */
    public boolean isEmpty();
}
