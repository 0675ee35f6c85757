/*
 * Checks that NavigationListActivity.getListViewType picks a ViewId from the shape of an
 * infectious-disease list link. kindOf builds the activity without running its lifecycle, sets
 * currentPage directly and asks for the type.
 */
package com.melsanex.activities;

import static org.junit.Assert.assertEquals;

import com.melsanex.core.NavigationItem;
import com.melsanex.identifiers.ViewId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list screen tells the infectious-disease pages apart by the page's link. */
@RunWith(RobolectricTestRunner.class)
public class NavigationListIdPagesTest {

    private ViewId kindOf(String url) {
        // get() without setup leaves onCreate unrun, so only the currentPage set below feeds
        // getListViewType.
        NavigationListActivity screen = Robolectric.buildActivity(NavigationListActivity.class).get();
        screen.currentPage = new NavigationItem(url);
        return screen.getListViewType();
    }

    @Test
    public void idPagesAreListedByTheirKind() {
        assertEquals(ViewId.IDCategoryListView, kindOf("epoc://id/list"));
        assertEquals(ViewId.IDClassListView, kindOf("epoc://id/list/system"));
        assertEquals(ViewId.IDClassListView, kindOf("epoc://id/list/bugclass"));
        // Of the SubKey links, BugClassSubKey and IndicationSubKey give the subclass list, while
        // SubStratify1SubKey and BugSubKey give the plain list.
        assertEquals(ViewId.IDSubClassListView, kindOf("epoc://id/list/BugClassSubKey/4"));
        assertEquals(ViewId.IDSubClassListView, kindOf("epoc://id/list/IndicationSubKey/1"));
        assertEquals(ViewId.IDListView, kindOf("epoc://id/list/bug"));
        assertEquals(ViewId.IDListView, kindOf("epoc://id/list/SubStratify1SubKey/7"));
        assertEquals(ViewId.IDListView, kindOf("epoc://id/list/BugSubKey/2"));
    }
}
