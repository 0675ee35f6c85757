package com.melsanex.home.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.drawing.BitmapUtils;
import com.melsanex.home.views.gridcells.DragController;

/**
 * Row of page dots. A tap on a dot scrolls the home fling view to that screen.
 */
public class ScreenIndicatorView extends View {

    /**
     * Sizes are static and shared by all instances. drawIndicators also records firstDotX and
     * screenCount, which onTouchEvent uses for hit testing, so taps only register after a draw.
     */
    private static int dotSize;
    private static int dotGap;
    private static int dotStep;
    private static int dotWidth;

    /** The offset of the first dot. */
    private static int firstDotX;

    private static int screenCount;

    private int activeScreenIndex = 0;

    private HomeTileViewActivity homeActivity;

    private Paint paint;

    /**
     * Constructs the View.
     */
    public ScreenIndicatorView(Context ctx, AttributeSet attrSet) {
        super(ctx, attrSet);

        // make paint
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(Typeface.DEFAULT);

        // The context must be a HomeTileViewActivity, or the cast throws.
        initDotSizes((HomeTileViewActivity)getContext(), paint);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, dotSize*2);

        setLayoutParams(params);
    }

    /**
     * Draws the screen indicators, given the specified parameters.
     * @param ctx the HomeTileViewActivity instance
     * @param view the view onto which the indicators will be drawn
     * @param canvas the canvas used to draw the indicators
     * @param bitmapConfig the configuration for the bitmaps
     * @param width the width of the view
     * @param height the height of the view
     * @param numScreens the number of screens in the view
     * @param activeScreenIndex the index of the currently-displayed screen
     * @param paint the <code>Paint</code> instance used to draw the indicators
     */
    public static void drawIndicators(HomeTileViewActivity ctx, View view, Canvas canvas, Bitmap.Config bitmapConfig,
            int width, int height, int numScreens, int activeScreenIndex, Paint paint) {

        // fixed 3-pixel horizontal and 2-pixel vertical margin
        int fixedMarginX = 3;
        int fixedMarginY = 2;

        Bitmap nonActiveBitmap = BitmapUtils.createBitmapFromView(view,
                R.drawable.page_indicator_default, 0, 0, dotSize, dotSize, bitmapConfig);

        // Dots are placed dotStep + dotGap apart. With size 9, dotWidth is 16 and step and gap are
        // 11 each, so 4 screens span 16 + 33 + 33 = 82.
        int viewWidth = dotWidth + ((numScreens-1) * dotStep)
                + (dotGap * (numScreens-1));

        int y = (height / 2) - (dotWidth / 2);

        if( y < 0 ) {
            y = 0;
        }

        // Centres the row, shifted left by the fixed margin. x goes negative when the row is wider
        // than the view.
        int x = ((width - viewWidth) / 2) - fixedMarginX;

        screenCount = numScreens;
        firstDotX = x;

        for( int i = 0; i < numScreens; i++ ) {
            if( i != activeScreenIndex ) {
                canvas.drawBitmap(nonActiveBitmap, x, y + fixedMarginY, paint);
            } else {
                Bitmap activeBitmap =
                        BitmapUtils.createBitmapFromView(view, R.drawable.page_indicator_active,
                                0, 0, dotSize, dotSize, bitmapConfig);
                canvas.drawBitmap(activeBitmap, x, y + fixedMarginY, paint);
                activeBitmap.recycle();
            }
            x += dotStep + dotGap;
        }

        nonActiveBitmap.recycle();
    }

    /**
     * Dot sizes follow the width of "1" drawn at 15 dp in the paint's typeface, so they scale with
     * display density.
     */
    void initDotSizes(HomeTileViewActivity ctxt, Paint paint) {
        final float scale = Epoc.getAppContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (scale * 15);
        paint.setTextSize(pixels);
        int size = (int) paint.measureText("1");

        dotWidth = (int) (size*1.8);
        dotSize = size + 2;
        dotGap = size + 2;
        dotStep = size + 2;
    }

    public int getActiveScreenIndex() {
        return activeScreenIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sizes are static, so they are recomputed here if still zero.
        if (dotSize == 0) {
            this.initDotSizes((HomeTileViewActivity)this.getContext(), paint);
        }

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        if( isInEditMode() ) {
            canvas.drawLine(0f, 0f, w, h, paint);
            canvas.drawLine(w, 0f, 0f, h, paint);
        }

        // Nothing beyond the edit-mode cross is drawn until setHomeActivity has been called.
        if (homeActivity == null) {
            return;
        }

        int numberOfScreens = homeActivity.getHomeFlingView().getNumberOfVisibleScreens();
        int numberOfVisibleScreens = HomeTileViewActivity.countVisibleScreens();
        // Outside a drag, the dot count is capped at countVisibleScreens(). During a drag, the
        // fling view's count is shown, which can be higher.
        if(!DragController.isDragging() && (numberOfScreens >= numberOfVisibleScreens)) {
            numberOfScreens = numberOfVisibleScreens;
        }

        final int count = numberOfScreens;

        drawIndicators(homeActivity, this, canvas, Bitmap.Config.ARGB_8888, w, h, count, activeScreenIndex, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Computes hit area for the indicator dots.
        int currDotX = firstDotX;
        // Each hit box is widened by half a dotWidth on both sides. Every box spans dotSize, and
        // the first box is taller.
        int top = (int)(dotSize*.80625f);
        int margin = dotWidth/2;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is hit-tested, and the first matching dot wins.
            for( int i = 0; i < screenCount; i++ ) {
                Rect r = null;
                if( i==0 ) {
                    r = new Rect(currDotX-margin, 0, currDotX+dotSize+margin, (int)(dotWidth*4*0.80625f));
                    currDotX += (dotStep + dotGap);
                } else {
                    r = new Rect(currDotX-margin, 0, currDotX+dotSize+margin, top*5);
                    currDotX += (dotStep + dotGap);
                }
                
                if( r.contains(x, y) ) {
                    // homeActivity must have been set before a tap lands on a dot.
                    homeActivity.getHomeFlingView().smoothScrollToScreen(i);
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setActiveScreenIndex(int index) {
        this.activeScreenIndex = index;
        invalidate();
    }

    public void setHomeActivity(HomeTileViewActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
