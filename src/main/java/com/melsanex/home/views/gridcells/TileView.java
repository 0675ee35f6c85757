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
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.MessagesNotificationsManager;
import com.melsanex.core.tile.TileItem;
import com.melsanex.core.tile.TileItemDiscovered;
import com.melsanex.core.tile.TileItemMgr;
import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.utils.EpocDrawUtils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A home-screen tile. It draws its item's background, icon, caption and an unread badge, and acts
 * as both drag source and drop target. It holds only an index; the item is looked up from
 * TileItemMgr on every access, so moving items between indices needs no rebinding.
 */
public class TileView extends View implements IDragSource, IDropTarget {
    private static String TAG = "TileView";

    public static final boolean DO_IMAGE_SCALING = true;

    public static final float TILE_SIZING_FACTOR = 3.6f;

    public static final float TILE_PADDING_SIZING_FACTOR = 0.055172414f ;
    public static final float BADGE_TEXT_PADDING_SIZING_FACTOR = 0.013793103f;
    public static final float BADGE_TEXT_SIZING_FACTOR = 0.13793103f;
    public static final float BAGGE_EDGE_OFFSET_SIZING_FACTOR = 0.12413793f;
    public static final float CAPTION_TEXT_SIZE_SIZING_FACTOR = 0.11034483f;
    public static final float CAPTION_TEXT_PADDING_SIZING_FACTOR = 0.12413793f;

    /**
     * The sizes below start as 0 or -1 and are read at construction and draw time. They must be
     * assigned before the first TileView is built, because the constructor copies padding, layout
     * size and caption text size once.
     */
    public static int TILE_WIDTH = 0;
    public static int TILE_HEIGHT = 0;

    public static int TILE_H_PADDING = 0;
    public static int TILE_V_PADDING = 0;

    public static int TILE_SPACING = 0;

    public static int TILE_H_BORDER = 0;
    public static int TILE_V_BORDER = 0;

    public static int BADGE_TEXT_SIZE = -1;    
    public static int BADGE_TEXT_PADDING = -1;
    public static int BAGGE_EDGE_OFFSET = -1; // this is the size of edge offset from top_right corner
    public static int CAPTION_TEXT_SIZE = -1;
    public static int CAPTION_TEXT_PADDING = -1;
    
    public final static String UPGRADE_OPTIONS_DISABLED = "epoc://upgrade_disabled";
    
    public static final String KEY_TILE_BACKGROUND_IMAGE_NORMAL = "Key_Tile_Background_Image_Normal";
    public static final String KEY_TILE_BACKGROUND_IMAGE_TAPPED = "Key_Tile_Background_Image_Tapped";
    /**
     * Shared bitmap cache keyed by tile URI, including the background key. It is built lazily and
     * discarded by clearTileViewBitmapHash().
     */
    private static Hashtable<String, Bitmap> _staticDrawableImages = null;
    /**
     * Both rects must be set before createStaticTileImages() or any icon draw, since they are
     * dereferenced without null checks.
     */
    public static Rect _rectTile = null;
    public static Rect _rectImageTile= null;
    private int _idxTile = -1;
    private Paint _paint = null;

    /**
     * The context must implement OnClickListener and OnLongClickListener whenever idxTile is 9 or
     * more, because it is cast to both.
     */
    public TileView(Context context, int idxTile) {
        super(context);
        
        this._paint = EpocDrawUtils.createPaint(this.getResources().getColor(R.color.tile_text_color), 1, Paint.Style.FILL);
        this._paint.setTextSize(CAPTION_TEXT_SIZE);
        
        this.setPadding(TILE_H_PADDING, TILE_V_PADDING, TILE_H_PADDING, TILE_V_PADDING);
        this.setLayoutParams(new AbsListView.LayoutParams(TILE_WIDTH, TILE_HEIGHT));
        this._idxTile = idxTile;
        if (this._idxTile == -1 || this._idxTile < 9) { // tiles on the first screen get no click handling
            this.setOnClickListener(null);
            this.setOnLongClickListener(null);
        } else {
            this.setOnClickListener((OnClickListener) context);
            this.setOnLongClickListener((OnLongClickListener)context);
        }
        this.highLightEmptyCell();
    }
    
