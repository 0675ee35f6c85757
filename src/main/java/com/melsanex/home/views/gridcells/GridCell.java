/*
 * Defines one home-grid cell that is both a drag source and a drop target, exposing its title,
 * navigation item, backing view, screen and tile position, and its load, refresh and release
 * lifecycle.
 */
package com.melsanex.home.views.gridcells;

import android.view.View;

import com.melsanex.core.entitlement.NavigationItem;

public interface GridCell extends DragSource, DropTarget{

    public String getTitleText();
    public NavigationItem getTileItem();
    public View getView();
    public boolean isLoaded();
    public void refresh();
    public void release();
    public int getScreenIndex();
    public int getTileIndex();
}
