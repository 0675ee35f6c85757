package com.melsanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsanex.logging.EpocLogger;

/**
 * ListView designed for detecting a swipe.
 * 
 */
public class SwipeListView extends ListView {

    /**
     * Setup the listeners and gesture detector.
     */
    private void initListeners() {
        // Flings are read here only to set swipedRight, which the next onItemClick consumes.
        gestureDetector = new GestureDetector(new FlingGestureListener());
        SwipeTouchListener listener = new SwipeTouchListener();
        // Calls the superclass setters, because this class's overrides store or discard listeners
        // instead of registering them.
        super.setOnItemClickListener(listener);
        super.setOnItemLongClickListener(listener);
        super.setOnTouchListener(listener);
    }

    private GestureDetector gestureDetector;
    private OnSwipeItemListener swipeListener;
    private boolean swipedRight = false;
    private OnItemClickListener itemClickListener;
    /**
     * Public flag. onItemLongClick sets it and clears it again before returning, and every touch
     * up also clears it.
     */
    public boolean longPressActive;

    /**
     * Constructor for a swipe navigable list view.
     * 
     * @param context
     */
    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * Constructor for a swipe navigable list view.
     * 
     * @param context
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    /**
     * Constructor for a swipe navigable list view.
     * 
     * @param context
     */
    public SwipeListView(Context context) {
        super(context);
        initListeners();
    }

    /**
     * Keeps the caller's listener for forwarding, so the internal listener stays registered with
     * the list.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Discards the listener, so the internal long-click listener set in initListeners stays in
     * place.
     */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    }

    /**
     * Discards the listener, so the internal touch listener set in initListeners stays in place.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
    }

    /**
     * Sets the swipe item click listener.
     * 
     * @param swipeListener
     */
    public void setOnSwipeItemListener(OnSwipeItemListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Normal list handling runs first, then the detector sees every event. The event is always
        // reported as consumed.
        super.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        return true;
    }

    /**
     * The class that contains the methods for handling swipe motions.
     * 
     */
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // ignore flings that move too far vertically
                if (Math.abs(e1.getY() - e2.getY()) > SwipeTouchListener.SWIPE_MAX_OFF_PATH)
                    return false;
                // A fling from x 300 to x 150 covers 150 > 120 pixels to the left. It is only
                // logged; only a left-to-right fling sets swipedRight.
                if (e1.getX() - e2.getX() > SwipeTouchListener.SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SwipeTouchListener.SWIPE_THRESHOLD_VELOCITY) {

                    // Right to left

                    EpocLogger.debug("@@ onFling right to left");

                } else if (e2.getX() - e1.getX() > SwipeTouchListener.SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SwipeTouchListener.SWIPE_THRESHOLD_VELOCITY) {
                    EpocLogger.debug("@@ onFling left to right");
                    swipedRight = true;
                }
            } catch (Exception e) {
            }
            // Reported as handled even when neither direction matched.
            return true;
        }
    }

    /**
     * Handles OnItemSwipe and regular clicks.
     * 
     */
    class SwipeTouchListener implements OnTouchListener, OnItemClickListener, OnItemLongClickListener {

        private float downX;
        private int swipePosition;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Reset before the callback so that one fling turns only one click into a swipe.
            if (swipedRight) {
                swipedRight = false;

                if (swipeListener != null) {

                    swipeListener.onItemSwiped(position);
                }
            } else {
                // not a swipe: tell the swipe listener no item is swiped and pass the click on
                if (swipeListener != null) {
                    // An index of -1 tells the listener that no item is swiped.
                    swipeListener.onItemSwiped(SwipeTouchListener.INVALID_POSITION);
                }

                if (itemClickListener != null) {

                    itemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            longPressActive = true;

            this.swipePosition = position;
            if (view.isInTouchMode()) {

                // touch input: report the long-pressed item to the swipe listener
                if (swipeListener != null) {
                    swipeListener.onItemSwiped(swipePosition);
                }
            } else {
                // non-touch input: treat it as a regular click
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapterView, view, position, id);
                }
            }
            // Cleared so that a later touch up cannot reuse this position.
            this.downX = 0;
            this.swipePosition = SwipeTouchListener.INVALID_POSITION;
            longPressActive = false;
            // Returning true consumes the long press, so the list performs no item click after it.
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float upX = event.getX();
                float changeX = upX - this.downX;

                // Example: down at x 50 and up at x 200 give a change of 150 > 120.
                if (upX > this.downX && changeX > SwipeTouchListener.SWIPE_MIN_DISTANCE
                        && this.swipePosition != SwipeTouchListener.INVALID_POSITION && longPressActive) {
                    if (swipeListener != null) {
                        swipeListener.onItemSwiped(this.swipePosition);
                    }

                }
                this.downX = 0;
                this.swipePosition = SwipeTouchListener.INVALID_POSITION;
                longPressActive = false;
            }
            // Returning false lets the list's own touch handling run as well.
            return false;
        }

        /**
         * These are raw pixels and pixels per second, not scaled for screen density.
         */
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        /**
         * Matches the -1 used for position resets and for onItemSwiped(-1).
         */
        private static final int INVALID_POSITION = -1;
    }

    /**
     * The interface for the swipe list view item listener.
     * 
     */
    public interface OnSwipeItemListener {

        /**
         * Handles an item swiped in the list.
         * 
         * @param index The index of the selected item in the list.
         */
        void onItemSwiped(int index);

    }
}
