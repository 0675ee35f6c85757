/*
 * Draws one logo image scaled to fit inside the view with padding while keeping its aspect ratio,
 * centred horizontally and resting on the bottom edge; measuring and touch handling are left to
 * View.
 */
package com.melsanex.home.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melsanex.R;
import com.melsanex.home.utils.EpocDrawUtils;

public class HomeTileEpocLogoView extends View {

	private int _penColor = 0xFF0000FF;
	private Paint _paint = EpocDrawUtils.createPaint(_penColor, 1, Paint.Style.STROKE);

	public HomeTileEpocLogoView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Target drawing bounds.
		float panelWidth = getMeasuredWidth();
		float panelHeight = getMeasuredHeight();

		// Logo sizing.
		BitmapDrawable image = (BitmapDrawable) getResources().getDrawable(R.drawable.home_tile_view_logo_melsanex);
		int imageWidth = image.getIntrinsicWidth();
		int imageHeight = image.getIntrinsicHeight();

		int borderPad = 20;
		int verticalPad = 5;

		float xScale = (panelWidth - 2 * borderPad) / (float) imageWidth;
		float yScale = (panelHeight - 2 * verticalPad) / (float) imageHeight;
		// Using the smaller factor makes both sides fit: for a 200x100 view and an 80x40 image,
		// xScale=160/80=2, yScale=90/40=2.25, so the logo is drawn at 160x80.
		float scale = Math.min(xScale, yScale);

		int widthEpocLogo = (int) (imageWidth * scale);
		int heightEpocLogo = (int) (imageHeight * scale);

		// centered horizontally, aligned to the bottom.
		int xPos = Math.round((panelWidth - widthEpocLogo) / 2);
		// verticalPad only limits the size, because yPos ignores it: in the example, x=20 and
		// y=20, so the logo touches the bottom.
		int yPos = Math.round(panelHeight - heightEpocLogo);

		EpocDrawUtils.drawBitmap(this, canvas, R.drawable.home_tile_view_logo_melsanex, xPos, yPos, widthEpocLogo, heightEpocLogo, _paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
