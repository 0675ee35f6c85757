/*
 * Hosts a horizontal row of equally sized grid screens and moves between them by touch fling, by
 * request from code, or when a dragged tile nears a side edge. Touch handling is split between two
 * methods: onInterceptTouchEvent sets flingState to 1 once a horizontal move passes touchSlop, and
 * onTouchEvent then drags the content and, on release, picks the neighbouring or current screen by
 * velocity. Each screen change goes through the Scroller, started by scrollToScreen or
 * dragToScreen and advanced frame by frame by computeScroll. numberOfVisibleScreens limits how
 * many children onLayout places and how far a fling or edge drag may go. configureGrid writes
 * shared static tile dimensions into TileCellView.
 */
package com.melsanex.home.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.StyleableIds;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.views.gridcells.DragController;
import com.melsanex.home.views.gridcells.DropTarget;
import com.melsanex.home.views.gridcells.HomeTileGridViewsContainer;
import com.melsanex.home.views.gridcells.TileCellView;
import com.melsanex.logging.EpocLogger;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFlingViewGroup extends ViewGroup {
    
	/**
	 * Last x position written by computeScroll or onTouchEvent. Scroll animations start from
	 * getScrollX rather than from this value.
	 */
	protected int scrollPosition = 0;
    /**
     * Index of the screen shown or being scrolled to; its offset here is index times view width.
     * The constructor reads it from the first styled attribute, defaulting to 1.
     */
    protected int currentScreenIndex = 0;
    /**
     * Set only through setIndexOfLastNotEmptyScreen; while the current screen equals it,
     * onTouchEvent blocks dragging toward higher screens.
     */
    protected int lastNotEmptyScreenIndex = 0;
    /**
     * Number of screens, counting from index 0, that onLayout places and that flings and edge
     * drags may reach.
     */
    protected int numberOfVisibleScreens = 0;
    /**
     * 0 while idle; 1 while a horizontal drag or an unfinished scroll owns the touch stream. Both
     * touch methods read and reset it.
     */
    protected int flingState = 0;
    protected Scroller scroller;

    /**
     * A move must cover more than this many pixels before it counts as a fling.
     */
    protected int touchSlop = 0;

    /**
     * x of the last handled touch; each fling move scrolls by the difference between this and the
     * new x.
     */
    protected float lastTouchX;
    /**
     * Obtained on the first touch and recycled after a fling release.
     */
    protected VelocityTracker velocityTracker;

    /**
     * Only one scheduled scroll runs at a time, because starting a new one cancels the previous
     * timer.
     */
    private Timer scrollTimer;
    private TimerTask scrollTimerTask;
    /**
     * Set once a tick has moved the scroll by at least one pixel. It lets later ticks run even at
     * zero width and tells a tick at the target to finish the walk.
     */
    private boolean pendingScroll = false;
    
    public HomeFlingViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.flingViewGroupAttrs);
        // Without the attribute, the view starts on screen 1, not 0.
        currentScreenIndex = a.getInteger(0, 1);

        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        
        a.recycle();
    }

    /**
     * Publishes the current screen's container as DragController.activeFrame, then walks its drop
     * targets and collects each TileCellView's tile index and title into a local string.
     */
    private void describeDropTargets() {
        HomeTileGridViewsContainer activeFrame = (HomeTileGridViewsContainer)getChildAt(currentScreenIndex);
        DragController.activeFrame = activeFrame;

        String s = "";
        for( DropTarget target: activeFrame.getDropTargetList() ) {
            if( target != null && target instanceof TileCellView ) {
                TileCellView tileView = (TileCellView) target;
                s += tileView.getTileIndex() + ") " + tileView.getTitleText() + "\n";
            }
        }
    }

    /**
     * Jumps to a screen during a tile drag, using the static page width and gap set by
     * PlusHomeFlingViewGroup.configureGrid. With tileWidth 300 and tileGap 4, screen 2 sits at 2 *
     * (300 + 8) = 616. If that width is not positive, each screen instead takes 94.5% of this
     * view's width.
     */
    private void dragToScreen(int curscreenIndex) {
        EpocLogger.error("### Drag tile to Screen #"+curscreenIndex+"; width: "+getWidth());
        currentScreenIndex = curscreenIndex;

        int targetX = 0;
        int tileWidth = getWidth();
        int tileGap = 0;
		tileWidth = PlusHomeFlingViewGroup.tileWidth;
		tileGap = PlusHomeFlingViewGroup.tileGap;
		if(tileWidth > 0) {
			targetX = curscreenIndex * (tileWidth+(2*tileGap));
		} else {
			targetX = (int) (curscreenIndex * getWidth() * .945f);
		}
		// With zero delta the Scroller starts and ends at targetX, so the next computeScroll jumps
		// straight there instead of animating.
		scroller.startScroll(targetX, 0, 0, 0, 10);
		invalidate();
		// Runs after currentScreenIndex changes, so the active frame is the destination screen.
		describeDropTargets();
    	
        HomeTileViewActivity homeActivity = (HomeTileViewActivity)getContext();
    }

    /**
     * Counts a trailing run of screens, from the last index down to 1, for which isScreenFilled
     * returns true; visibleScreens is the child count minus that run. Above screen 1,
     * numberOfVisibleScreens becomes the current index if that index lies past visibleScreens-1,
     * and visibleScreens otherwise. Example: with 5 children, screens 4 and 3 return true and 2
     * does not, so visibleScreens is 3, and from index 2 the count becomes 3.
     */
    private void updateVisibleScreensBeforeDrop(int curscreenIndex) {
        HomeTileViewActivity context = (HomeTileViewActivity)this.getContext();
        int numPages = this.getChildCount();
        int i = numPages-1;
        int emptyScreenCount = 0;
        // The loop stops at index 1, so screen 0 is never counted in the run.
        for( ; i>0 && context.isScreenFilled(i); i--, emptyScreenCount++ );
        int visibleScreens = numPages-emptyScreenCount;
        if( curscreenIndex > 1 ) {
            if( curscreenIndex > visibleScreens-1 ) {
                numberOfVisibleScreens = curscreenIndex;
            } else {
                numberOfVisibleScreens = visibleScreens;
            }
        }
        // Redraws the indicator so its dots follow the new count.
        context.getScreenIndicator().invalidate();
    }

    /**
     * Uses the same trailing count as the method above but opens one more screen to the right.
     * When the index is at or past visibleScreens-1 and below the last child, the count becomes
     * index + 2. Example: with 5 children and visibleScreens 3, index 2 gives 4, which lets
     * edgeScrollTarget move on to screen 3.
     */
    private void updateVisibleScreensAfterDrop(int curscreenIndex) {
        HomeTileViewActivity context = (HomeTileViewActivity)this.getContext();
        int numPages = this.getChildCount();
        int i = numPages-1;
        int emptyScreenCount = 0;
        for( ; i>0 && context.isScreenFilled(i); i--, emptyScreenCount++ );
        int visibleScreens = numPages - emptyScreenCount;
        // On the last child there is no screen beyond, so the count is left unchanged.
        if( curscreenIndex < numPages-1 ) {
            if( curscreenIndex >= visibleScreens-1 ) {
                numberOfVisibleScreens = curscreenIndex + 2;
            } else {
                numberOfVisibleScreens = visibleScreens;
            }
        }
        context.getScreenIndicator().invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to the next interpolated x and asks for
        // another frame, until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            scrollTo(scrollPosition, 0);
            postInvalidate();
        }
    }

    public void addGridView(int index) {
        Context appContext = Epoc.getAppContext();
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, so the explicit addView below decides its size from this
        // group's layout params, which must already be set.
        View view = inflater.inflate( R.layout.home_tile_grid_view, this, false);
        this.addView(view, new LinearLayout.LayoutParams(this.getLayoutParams().width, this.getLayoutParams().height));
        view.setId(index);
    }

    /**
     * Sizes tiles in two ways, from the screen width and from a height-capped grid, and keeps the
     * pair that fits. It publishes the result, together with gaps, margins and text sizes, as
     * static fields on TileCellView, resizes the parent container to the grid height, and returns
     * the activity's tilesPerScreen.
     */
    public int configureGrid(DisplayMetrics metrics) {
        int gridHeight, gridWidth;
        
        float densityScale = Epoc.getAppContext().getResources().getDisplayMetrics().density;
        // Margin of 5 dp, in pixels.
        final int margin = (int) (densityScale * 5);
        gridWidth = metrics.widthPixels;
        int totalMargins = 4*margin;
        // tile size derived from the screen width
        int widthTileWidth = (gridWidth-totalMargins)/3;
        // Height is width times about 1.034. Example: at 1080 px wide and density 3, margin is 15
        // and totalMargins 60, giving tile width (1080-60)/3 = 340, tile height 351 and gridHeight
        // 3*351+60 = 1113.
        int widthTileHeight = (int) (widthTileWidth*1.0344827f);
        gridHeight = (widthTileHeight*3) + totalMargins;
        
        // Caps the grid at a share of screen height that depends on the height band: half up to
        // 320 px, 58% below 500, 55% above 1000 and 60% otherwise. A 1920 px screen caps at 1056,
        // so 1113 is clamped to 1056.
        if(metrics.heightPixels <= 320) {
            if((float)gridHeight/metrics.heightPixels > 0.5f) {
                gridHeight = (int) (metrics.heightPixels * 0.50f);
            }
        } else if (metrics.heightPixels < 500) {
            if((float)gridHeight/metrics.heightPixels > 0.58f) {
                gridHeight = (int) (metrics.heightPixels * 0.58f);
            }
        } else if (metrics.heightPixels > 1000) {
            if((float)gridHeight/metrics.heightPixels > 0.55f) {
                gridHeight = (int) (metrics.heightPixels * 0.55f);
            }
        } else {
            if((float)gridHeight/metrics.heightPixels > 0.6f) {
                gridHeight = (int) (metrics.heightPixels * 0.60f);
            }
        }
        
        // tile size derived from the (possibly clamped) grid height
        int heightTileHeight = (gridHeight - totalMargins) / 3;
        // Width is height times about 0.967. Continuing the example, tile height is (1056-60)/3 =
        // 332 and tile width 320.
        int heightTileWidth = (int) (heightTileHeight * 0.96666664f);
        // Set before the branch choice; only the first branch below replaces gridColumns with the
        // plain margin.
        TileCellView.gridColumns = (int) (margin * 0.96666664f);
        TileCellView.gridRows = margin;
        
        // If each derivation exceeds the other in its own dimension, both sides become the smaller
        // of widthTileWidth and heightTileHeight. If only the height-based width is larger, the
        // width-based pair wins; every other case takes the height-based pair. In the example 351
        // > 332 and 320 < 340, so the third branch gives 320 x 332.
        if (heightTileWidth > widthTileWidth
                && widthTileHeight > heightTileHeight) {
            TileCellView.tileWidth = TileCellView.tileHeight = Math.min(widthTileWidth, heightTileHeight);
            TileCellView.gridColumns = margin;
        } else if (heightTileWidth > widthTileWidth) {
            TileCellView.tileHeight = widthTileHeight;
            TileCellView.tileWidth = widthTileWidth;
        } else if (widthTileHeight > heightTileHeight) {
            TileCellView.tileWidth = heightTileWidth;
            TileCellView.tileHeight = heightTileHeight;
        } else {
            TileCellView.tileWidth = heightTileWidth;
            TileCellView.tileHeight = heightTileHeight;
        }

        final int grid_size = 3;
        int grid_tile_total_x = TileCellView.tileWidth * grid_size;
        // Spreads leftover width over four gaps around three columns: (1080 - 960)/4 = 30.
        TileCellView.cellGapX = (metrics.widthPixels - grid_tile_total_x)
                / (grid_size + 1);
        int grid_tile_total_y = TileCellView.tileHeight * grid_size;
        // Here (1056 - 996)/4 = 15.
        TileCellView.cellGapY = (gridHeight - grid_tile_total_y) / (grid_size + 1);

        // The larger gap grows by its difference from the smaller: 30 and 15 make cellGapX 45,
        // while cellGapY stays 15.
        if ((TileCellView.cellGapX != TileCellView.cellGapY)) {
            if (TileCellView.cellGapX < TileCellView.cellGapY)
                TileCellView.cellGapY += (TileCellView.cellGapY - TileCellView.cellGapX);
            else
                TileCellView.cellGapX += (TileCellView.cellGapX - TileCellView.cellGapY);

        }

        // The parent must be a View that accepts LinearLayout params; it gets the full screen
        // width and the clamped grid height.
        View gridContainerView = (View) this.getParent();

        gridContainerView.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels, gridHeight));


        // Remaining metrics scale with tile width; at 320 px, cellMargin rounds to 33 and textSize
        // to 35.
        TileCellView.cellMargin = Math
                .round(TileCellView.tileWidth * 0.10344828f);
        TileCellView.selectedIndex = Math
                .round(TileCellView.tileWidth * 0.013793103f);
        TileCellView.dragIndex = Math
                .round(TileCellView.tileWidth * 0.12413793f);
        TileCellView.textSize = Math.round(TileCellView.tileWidth * 0.11034483f);
        TileCellView.textPadding = Math.round(TileCellView.tileWidth * 0.12413793f);
        TileCellView.backgroundRect = new Rect(0, 0, TileCellView.tileWidth,
                TileCellView.tileHeight);
        TileCellView.iconRect = new Rect(0, 0, TileCellView.tileWidth,
                TileCellView.tileHeight);

        // Runs after every size field above is assigned.
        TileCellView.createTileBitmaps(getResources());
        
        return HomeTileViewActivity.tilesPerScreen;
    }

    public int getCurrentScreenIndex() {
        return currentScreenIndex;
    }

    public int getFlingState() {
        return flingState;
    }

    public int getNumberOfVisibleScreens() {
        return numberOfVisibleScreens;
    }

    public void resetVisibleScreens() {
        numberOfVisibleScreens = HomeTileViewActivity.countVisibleScreens();
    }

    public void resetVisibleScreenCount() {
        numberOfVisibleScreens = HomeTileViewActivity.countVisibleScreens();
    }

    public void smoothScrollToScreen(int whichScreen) {
        scrollToScreen(whichScreen, false);
    }

    /**
     * Sets the target index, the active frame and the indicator before the scroll starts, so all
     * three already point at the destination while it animates. The duration in milliseconds is
     * twice the pixel distance, so 720 px takes 1440 ms; animationsOff gives zero duration.
     */
    public void scrollToScreen(int whichScreen, boolean animationsOff) {
        currentScreenIndex = whichScreen;
        DragController.activeFrame = (HomeTileGridViewsContainer)getChildAt(whichScreen);
        HomeTileViewActivity context = (HomeTileViewActivity)getContext();
        context.getScreenIndicator().setActiveScreenIndex(currentScreenIndex);
        int delta = (whichScreen * getWidth()) - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, (animationsOff)?0:(Math.abs(delta)*2));
        invalidate();

    }

    /**
     * On the current screen, only dialog tileScreenIndex is shown, and only when it is >= 0. Otherwise a
     * Timer posts ticks to the UI thread.
     */
    public void scheduleScrollTo(final int targetScreenIndex, int interval, final int tileScreenIndex) {
        if( targetScreenIndex == getCurrentScreenIndex() ) {
            if( tileScreenIndex >= 0 )
                ((HomeTileViewActivity)getContext()).showDialogSafely(tileScreenIndex);
            return;
        }

        // Cancelling the earlier timer keeps a single walk running; each tick cancels only the
        // timer it captured.
        if( scrollTimer != null ) {
            scrollTimer.cancel();
        }
        final Timer timer = new Timer();
        scrollTimer = timer;

        final Runnable onTickFunction = new Runnable() {
            public void run() {
                // Before the first nudge, a tick before layout does nothing.
                if( getWidth() == 0 && !pendingScroll) {
                    return;
                }

                // Moves one pixel per tick. Once at the target, it stops the timer, shows the
                // dialog and finishes with an animated scroll.
                if( getScrollX() != (targetScreenIndex * getWidth()) ) {
                    // Direction comes from the target's side of currentScreenIndex, which stays
                    // unchanged until the walk ends, so each tick moves one pixel toward the
                    // target.
                    int delta = targetScreenIndex > getCurrentScreenIndex() ? 1 : -1;
                    scrollBy(delta, 0);
                    pendingScroll = true;
                } else if( pendingScroll ) {
                    timer.cancel();
                    if( tileScreenIndex >= 0 )
                        ((HomeTileViewActivity)getContext()).showDialogSafely(tileScreenIndex);
                    // The position already matches, so this scroll covers zero distance; it only
                    // sets the index, the active frame and the indicator.
                    smoothScrollToScreen(targetScreenIndex);
                }
            }
        };

        scrollTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run off the UI thread, so each one only forwards the view work to
                // the UI thread.
                HomeTileViewActivity context = (HomeTileViewActivity)getContext();
                context.runOnUiThread(onTickFunction);
            }
        };

        // First tick after interval ms, then one every interval ms until cancelled.
        scrollTimer.schedule(scrollTimerTask, interval, interval);
    }

    /**
     * Within 40 px of the left edge the drag moves one screen back, and within 40 px of the right
     * edge one screen forward. Returns the new index, or -1 when nothing moves. Example: at width
     * 1080, x 1050 on screen 2 with 4 visible screens moves to 3.
     */
    public int edgeScrollTarget(int dragPositionX, int width) {
        int targetScreen = 0;
        if( dragPositionX < 40 ) {
            updateVisibleScreensBeforeDrop(currentScreenIndex);
            // Screens 0 and 1 never step left, so a left-edge drag never reaches screen 0.
            if (currentScreenIndex <= 1) {
                return -1;
            } else {
                targetScreen = currentScreenIndex-1;
                dragToScreen(targetScreen);
                return targetScreen;
            }
             
        } else if( dragPositionX > width - 40 ) {
            // Recomputed before the limit check, so an extra screen can open to the right first.
            updateVisibleScreensAfterDrop(currentScreenIndex);
            if( currentScreenIndex >= numberOfVisibleScreens - 1 ) {
                return -1;
            } else {
                targetScreen = currentScreenIndex+1;
                dragToScreen(targetScreen);
                return targetScreen;
            }
        }
        return -1;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if( DragController.isDragging() ) {
            return false;
        }
        final int action = e.getAction();
        if (action == MotionEvent.ACTION_MOVE && flingState != 0) {
            return true;
        }

        final float x = e.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // Touching during a running scroll claims the gesture at once so onTouchEvent can
                // stop the scroll.
                flingState = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_MOVE:
                // lastTouchX is not updated on moves here, so the distance is measured from the
                // down point.
                final int threshHold = (int) Math.abs(x - lastTouchX) > touchSlop ? 1 : 0;
                if (threshHold != 0) {
                    flingState = 1;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                flingState = 0;
                break;
        }

        return flingState != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        int childLeft = 0;
        for (int i = 0; i < numberOfVisibleScreens; i++) {
            View childView = getChildAt(i);
            if( childView != null && childView.getVisibility() != View.GONE ) {
                int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, childTop, childLeft+childWidth, childTop+childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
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

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if( getChildAt(i) instanceof HomeTileGridViewsContainer ) {
                ((HomeTileGridViewsContainer)getChildAt(i)).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Snaps without animation: at 1080 px wide, screen 2 sits at x 2160.
        scrollTo(currentScreenIndex * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        final int action = e.getAction();
        final float x = e.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running scroll so the finger takes over from the current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                if (flingState == 1) {
                    // A positive delta means the finger moved left, scrolling toward higher
                    // screens.
                    int delta = (int) (lastTouchX - x);
                    lastTouchX = x;
                    if (delta < 0) {
                    	if( scrollPosition > 0 ) {
                    		// Clamped so the scroll never goes below 0: at scrollPosition 30, a
                    		// delta of -50 scrolls only -30.
                    		scrollBy(Math.max(-scrollPosition,delta), 0);
                    	}
                    } else if (delta > 0) {
                    	if(currentScreenIndex != lastNotEmptyScreenIndex) {
                            View lastScreen = getChildAt(numberOfVisibleScreens-1);
                            // Room left before the last visible screen's right edge meets this
                            // view's right edge; the scroll is clamped to it.
                            int lastScreenWidth = lastScreen.getRight()-scrollPosition-getWidth();
                            if( lastScreenWidth > 0 ) {
                                scrollBy(Math.min(lastScreenWidth, delta), 0);
                            }
                    	}
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (flingState == 1) {
                    final VelocityTracker velocityTrack = velocityTracker;
                    // Velocity in pixels per second.
                    velocityTrack.computeCurrentVelocity(1000);
                    int velocityX = (int) velocityTrack.getXVelocity();
                    
                    int swipeVelocity = 800;
                    
                    if( Build.DEVICE.equals("vbox86p") ) {
                    	swipeVelocity = -90;
                    }

                    // Above the threshold (800 px/s by default) the view goes back one screen.
                    // Below its negative it goes forward one, if another visible screen exists.
                    // Anything else snaps back to the current screen. Example: -1200 px/s on
                    // screen 1 of 3 goes to screen 2.
                    if (velocityX > swipeVelocity && currentScreenIndex > 0) {
                        smoothScrollToScreen(currentScreenIndex - 1);
                    } else if (velocityX < -swipeVelocity 
                    		&& currentScreenIndex < numberOfVisibleScreens-1) {
                            smoothScrollToScreen(currentScreenIndex + 1);
                     } else {
                      smoothScrollToScreen(currentScreenIndex);
                    }

                    // Released only after a fling release; it is obtained again on the next touch.
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                flingState = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                flingState = 0;
                break;
        }

        // Keeps scrollPosition in step with the real offset for clamping on the next move.
        scrollPosition = getScrollX();

        return true;
    }

    /**
     * Sets the number of the last not empty screen.
     *
     * @param index the index of the screen to be the last visible one
     */
    public void setIndexOfLastNotEmptyScreen(int index) {
        lastNotEmptyScreenIndex = index;
        // The count includes screen 0, hence index + 1.
        numberOfVisibleScreens = index+1;
    }

    public void setInitialPosition(final int screenPos) {
        // Out-of-range positions fall back to screen 1, including any position when no screens are
        // visible yet.
        currentScreenIndex = screenPos < 0 || screenPos >= this.getNumberOfVisibleScreens() ? 1 : screenPos;
    }
}
