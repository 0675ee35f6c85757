/*
 * Builds one home-grid tile as a ViewGroup that wraps a single inflated layout, whose title, icon,
 * lock marker, "new" marker and badge follow the NavigationItem that HomeTileManager holds at this
 * tile's index. The view stores only its index and looks the item up again on every call, so after
 * a swap the same view shows a different item once refresh or layout runs. The constructor sets
 * the first lock, badge and marker state, and refresh recomputes it, also hiding the tile that is
 * being dragged. The static tile size must be assigned before any tile is built.
 */
package com.melsanex.home.views.gridcells;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.news.analytics.NewsPreferences;

public class HomeTileView extends ViewGroup
        implements GridCell, DragSource, DropTarget
{
    /**
     * Shared by every tile and read in the constructor for the layout params, so it must be set
     * before the first tile is created.
     */
    public static int tileWidth;
    public static int tileHeight;
    /**
     * An index of -1 counts as an empty slot in isLoaded and maps to screen 0 in getScreenIndex.
     */
    protected int tileIndex = -1;
    protected ImageView iconView = null;
    /**
     * Static, so it holds the activity passed to the most recent create call and is shared by all
     * tiles.
     */
    protected static Activity hostActivity;
    public static float tileScale;

    protected HomeTileView(Context context, int index)
    {
        super(context);
        tileIndex = index;
        AbsListView.LayoutParams layout = new AbsListView.LayoutParams(tileWidth, tileHeight);
        this.setLayoutParams(layout);
        LayoutInflater inflater = (LayoutInflater)Epoc.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and attached by the addView call below, making it the
        // only child, which onMeasure and onLayout size to fill the whole tile.
        View child = inflater.inflate(R.layout.plus_premium_tile_view, this, false);
        // The tile itself is described as "group" plus its index, while the inflated child gets
        // the item's title as its description just below.
        setIdxTile(tileIndex);
        String uri;
        NavigationItem navItem = getTileItem();
        child.setContentDescription(getTitleText());
        // A locked item shows the lock icon; an unlocked one keeps the layout's default
        // visibility, which onLayout and refresh later hide.
        boolean tileAvailable = Epoc.getAuthCredentials().isTileAvailable(navItem);
        if (!tileAvailable)
        {
            View lock = child.findViewById(R.id.homeTileLockIcon);
            lock.setVisibility(VISIBLE);
        }
        // A missing item becomes an empty URI, which matches none of the badge branches below, so
        // the tile gets no badge or marker.
        if (navItem == null)
        {
            uri = "";
        }
        else
        {
            uri = navItem.getUri();
        }
        this.addView(child);
        if (uri != null)
        {
            // The notifications tile shows the unread alert count; setBadgeCount hides the frame
            // when the count is zero.
            if (uri.equals("epoc://dav2/list"))
            {
                int messageCount = Epoc.getInstance().getDocAlertManager().countUnread();
                setBadgeCount(messageCount);
            }
            else if (isNewTileUri(uri))
            {
                // This badge view is never attached; it only serves as a non-null check in
                // shouldShowNewIcon.
                View badge = inflater.inflate(R.layout.plus_tile_badge_view, this, false);
                View img = child.findViewById(R.id.homeNewsIcon);
                View lock = child.findViewById(R.id.homeTileLockIcon);
                setNewLabel((ImageView) img);
                // The marker is shown only when the lock icon is not visible, so a locked tile
                // never advertises itself as new.
                if (shouldShowNewIcon(child, badge, lock))
                    img.setVisibility(VISIBLE);
            }
            else if (uri.equals("epoc://prefs/formularyinfo"))
            {
                // The inflated root must be a FrameLayout for this cast; the badge is added inside
                // it, then set to 1 or 0 by the viewed flag.
                View badge = inflater.inflate(R.layout.plus_tile_badge_view, this, false);
                if (badge != null)
                {
                    ((FrameLayout) child).addView(badge);
                    // Badge stays until the formulary tile has been viewed
                    int formularyBadgeFlag = getFormularyBadgeFlag();
                    setBadgeCount(formularyBadgeFlag);
                }
            }
        }

        // Indices -1 to 8 get no click listener, and of these only index 6 gets a long-click
        // listener; from index 9 on, both go to the context, which must implement both interfaces
        // or the cast fails. Example: index 6 gets long click only, index 12 gets both.
        if (tileIndex == -1 || tileIndex < 9)
        {
            setOnClickListener(null);
            setOnLongClickListener(null);
            if (tileIndex == 6)
                setOnLongClickListener((OnLongClickListener) context);
        }
        else
        {
            setOnClickListener((OnClickListener) context);
            setOnLongClickListener((OnLongClickListener) context);
        }
        // Cached for refresh and getIconView; it is found only after the child has been added.
        iconView = (ImageView) findViewById(R.id.homeTileIcon);
    }

    /**
     * Returns 1, so the badge reads "1", until the FORMULARY_TILE_VIEWED preference is true;
     * missing settings also give 1.
     */
    private int getFormularyBadgeFlag()
    {
        SharedPreferences prefs = Epoc.getInstance().getSettings().getSettings();
        if(prefs != null && prefs.getBoolean("FORMULARY_TILE_VIEWED", false)) {
            return 0;
        }
        return 1;
    }

    /**
     * Records the activity in the shared static field before constructing, so the newest activity
     * replaces any earlier one.
     */
    public static GridCell create(HomeTileViewActivity activity, int index)
    {
        hostActivity = activity;
        return new HomeTileView(activity, index);
    }

    /**
     * The lock argument must not be null, because its visibility is read whenever tile and badge
     * are both present.
     */
    private boolean shouldShowNewIcon(View tile, View badge, View lock)
    {
        if (tile == null || badge == null || (lock.getVisibility() == VISIBLE))
            return false;
        return true;
    }

    private boolean isNewTileUri(String uri)
    {
        // Only these two URIs ever get the "new" marker, in both the constructor and refresh.
        return (uri.equals("epoc://cme") || uri.equals("epoc://bugsanddrugs"));
    }

    private void setNewLabel(ImageView img)
    {
        img.setImageResource(R.drawable.new_icon);
    }

    @Override
    public void refresh()
    {
        NavigationItem navItem = getTileItem();
        boolean hideDav2Notifier = false;
        boolean hideFormularyNotifier = false;

        if (navItem != null)
        {
            // While this tile's item is being dragged (URIs compared ignoring case), it is hidden
            // and the rest of the update is skipped.
            if (DragController.isDragging())
            {
                if (DragController.getDragUri().equalsIgnoreCase(navItem.getUri()))
                {
                    setVisibility(View.INVISIBLE);
                    return;
                }
            }
            setVisibility(View.VISIBLE);
        }

        // A null or blank URI marks an empty slot, so the tile is hidden and not updated further.
        String uri = getTileItem() == null ? null : getTileItem().getUri();
        if (uri == null)
        {
            setVisibility(View.INVISIBLE);
            return;
        }
        if (uri.trim().length() == 0)
        {
            setVisibility(View.INVISIBLE);
            return;
        }

        // Only visible tiles update their title, icon, lock and badges; invalidate below still
        // runs in every case that reaches it.
        if (this.getVisibility() == View.VISIBLE)
        {
            if (iconView == null)
                iconView = (ImageView) findViewById(R.id.homeTileIcon);
            if (iconView != null)
            {
                TextView title = (TextView) findViewById(R.id.homeTileTitle);
                if (title != null)
                    title.setText(getTitleText());
                if (navItem != null && iconView != null)
                {
                    // getDepth() is used here as a drawable resource id; zero or negative leaves
                    // the current image.
                    int iconRes = navItem.getDepth();
                    if (iconRes > 0)
                        iconView.setImageDrawable(getResources().getDrawable(iconRes));
                }
            }
            View lockView = findViewById(R.id.homeTileLockIcon);
            // This local shadows the field and refers to the "new" marker image, not the tile
            // icon.
            View iconView = findViewById(R.id.homeNewsIcon);
            // The lock state found here decides below whether the "new" marker may show.
            boolean lock = false;
            if (lockView != null)
            {
                if (navItem == null)
                {
                    lockView.setVisibility(View.INVISIBLE);
                    lock = false;
                }
                else
                {
                    if (Epoc.getAuthCredentials().isTileAvailable(navItem))
                    {
                        lockView.setVisibility(View.INVISIBLE);
                        lock = false;
                    }
                    else
                    {
                        lockView.setVisibility(View.VISIBLE);
                        lock = true;
                    }
                }
            }
            if (iconView != null)
            {
                if (navItem == null)
                {
                    iconView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // Showing the marker clears the numeric badge, so a new-and-unlocked tile
                    // never shows both.
                    if (isNewTileUri(navItem.getUri()) && !lock)
                    {
                        setNewLabel((ImageView) iconView);
                        iconView.setVisibility(View.VISIBLE);
                        setBadgeCount(0);
                    }
                    else
                    {
                        iconView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            View badgeFrame = findViewById(R.id.homeTileBadgeFrame);
            if (navItem != null)
            {
                String mUri = navItem.getUri();
                // The notifications URI takes the else branch with the unread count; of the other
                // URIs only the formulary one passes the next test.
                if (!(mUri != null && mUri.equals("epoc://dav2/list")))
                {
                    if (!uri.equals("epoc://covid-19") && navItem.getUri() != null
                            && uri.equals("epoc://prefs/formularyinfo"))
                    {
                        if (badgeFrame != null)
                        {
                            int badgeValue = getFormularyBadgeFlag();
                            setBadgeCount(badgeValue);
                        }
                        // These flags keep the badge frame from being hidden at the end of
                        // refresh.
                        hideFormularyNotifier = true;
                    }
                }
                else
                {
                    if (badgeFrame != null)
                    {
                        int messageCount = Epoc.getInstance().getDocAlertManager().countUnread();
                        setBadgeCount(messageCount);
                    }
                    hideDav2Notifier = true;
                }
            }
            // Tiles without a badge of their own get the badge frame hidden
            if ((!hideDav2Notifier) && (!hideFormularyNotifier) && badgeFrame != null)
            {
                // Only a visible frame is changed, so an already hidden frame is left alone.
                if (badgeFrame.getVisibility() == VISIBLE)
                    badgeFrame.setVisibility(View.INVISIBLE);
            }

        }
        invalidate();
    }

    @Override
    public boolean acceptsDrop()
    {
        boolean result = false;
        // Only an empty slot, as isLoaded defines it, whose index the activity reports in range
        // accepts a drop; the context must be a HomeTileViewActivity.
        if (isLoaded())
        {
            HomeTileViewActivity activity = (HomeTileViewActivity) getContext();
            if (activity.isIndexInRange(tileIndex))
            {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isLoaded()
    {
        NavigationItem navItem = getTileItem();
        // Returns true for an empty slot, not for a filled one: index -1, no item, or an item
        // without a type.
        if (tileIndex == -1 || navItem == null)
            return true;
        return navItem.hasNoType();
    }

    public View getIconView()
    {
        return iconView;
    }

    @Override
    public int getScreenIndex()
    {
        // Integer division picks the screen; with tilesPerScreen 12, index 25 gives screen 2 and
        // index -1 gives 0.
        int screenIndex = (tileIndex == -1) ? 0 : tileIndex / HomeTileViewActivity.tilesPerScreen;
        return screenIndex;
    }

    @Override
    public int getTileIndex()
    {
        return tileIndex;
    }

    @Override
    public NavigationItem getTileItem()
    {
        return HomeTileManager.getInstance().getItemAtSafe(tileIndex);
    }

    public String getTileUri()
    {
        String uri = null;
        NavigationItem navItem = getTileItem();
        if (navItem != null)
            uri = navItem.getUri();
        return uri;
    }

    @Override
    public String getTitleText()
    {
        String title = "";
        NavigationItem nav = getTileItem();
        if (nav != null)
            title = nav.getTitle();

        return title;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void onDrop(DragSource dragSource)
    {
        HomeTileView dragTileView = (HomeTileView) dragSource;
        // Only the manager's items swap; both views keep their indices, so the dragged view now
        // shows the item that was here.
        HomeTileManager.getInstance().swapTilesAt(dragTileView.tileIndex, tileIndex, true);
        dragTileView.invalidate();
        // This tile is fully refreshed, while the source tile is only invalidated.
        refresh();
    }

    @Override
    public void onDragEnter()
    {
    }

    @Override
    public void onDragExit()
    {
    }

    @Override
    public void onDragHover()
    {
    }

    @Override
    public void onDropCompleted()
    {
    }

    @Override
    public void release()
    {
    }

    /**
     * Each layout pass rewrites the title and icon from the current item and hides the lock for
     * available items, but never shows it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        TextView title = (TextView) findViewById(R.id.homeTileTitle);
        if (title != null)
            title.setText(getTitleText());
        NavigationItem navItem = getTileItem();
        if (navItem != null)
        {
            ImageView icon = (ImageView) findViewById(R.id.homeTileIcon);
            {
                int iconRes = navItem.getDepth();
                if (icon != null && iconRes > 0)
                    icon.setImageDrawable(getResources().getDrawable(iconRes));
            }
            if (Epoc.getAuthCredentials().isTileAvailable(navItem))
            {
                ImageView lock = (ImageView) findViewById(R.id.homeTileLockIcon);
                if (lock != null)
                {
                    lock.setVisibility(View.INVISIBLE);
                }
            }
        }
        View child = getChildAt(0);
        if (child != null)
        {
            // Converts the parent-relative bounds to local size; l 100 and r 300 give the child a
            // width of 200 starting at 0.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null)
        {
            // The child gets the same specs this view received, so it matches the tile's measured
            // size.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A count above zero shows the frame with the number; zero or a negative count hides the frame
     * but keeps the old text.
     */
    public void setBadgeCount(int count)
    {
        TextView badge = (TextView) findViewById(R.id.homeTileBadge);
        if (badge != null)
        {
            View frame = findViewById(R.id.homeTileBadgeFrame);
            if (count > 0)
            {
                if (frame != null)
                    frame.setVisibility(VISIBLE);
                badge.setText(String.format("%d", count));
            }
            else
            {
                if (frame != null)
                    frame.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBadgeText(String tag)
    {
        // The first call stores the current time under "new_tag" while its stored value is -1;
        // later calls keep that first time.
        if (NewsPreferences.getLong("new_tag") == -1L)
            NewsPreferences.putLong("new_tag", System.currentTimeMillis());
        TextView badge = (TextView) findViewById(R.id.homeTileBadge);
        if (badge != null)
        {
            View frame = findViewById(R.id.homeTileBadgeFrame);
            if (!TextUtils.isEmpty(tag))
            {
                if (frame != null)
                {
                    frame.setVisibility(VISIBLE);
                    // The green background and zero padding stay on the frame, since setBadgeCount
                    // does not restore them.
                    frame.setPadding(0, 0, 0, 0);
                    frame.setBackgroundResource(R.drawable.green_rectangle);
                }
                badge.setText(tag);
            }
            else
            {
                if (frame != null)
                    frame.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setIdxTile(int idxTile)
    {
        View v = getView();
        // Example: index 7 gives the content description "group7".
        String sIdxCell = "group" + idxTile;
        v.setContentDescription(sIdxCell);
    }

}
