package com.melsanex.widget.dragrefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * The pull-down header of a RefreshableListView. Its content view is added with addView; the header's
 * height follows the finger (setHeaderHeight), and an update is needed once it is pulled open to the
 * content's full height.
 */
public class ListHeaderView extends FrameLayout {

	protected final RefreshableListView _listView;
	RefreshableListView.OnHeaderViewChangedListener _onHeaderViewChangedListener;
	private int _state = RefreshableListView.PULL_DOWN_HEADER_STATE_NORMAL;
	private int _headerHeight = 0;

	public ListHeaderView(Context context, RefreshableListView listView) {
		super(context);
		_listView = listView;
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/** The height at which an update starts: the full height of the content view. */
	protected int getUpdateHeight() {
		if (getChildCount() == 0) {
			return 0;
		}
		View content = getChildAt(0);
		if (content.getMeasuredHeight() == 0) {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return content.getMeasuredHeight();
	}

	public void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		_headerHeight = height;
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
		if (_state != RefreshableListView.PULL_DOWN_HEADER_STATE_UPDATING) {
			_state = isUpdateNeeded() ? RefreshableListView.PULL_DOWN_HEADER_STATE_READY
					: height > 0 ? RefreshableListView.PULL_DOWN_HEADER_STATE_PULL
					: RefreshableListView.PULL_DOWN_HEADER_STATE_NORMAL;
		}
		if (_onHeaderViewChangedListener != null) {
			_onHeaderViewChangedListener.onViewChanged(this, height > 0);
		}
	}

	public boolean isUpdateNeeded() {
		int updateHeight = getUpdateHeight();
		return updateHeight > 0 && _headerHeight >= updateHeight;
	}

	public void moveToUpdateHeight() {
		setHeaderHeight(getUpdateHeight());
	}

	public int getState() {
		return _state;
	}

	public void startUpdate(Runnable task) {
		_state = RefreshableListView.PULL_DOWN_HEADER_STATE_UPDATING;
		if (_onHeaderViewChangedListener != null) {
			_onHeaderViewChangedListener.onViewUpdating(this);
		}
		if (task != null) {
			task.run();
		}
	}

	/** Closes the header after delay milliseconds (at once for 0). */
	public void close(int delay) {
		Runnable closing = new Runnable() {
			@Override
			public void run() {
				boolean wasUpdating = _state == RefreshableListView.PULL_DOWN_HEADER_STATE_UPDATING;
				_state = RefreshableListView.PULL_DOWN_HEADER_STATE_NORMAL;
				setHeaderHeight(0);
				if (wasUpdating && _onHeaderViewChangedListener != null) {
					_onHeaderViewChangedListener.onViewUpdateFinish(ListHeaderView.this);
				}
			}
		};
		if (delay > 0) {
			postDelayed(closing, delay);
		} else {
			closing.run();
		}
	}
}
