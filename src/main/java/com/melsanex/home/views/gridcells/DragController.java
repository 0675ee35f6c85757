/*
 * Runs drag and drop of home grid tiles: it watches touches, floats a picture of the pressed tile
 * under the finger, reorders tiles while the finger moves, and drops or cancels on release.
 * onInterceptTouchEvent records the press and stays passive until startDrag sets the static drag
 * flag. From then on onTouchEvent feeds moves to doMove and a release to doDrop, and release or
 * cancel in either handler ends in endDrag. The static fields activeFrame, dragSource and dragUri
 * hold the screen being hit tested, the cell now carrying the dragged item, and its uri. Tile
 * order changes through the HomeTileManager singleton, after which the activity redraws every
 * tile.
 */
package com.melsanex.home.views.gridcells;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.views.DragStatePoller;
import com.melsanex.home.views.HomeFlingViewGroup;
import com.melsanex.home.views.ScreenIndicatorView;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

public class DragController
{
    static String TAG = "DragController";

    private HomeTileViewActivity activity = null;
    /**
     * Grid container that every hit test uses for its drop target list and grid view.
     * onInterceptTouchEvent resets it to the current screen's container on every event, and an
     * edge scroll in onTouchEvent switches it to the new screen.
     */
    public static HomeTileGridViewsContainer activeFrame = null;
    /**
     * When false, moving over an occupied cell swaps the two tiles instead of shifting the tiles
     * between them.
     */
    public static boolean sDragEnabled = true;
    /**
     * The screen the drag began on, or -1 when none is recorded. doDrop reads it to scroll back
     * after a drop that lands outside every target.
     */
    private static int sActiveScreenIndex = -1;
    /**
     * Cell the drag last settled on. doMove compares against it to fire exit and enter once per
     * crossing and to skip repeat shifts.
     */
    private DropTarget currentTarget = null;
    /**
     * Static, so every instance and the static isDragging() share one drag state. It is set only
     * in startDrag and cleared in endDrag.
     */
    private static boolean isDragging = false;
    /**
     * Set once an edge scroll starts during a drag, which stops further edge checks until
     * setScreenDragging(false) or endDrag clears it.
     */
    private static boolean isScreenDragging = false;
    /**
     * Private and never assigned in this class, so it stays false and every log or toast gated on
     * it is skipped.
     */
    private static boolean debugEnabled = false;
    /**
     * Screen position of the last ACTION_DOWN, clamped to the display. startDrag subtracts the
     * source view's screen position from it to get the touch offset.
     */
    private int downX = 0;
    private int downY = 0;
    private Vibrator vibrator = null;
    /**
     * Cell that currently holds the dragged item. doMove moves it along as tiles shift, and
     * endDrag leaves it set.
     */
    private static GridCell dragSource = null;
    /**
     * Uri of the dragged tile's item, or an empty string when there is no item or after
     * clearDropTargets.
     */
    private static String dragUri = "";
    /**
     * Floating overlay for the current drag, or null when the source gets none.
     */
    private DragView dragView = null;
    private IBinder windowToken = null;
    /**
     * Filled on each ACTION_DOWN and used as the exclusive upper bound for clamping; all fields
     * are zero before the first press.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private InputMethodManager inputMethodManager = null;
    /**
     * Created for each drag in startDrag. endDrag stops it and drops the reference, while
     * dragThread keeps the thread object.
     */
    private DragStatePoller dragRunnable = null;
    private Thread dragThread = null;

    public enum LogLevel { E, W, I, D, V };
    
