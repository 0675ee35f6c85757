/*
 * A list item with the schedule view type that keeps a schedule's index, text, flagged and enabled
 * states and the fragment that created it, and writes the expanded state into a field inherited
 * from ListItem.
 */
package com.melsanex.monograph3;

import com.melsanex.activities.search.BaseSearchFragment;
import com.melsanex.search.results.items.ViewItem;

import org.json.JSONObject;

public class ScheduleItem extends ListItem {

    private BaseSearchFragment searchResult;
    /**
     * The initial values of title3 and flagged are overwritten by the only constructor.
     */
    private String title3 = "Schedule XIV";
    private boolean flagged = false;
    private int index;
    private boolean enabled;

    public ScheduleItem(BaseSearchFragment searchResult, JSONObject searchItem, int scheduleIndex, String scheduleText, boolean scheduleFlagged, boolean expanded, boolean indexEnabled) {
        this.searchResult = searchResult;
        this.index = scheduleIndex;
        this.title3 = scheduleText;
        this.flagged = scheduleFlagged;
        this.expanded = expanded;
        this.enabled = indexEnabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public int getViewType() {
        return ViewItem.ViewTypes.getScheduleViewType();
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle3() {
        return title3;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
