/*
 * Static Android drawing helpers for tile-style views. They build paints, tint a canvas, scale a
 * canvas about a bitmap's center, rasterise drawable resources into bitmaps, draw
 * rounded-rectangle and circular text badges near a tile's top-right corner, and snapshot a view
 * into a bitmap. The helpers share no state. The badge methods change the caller's Paint and leave
 * it changed, and the scale helper leaves its transform on the canvas.
 */
package com.melsanex.home.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import com.melsanex.epocutil.EPOCLogger;

public class EpocDrawUtils {

    /**
     * Anti-aliasing is set both by the constructor flag and by setAntiAlias; stroke width only
     * shows for STROKE or FILL_AND_STROKE styles.
     */
    public static Paint createPaint(int penColor, int penWidth, Paint.Style penStyle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(penColor);
        paint.setStrokeWidth(penWidth);
        paint.setStyle(penStyle);
        paint.setAntiAlias(true);
        return paint;
    }

    public static void paintBackgroundColor(Canvas canvas, int bgColor) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // setAlpha after setColor replaces the color's own alpha with 80 of 255, about 31%
        // opacity, so the tint over the whole canvas is always translucent.
        paint.setAlpha(80);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawRect(0, 0, width, height, paint);

    }

    /**
     * Only changes the canvas matrix; nothing is drawn. Translating by half the shrunk size first
     * keeps the bitmap centered: width 100 and scale 0.8 give left (100-80)/2 = 10. Callers should
     * save and restore the canvas around it.
     */
    public static void scaleImageOnCanvas(Canvas canvas, Bitmap bitmap, float fScale) {
        float height = bitmap.getHeight();
        float width = bitmap.getWidth();

        float left = (width - width * fScale) / 2;
        float top = (height - height * fScale) / 2;

        canvas.translate(left, top);
        canvas.scale(fScale, fScale);
    }

    /**
     * The overloads resolve View to Context, Context to Resources and Resources to Drawable,
     * ending in the Drawable version.
     */
    public static Bitmap createBitmapImage(View view, int idBitmapResource, int xPos, int yPos, int width, int height, Bitmap.Config config) {


        return createBitmapImage(view.getContext(), idBitmapResource, xPos, yPos, width, height, config);

    }

    public static Bitmap createBitmapImage(Context context, int idBitmapResource, int xPos, int yPos, int width, int height, Bitmap.Config config) {
        return createBitmapImage(context.getResources(), idBitmapResource, xPos, yPos, width, height, config);

    }

    public static Bitmap createBitmapImage(Resources resources, int idBitmapResource, int xPos, int yPos, int width, int height, Bitmap.Config config) {
        return createBitmapImage(resources.getDrawable(idBitmapResource), xPos, yPos, width, height, config);

    }

    public static Bitmap createBitmapImage(Drawable drawable, int xPos, int yPos, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Right and bottom are width and height themselves, not offsets from xPos and yPos, so
        // nonzero positions inset the drawable within the bitmap.
        drawable.setBounds(xPos, yPos, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void drawBitmap(View view, Canvas canvas, int idBitmapResource, int xPos, int yPos, int nWidth, int nHeight, Paint paint) {
        // -1 means no image, and nothing is drawn.
        if( - 1 ==  idBitmapResource)
            return;
        // A new ARGB_8888 bitmap is rasterised on each call and recycled right after drawing, so
        // nothing is cached between calls.
        Bitmap bitmap = EpocDrawUtils.createBitmapImage(view, idBitmapResource, 0, 0, nWidth, nHeight, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(bitmap, xPos, yPos, paint);
        bitmap.recycle();

    }

    public static void drawBadgeRoundRectText(Canvas canvas, int nTileClientWidth, int nTileClientHeight
            , int topCellPadding, int rightCellPadding, String sText, int textSize, int textColor
            , int badgeColor, int badgeBorderColor
            , int badgeBorderWidth, Paint paint) {

        paint.setTextSize(textSize);
        int fTextMeasureWidth = (int) paint.measureText(sText);
        // The width of "1" stands in for the text height in the badge layout.
        int fTextMeasureHeight = (int) paint.measureText("1");

        int edgesSpacingLeftRight = 10;
        int edgesSpacingTopBottom = 14;

        // Subtracting badgeBorderWidth from all four paddings below grows the border rect by that
        // width on each side, and the badge rect drawn over it leaves a ring of border color
        // showing.
        float fOuterRadius = 5.0f;
        float fInnerRadius = -1.0f;
        float fSpacingBtwOuterAndInnerRectsLeftRightTopBottom = 0.0f;

        // Compute badge rect width and height, based on the dimension of the text
        int leftCellPadding = nTileClientWidth - fTextMeasureWidth - rightCellPadding - edgesSpacingLeftRight;
        // The badge's right edge sits rightCellPadding from the tile edge, and the badge is 10
        // wider and 14 taller than the text. Example: tile 200x100, text width 30, "1" width 8,
        // top 4, right 6 give left 154 and bottom 74, so the badge spans (154,4) to (194,26).
        int bottomCellPadding = nTileClientHeight - fTextMeasureHeight - topCellPadding - edgesSpacingTopBottom;

        // Draw border first (it is "outside" of the drawing area for the badge)
        EpocDrawUtils.drawRoundRect(canvas, fOuterRadius, fInnerRadius, fSpacingBtwOuterAndInnerRectsLeftRightTopBottom
                , leftCellPadding - badgeBorderWidth, topCellPadding - badgeBorderWidth, rightCellPadding - badgeBorderWidth, bottomCellPadding - badgeBorderWidth
                , nTileClientWidth, nTileClientHeight, badgeBorderColor, false);

        // Draw badge background color
        EpocDrawUtils.drawRoundRect(canvas, fOuterRadius, fInnerRadius, fSpacingBtwOuterAndInnerRectsLeftRightTopBottom
                , leftCellPadding, topCellPadding, rightCellPadding, bottomCellPadding
                , nTileClientWidth, nTileClientHeight
                , badgeColor, false);

        // Draw text now
        int textLeftPos = leftCellPadding + 5;
        // The baseline is the top padding plus the "1" width plus 7, rounded by adding 0.5 before
        // truncation; with top 4 and width 8 that is 19. Text starts 5 inside the badge's left
        // edge.
        int textBottomPos = (int) (topCellPadding + fTextMeasureHeight + 7 + 0.5f);

        // paint keeps textColor and the new text size after return.
        paint.setColor(textColor);
        canvas.drawText(sText, textLeftPos, textBottomPos, paint);

    }

    /**
     * Each radii array holds eight values, an x and a y radius for each of the four corners, as
     * RoundRectShape expects. Bounds run from the left and top spacing to the client size minus
     * the right and bottom spacing; for example, left 154, right 6 and width 200 give a right edge
     * of 194. With isInEditMode true the bounds keep the drawable's defaults.
     */
    public static void drawRoundRect(Canvas canvas, float fOuterRectRadius, float fInnerRectRadius
            , float fOuterAndInnerRectSpacing, int nLeftBorderSpacing, int nTopBorderSpacing
            , int nRightBoderSpacing, int nBottomBorderSpacing
            , int nClientWidth, int nClientHeight
            , int nColorBrush, boolean isInEditMode ) {

        // Define outer and inner radius corner shapes, specify spacing between the two paths (outer and inner)
        float[] arrOuterRadii = new float[] {fOuterRectRadius, fOuterRectRadius
                , fOuterRectRadius, fOuterRectRadius
                , fOuterRectRadius, fOuterRectRadius
                , fOuterRectRadius, fOuterRectRadius};

        float[] arrInnerRadii = new float[] {fInnerRectRadius, fInnerRectRadius
                , fInnerRectRadius, fInnerRectRadius
                , fInnerRectRadius, fInnerRectRadius
                , fInnerRectRadius, fInnerRectRadius};

        RectF rectSpacingBtwOuterAndInnerRects = new RectF(fOuterAndInnerRectSpacing, fOuterAndInnerRectSpacing
                ,fOuterAndInnerRectSpacing, fOuterAndInnerRectSpacing);

        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(arrOuterRadii, rectSpacingBtwOuterAndInnerRects, arrInnerRadii));

        shapeDrawable.getPaint().setColor(nColorBrush);

        // Define bounds for the final shape rectangle
        if ( !isInEditMode ) {
            shapeDrawable.setBounds(nLeftBorderSpacing, nTopBorderSpacing
                    , nClientWidth - nRightBoderSpacing, nClientHeight - nBottomBorderSpacing);
        }

        // Draw the rounded rectangle shape
        shapeDrawable.draw(canvas);

    }

    /**
     * Text ends offsetRight from the tile's right edge, with its baseline at offsetTop plus the
     * "1" width. The circle is drawn first so the text sits on top; it is centred on the text with
     * a radius of half the text width plus textSize/2.5. Example: tile 200, text width 20, "1"
     * width 10, textSize 25, offsets 5 and 8 give text at (172,15), centre (182,10), radius 20.
     */
    public static void drawBadgeCircledText(Canvas canvas, int nTileClientWidth, int offsetTop, int offsetRight, String sText
            , int textSize, int textColor, int badgeColor, Paint paint) {

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        float fTextMeasureWidth = paint.measureText(sText);
        float fTextMeasureHeight = paint.measureText("1");

        int xPosText = (int)(nTileClientWidth - fTextMeasureWidth - offsetRight);
        int yPosText = (int)(offsetTop + fTextMeasureHeight);

        float fCircleTextPadding = textSize / 2.5f;
        float radius = fTextMeasureWidth / 2 + fCircleTextPadding;
        int centerX = (int)(xPosText + fTextMeasureWidth / 2);
        int centerY = (int)(yPosText - fTextMeasureHeight / 2);

        paint.setColor(badgeColor);
        canvas.drawCircle(centerX, centerY, radius, paint);

        paint.setColor(textColor);
        canvas.drawText(sText, xPosText, yPosText, paint);

    }

    /**
     * Temporarily turns on caching and a transparent cache background, builds the cache, copies
     * it, then restores both settings. The copy is needed because destroyDrawingCache frees the
     * cache bitmap. Logs and returns null when no cache could be built.
     */
    public static Bitmap createBitmapFromView(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with the old non-transparent background is dropped so the rebuild uses
        // color 0.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            EPOCLogger.e("!! Error: Failed createBitmapFromView(" + view + ")", new RuntimeException());
            return null;
        } else {
            cacheBitmap = Bitmap.createBitmap(cacheBitmap);
        }

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return cacheBitmap;
    }
}
