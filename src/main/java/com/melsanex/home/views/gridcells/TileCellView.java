/*
 * Draws a home-grid tile straight onto a Canvas rather than inflating a layout: a cached icon
 * bitmap, a title wrapped to at most two lines near the bottom, and red labels on the
 * notifications and upgrade tiles. Geometry, text size and colors sit in static fields shared by
 * every tile, and icon bitmaps sit in one static Hashtable keyed by URI that createTileBitmaps
 * fills once and getBitmap extends with file-based icons as needed. Each view stores only its
 * index and asks HomeTileManager for the item on every draw, so after a swap in onDrop,
 * invalidating both views redraws them with their new items. clearDrawableCache recycles every
 * cached bitmap, so the cache must be rebuilt before tiles draw again.
 */
package com.melsanex.home.views.gridcells;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.UserLevel;
import com.melsanex.core.entitlement.ExtendedNavigationItem;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.drawing.BitmapUtils;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class TileCellView extends View implements GridCell, DragSource, DropTarget
{
    private static String logTag = "TileView";
    /**
     * Used as both the fill and the border color of the count and "!" labels in onDraw.
     */
    public static final int highlightColor = Color.parseColor("#a80000");
    /**
     * Stays null until first accessed, and is set back to null by clearDrawableCache.
     */
    private static Hashtable<String, Bitmap> drawableCache = null;
    /**
     * Default 0; text wrapping, centering and label placement all read these, so they must be set
     * before drawing.
     */
    public static int tileWidth = 0;
    public static int tileHeight = 0;

    public static int gridColumns = 0;
    public static int gridRows = 0;

    public static int cellGapX = 0;
    public static int cellGapY = 0;
    public static int cellMargin = 0;

    public static int badgeTextColor = Color.WHITE;

    public static int selectedIndex = -1;

    public static int dragIndex = -1;

    /**
     * Both start at -1 and must be set before drawing; wrapText subtracts textPadding once on each
     * side of the tile.
     */
    public static int textSize = -1;
    public static int textPadding = -1;

    /**
     * Must be set before createTileBitmaps, which reads them without a null check; onDraw skips
     * the icon while iconRect is null.
     */
    public static Rect backgroundRect = null;
    public static Rect iconRect = null;

    /**
     * One anti-aliased paint per tile, reused by drawCenteredText, which changes its color and
     * typeface for the title and then restores them.
     */
    private Paint paint;
    protected int tileIndex;

    private static Hashtable<String, Bitmap> getDrawableImagesHash()
    {
        if (drawableCache == null)
        {
            // Passing false only creates an empty table when none exists, so this never clears
            // existing bitmaps.
            recycleDrawableCache(false);
        }
        return drawableCache;
    }

    /**
     * Fits text into tileWidth minus padding on both sides, splitting at single spaces and
     * returning at most maxLines lines. Example: tileWidth 100 and padding 10 give a limit of 80
     * pixels.
     */
    private static List<String> wrapText(final String text, final int maxLines, final Paint paint)
    {
        List<String> newLines = new ArrayList<String>();
        int TILE_CELL_WIDTH = TileCellView.tileWidth;
        int TEXT_PADDING = TileCellView.textPadding;
        String[] strSplit;
        float spaceSize;
        String newLine;
        float newSize;
        float textSize = paint.measureText(text);
        final float maxSize = TILE_CELL_WIDTH - TEXT_PADDING - TEXT_PADDING;
        if (textSize <= maxSize)
        {
            newLines.add(text);
            return newLines;
        }
        else
        {
            strSplit = text.split(" ");
            spaceSize = paint.measureText(" ");
            newLine = "";
            newSize = 0.0f;
            for (String word : strSplit)
            {
                float size = paint.measureText(word);
                // A space is counted only when the line already has a word, since the first word
                // on a line needs no leading space.
                if (newSize + (newLine.length() > 0 ? spaceSize : 0.0f) + size > maxSize)
                {
                    // Only the text's very first word can reach this case; if it alone is too
                    // wide, it is cut with "..." and becomes the whole result.
                    if (newSize == 0.0f)
                    {
                        newLines.add(ellipsize(word, maxSize, paint));
                        return newLines;
                    }
                    else
                    {
                        // When the lines already taken leave room for one more, the current line
                        // is cut and closed with "..." and the remaining words are dropped; with
                        // maxLines 2 this happens once one line has been stored.
                        if(newLines.size() == (maxLines - 1))
                        {
                            newLines.add(ellipsize(newLine, maxSize, paint));
                            return newLines;
                        }
                        else
                        {
                            newLines.add(newLine);
                            newLine = word;
                            newSize = size;
                        }
                    }
                }
                else
                {
                    if (newLine.length() > 0)
                    {
                        newLine += " ";
                        newSize += spaceSize;
                    }
                    newLine += word;
                    newSize += size;
                }
            }
            // The last partly filled line is kept as is, because it fit within the limit.
            newLines.add(newLine);
        }
        return newLines;
    }

    public static void clearDrawableCache()
    {
        // Recycles every bitmap and drops the table; the next access makes an empty one, so
        // createTileBitmaps then rebuilds the icons.
        recycleDrawableCache(true);
    }

    /**
     * Synchronized on the class, so creating and clearing the shared table do not interleave;
     * clearing with no table does nothing.
     */
    private static synchronized void recycleDrawableCache(boolean clearCached)
    {
        if (clearCached || drawableCache == null)
        {
            if (clearCached)
            {
                if (drawableCache != null)
                {
                    Enumeration<Bitmap> enumBitmap = drawableCache.elements();
                    Bitmap valueBitMap;
                    for (; enumBitmap.hasMoreElements();)
                    {
                        valueBitMap = enumBitmap.nextElement();
                        // A recycled bitmap can no longer be drawn, so nothing may keep a
                        // reference taken from the cache before clearing.
                        valueBitMap.recycle();
                    }
                    drawableCache.clear();
                    drawableCache = null;
                    System.gc();
                }
            }
            else
            {
                drawableCache = new Hashtable<String, Bitmap>();
            }
        }
    }

    public static void cacheDrawable(Resources r, int drawableID, String key, Rect rect)
    {
        try
        {
            // Draws the resource into a new ARGB_8888 bitmap bounded by the rect, so the rect must
            // not be null.
            Bitmap resizedBitmap = BitmapUtils.drawToBitmap(r.getDrawable(drawableID), rect.left, rect.top, rect.right,
                    rect.bottom, Bitmap.Config.ARGB_8888);
            getDrawableImagesHash().put(key, resizedBitmap);
        }
        catch (Resources.NotFoundException e)
        {
            // A missing resource is logged and skipped, leaving that key without a bitmap, so its
            // tile draws with no icon.
            EpocLogger.debug("Drawable is not found for " + key);
        }
    }

    public static void createTileBitmaps(Resources r)
    {
        // Builds the cache only once; a non-empty cache means it was already filled, until
        // clearDrawableCache empties it.
        if (getDrawableImagesHash().size() > 0)
        {
            return;
        }

        EpocLogger.debug("*** Create tile bitmap cache start");

        // cache images
        cacheDrawable(r, R.drawable.home_app_icon_tile_background,
                "Key_Tile_Background_Image_Normal", backgroundRect);
        // Keys are tile URIs, matched against the item's URI in getBitmap; several URIs share one
        // drawable here.
        cacheDrawable(r, R.drawable.ic_pmh_update, "epoc://update", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_help, "epoc://help", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_formulary, "epoc://prefs/formularyinfo", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_settings, "epoc://screen/settings", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_upgrade, "epoc://upgrade", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_upgrade, "epoc://upgrade_disabled", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_feedback, "epoc://feedback", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_history, "epoc://screen/history", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_about, "epoc://about", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_athena, "epoc://about/athenahealth", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_drugs, "epoc://rx/list/class", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_diseases, "epoc://dx/list", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_id_tx, "epoc://id/list", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_notifications, "epoc://dav2/list", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_labs, "epoc://lab/list", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_calculators, "epoc://calc", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_picture_quiz, "epoc://pictureQuiz", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_guidelines, "epoc://guidelines", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_formulary, "epoc://ddx/demographics", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_tables, "epoc://tables/categories", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_ic, "epoc://rx/interactions", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_pill_id, "epoc://rx/pillid", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_cpt, "epoc://cpt", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_icd9, "epoc://icd9", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_icd10, "epoc://icd10", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_dictionary, "epoc://dictionary", iconRect);
        cacheDrawable(r, R.drawable.ic_pmh_favorites, "favorites", iconRect);

        EpocLogger.debug("*** Create tile bitmap cache end");
    }

    static void drawCenteredText(Canvas canvas, String text, int color, Typeface typeface, Paint paint)
    {
        // A color of -1 means "keep the paint's color", and the saved values below are restored
        // only when they were changed.
        int origColor = -1;
        Typeface origTypeface = null;

        if (color != -1)
        {
            origColor = paint.getColor();
            paint.setColor(color);
        }

        if (typeface != null)
        {
            origTypeface = paint.getTypeface();
            // Any non-null typeface argument switches the paint to the default bold face, whatever
            // face is passed.
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        paint.setTextSize(TileCellView.textSize);

        List<String> label = wrapText(text, 2, paint);
        int ny = (int) paint.getTextSize();
        int textOffset = ny / 3;
        // Baselines sit near the bottom: with textSize 30 and tileHeight 150, ny is 30, the offset
        // 10, so the first line is at 100 and the second at 130.
        int y = TileCellView.tileHeight - (2 * ny) + textOffset;
        if (label.size() == 1)
        {
            // center text with one line vertically
            y = (int) (y + (ny / 2.0f));
        }
        for (String part : label)
        {

            float px = paint.measureText(part);
            // Each line is centered on its own width; a 60-pixel line on a 100-pixel tile starts
            // at x 20.
            int nx = (int) ((tileWidth - px) / 2.0f);
            canvas.drawText(part, nx, y, paint);
            y += ny;
        }

        if (origColor != -1)
            paint.setColor(origColor);

        if (origTypeface != null)
            paint.setTypeface(origTypeface);
    }

    private static void drawBitmapSafe(Canvas canvas, Bitmap bm, int x, int y, Paint paint)
    {
        if (bm != null)
            canvas.drawBitmap(bm, x, y, paint);
    }

    private static String ellipsize(String text, float maxSize, final Paint paint)
    {
        // Characters are appended while their width plus the dots stays below maxSize; the first
        // character that would not fit ends the label with "...".
        int dotSize = (int) paint.measureText("...");
        float size = paint.measureText(text);
        String label = "";
        int labelSize = 0;
        if (size + dotSize > maxSize)
        {
            for (int n = 0; n < text.length(); ++n)
            {
                char c = text.charAt(n);
                labelSize = (int) paint.measureText(label + c) + dotSize;
                if (labelSize < maxSize)
                    label += c;
                else
                {
                    label += "...";
                    return label;
                }
            }
        }
        // Reached when the text fits together with the dots, or when every character fit, so the
        // result always ends in "...".
        label = text + "...";
        return label;
    }

    public TileCellView(final Context context, final int tileIndex)
    {
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.tileIndex = tileIndex;
    }

    @Override
    public void refresh()
    {
        // onDraw reads the item, bitmap and counts afresh, so a redraw is all a refresh needs.
        invalidate();
    }

    @Override
    public void release()
    {
        DragController.log("TileView", DragController.LogLevel.E, "*** highLightEmptyCell (_idxTile= " + tileIndex
                + ")", false);
        final NavigationItem nav = getTileItem();
        if (tileIndex != -1 && nav != null && nav.hasNoType())
        {
        }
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
        // Returns true for an empty slot: index -1, no item, or an item without a type.
        if (tileIndex == -1 || navItem == null)
            return true;
        return navItem.hasNoType();
    }

    /**
     * Returns the icon for the current item, or null when there is none, in which case onDraw
     * draws no icon.
     */
    protected Bitmap getBitmap()
    {

        Bitmap result = null;
        final NavigationItem tileItem = getTileItem();
        if (tileItem == null)
        {
            EpocLogger.error(this, "tileItem is null");
        }
        // -1 marks an empty tile
        else if (tileItem.getType() == -1)
        {
            EpocLogger.error(this, tileItem.getUri() + " tileItem.getType() == TileItem.TileItemType_Empty");
        }
        else
        {
            // For type 4 items the cache is checked by URI first; on a miss an
            // ExtendedNavigationItem's icon is loaded from its file path, drawn at iconRect size
            // and stored under the URI so later draws reuse it.
            if (tileItem.getType() == 4)
            {
                result = getDrawableImagesHash().get(tileItem.getUri());
                if (result == null)
                {
                    if (tileItem instanceof ExtendedNavigationItem)
                    {
                        ExtendedNavigationItem tileItemImage = (ExtendedNavigationItem) tileItem;
                        Drawable d =
                                Drawable
                                        .createFromPath(tileItemImage.getIconSelectorUrl());
                        if ((d != null) && (iconRect != null))
                        {
                            result =
                                    BitmapUtils.drawToBitmap(d, iconRect.left, iconRect.top, iconRect.right,
                                            iconRect.bottom, Bitmap.Config.ARGB_8888);
                            if (result != null)
                            {
                                getDrawableImagesHash().put(tileItem.getUri(), result);
                            }
                        }
                    }
                    else
                    {
                        EpocLogger.debug("Corrupted Tile Item details caption: " + tileItem.getTitle());
                        EpocLogger.debug("Corrupted Tile Item details caption: " + tileItem.getIconRes());
                    }
                }
            }
            else
            {
                result = getDrawableImagesHash().get(tileItem.getUri());
                if (result == null)
                {
                    if (tileItem.getUri().startsWith("epoc://calc"))
                    {
                        result = getDrawableImagesHash().get("epoc://calc");
                    }
                }
            }
        }
        return result;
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
        TileCellView dragTileView = (TileCellView) dragSource;
        DragController.log(TileCellView.logTag, DragController.LogLevel.E, "onDrop(BEFORE SWAPPING): Drag source ["
                + dragTileView.getTitleText() + "] from (SCREEN #" + dragTileView.getScreenIndex() + ", TILE #"
                + dragTileView.getTileIndex() + ") >>> Drop on " + "(SCREEN #" + this.getScreenIndex() + ", TILE #"
                + this.getTileIndex() + ")", true);
        // Only the manager's items swap; both views keep their indices, so the second log line
        // already shows each tile with its new title.
        HomeTileManager.getInstance().swapTilesAt(dragTileView.tileIndex, tileIndex, true);

        DragController.log(TileCellView.logTag, DragController.LogLevel.E, "onDrop(AFTER SWAPPING): ("
                + "SCREEN #" + this.getScreenIndex() + ", TILE #" + this.getTileIndex() + ") is [" + this.getTitleText()
                + "]" + " and (" + "SCREEN #" + dragTileView.getScreenIndex() + ", TILE #" + dragTileView.getTileIndex()
                + ") is [" + dragTileView.getTitleText() + "]", true);
        // Both views are invalidated so each redraws with the item now at its index.
        dragTileView.invalidate();
        this.invalidate();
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
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        final NavigationItem navItem = getTileItem();
        if (navItem != null && navItem.getType() != -1)
        {
            // The tile being dragged skips drawing and leaves its cell blank until the drag ends.
            if (DragController.isDragging())
            {
                if (DragController.getDragSource() == this)
                    return;
            }
            Bitmap bmp = getBitmap();
            if (iconRect != null)
                drawBitmapSafe(canvas, bmp, iconRect.left, iconRect.top, paint);
            drawCenteredText(canvas, navItem.getTitle(), Color.BLACK, Typeface.DEFAULT_BOLD, paint);
            // The URI must not be null here; the unread count is drawn as a label only when it is
            // above zero.
            if (navItem.getUri().equals("epoc://dav2/list"))
            {
                int messageCount = Epoc.getInstance().getDocAlertManager().countUnread();
                if (messageCount > 0)
                {
                    int width = TileCellView.tileWidth;
                    int height = TileCellView.tileHeight;
                    // Label size and offsets scale with tile size; a 128-pixel-wide tile gives a
                    // first size argument of 18.
                    BitmapUtils.drawLabel(canvas, width, height, (int) (width * 0.140625f), (int) (height * 0.21875f),
                            Integer.toString(messageCount), TileCellView.badgeTextColor, Color.WHITE,
                            TileCellView.highlightColor, TileCellView.highlightColor, 2, width * 0.078125f, paint);
                }
            }
            if (navItem.getUri().equals("epoc://upgrade"))
            {
                int userLevel = Epoc.getInstance().getAppPreferences().getCurrentUserLevel();
                // The upgrade tile shows a "!" label only when the stored user level parses to
                // LAPSED.
                UserLevel level = UserLevel.parseAuthLevel(userLevel);
                if (level == UserLevel.LAPSED)
                {
                    int width = TileCellView.tileWidth;
                    int height = TileCellView.tileHeight;
                    BitmapUtils.drawLabel(canvas, width, height, (int) (width * 0.2), (int) (height * 0.2), "!",
                            TileCellView.badgeTextColor, Color.WHITE, TileCellView.highlightColor,
                            TileCellView.highlightColor, 2, width * 0.078125f, paint);
                }
            }

        }
        else
        {
            DragController.isDragging();
        }
    }

    @Override
    public boolean performClick()
    {
        // Empty slots, for which isLoaded is true, swallow the click and return false; filled
        // tiles go to the normal click handling.
        if (isLoaded())
            return false;
        return super.performClick();
    }

    @Override
    public boolean performLongClick()
    {
        // Long clicks follow the same rule, so no drag can start from an empty slot through this
        // path.
        if (isLoaded())
            return false;
        return super.performLongClick();
    }

    public void highlightEmptyDropTargetCell()
    {
        DragController.log("TileView", DragController.LogLevel.E, "*** highLightEmptyDropTargetCell (_idxTile= "
                + tileIndex + ")", false);
        final NavigationItem nav = getTileItem();
        if (tileIndex != -1 && nav != null && nav.hasNoType())
        {
        }
    }

}