    public DragController(Context ctx)
    {
        // ctx must be a HomeTileViewActivity; any other context fails this cast.
        activity = (HomeTileViewActivity) ctx;
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Returns true only when a target other than the current source accepts the drop. In that case
     * onDrop runs on the target, then onDropCompleted runs on the source.
     */
    private boolean doDrop(int x, int y)
    {
        HomeFlingViewGroup flingView = activity.getHomeFlingView();
        int currentScreenIndex = flingView.getCurrentScreenIndex();
        // Hit tests against activeFrame, which an edge scroll may have moved to another screen
        // during the drag.
        DropTarget target = findDropTargetAt(x, y);
        if (target == null)
        {
            //If drop is outside of the allowed area, revert back to the previous screen
            log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": DragController.doDrop(" + 
                    x + "," + y + "): There is no IDropTarget.", false);
            // The scroll back and the reset happen only when a start screen was recorded and it
            // differs from the screen showing; otherwise the index is kept.
            int sourceScreenIndex = sActiveScreenIndex;
            if (sourceScreenIndex != -1 && currentScreenIndex != sourceScreenIndex)
            {
                flingView.smoothScrollToScreen(sourceScreenIndex);
                sActiveScreenIndex = -1;
            }
            return false;
        }
        // doMove keeps replacing dragSource with the last occupied cell it shuffled into. A drop
        // on that cell therefore lands here, and no drop callbacks run.
        if (target == dragSource) return false;
        
        log(TAG, LogLevel.D, "Screen #" + currentScreenIndex + ": DragController.doDrop(" + 
                x + "," + y + ")...", true);
        if (!target.acceptsDrop())
        {
            log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": Target DOES NOT accept drop - nothing done!!!", true);
            return false;
        }
        else
        {    
            // The target receives the cell now carrying the item, which after shuffling may differ
            // from the cell the drag started on.
            target.onDrop(dragSource);
            dragSource.onDropCompleted();
        }
        return true;        
    }

    /**
     * Tears down a drag in a fixed order: first the flags, then the tile grids and uri through
     * clearDropTargets, then the overlay window and the fling view's screens, and finally the
     * redraw. The isDragging guard makes a second call a no-op, so a release passed to both touch
     * handlers tears down only once.
     */
    private void endDrag()
    {
        if (!isDragging) return;
        isDragging = false;
        isScreenDragging = false;
        clearDropTargets();

        // dragView stays null when the source got no overlay, and removal is skipped then.
        if (dragView != null)
        {
            dragView.remove();
            dragView = null;
        }
        activity.getHomeFlingView().resetVisibleScreens();
        
        HomeFlingViewGroup hv = activity.getHomeFlingView();
        hv.invalidate();
        ScreenIndicatorView si = activity.getScreenIndicator();
        si.invalidate();
        
        // Any exception from stopping the poller, including the NullPointerException of a missing
        // one, is logged by its message and swallowed so teardown completes.
        try
        {
            dragRunnable.stop();
            dragRunnable = null;
        } catch (Exception ex) {
            EpocLogger.info(ex.getMessage());
        }

    }

    /**
     * Runs for each move during a drag, with raw screen coordinates. It moves the overlay, then
     * resolves the target under the finger. No target clears currentTarget, and the source cell is
     * ignored. A cell whose isLoaded() is true becomes the target without any shuffle. Any other
     * cell shifts the tile order toward it.
     */
    private void doMove(int screenX, int screenY)
    {
        HomeFlingViewGroup flingView = activity.getHomeFlingView();
        int currentScreenIndex = flingView.getCurrentScreenIndex();
        if (dragView != null) {dragView.moveTo(screenX, screenY);}
        logMotionEvent(TAG, LogLevel.D, MotionEvent.ACTION_MOVE, "Screen #" + currentScreenIndex + ": onTouchEvent(x, y) = " + screenX + "," + screenY, debugEnabled);        
        DropTarget target = findDropTargetAt(screenX, screenY);
        log(TAG, LogLevel.E, "doMove(1) *************************", false);

        if (target == null)
        {
            log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                      screenX + "," + screenY + "): not a IDropTarget.", false);
            currentTarget = null;
            return;
        }
        log(TAG, LogLevel.E, "doMove(4) *************************", false);
        log(TAG, LogLevel.E, "doMove(5) *************************", false);
        if (target == dragSource)
        {
            log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                      screenX + "," + screenY + "): Cannot drop on SELF", false);
            return;
        }

        log(TAG, LogLevel.E, "doMove(6) *************************", false);

        // Targets that are neither TileCellView nor HomeTileView fall through both branches and
        // leave currentTarget as it was.
        if(target instanceof TileCellView)
        {
            TileCellView targetView = (TileCellView) target;

            // Runs when isLoaded() returns true: the cell is highlighted and recorded as
            // currentTarget, and no tiles move.
            if (targetView.isLoaded())
            {
                log(TAG, LogLevel.I, 
                         "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                         screenX + "," + screenY + "): OK to drop on this empty tile #" + 
                         targetView.getTileIndex(), false);
                targetView.highlightEmptyDropTargetCell();
                currentTarget = targetView;
                return;
            }            
            // Shuffle path, whenever the drop target onto a loaded cell
            log(TAG, LogLevel.E, "doMove(7) *************************", false);
            // Staying over the cell already shuffled into does nothing, so one crossing causes one
            // shift.
            if (currentTarget == targetView)
            {
                return;
            }
            log(TAG, LogLevel.E, "doMove(8) *************************", false);
            // Drag entering the DropTarget for the first time
            log(TAG, LogLevel.I, "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                      screenX + "," + screenY + "): the target cell #" + targetView.getTileIndex() + 
                      " is occuppied, shuffle required!!!", false);
            if (currentTarget == target)
            {
                target.onDragHover();
            }
            else
            {
                // The previous target, if any, is told the drag left before this one is told the
                // drag arrived.
                if (currentTarget != null)
                {
                    currentTarget.onDragExit();
                }
                target.onDragEnter();
            }
            
            // fromIdx follows dragSource, which moves along with each shift. Example: drag from
            // cell 2 over cell 5 gives moveTileBackward(2,5). Moving back over cell 3 then gives
            // moveTileForward(5,3).
            final int fromIdx = dragSource.getTileIndex();
            final int toIdx = targetView.getTileIndex();
            
            if (fromIdx == toIdx) return;//nothing to shift
            
            // With sDragEnabled false, a single swapTilesAt call replaces the shift, and
            // refreshAllTiles is not called from here.
            if (!sDragEnabled)
            {
                HomeTileManager.getInstance().swapTilesAt(fromIdx, toIdx, true);
            } else {
                // A lower source index calls moveTileBackward and a higher one calls
                // moveTileForward, each with the source index first.
                if (fromIdx < toIdx)
                {
                    log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": shift UPWARD <<< (from cell #" + 
                              fromIdx + " to cell #" + toIdx + ")", true);            
                    HomeTileManager.getInstance().moveTileBackward(fromIdx, toIdx);
                }
                else
                {        
                    log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": shift DOWNWARD >>> (from cell #" + 
                              toIdx + " to cell #" + fromIdx + ")", true);
                    HomeTileManager.getInstance().moveTileForward(fromIdx, toIdx);
                }
                // Redraws every tile from the new order, so the grid shows the shift before the
                // next move event.
                activity.refreshAllTiles();
            }
            
            // Recording the cell as currentTarget makes later moves over it return early above.
            currentTarget = targetView;
            
            // Update the dragSource
            dragSource = targetView;
            TileCellView tcSrc = (TileCellView) dragSource;
            log(TAG, LogLevel.E, "Last drop target is [" + tcSrc.getTitleText()+ "] on (SCREEN #" + tcSrc.getScreenIndex() + 
                    ", TILE #" + tcSrc.getTileIndex() + ")", true);
        }
        else if(target instanceof HomeTileView)
        {
            // Follows the same flow as the TileCellView branch, except that a cell whose
            // isLoaded() is true is only recorded as the target, with no highlight call.
            HomeTileView targetView = (HomeTileView) target;
            
            if (targetView.isLoaded())
            {
                log(TAG, LogLevel.I, 
                         "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                         screenX + "," + screenY + "): OK to drop on this empty tile #" + 
                         targetView.getTileIndex(), false);
                currentTarget = targetView;
                return;
            }            
            // Shuffle path, whenever the drop target onto a loaded cell
            log(TAG, LogLevel.E, "doMove(7) *************************", false);
            if (currentTarget == targetView)
            {
                return;
            }
            log(TAG, LogLevel.E, "doMove(8) *************************", false);
            // Drag entering the DropTarget for the first time
            log(TAG, LogLevel.I, "Screen #" + currentScreenIndex + ": MotionEvent.ACTION_MOVE(" + 
                      screenX + "," + screenY + "): the target cell #" + targetView.getTileIndex() + 
                      " is occuppied, shuffle required!!!", false);
            if (currentTarget == target)
            {
                target.onDragHover();
            }
            else
            {
                if (currentTarget != null)
                {
                    currentTarget.onDragExit();
                }
                target.onDragEnter();
            }
            
            final int fromIdx = dragSource.getTileIndex();
            final int toIdx = targetView.getTileIndex();
            
            if (fromIdx == toIdx) return;//nothing to shift
            
            if (!sDragEnabled)
            {
                HomeTileManager.getInstance().swapTilesAt(fromIdx, toIdx, true);
            } else {
                if (fromIdx < toIdx)
                {
                    log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": shift UPWARD <<< (from cell #" + 
                              fromIdx + " to cell #" + toIdx + ")", true);            
                    HomeTileManager.getInstance().moveTileBackward(fromIdx, toIdx);
                }
                else
                {        
                    log(TAG, LogLevel.E, "Screen #" + currentScreenIndex + ": shift DOWNWARD >>> (from cell #" + 
                              toIdx + " to cell #" + fromIdx + ")", true);
                    HomeTileManager.getInstance().moveTileForward(fromIdx, toIdx);
                }
                activity.refreshAllTiles();
            }
            
            currentTarget = targetView;
            
            // Update the dragSource
            dragSource = targetView;
            HomeTileView tcSrc = (HomeTileView) dragSource;
            log(TAG, LogLevel.E, "Last drop target is [" + tcSrc.getTitleText()+ "] on (SCREEN #" + tcSrc.getScreenIndex() + 
                    ", TILE #" + tcSrc.getTileIndex() + ")", true);        
        }
    }

    /**
     * Scans activeFrame's drop target list from the end, so where screen rectangles overlap, the
     * target added last wins. Returns null when no rectangle contains the point. Every entry must
     * be a View for the cast below, and activeFrame must be set.
     */
    private DropTarget findDropTargetAt(int x, int y)
    {
        ArrayList<DropTarget> dropTargets = activeFrame.getDropTargetList();
        int numDropTargets = dropTargets.size();

        for (int i = numDropTargets - 1; i >= 0; i--)
        {
            DropTarget target = dropTargets.get(i);
            View view = (View) target;
            Rect r = getViewScreenRect(view);
            if (r.contains(x, y)) return target;
        }
        
        return null;
    }

    /**
     * Checks the grid's attached children in order and returns the first one that is a GridCell
     * and whose screen rectangle contains the point, or null. Only children the GridView currently
     * holds are checked.
     */
    private GridCell findTileViewAt(int x, int y)
    {
        GridView gridView = (GridView) activeFrame.getGridView();
        int childrenCount = gridView.getChildCount();
        for (int i = 0; i < childrenCount; i++)
        {
            View currView = gridView.getChildAt(i);
            Rect r = getViewScreenRect(currView);
            if (r.contains(x, y) && (currView instanceof GridCell))
            {
                return (GridCell) currView;
            }
        }
        return null;
    }

    protected static GridCell getDragSource()
    {
        return dragSource;
    }

    protected static String getDragUri()
    {
        return dragUri;
    }

    /**
     * Converts the hit rectangle from parent coordinates to screen coordinates by adding the
     * parent's screen origin. Example: a view with left 100 inside a parent at screen x 20 gets
     * 120 from getLocationOnScreen, so dx is 20 and a hit rect starting at 100 moves to 120.
     */
    public static Rect getViewScreenRect(View v)
    {
        int[] pos = new int[2];
        Rect bounds = new Rect();
        v.getLocationOnScreen(pos);
        int left = v.getLeft();
        int top = v.getTop();
        int dx = pos[0] - left;
        int dy = pos[1] - top;
        v.getHitRect(bounds);
        bounds.offset(dx, dy);
        return bounds;
    }

    public static boolean isDragging()
    {
        return isDragging;
    }

    /**
     * Writes nothing unless isDebugMode is true, so calls passing false or debugEnabled are
     * silent. Otherwise the level picks the matching logger method.
     */
    public static void log(String TAG, LogLevel level, String message, boolean isDebugMode)
    {
        if (!isDebugMode) return;
        
        switch (level)
        {
            case E:
            {
                EpocLogger.error(TAG, message);
                break;
            }
            case W:
            {
                EpocLogger.warn(TAG, message);
                break;
            }
            case I:
            {
                EpocLogger.info(TAG, message);
                break;
            }
            case D:
            {
                EpocLogger.debug(TAG, message);
                break;
            }
            case V:
            {
                EpocLogger.verbose(TAG, message);
                break;
            }
        }
    }

    /**
     * Prefixes the message with the numeric MotionEvent action before handing it to log.
     */
    public static void logMotionEvent(String TAG, LogLevel level, int motionEvent, String message, boolean isDebugMode)
    {
        log(TAG, level, "MotionEvent.action=" + motionEvent + "; " + message, isDebugMode);
    }

    public boolean isScreenDragging()
    {
        return isScreenDragging;
    }

    /**
     * Does nothing when no activity is held. Otherwise it asks the activity to refresh its tile
     * grids and clears dragUri. endDrag calls it after clearing the drag flags.
     */
    public void clearDropTargets()
    {
    	if(activity == null) {
    		return;
    	}
        
    	activity.refreshTileGrids();

        dragUri = "";
        log(TAG, LogLevel.I, "onDragEnd(): Remove all drop targets", true);
    }

    /**
     * Starts a drag from src, which must be a GridCell or null for the cast to succeed. The drag
     * begins only for a TileCellView or HomeTileView source with an activity present; otherwise
     * only dragSource and dragUri change. Once begun, it hides the keyboard, vibrates for 35 ms,
     * marks dragging and records the start screen for doDrop. It then shows an overlay placed so
     * the grabbed point stays under the finger.
     */
    public void startDrag(DragSource src)
    {
        GridCell view = (GridCell) src;
        dragSource = view;
        
        if(dragSource != null && dragSource.getTileItem() != null)
        {
            dragUri = dragSource.getTileItem().getUri();
        }
        else
        {
            dragUri = "";
        }
        
        if (activity != null && dragSource != null && 
                (dragSource instanceof TileCellView || src instanceof HomeTileView))
        {
            // Call IME
            if (inputMethodManager == null) inputMethodManager = (InputMethodManager) 
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            vibrator.vibrate(35);
            isDragging = true;
            sActiveScreenIndex = activity.getHomeFlingView().getCurrentScreenIndex();
            activity.refreshAllTiles();
            int[] loc = new int[2];
            // The offset is the press point relative to the view's screen corner. Example: a press
            // at (300, 500) on a view at (250, 420) gives (50, 80), so show places the overlay
            // exactly over the view.
            dragSource.getView().getLocationOnScreen(loc);
            int screenX = loc[0];
            int screenY = loc[1];
            int touchOffsetX = downX - screenX;
            int touchOffsetY = downY - screenY;

            if (dragSource instanceof TileCellView)
            {
                dragView = new DragView(activity, (TileCellView) dragSource, touchOffsetX, touchOffsetY);
            }
            else
            if (dragSource instanceof HomeTileView)
            {
                // A HomeTileView gets a PlusDragView only when isLoaded() is false. A loaded one
                // drags with no overlay, and doMove then skips moving it.
                if (!dragSource.isLoaded()) 
                {
                    dragView = new PlusDragView(activity, (HomeTileView) dragSource, touchOffsetX, touchOffsetY);
                }
                    
            }
 
            if (dragView != null) dragView.show(windowToken, downX, downY);
            
            // The poller thread is only created here. onTouchEvent starts it on the first edge
            // scroll.
            dragRunnable = new DragStatePoller(this);            
            dragThread = new Thread(dragRunnable); 
        }        
    }

    /**
     * Limits val to the range from min to max - 1, treating max as exclusive: clamp(1080, 0, 1080)
     * returns 1079 and clamp(-5, 0, 1080) returns 0. With max 0, as when displayMetrics is still
     * empty, any val of 0 or more returns -1.
     */
    public static int clamp(int val, int min, int max)
    {
        if (val < min)
        {
            return min;
        }
        else if (val >= max)
        {
            return max - 1;
        }
        else
        {
            return val;
        }
    }

    /**
     * mActiveFrame must not be null, because the log message calls getGridView on it before log
     * checks its flag. The method also points the screen indicator at the grid's screen index when
     * both the indicator and the grid exist.
     */
    public void setActiveFrame(HomeTileGridViewsContainer mActiveFrame)
    {
        log(TAG, LogLevel.E, "DragController.setActiveFrame to homeTileGridViewsContainer = " + mActiveFrame + " with HomeTileGridView = " 
                + mActiveFrame.getGridView(), false);
        DragController.activeFrame = mActiveFrame;
        ScreenIndicatorView si = activity.getScreenIndicator();
        if (si != null)
        {
            HomeTileGridView gridView = (activeFrame != null ) ? activeFrame.getGridView() : null;
            if (gridView != null) si.setActiveScreenIndex(gridView.getScreenIndex());
        }        
    }

    public void setScreenDragging(boolean mIsScreenDragging)
    {
        DragController.isScreenDragging = mIsScreenDragging;
    }

    /**
     * Returns true, so the caller takes the touch stream from children, only while a drag runs or
     * when activity.isHsmShowing() is true. It records the press position and reads the display
     * metrics on each press. On a release with no drag while the fling view's state is 0, it
     * treats the touch as a tap that opens the tile.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (activity.isHsmShowing())
        {
            EpocLogger.info(this, "Screen dragging has been disabled, because Home Screen Message is showing AD...");
            return true;
        }

        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // Metrics are read only on a press; later events in the gesture reuse them.
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            d.getMetrics(displayMetrics);
        }

        HomeFlingViewGroup flingView = activity.getHomeFlingView();
        int currentScreenIndex = flingView.getCurrentScreenIndex();
        // Points hit testing at the grid of the screen shown now, on every event.
        activeFrame = activity.getGridContainer(currentScreenIndex);

        int screenX = clamp((int) ev.getRawX(), 0, displayMetrics.widthPixels);
        int screenY = clamp((int) ev.getRawY(), 0, displayMetrics.heightPixels);
        logMotionEvent(TAG, LogLevel.E, action, "Screen #" + currentScreenIndex + ": " + 
                "onInterceptTouchEvent(screenX, screenY) = " + 
                screenX + ", " + screenY, debugEnabled);

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                downX = screenX;
                downY = screenY;
                // A new press forgets the previous hover target.
                currentTarget = null;                
                // This cell lookup only feeds logs and a debug toast; it does not start a drag.
                GridCell targetCell = findTileViewAt(screenX, screenY);
                if (targetCell != null)
                {
                    log(TAG, LogLevel.E, "onInterceptTouchEvent(ACTION_DOWN): Fling View " + "Screen #" + currentScreenIndex, false);
                    log(TAG, LogLevel.E, "onInterceptTouchEvent(ACTION_DOWN): Screen #" + targetCell.getScreenIndex() + 
                              "; Tile #"+ targetCell.getTileIndex() + " (" + targetCell.getTitleText() + ")", false);
                    log(TAG, LogLevel.I, "onInterceptTouchEvent(ACTION_DOWN): [TileView._idxScreen = " +
                              targetCell.getScreenIndex() + "]", false);
                    if (debugEnabled)
                        Toast.makeText(Epoc.getAppContext(), "Cell #" + targetCell.getTileIndex() + " = " + 
                                   targetCell.getTitleText(), Toast.LENGTH_LONG).show();
                }
                else
                {
                    log(TAG, LogLevel.E, "onInterceptTouchEvent(ACTION_DOWN): Screen #" + currentScreenIndex + 
                              "- Move target is null", false);
                }
                logMotionEvent(TAG, LogLevel.E, action, "Screen #" + currentScreenIndex + ": " + 
                         "onInterceptTouchEvent(screenX, screenY) = " + 
                         screenX + ", " + screenY, debugEnabled);                

                }                
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                // A tap without dragging on an idle screen opens the tile
                if (action == MotionEvent.ACTION_UP && !isDragging
                        && (flingView.getFlingState() == 0))
                {
                    GridCell targetCell = findTileViewAt(screenX, screenY);
                    if (targetCell != null)
                    {
                        NavigationItem item = targetCell.getTileItem();
                        // Items whose hasNoType() is true, or whose uri is null or empty, open
                        // nothing.
                        if (item != null && !item.hasNoType())
                        {
                            String uri = item.getUri();
                            if (uri != null && uri.length() > 0)
                            {
                                log(TAG, LogLevel.E, 
                                        "onInterceptTouchEvent(ACTION_UP):  _homeActivity.handleMelsanexURI(" + uri + ")", false);
                                activity.onTileClick(item);
                            }
                        }
                    }
                }
                // Runs for every release and cancel, and returns at once when no drag was active.
                endDrag();
                break;
            }
        }
        // Always false after the endDrag above, so a release or cancel never reports an
        // interception unless the early return fired.
        return isDragging;
    }

    /**
     * Handles the touch stream while a drag runs and then returns true for every event; it returns
     * false when no drag runs. Moves go to doMove, a release drops through doDrop, and both a
     * release and a cancel end in endDrag.
     */
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (!isDragging) return false;

        HomeFlingViewGroup flingView = activity.getHomeFlingView();
        int currentScreenIndex = flingView.getCurrentScreenIndex();
        // These clamped coordinates are used for the drop, while moves below use the raw ones.
        int screenX = clamp((int) ev.getRawX(), 0, displayMetrics.widthPixels);
        int screenY = clamp((int) ev.getRawY(), 0, displayMetrics.heightPixels);        
        final int action = ev.getAction();

        logMotionEvent(TAG, LogLevel.E, action, "Screen #" + currentScreenIndex + ": " + 
                "onInterceptTouchEvent(screenX, screenY) = " + 
                screenX + ", " + screenY, debugEnabled);
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
            {
                final int x = (int) ev.getRawX(), y = (int) ev.getRawY();
                if (!isScreenDragging)
                {
                    // Check to see if we need to start screen drag
                    int scrollToScreen = flingView.edgeScrollTarget(x, displayMetrics.widthPixels);

                    // Switches to the new screen's grid and rebuilds its drop targets before
                    // doMove, so hit testing below uses that screen.
                    if (scrollToScreen != -1)
                    {
                        activeFrame = activity.getGridContainer(scrollToScreen);
                        activity.buildDropTargetList();
                        activity.getScreenIndicator().setActiveScreenIndex(scrollToScreen);
                        isScreenDragging = true;

                        // Start the DragStatePoller
                        if (!dragThread.isAlive()) dragThread.start();
                    }
                }
                doMove(x, y);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                logMotionEvent(TAG, LogLevel.D, action, 
                          "Screen #" + currentScreenIndex + ": onTouchEvent((): cancelDrag()", debugEnabled);
                endDrag();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (isDragging)
                {
                    logMotionEvent(TAG, LogLevel.D, action, "Screen #" + currentScreenIndex + 
                              ": onTouchEvent((): _isDragging is true, call doDrop()...", debugEnabled);
                    // The drop's return value is ignored, and endDrag runs either way.
                    doDrop(screenX, screenY);
                }
                logMotionEvent(TAG, LogLevel.D, action, 
                          "Screen #" + currentScreenIndex + ": onTouchEvent((): doEndDrag()", debugEnabled);
                endDrag();
                break;
            }
        }
        return true;
    }
}
