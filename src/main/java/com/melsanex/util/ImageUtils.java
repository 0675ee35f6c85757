package com.melsanex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Bitmap helpers for views that show a drawable as a picture.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * A BitmapDrawable gives its own bitmap. Any other drawable is drawn onto a new bitmap of its
     * intrinsic size (at least 1 by 1 pixel, as colours have no size of their own).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Sets the image resource as the view's background, scaled to the view's layout size when
     * that size is set, so the picture fills the area given to the view.
     */
    public static void setViewBackground(Context context, View view, int resId) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
        if (image == null) {
            view.setBackgroundResource(resId);
            return;
        }
        int width = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
        int height = view.getLayoutParams() != null ? view.getLayoutParams().height : 0;
        if (width > 0 && height > 0) {
            image = Bitmap.createScaledBitmap(image, width, height, true);
        }
        view.setBackground(new BitmapDrawable(context.getResources(), image));
    }
}
