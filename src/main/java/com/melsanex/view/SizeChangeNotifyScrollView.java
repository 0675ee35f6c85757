package com.melsanex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it scrolls or changes size (the soft keyboard opening
 * shrinks it), so the email compose screen can bring the focused field back into view.
 */
public class SizeChangeNotifyScrollView extends ScrollView {

	public interface OnScrollSizeListener {
		/**
		 * @param scrollDeltaX horizontal scroll since the last call
		 * @param scrollDeltaY vertical scroll since the last call
		 * @param scrollActualX current horizontal scroll
		 * @param scrollActualY current vertical scroll
		 * @param diffY height change, 0 for a scroll
		 */
		void onScrollChanged(int scrollDeltaX, int scrollDeltaY, int scrollActualX, int scrollActualY, int diffY);
	}

	private OnScrollSizeListener listener;

	public SizeChangeNotifyScrollView(Context context) {
		super(context);
	}

	public SizeChangeNotifyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeChangeNotifyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListenter(OnScrollSizeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollChanged(l - oldl, t - oldt, l, t, 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onScrollChanged(0, 0, getScrollX(), getScrollY(), h - oldh);
		}
	}
}