    public static void clearTileViewBitmapHash() {
        controlTileViewBitmapHash(true);
    }


	/**
	 * With cleanup false, this creates the table only if it is absent. With cleanup true, it
	 * recycles every cached bitmap and drops the table, so the next access starts empty and
	 * createStaticTileImages() refills it.
	 */
	private static synchronized void controlTileViewBitmapHash(boolean cleanup)
	{
		if((!cleanup) && _staticDrawableImages == null) {
            _staticDrawableImages = new Hashtable<String, Bitmap>();
        } else if (cleanup && _staticDrawableImages != null) {
            Enumeration<Bitmap> e = _staticDrawableImages.elements();
            while (e.hasMoreElements()) {
                Bitmap b = e.nextElement();
                b.recycle();
            }
            _staticDrawableImages.clear();
            _staticDrawableImages = null;
            System.gc();
        }

	}
    
    private static Hashtable<String, Bitmap> getDrawableImagesHash() {
         
    	if (_staticDrawableImages == null) {
            controlTileViewBitmapHash(false);
        }
    	return _staticDrawableImages;
    }
    
    /*
     * Tile View properties 
     */
    public TileItem getTileItem() {
        return TileItemMgr.getInstance().getTileItem(this._idxTile);
    }

    public int getTileIndex() { return this._idxTile;}
    public void setTileIndex(int idxTile) { _idxTile = idxTile;}
    /**
     * There are nine tiles per screen, so index 20 is on screen 2. Index -1 maps to screen 0.
     */
    public int getScreenIndex() { return (_idxTile != -1 ? _idxTile/9 : 0);}
    
    /**
     * An index of -1 or a missing item counts as empty.
     */
    public boolean isEmptyTile() {
        TileItem tileItem = getTileItem();
        return (_idxTile == -1 || tileItem == null) ? true : tileItem.isEmpty();
    }
    public String getTitleText() {
		TileItem tileItem = getTileItem();
		return (tileItem == null ) ? "" : tileItem.getCaption();
	}
    public String getTileUri() {
		TileItem tileItem = getTileItem();
		return (tileItem == null ) ? null : tileItem.getURI();
	}
    
    /*
     * Static Factory methods
     */
    public static TileView createTileView(HomeTileViewActivity homeActivity, int position) {
        return new TileView(homeActivity, position);
    }

    /*
     * Tile View Behavior Methods
     */
    public void highLightEmptyCell() {
    	DragController.log(TAG, DragController.LogLevel.E, "*** highLightEmptyCell (_idxTile= " + this._idxTile +")", false);
        TileItem tileItem = getTileItem();
        if(this._idxTile != -1 && tileItem != null && tileItem.isEmpty())
        {
        }
    }

    public void highLightEmptyDropTargetCell() {
    	DragController.log(TAG, DragController.LogLevel.E, "*** highLightEmptyDropTargetCell (_idxTile= " + this._idxTile +")", false);
        TileItem tileItem = getTileItem();
        if(this._idxTile != -1 && tileItem != null && tileItem.isEmpty())
        {
        }
    }

    /*****************************************************************
     * IDropTarget interface implementation
     *****************************************************************/    

    public void onDropCompleted() { 
        // nothing to do at this stage 
    }
    
    /**
     * Only empty tiles on a screen that the activity allows can take a drop. The context must be a
     * HomeTileViewActivity.
     */
    public boolean canAcceptDrop() { 
        return isEmptyTile() && ((HomeTileViewActivity)getContext()).isIndexInRange(_idxTile);
    }
    
