// Stands in for ru.tinkoff.scrollingpagerindicator:scrollingpagerindicator (not on Maven Central): a row of
// dots, one per page, the current one drawn larger, shifted while a page scrolls.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float spacing;
    private int dotCount;
    private int currentPosition;
    private float offset;

    /**
     * attrs go only to View here, so dot size, spacing and colours are fixed; the library takes
     * them from its own styled attributes.
     */
    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        spacing = 8 * density;
    }

    public void setDotCount(int count) {
        dotCount = count;
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || (dotCount > 0 && position >= dotCount)) {
            throw new IndexOutOfBoundsException("position must be in [0, " + dotCount + ")");
        }
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    /** offset in [0, 1): how far the page after position has scrolled in. */
    public void onPageScrolling(int position, float offset) {
        if (offset < 0 || offset > 1) {
            throw new IllegalArgumentException("offset must be in [0, 1]");
        }
        currentPosition = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotCount * 2 * dotRadius + Math.max(0, dotCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (4 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Every dot is drawn, with no scrolling window of visible dots as the library has.
        for (int i = 0; i < dotCount; i++) {
            float cx = getPaddingLeft() + dotRadius + i * (2 * dotRadius + spacing);
            float scale = i == currentPosition ? 2 - offset : (i == currentPosition + 1 ? 1 + offset : 1);
            paint.setColor(i == currentPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(cx, cy, dotRadius * scale, paint);
        }
    }
}
