/*
 * Wraps a list in a layout that pins a header copy over the list's top edge and draws its own
 * fading scroll bar. The list's scroll events drive a listener, which finds the row under the
 * pinned area. That listener asks the adapter for header views, swaps them into a container
 * stacked above the list, and shifts the container as rows pass beneath it. The list, container,
 * scroll bar and adapter are fields shared between the outer layout and the listener. The adapter
 * should be set before scrolling starts, since header updates call into it.
 */
package com.melsanex.libs.stickyheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melsanex.R;

public class HeaderListView extends RelativeLayout {
    private HeaderAdapter adapter;
    /**
     * Holds at most one header view at child index 0; it is added after the list, so it is drawn
     * on top of the rows.
     */
    private RelativeLayout headerContainer;
    /**
     * Thin overlay whose top and bottom padding place the handle image to mirror the list's
     * visible fraction.
     */
    private FrameLayout scrollbar;
    private StickyListView listView;
    /**
     * Optional extra listener that receives every scroll callback before the header logic runs.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Initialize the HeaderListView
     */
    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, e.g. 2dp becomes 6px
     * at a density of 3.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Overriding the three protected scroll metrics here declares them in this package, so the
     * listener can call them on the list even though they are protected in the framework view
     * class.
     */
    protected class StickyListView extends ListView {
        public StickyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        protected int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        protected int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }

    private class HeaderScrollListener implements AbsListView.OnScrollListener {
        /**
         * Measured height of the header currently shown, or the container's height when no header
         * is attached.
         */
        private int    headerHeight;
        /**
         * Height of the row now pinned; updated only while scrolling down, or from the new header
         * when scrolling up.
         */
        private int    pinnedHeight;
        private View   headerView;
        private View   nextHeaderView;
        /**
         * Sticky position from the previous event; -1 means none has been seen yet.
         */
        private int    lastPosition     = -1;
        /**
         * Sign tells direction: positive when the sticky position moved down the list, negative
         * when it moved up.
         */
        private int    scrollDelta      = 0;
        private int    firstVisible     = 0;

        private boolean headerEnabled   = false;
        private boolean headerVisible   = false;
        private int     headerSection   = -1;

        private AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);

        private boolean fadeOnScroll    = false;
        /**
         * Stays false until the first scroll state change, so layout-time scroll callbacks are
         * ignored.
         */
        private boolean scrolled        = false;

        /**
         * Swaps the pinned header for the adapter's view of the given section, passing no recycled
         * view. The new header copies the layout parameters of the visible row at section minus
         * firstVisible, clamped to the first child, so it matches that row's size.
         */
        private void clearHeader(final int section) {
            // make sure no current headers exist
            if (null != headerContainer.getChildAt(0)) {
                headerContainer.removeViewAt(0);
            }

            // insert a new header
            final View header = adapter.getHeaderView(section, null, headerContainer);
            if (null != header) {
                final int pos = section - firstVisible;

                header.setLayoutParams(listView.getChildAt(pos < 0 ? 0 : pos).getLayoutParams());
                headerContainer.addView(header, 0);
            }
        }

        /**
         * Determines the position of the list view item that will be "stuck"
         * to the top
         *
         * @param firstVisibleItem The position of the first visible item in the list view
         * @param visibleItemCount The number of currently visible items in the list view
         * @return The position of the list view item to stick
         */
        private int findStickyPosition(int firstVisibleItem, int visibleItemCount) {
            // With no visible rows there is nothing to measure, so -1 signals no sticky row.
            if (0 == visibleItemCount) {
                return -1;
            }

            int offset = 0;
            int top = listView.getChildAt(0).getTop();

            // Adds row heights from the first child's top until the running edge passes the header
            // area's bottom. Example: top -20, rows 50px high, container 60px: the edge goes to
            // 30, then 80, stopping at offset 2, so the result is first plus 1.
            while ((offset < visibleItemCount) && (top < headerContainer.getHeight())) {
                top += listView.getChildAt(offset).getHeight();
                offset++;
            }

            // Never returns less than the first visible position, even when the loop does not run.
            return Math.max(firstVisibleItem, (firstVisibleItem + offset) - 1);
        }