    /**
     * The source must be a TileView. Both views are invalidated because moveItem changes the items
     * at both indices, and each view re-reads its item by index when drawn.
     */
    public void onDrop(IDragSource dragSource) {
        TileView tileViewDragSource = (TileView)dragSource;
        DragController.log(TAG, DragController.LogLevel.E, "onDrop(BEFORE SWAPPING): Drag source [" + tileViewDragSource.getTitleText() +"]"
          + " from (SCREEN #" + tileViewDragSource.getScreenIndex()+ ", TILE #" + tileViewDragSource.getTileIndex() +")"
          + " >>> Drop on (SCREEN #" + this.getScreenIndex()+ ", TILE #" + this.getTileIndex() +")", true);

        // move the dragged tile item onto this tile
        TileItemMgr.getInstance().moveItem(tileViewDragSource._idxTile, this._idxTile);
        
        DragController.log(TAG, DragController.LogLevel.E, "onDrop(AFTER SWAPPING): (SCREEN #" + this.getScreenIndex()+ ", TILE #" + this.getTileIndex() +")"
        + " is [" + this.getTitleText() +"]"
        + " and (SCREEN #" + tileViewDragSource.getScreenIndex()+ ", TILE #" + tileViewDragSource.getTileIndex() +")"
        + " is [" + tileViewDragSource.getTitleText() +"]", true);
        
        tileViewDragSource.invalidate();
        this.invalidate();
    }

    public void onDragEnter() {
        // nothing to do at this stage 
    }
    
    public void onDragOver() {
        // nothing to do at this stage     
    }

    public void onDragExit() {
        // nothing to do at this stage     
    }

	public Rect estimateDropLocation() {
		return null;
	}

	/*****************************************************************
     * View class overrides
     *****************************************************************/
	@Override
    public boolean performClick() {
        // Empty tiles swallow clicks and long clicks and report them as unhandled.
        return isEmptyTile() ? false : super.performClick();
    }
    
    @Override
    public boolean performLongClick() {
        return isEmptyTile() ? false : super.performLongClick();
    }
    
	@Override
	public void getDrawingRect(Rect outRect) {
		super.getDrawingRect(outRect);
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        TileItem tileItem = getTileItem();

        if(tileItem == null || tileItem.getType() == TileItem.TileItemType_Empty)
        {
            // Empty tiles show only the background, and only while dragging
            if (DragController.isDragging()) {
                Bitmap bitmapTileBkgrdImage = getDrawableImagesHash().get(KEY_TILE_BACKGROUND_IMAGE_NORMAL);
                drawTileImage(canvas, bitmapTileBkgrdImage, 0, 0, this._paint);
            }
            return;
        }

        // Draw tile background 
        {
            Bitmap bitmapTileBkgrdImage = getDrawableImagesHash().get(KEY_TILE_BACKGROUND_IMAGE_NORMAL);
            drawTileImage(canvas, bitmapTileBkgrdImage, 0, 0, this._paint);
        }
        
        // The tile being dragged gets only its background
        if (DragController.isDragging() && DragController.getDragSource() == this) {
            return ;
        }

        // Draw tile image
        Bitmap appBitmap = getBitmap();
        drawTileImage(canvas, appBitmap, _rectImageTile.left, _rectImageTile.top, this._paint);
        
        // Draw tile title 
        drawTileCaption(canvas, tileItem.getCaption(), Color.BLACK, Typeface.DEFAULT_BOLD, this._paint);

        // Count total number of document alerts
        if(tileItem.getURI().equals("epoc://da/list") || tileItem.getURI().equals("epoc://dav2/list") ) {
            MessagesNotificationsManager dam = Epoc.getInstance().getApplicationManager().getMessagesNotificationsManager();
            int validCount = dam.getValidDocAlertsList().size();

            // The badge appears only when there are valid alerts and at least one of them is
            // unread. V2 users get a "!" circle; others get the unread count in a rounded rect.
            if(validCount > 0)
            {
                int unread =  0;
				if(Epoc.getInstance().getSettings().isDocAlertV2User()) {
					unread = dam.unreadDocAlertsInBatch();					
				}
				else {
					unread = dam.unreadDocAlerts();
				}
				
                // Draw badge on tile application icon area for unread doc alerts
                if(unread > 0) {
                	if(Epoc.getInstance().getSettings().isDocAlertV2User()) {
                		// For example, an edge offset of 18 gives (int)(18 * 1.7) = 30.
                		int badgeNumberCellPadding = (int) (BAGGE_EDGE_OFFSET * 1.7);
                		EpocDrawUtils.drawBadgeCircledText(canvas, 
                				TILE_WIDTH, badgeNumberCellPadding, badgeNumberCellPadding, "!", BADGE_TEXT_SIZE, Color.WHITE, Color.RED, this._paint); 
                	}
                	else {
                		double d = BAGGE_EDGE_OFFSET;
                		if (Constants.AmazonDevice.isAmazonDevice())
                    		d *= 1.45; // Adjust for Amazon devices
                		// An edge offset of 18 stays 18, or becomes (int)(18 * 1.45) = 26 on
                		// Amazon devices.
                		int badgeNumberTopCellPadding = (int)(d), badgeNumberRightCellPadding = (int)(d) ;
                		EpocDrawUtils.drawBadgeRoundRectText(canvas,
                			TILE_WIDTH, TILE_HEIGHT, badgeNumberTopCellPadding, badgeNumberRightCellPadding, 
                			Integer.toString(unread), BADGE_TEXT_SIZE, Color.WHITE, Color.RED, Color.WHITE, BADGE_TEXT_PADDING, this._paint);
                	}
                }
            }
        }
        
	}
	
