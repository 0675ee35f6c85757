/*
 * Serves one screen of nine grid cells from the given TileView array, starting at the offset
 * computed for a screen; tiles are created on first request and stored back in the array, so later
 * calls return the same views.
 */
package com.melsanex.home.views.gridcells;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melsanex.home.HomeTileViewActivity;

/**
 * Wrap the {@link TileView} class into the Adapter.
 * 
 */
public class TileViewAdapter extends BaseAdapter { 
	
    public HomeTileGridView _parentHomeTileGridView = null;
    HomeTileViewActivity _homeActivity;
    private TileView[] _arrTileViews;
    /**
     * Left at 0 by the two-argument constructor, so positions 0 to 8 map to the first nine
     * entries.
     */
    private int _idxFirstScreenTile ;    
    
    public TileViewAdapter(HomeTileViewActivity context, TileView[] arrTileViews) {
        this._homeActivity = context;
        this._arrTileViews = arrTileViews;
    }
    
    public TileViewAdapter(HomeTileViewActivity context, TileView[] arrTileViews, int idxScreen) {
        _homeActivity = context;
        _arrTileViews = arrTileViews;
        _idxFirstScreenTile = HomeTileViewActivity.screenStartIndex(idxScreen);       
    }
    
    /**
     * The array needs at least offset plus nine entries.
     */
    public int getCount() { return 9; }

    public Object getItem(int position) { return null; }

    public long getItemId(int position) { return position; }

    public View getView(int position, View convertView, ViewGroup parentViewGroup) {
        _parentHomeTileGridView  = (HomeTileGridView) parentViewGroup;
        
        // convertView is reused only when it is the very tile cached for this position.
        if (convertView != null && convertView == _arrTileViews[_idxFirstScreenTile + position]) {
            return (TileView) convertView;
        } 
        
        int idxTile = _idxFirstScreenTile + position;
        if (_arrTileViews[idxTile] == null) {
            _arrTileViews[idxTile] = TileView.createTileView(_homeActivity, idxTile);
        }
        
        return _arrTileViews[idxTile];
    }
}
