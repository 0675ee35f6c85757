/*
 * Text view whose typeface comes from a font name set in XML. The font is loaded through
 * TypefaceCache and applied with a normal style; if no typeface is returned, the inherited default
 * stays.
 */
package com.melsanex.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melsanex.StyleableIds;
import com.melsanex.news.analytics.TypefaceCache;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeface(context, attrs, Typeface.NORMAL);
    }

    private void setCustomTypeface(Context context, AttributeSet attrs, int defaultStyle) {
        // Only index 0 of the CUSTOM_FONT_TEXT_VIEW attribute set, the font name, is read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.CUSTOM_FONT_TEXT_VIEW);

        final String fontName = attributes.getString(0);
        // Recycled right after the read, so the array must not be used afterwards.
        attributes.recycle();

        // The constructor always passes Typeface.NORMAL as the style.
        final Typeface typeface = TypefaceCache.loadTypeface(context, fontName);
        if (typeface != null) {
            // -1 applies the typeface without an explicit style
            if (defaultStyle == -1) {
                setTypeface(typeface);
            } else {
                setTypeface(typeface, defaultStyle);
            }
        }
    }

}
