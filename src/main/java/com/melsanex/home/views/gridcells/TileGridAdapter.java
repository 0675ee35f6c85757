package com.melsanex.home.views.gridcells;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsanex.home.HomeTileViewActivity;

/**
 * Adapter that returns the correct HomeTileViews for the specified page. Used
 * by HomeTileViewActivity.
 */
public class TileGridAdapter extends BaseAdapter {

    /**
     * Pointer to an array of all the HomeTileView objects. See the
     * comment in getView() as to why we have to keep a pointer to
     * the global tiles this way.
     */
    private GridCell[] _tiles;

    /**
     * Offset into the array of tiles: the start index of this adapter's
     * screen, as given by HomeTileViewActivity.screenStartIndex().
     *
     * This adapter only needs to return the tiles for a single screen.
     */
    private int _offset;

    HomeTileViewActivity activity;

    /**
     * Construct a new TileGridAdapter object. The activity is necessary to
     * re-create a HomeTileView for each GridView cell.
     * @param activity
     * @param gridCells
     * @param screenIndex
     */
    public TileGridAdapter(HomeTileViewActivity activity, GridCell[] gridCells, int screenIndex) {
        this.activity = activity;
        this._tiles = gridCells;
        _offset = HomeTileViewActivity.screenStartIndex(screenIndex);
    }

    /**
     * Always return HomeTileViewActivity.tilesPerScreen.
     * NOTE This is per GridView, not for all the screens the user swipes through.
     */
    @Override
    public int getCount() {
        return HomeTileViewActivity.tilesPerScreen;
    }

    @Override
    public Object getItem(int position) {
    	//not used
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {

        // If the cell has never been used, create a new HomeTileView object,
        // otherwise re-use the previous view. The HomeTileView object MUST
        // be cached in the container, because every time we return, it must
        // return the exact same object. XML inflation will not return the
        // exact same object for the same xml tag.
        if (cell == null) {
            final int index = _offset + position;

            if (_tiles[index] == null) {
                _tiles[index] = HomeTileView.create(activity, index);
            }

            cell = _tiles[index].getView();
        }

        return cell;
    }
}
