package com.melsanex.util;

import java.util.Iterator;

/**
 * A utility class that joins strings performing on a subset of Guava functionality
 */
public class Joiner
{
    private String glue;

    /**
     * Hide the constructor so that Joiner can be instantiated fluently
     * @param glue the String used to glue the objects together
     */
    private Joiner(String glue)
    {
        // A null glue becomes empty, so the elements are joined with no separator.
        this.glue = (glue == null) ? "" : glue;
    }

    public static Joiner on(String glue)
    {
        return new Joiner(glue);
    }

    /**
     * Joins the strings, separating them with the glue
     * @param iterable an Iterable of Strings
     * @return the strings joined into a single string
     */
    public String join(Iterable<String> iterable)
    {
        // Bail out if iterable is null
        if (iterable == null) return "";

        Iterator<String> itr = iterable.iterator();

        // Nothing to join
        if (!itr.hasNext()) return "";

        // Start with the first object
        StringBuilder builder = new StringBuilder(itr.next());

        // Add the rest of the elements to the builder
        while (itr.hasNext()) {
           // Glue goes only between elements: "a", "b", "c" on "," gives "a,b,c". A null first
           // element throws, and later null elements append as "null".
           builder.append(glue).append(itr.next());
        }

        return builder.toString();
    }
}
