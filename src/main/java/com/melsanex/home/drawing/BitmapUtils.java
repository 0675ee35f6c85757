/*
 * Static helpers that paint drawables into new bitmaps and draw rounded text labels on a canvas.
 * Bitmap calls go from a view or context to its Resources, load a drawable by id and paint it into
 * a bitmap sized right by bottom; drawLabel measures text with the caller's Paint, fills a rounded
 * box through drawRoundRect, then draws the text over it.
 */
package com.melsanex.home.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

public class BitmapUtils {

    public static Bitmap createBitmapFromResourceId(final Context context, final int resId,
                                                    final int left, final int top,
                                                    final int right, final int bottom,
                                                    final Bitmap.Config config) {

        final Resources r = context.getResources();
        return createBitmapFromResources(r, resId, left, top, right, bottom, config);
    }

    public static Bitmap createBitmapFromResources(Resources res, int resId,
                                                   int left, int top,
                                                   int right, int bottom,
                                                   Bitmap.Config config) {
        final Drawable resource = res.getDrawable(resId);
        return drawToBitmap(resource, left, top, right, bottom, config);
    }

    public static Bitmap drawToBitmap(Drawable resource, int left, int top, int right, int bottom, Bitmap.Config config) {
        // Sized right by bottom, so left and top only offset the drawable: bounds 10, 10, 100, 50
        // give a 100 by 50 bitmap with the drawable in its lower-right 90 by 40. A zero or
        // negative right or bottom throws IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(right, bottom, config);
        final Canvas tmpCanvas = new Canvas(bitmap);
        resource.setBounds(left, top, right, bottom);
        resource.draw(tmpCanvas);
        return bitmap;
    }

    /**
     * @param view     the view whose context supplies the resources
     * @param viewId   the drawable resource to render
     * @param left     left bound
     * @param top      top bound
     * @param right    right bound
     * @param bottom   bottom bound
     * @param config   configuration of the bitmap
     */
    public static Bitmap createBitmapFromView(final View view,
                                              final int viewId,
                                              final int left, final int top,
                                              final int right, final int bottom,
                                              final Bitmap.Config config) {
        return createBitmapFromResourceId(view.getContext(), viewId, left, top, right, bottom, config);
    }

    public static Paint createPaint(final int strokeColor, int strokeWidth, final Paint.Style style) {
        final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(style);
        strokePaint.setAntiAlias(true);
        return strokePaint;
    }

    public static void drawLabel(Canvas canvas, int width, int height,
                                 int offsetMarginTop, int offsetMarginEnd,
                                 String text, int textSize, int textColor,
                                 int textPadding, int backgroundColor, int strokeOffset,
                                 float circularCornerRadius, Paint paint) {

        final Typeface face = Typeface.create("Roboto", Typeface.NORMAL);
        // These typeface, size and color settings stay on the caller's Paint after this returns.
        paint.setTypeface(face);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        int textWidth = (int) paint.measureText(text);
        // measureText gives horizontal advance, so the height used is the width of the digit 1 at
        // this size.
        int textHeight = (int) paint.measureText("1");

        // The padding around the text is fixed at 14; textPadding is not used.
        // back_rect_w and back_rect_h are the insets from the right and bottom edges of the canvas.
        int back_rect_w = offsetMarginEnd;
        // Example: width 200, height 100, text 60 by 10, offsetMarginTop 5, offsetMarginEnd 8,
        // strokeOffset 0 give x 118, y 5, w 8, h 71, which drawRoundRect turns into bounds 118, 5,
        // 192, 29: the text plus 14 each way.
        int back_rect_h = height - textHeight - offsetMarginTop - 14;
        int back_rect_x = width - textWidth - offsetMarginEnd - 14;
        int back_rect_y = offsetMarginTop;

        // The baseline origin is fixed before the stroke shift, 7 in from the box's left and
        // textHeight plus 7 below its top; 125, 22 in the example.
        float text_rect_x = back_rect_x + 14 / 2.0f;
        float text_rect_y = back_rect_y + (float)textHeight + 14 / 2.0f;

        // With w and h as insets, subtracting strokeOffset from all four grows the box by that
        // much on each side; 2 gives bounds 116, 3, 194, 31.
        back_rect_x -= strokeOffset;
        back_rect_y -= strokeOffset;
        back_rect_w -= strokeOffset;
        back_rect_h -= strokeOffset;

        BitmapUtils.drawRoundRect(canvas, circularCornerRadius, -1, 0,
                back_rect_x, back_rect_y,
                back_rect_w, back_rect_h, width, height, backgroundColor, false);

        canvas.drawText(text, text_rect_x, text_rect_y, paint);
    }

    /**
     * Fills a RoundRectShape with all eight outer radii equal to radius, a bottomRadius inset and
     * inner radii of topRadius; bottom is subtracted from canvasWidth for the right edge and right
     * from canvasHeight for the bottom edge.
     */
    public static void drawRoundRect(Canvas canvas, float radius,
                                     float topRadius, float bottomRadius,
                                     int left, int top, int bottom, int right,
                                     int canvasWidth, int canvasHeight,
                                     int rectColor, boolean horizontalGradient) {

        float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
        float[] topRadiusArr = new float[]{topRadius,topRadius,topRadius,topRadius,topRadius,topRadius,topRadius,topRadius};
        RectF inset = new RectF(bottomRadius,bottomRadius,bottomRadius,bottomRadius);
        ShapeDrawable tmpDrawable = new ShapeDrawable(new RoundRectShape(radii, inset, topRadiusArr));
        tmpDrawable.getPaint().setColor(rectColor);
        // When horizontalGradient is true no bounds are set, so the new ShapeDrawable keeps its
        // empty bounds.
        if (!horizontalGradient) {
            tmpDrawable.setBounds(left, top, canvasWidth - bottom, canvasHeight - right);
        }
        tmpDrawable.draw(canvas);
    }
}