	private static void drawTileImage(Canvas canvas, Bitmap bitmap, int xPos, int yPos, Paint paint) {
	    if(bitmap != null) {
            canvas.drawBitmap(bitmap, xPos, yPos, paint);
	    }
	}
	
	/**
	 * Returns null when there is no item, the item is empty, or no image is found. The caller then
	 * draws nothing.
	 */
	protected Bitmap getBitmap() {
	    Bitmap appBitmap = null;
	    TileItem tileItem = getTileItem();
	    
	    if (tileItem == null) {
	        EPOCLogger.e(this, "tileItem is null");
	    }
	    else if (tileItem.getType() == TileItem.TileItemType_Empty) {
                EPOCLogger.e(this, tileItem.getURI() + " tileItem.getType() == TileItem.TileItemType_Empty");
	    }
	    else if (tileItem.getType() == 4) {
            // Type 4 items are loaded from their icon file on first use and cached under their
            // URI.
            appBitmap = getDrawableImagesHash().get(tileItem.getURI());
            if(appBitmap == null) {
                if (tileItem instanceof TileItemDiscovered) { // avoid class cast exception
                    TileItemDiscovered t = (TileItemDiscovered)tileItem;
                    Drawable d = Drawable.createFromPath(t.getTileIconPath());
                    if(d != null) {
                        appBitmap = EpocDrawUtils.createBitmapImage(d,
                                _rectImageTile.left, _rectImageTile.top, _rectImageTile.right, _rectImageTile.bottom, Bitmap.Config.ARGB_8888);
                        // Hashtable rejects null values, so only a created bitmap is cached.
                        if(appBitmap != null)
                        {
                            getDrawableImagesHash().put(tileItem.getURI(), appBitmap);
                        }
                    }
                } else {
                    EPOCLogger.d("Corrupted Tile Item details caption: " + tileItem.getCaption());
                    EPOCLogger.d("Corrupted Tile Item details caption: " + tileItem.getImageRef());
                }
            }
        } else 
        {
            appBitmap = getDrawableImagesHash().get(tileItem.getURI());
            // Any calculator URI without an image of its own falls back to the generic calculator
            // image.
            if(appBitmap == null && tileItem.getURI().startsWith("epoc://calc")) {
                appBitmap = getDrawableImagesHash().get("epoc://calc");
            }
        }
	    return appBitmap;
	}
	
