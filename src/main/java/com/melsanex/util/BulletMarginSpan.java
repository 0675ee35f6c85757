/*
 * Draws a filled round bullet in a paragraph's leading margin and reserves room for it plus a
 * fixed indent. The radius is given in dp and converted to pixels once, at construction, with the
 * app's display metrics. Only the span's first line gets a bullet, and the paint's style and color
 * are restored afterwards because the same Paint then draws the text.
 */
package com.melsanex.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;

import com.melsanex.Epoc;

public class BulletMarginSpan implements LeadingMarginSpan {

    private final int bulletRadius;
    private final int indent;
    private final boolean useColor;
    private final int bulletColor;
    private static Path bulletPath;

    public BulletMarginSpan(int indent, int bullet_radius) {
        // applyDimension multiplies by the screen density and the cast truncates: 3 dp at density
        // 1.5 gives 4.5, which is stored as 4 px.
        this.bulletRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bullet_radius, Epoc.getInstance().getResources().getDisplayMetrics());
        this.indent = indent;
        this.useColor = false;
        this.bulletColor = 0;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The width is one bullet diameter plus the indent, and the indent is already in pixels. A
        // 4 px radius with a 10 px indent gives 18.
        return 2 * bulletRadius + indent;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Layout calls this for every line of the span; only the line whose start equals the span
        // start draws a bullet.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style prevStyle = p.getStyle();
            int prevColor = 0;

            if (useColor) {
                prevColor = p.getColor();
                p.setColor(bulletColor);
            }

            p.setStyle(Paint.Style.FILL);

            if (c.isHardwareAccelerated()) {
                // The path is static, so all instances share the path built by the first
                // hardware-accelerated draw, sized from that span's radius plus 1.2 px.
                if (bulletPath == null) {
                    bulletPath = new Path();
                    bulletPath.addCircle(0.0f, 0.0f, (1.2f + bulletRadius), Path.Direction.CW);
                }
                c.save();
                // dir is +1 or -1 depending on text direction, so the centre sits one radius
                // inward from x and halfway down the line.
                c.translate(x + dir * (float)bulletRadius, (top + bottom) / 2.0f);
                c.drawPath(bulletPath, p);
                c.restore();
            } else {
                c.drawCircle(x + dir * (float)bulletRadius, (top + bottom) / 2.0f, (float)bulletRadius, p);
            }

            if (useColor) {
                p.setColor(prevColor);
            }
            p.setStyle(prevStyle);
        }
    }
}