        private void updateHeader(final int pos, final int firstVisibleItem) {
            // determine the rows containing the two headers
            pinnedHeight  = (scrollDelta > 0) ? ((pos >= firstVisibleItem) ? listView.getChildAt(pos - firstVisibleItem).getMeasuredHeight() : 0) : pinnedHeight;
            headerView    = headerContainer.getChildAt(0);
            headerHeight = (null != headerView) ? headerView.getMeasuredHeight() : headerContainer.getHeight();

            if (scrollDelta < 0) {
                // When scrolling up, loads the header for the section above the first visible one,
                // clamped to 0, and keeps it as the view whose margin is adjusted later.
                if (headerSection != (firstVisible - 1)) {
                    clearHeader(Math.max(0, firstVisible - 1));
                    nextHeaderView = headerContainer.getChildAt(0);
                }

                pinnedHeight   = (headerContainer.getChildCount() > 0) ? headerContainer.getChildAt(0).getMeasuredHeight() : 0;
                headerContainer.scrollTo(0, headerHeight);
            }

            // Offset math in onScroll divides by these heights, so the header counts as visible
            // only when both are positive and a view exists.
            headerVisible = (null != headerView) && (headerHeight > 0) && (pinnedHeight > 0);
        }

        private void updateScrollbar() {
            // update the position of the scroll bar
            if ((null != headerContainer) && (null != listView) && (null != scrollbar)) {
                final int offset        = listView.computeVerticalScrollOffset();
                final int range         = listView.computeVerticalScrollRange();
                final int extent        = listView.computeVerticalScrollExtent();

                // When the whole list fits on screen, the handle is hidden and no position is
                // computed.
                scrollbar.setVisibility((extent >= range) ? View.INVISIBLE : View.VISIBLE);

                if (extent >= range) {
                    return;
                }

                final int height        = listView.getHeight();
                // Padding maps the visible window onto the list height. Example: height 1000,
                // offset 200, extent 500, range 2000 gives top 100 and bottom 1000 - 350 = 650, so
                // the handle spans 100 to 350.
                final int top           = (range != 0) ? ((height * offset) / range) : height;
                final int bottom        = (range != 0) ? (listView.getHeight() - ((listView.getHeight() * (offset + extent)) / range)) : 0;
                scrollbar.setPadding(0, top, 0, bottom);

                // fade out after a short while
                fadeAnimation.reset();
                fadeAnimation.setFillBefore(true);
                fadeAnimation.setFillAfter(true);
                fadeAnimation.setStartOffset(1000);
                fadeAnimation.setDuration(2000);

                scrollbar.clearAnimation();
                scrollbar.startAnimation(fadeAnimation);
            }
        }

        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            if (null != scrollListener) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (!scrolled) {
                return;
            }

            // Converts to an adapter position by skipping the list's own header views; while those
            // are on screen, no pinned header is shown.
            final int pos = firstVisibleItem - listView.getHeaderViewsCount();
            if (pos < 0) {
                headerContainer.removeAllViews();
                return;
            } else {
                // update the scroll bar
                updateScrollbar();
            }

            // At the very top, with no header yet, the first section's header is created and
            // recorded.
            if ((visibleItemCount > 0) && (0 == pos) && (null == headerContainer.getChildAt(0))) {
                clearHeader(0);
                headerSection = 0;
            }

            // save the last sticky position to determine which way we're scrolling
            final int stickyPos = findStickyPosition(pos, visibleItemCount);
            // Only a change in sticky position updates the direction, so repeated events on the
            // same row keep the last known direction.
            if ((totalItemCount > 0) && (lastPosition != stickyPos)) {
                scrollDelta = (stickyPos - lastPosition);
                lastPosition = stickyPos;
            }

