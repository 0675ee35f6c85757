/*
 * Lays out screens as fixed-width pages narrower than the view, with gaps between them.
 * configureGrid sets the static tileWidth and tileGap. The base class's dragToScreen and this
 * class's onMeasure, onLayout and scrollToScreen all step by tileWidth + 2*tileGap per page, so
 * configureGrid must run before pages are added or measured. It also sets HomeTileView tile sizes
 * and resizes the parent container.
 */
package com.melsanex.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.views.gridcells.DragController;
import com.melsanex.home.views.gridcells.HomeTileGridViewsContainer;
import com.melsanex.home.views.gridcells.HomeTileView;
import com.melsanex.home.views.gridcells.PlusHomeTileGridView;
import com.melsanex.home.views.gridcells.PlusHomeTileGridViewsContainer;

public class PlusHomeFlingViewGroup extends HomeFlingViewGroup {
    
    /**
     * Page width, not the size of one tile. It is static so the base class can read it when
     * computing drag scroll targets.
     */
    protected static int tileWidth;
    /**
     * 1% of screen width. Pages sit 2*tileGap apart, and the first starts 4*tileGap from the left.
     */
    protected static int tileGap;

    public PlusHomeFlingViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int configureGrid(DisplayMetrics metrics) {
        int gridWidth = metrics.widthPixels;
        int gridHeight;
        int margin = (int) (metrics.density * 10);
        
        tileGap = (int) (gridWidth * 0.01);
        tileWidth = gridWidth - (tileGap * 8);

        HomeTileView.tileWidth = (tileWidth - margin) / 3;
        HomeTileView.tileHeight = (int)(HomeTileView.tileWidth*1.125f);
        gridHeight = (PlusHomeTileGridView.columns*HomeTileView.tileHeight) + margin;
        
        View gridContainerView = (View) this.getParent();
        gridContainerView.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridHeight));
        
        return PlusHomeTileGridView.columns * 3;
    }

    @Override
    public void addGridView(int index) {
        Context appContext = Epoc.getAppContext();
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.plus_home_tile_grid_view, this, false);
        if (view != null) {
            view.setId(index);
        }
        // Each page is tileWidth wide, so configureGrid must run first.
        this.addView(view, new LinearLayout.LayoutParams(tileWidth, this.getLayoutParams().height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isInEditMode()) {
            return;
        }

        if (((HomeTileViewActivity)this.getContext()).getSearchView().isPopupShowing()) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (!isInEditMode() && widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (!isInEditMode() && heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("error mode.");
        }

        // Children are measured at page width, not view width.
        final int width = tileWidth;
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if( getChildAt(i) instanceof HomeTileGridViewsContainer ) {
                ((HomeTileGridViewsContainer)getChildAt(i)).measure(widthSpec, heightMeasureSpec);
            }
        }
        // A page's offset is index * (tileWidth + 2*tileGap); with 1000 and 10, page 2 sits at
        // 2040.
        scrollTo(currentScreenIndex * (tileWidth+(2*tileGap)), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        int childheight = getHeight();
        // Starting at 4*tileGap centres page 0 at scroll 0: 1080 - 1000 leaves 40 px on each side.
        int childLeft = tileGap*4;
        for (int i = 0; i < 9; i++) {
            if( i < numberOfVisibleScreens || DragController.isDragging()) {
                View childView = getChildAt(i);
                if( childView != null ) {
                    if( childView.getVisibility() != View.GONE ) {
                        int childWidth = tileWidth;
                        childView.layout(childLeft, childTop, childLeft+childWidth, childTop+childheight);
                        childLeft += tileWidth + (tileGap*2);
                    }
                }
                
            } else {
                View childView = getChildAt(i);
                if( childView != null ) {
                    childView.layout(0, 0, 0, 0);
                    
                }
            }
        }
    }

    @Override
    public void scrollToScreen(int whichScreen, boolean animationsOff) {
        currentScreenIndex = whichScreen;
        DragController.activeFrame = (PlusHomeTileGridViewsContainer) this.getChildAt(whichScreen);
        HomeTileViewActivity context = (HomeTileViewActivity)getContext();
        context.getScreenIndicator().setActiveScreenIndex(currentScreenIndex);
        // Starts from the stored scrollPosition rather than getScrollX.
        int delta = (whichScreen * (tileWidth+(2*tileGap))) - scrollPosition;
        scroller.startScroll(scrollPosition, 0, delta, 0, (animationsOff)?0:(Math.abs(delta)*2));
        invalidate();
    }
}