	/**
	 * Passing -1 for textColor or null for typeface keeps the paint's current value. Changed
	 * values are restored afterwards because the same paint is shared with the bitmap draws.
	 */
	static void drawTileCaption(Canvas canvas, String captionText, int textColor, Typeface typeface, Paint paint) {
        int savedColor = -1;
        Typeface savedTypeFace = null;
        if (textColor != -1) {
            savedColor = paint.getColor();
            paint.setColor(textColor);
        }
        if (typeface != null) {
            savedTypeFace = paint.getTypeface();
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        
        paint.setTextSize(CAPTION_TEXT_SIZE);
        List<String> arrLines = buildMultiLinesCaption(captionText, 2, paint);
        
        int textHeight = (int)paint.getTextSize();
        int imageAndTextSpacing = textHeight/3;
        // For example, a text height of 30 gives a spacing of 10, so the baseline starts at
        // TILE_HEIGHT - 50. A single line moves down to TILE_HEIGHT - 35.
        int top = TILE_HEIGHT - (textHeight * 2) + imageAndTextSpacing ; // reserve two caption lines; a single line is shifted down by half a line
        if( arrLines.size() == 1) {
            top += (textHeight/2.f);
        }
        for (String sCaptionLine : arrLines) {
            float fCaptionMeasureWidth = paint.measureText(sCaptionLine);
            int fOffset = (int)((TILE_WIDTH - fCaptionMeasureWidth) / 2.0f);
            canvas.drawText(sCaptionLine, fOffset, top,  paint);
            top += textHeight;
        }
        
        if (savedColor != -1) {
            paint.setColor(savedColor);
        }
        if (savedTypeFace != null) {
            paint.setTypeface(savedTypeFace);
        }
	}
	
	/**
	 * Greedy word wrap into at most maxLines lines, inside the tile width less the caption padding
	 * on both sides. For example, a width of 145 with padding 18 leaves 109.
	 */
	private static List<String> buildMultiLinesCaption(String captionText, int maxLines, Paint paint) {
	    final int nTileWidthBound = TILE_WIDTH - CAPTION_TEXT_PADDING - CAPTION_TEXT_PADDING ;
	    List<String> arrLines = new ArrayList<String>();
        float fCaptionMeasureWidth = paint.measureText(captionText);
        if (fCaptionMeasureWidth <= nTileWidthBound) {// Text fits one line
            arrLines.add(captionText);
        } else  { // text needs multilines
            String[] strTokens = captionText.split(" ");
            float fSpaceCharWidth = paint.measureText(" ");
            float fCurrLineLength = 0.0f;
            String sWord, sLine = "";
            for (int idx = 0; idx < strTokens.length; ++idx) {
                sWord = strTokens[idx];
                float fWordLength = paint.measureText(sWord);
                if (fCurrLineLength + fWordLength > nTileWidthBound) {                    
                    if (fCurrLineLength == 0) //single word longer than nTileWidthBound
                    {
                        arrLines.add(ellipsizeLine(sWord, nTileWidthBound, paint));
                        // A word too wide for an empty line ends the caption as one ellipsized
                        // line, and the remaining words are dropped.
                        return arrLines; // current word does not fit a line and must be added at this point
                    } 
                    else if (arrLines.size() == maxLines -1){ // last allowed line, ellipsize it
                        arrLines.add(ellipsizeLine(sLine, nTileWidthBound, paint));
                        return arrLines;
                    } 
                    else {
                        arrLines.add(sLine);        
                        sLine = sWord;
                        fCurrLineLength = fWordLength;
                    }
                } else { 
                    if (sLine.length() > 0) {
                        sLine += " ";
                        fCurrLineLength += fSpaceCharWidth;
                    }
                    sLine += sWord;
                    fCurrLineLength += fWordLength;                        
                }
            }
            
            arrLines.add(sLine);        
        }
	    return arrLines;
	}
	
	/**
	 * Drops characters from the end until the kept text plus "..." is narrower than
	 * fMaxMeasureLength. An empty line yields just "...".
	 */
	private static String ellipsizeLine(String sLine, float fMaxMeasureLength, Paint paint) {
        // just truncate the string and append the ellipsis...
        int ellipsisMeasureLength = (int)paint.measureText("...");
        if ((paint.measureText(sLine) + ellipsisMeasureLength) > fMaxMeasureLength) {
            String sEllipsizedLine = "";
            for (int idx = 0; idx < sLine.length(); ++idx) {
                char nextChar = sLine.charAt(idx);
                if ((int)paint.measureText(sEllipsizedLine + nextChar) + ellipsisMeasureLength < fMaxMeasureLength) {
                    sEllipsizedLine += nextChar;
                } else  {
                    return sEllipsizedLine + "...";
                }
            }
        }
        
        return sLine + "...";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
    /**
     * Fills the cache only while it is empty, so repeated calls cost nothing until the cache is
     * cleared. _rectTile and _rectImageTile must already be set.
     */
    public static void createStaticTileImages(Resources resources) {
        if (getDrawableImagesHash().size() <= 0) {
            EPOCLogger.d("*** Create tile bitmap cache start");

            // Create tile background images
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_tile_background, KEY_TILE_BACKGROUND_IMAGE_NORMAL, _rectTile);
                        
            // Create system app image 
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_updates, "epoc://update", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_help, "epoc://help", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_formulary, "epoc://prefs/formularyinfo", _rectImageTile); 
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_preferences, "epoc://screen/settings", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_upgrade_options, "epoc://upgrade", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_upgrade_options_disabled, UPGRADE_OPTIONS_DISABLED, _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_feedback, "epoc://feedback", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_history, "epoc://screen/history", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_sup_icon_about, "epoc://about", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.ic_tile_athena, "epoc://about/athenahealth", _rectImageTile);
            
            // Create user app image
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_drug_reference, "epoc://rx/list/class", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_diseases_reference, "epoc://dx/list", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_infectious_diseases, "epoc://id/list", _rectImageTile);
            //This is for old document alert
            if(!Epoc.getInstance().getSettings().isDocAlertV2User()) {
                createAndCacheTileBitmap(resources, R.drawable.home_app_icon_notifications, "epoc://da/list", _rectImageTile);
            }
            //This is to render icon for new document alert
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_notifications, "epoc://dav2/list", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_lab_tests, "epoc://lab/list", _rectImageTile);
            
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_calculators, "epoc://calc", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.icon_picture_quiz, "epoc://pictureQuiz", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_guidelines, "epoc://guidelines", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_tables, "epoc://tables/categories", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_interaction_check, "epoc://rx/interactions", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_pill_id, "epoc://rx/pillid", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_cpt, "epoc://cpt", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_icd9, "epoc://icd9", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_medical_dictionary, "epoc://dictionary", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_favorite_monographs, "favorites", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_contact_manufacturer, "epoc://mfr", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_essential_points, "epoc://ep/list", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.home_app_icon_clinicaltrial, "epoc://clinicaltrial", _rectImageTile);
            createAndCacheTileBitmap(resources, R.drawable.ic_tile_providerdirectory, "epoc://cnmobile/directory", _rectImageTile);
            
            EPOCLogger.d("*** Create tile bitmap cache end");
        }
    }
    
    /**
     * Only a missing resource is caught and logged; the key is then left uncached.
     */
    public static void createAndCacheTileBitmap(Resources resources, int idImageResource, String key, Rect rectBounding) {
        try {
            Drawable drawable = resources.getDrawable(idImageResource);
            // convert drawable image to bitmap image
            Bitmap bitmap = EpocDrawUtils.createBitmapImage(drawable, 
                    rectBounding.left, rectBounding.top, rectBounding.right, rectBounding.bottom, Bitmap.Config.ARGB_8888);
            getDrawableImagesHash().put(key, bitmap);
        }  catch (Resources.NotFoundException e) {
            EPOCLogger.d("Drawable is not found for " + key);
        }
    }
}