            if (headerEnabled) {
                // calculate the scroll position based on the amount that the
                // top item is hidden
                final int top = (stickyPos >= pos) ? listView.getChildAt(stickyPos - pos).getTop() : 0;

                // if we have not updated header information, then let's
                // take a stab at calculating our scroll position based on
                // the current header
                if (!headerVisible) {
                    updateHeader(stickyPos, pos);
                }

                // Blends between the two heights according to how far the sticky row's top is
                // hidden. Example: header 60, pinned 40, delta 1, top -10 gives diff 20*1*10/60 =
                // 3 and yPos 43; the scroll then becomes 53.
                final int diff = headerVisible ? (((headerHeight - pinnedHeight) * scrollDelta * Math.abs(top)) / ((scrollDelta < 0) ? pinnedHeight : headerHeight)) : 0;
                final int yPos = headerVisible ? ((scrollDelta > 0 ? pinnedHeight : headerHeight) + diff) : 0;

                // Scrolls the container only when the row's top is above yPos; otherwise the
                // scroll is 0.
                headerContainer.scrollTo(0, -Math.min(0, top - yPos));

                // calculate the margin of the previous header
                if (headerVisible && (yPos != headerContainer.getLayoutParams().height)) {
                    final View view2                = (scrollDelta < 0) ? nextHeaderView : headerView;
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view2.getLayoutParams();

                    params.topMargin = yPos - params.height;
                    headerContainer.getLayoutParams().height = yPos;
                    headerContainer.requestLayout();
                }
            }

            if (fadeOnScroll) {
                if (headerSection != firstVisible) {
                    clearHeader(firstVisible);
                    headerSection = firstVisible + 1;
                }

                // Shifts the container by the part of the first row that has scrolled off, so the
                // header slides out with that row.
                headerContainer.scrollTo(0, headerContainer.getLayoutParams().height - (listView.getChildAt(0).getHeight() + listView.getChildAt(0).getTop()));
            }
        }

        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (null != scrollListener) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }

            // Any state change, including the first touch, enables header tracking in onScroll.
            scrolled = true;
        }
    }

    /**
     * Child order sets drawing order: list first, then the header container, then the scroll bar
     * on top.
     */
    private void init(Context context, AttributeSet attrs) {
        // create the updatable list view
        listView = new StickyListView(getContext(), attrs);
        final LayoutParams listLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listLayout.addRule(ALIGN_PARENT_TOP);
        listView.setLayoutParams(listLayout);
        listView.setOnScrollListener(new HeaderScrollListener());
        // The framework scroll bar is turned off because the custom overlay bar replaces it.
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Reads the adapter at click time, so clicks work even when setAdapter is called
                // after this listener is installed.
                if (null != adapter) {
                    adapter.onItemClick(adapterView, view, position, id);
                }
            }
        });
        addView(listView);

        // create the header container layout
        headerContainer = new RelativeLayout(getContext());
        LayoutParams headerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerContainer.setLayoutParams(headerLayout);
        // Bottom gravity keeps the header aligned to the container's bottom edge when the
        // container is taller than the header.
        headerContainer.setGravity(Gravity.BOTTOM);
        addView(headerContainer);

        // set the drawable that we are going to use for our scroll bar
        final Drawable drawable = getResources().getDrawable(R.drawable.scrollbar_handle_holo_light);
        scrollbar = new FrameLayout(getContext());
        // Bar width comes from the handle drawable's natural width; height fills the layout, inset
        // 2dp from the right edge.
        final LayoutParams scrollLayout = new LayoutParams(drawable.getIntrinsicWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scrollLayout.rightMargin = (int) dpToPx(2.0f);
        scrollbar.setLayoutParams(scrollLayout);

        final ImageView handle = new ImageView(context);
        handle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handle.setImageDrawable(drawable);
        handle.setScaleType(ImageView.ScaleType.FIT_XY);
        scrollbar.addView(handle);
        scrollbar.setVisibility(View.INVISIBLE);
        addView(scrollbar);
    }

    /**
     * Get the list view currently attached to this view group
     *
     * @return The list view currently attached to this view group
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Sets the adapter that will provide views to the layout
     *
     * @param adapter The adapter that will provide views to the layout
     */
    public void setAdapter(HeaderAdapter adapter) {
        // The same adapter feeds the list rows, the pinned header views and the click forwarding.
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
}
