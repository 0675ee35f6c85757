package com.melsanex.widget.dragrefresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.DocAlertV2SyncUpdateHandler;
import com.melsanex.data.Constants;
import com.melsanex.epocdevice.util.DeviceUtils;
import com.melsanex.epocutil.EPOCHandler;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.home.utils.EpocDrawUtils;

/**
 * 
 * This custom ListView class is a support class implementation for adding the DocAlert update pull down refresh header view.
 * 
 */
public class RefreshableListView extends ListView {

	// ========== class scope fields ==========
	private static String TAG = RefreshableListView.class.getSimpleName();
	/**
	 * This flag is read in initialize and onDraw. Turning it on after construction leaves
	 * _bmNoNewsIcon null, so nothing is drawn in the empty state.
	 */
	static boolean SHOW_IMAGE_ICON = false;
	/**
	 * These strings are resolved when the class loads, so Epoc.getAppContext() must already be usable
	 * by then.
	 */
	static final String _newsNoMessageTitle = Epoc.getAppContext().getResources().getString(R.string.News_no_messages_title);
	static final String _newsNoMessageLine1 = Epoc.getAppContext().getResources().getString(R.string.News_no_messages_line_1);
	static final String _newsNoMessageLine2 = Epoc.getAppContext().getResources().getString(R.string.News_no_messages_line_2);
	private static int _textScreenWidth = -1;
	private static float _textSizeLarge = -1.0f;
	private static float _textSizeSmall = -1.0f;
	
	public static final int PULL_DOWN_HEADER_STATE_INVALID = -1;
	public static final int PULL_DOWN_HEADER_STATE_NORMAL = 0;
	public static final int PULL_DOWN_HEADER_STATE_READY = 1;
	public static final int PULL_DOWN_HEADER_STATE_PULL = 2;
	public static final int PULL_DOWN_HEADER_STATE_UPDATING = 3;
	private static final int PULL_DOWN_HEADER_STATE_UP_READY = 4;
	private static final int PULL_DOWN_HEADER_STATE_UP_PULL = 5;
	
	private static final int INVALID_POINTER_ID = -1;
	public static final int MSG_CONNECTION_ERROR = 0;
	public static final int MSG_UPDATE_STARTED = 1;
	public static final int MSG_OUT_OF_DISK_SPACE = 2;
	
	
	// ========== protected fields ==========
	protected ListAdapter _listAdapter = null;
	protected ListHeaderView _listHeaderView;
	protected ListBottomView _listBottomView;
	protected boolean _pullUpRefreshEnabled = false;

	
	// ========== private fields ==========
	private int _pullDownHeaderState;
	private float _lastY;
	private int _touchSlop;
	private OnPullUpUpdateTask _onPullUpUpdateTask;
	private OnUpdateTask _onUpdateTask;
	private int _activePointerId;
	private int _docAlertCount = 0;
	private DocAlertV2SyncUpdateHandler _daV2SyncUpdateHandler;
	private Paint _paint;	
	Bitmap _bmNoNewsIcon = null;

	
	/**
	 * Handles the messages sent from the DocAlert update background thread.
	 */
	private EPOCHandler _epocHandler = new EPOCHandler(this) 
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Any other message code is ignored.
			switch (msg.what) 
			{
			case MSG_CONNECTION_ERROR:
				Toast.makeText(Epoc.getAppContext(), "No Network Connection", Toast.LENGTH_LONG).show();
				break;
			case MSG_UPDATE_STARTED:
				EPOCLogger.d(TAG, "EPOCHandler receives message: MSG_UPDATE_STARTED" );
				_epocHandler.epocLogInfo();
				break;
			case MSG_OUT_OF_DISK_SPACE:
				EPOCLogger.d(TAG, "EPOCHandler receives message: MSG_OUT_OF_DISK_SPACE" );
				_epocHandler.epocLogInfo();
				break;
			}
		}
	};

	// ========== constructors ==========
	
	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initialize();
	}

	public RefreshableListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initialize();
	}

	
	// ========== public methods ==========
	
	/**
	 * Interface definition for a callback to be invoked to update the list header.
	 * The work need to be done here is specific to the context using the list header, such
	 * as updating the back end data set of list view.<br>
	 */
	public interface OnUpdateTask 
	{
		/**
		 * Performs Update UI - updates resources in the foreground.
		 */
		void updateUI();

		/**
		 * Runs tasks to update application resources in the background thread. 
		 * 
		 * <p>
		 * NOTE: don't do anything with UI resources in this task
		 */
		void updateBackground();

		/**
		 * Called when an update starts.
		 */
		void onUpdateStart();
	}
	
	/**
	 * Interface definition for a callback to be invoked when the pull up update is needed.
	 * the work need to be done here is adding more item to the back end data set of list view.
	 */
	public interface OnPullUpUpdateTask extends OnUpdateTask 
	{
	}
	
	/**
	 * Sets the OnUpdateTask that will be invoked to update the data or
	 * populate the list view.
	 * 
	 * @param onUpdateTask
	 */
	public void setOnUpdateTask(OnUpdateTask onUpdateTask) 
	{
		_onUpdateTask = onUpdateTask;
	}
	
	/**
	 * Sets the OnPullUpUpdateTask that will be invoked to update the data or
	 * populate the list view.
	 * 
	 * @param onPullUpUpdateTask
	 */
	public void setOnPullUpUpdateTask(OnPullUpUpdateTask onPullUpUpdateTask) 
	{
		_onPullUpUpdateTask = onPullUpUpdateTask;
	}
	
	
	/**
	 * A alternative way to call the invalidate UI on this pull-down refresh ListView
	 * 
	 * @param daCount
	 */
	public void invalidateDocAlertv2List(int daCount)
	{
		EPOCLogger.e(TAG, "*** Invalidate UI (DocAlert count on device = " + daCount + ")");
		_docAlertCount = daCount;
		invalidate();		
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// The placeholder is drawn whenever the count is zero or below. The count starts at 0, so
		// it shows until invalidateDocAlertv2List passes a positive count.
		if (_docAlertCount <= 0)
		{
			if (SHOW_IMAGE_ICON)
			{
				if (_bmNoNewsIcon != null)
				{
					int screenWidth = canvas.getWidth();
					int screenHeight = canvas.getHeight();
					int bmpImageSize = _bmNoNewsIcon.getHeight();
					int clientMidX = screenWidth / 2;
					int clientMidY = screenHeight / 2;
					// The icon is centered horizontally with its bottom edge on the vertical
					// midpoint.
					canvas.drawBitmap(_bmNoNewsIcon, clientMidX - (bmpImageSize / 2), clientMidY - bmpImageSize, _paint);
				}
			}
			else
			{
				drawTextCenterHorizontally(canvas, _paint);				
			}
		}
	}
	
	private static void drawTextCenterHorizontally(Canvas canvas, Paint paint)
	{
		paint.setTextSize(_textSizeLarge);
		float fLineMeasureWidth = paint.measureText(_newsNoMessageTitle);
		int textHeight = (int) paint.getTextSize();
		// Centering uses the shared screen width, not this view's width. For example, text 600 px
		// wide on 1080 gives x = 240.
		int xPos = (int)((_textScreenWidth - fLineMeasureWidth) / 2.0f);
		int yPos = textHeight * 6;
		paint.setColor(Color.BLACK);				
		canvas.drawText(_newsNoMessageTitle, xPos, yPos, paint);

		paint.setColor(Color.GRAY);
		
		paint.setTextSize(_textSizeSmall);
		fLineMeasureWidth = paint.measureText(_newsNoMessageLine1);
		xPos = (int)((_textScreenWidth - fLineMeasureWidth) / 2.0f);
		yPos += (textHeight * 2);				
		canvas.drawText(_newsNoMessageLine1, xPos, yPos, paint);
		
		fLineMeasureWidth = paint.measureText(_newsNoMessageLine2);
		xPos = (int)((_textScreenWidth - fLineMeasureWidth) / 2.0f);
		yPos += textHeight;				
		canvas.drawText(_newsNoMessageLine2, xPos, yPos, paint);
	}
	
	

	/**
	 * Inflates the given layout and adds it to the header view.
	 */
	public void setContentView(int id) 
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(id, _listHeaderView, false);
		_listHeaderView.addView(view);
	}

	/**
	 * Inflates the given layout and adds it to the bottom view. This method would
	 * also enable the pull up refresh feature.
	 */
	public void setBottomContentView(int id) 
	{
		_pullUpRefreshEnabled = true;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(id, _listBottomView, false);
		_listBottomView.addView(view);

		// Adding the footer also makes isLastViewBottom able to report the bottom edge.
		addFooterView(_listBottomView, null, false);
	}

	public ListHeaderView getListHeaderView() 
	{
		return _listHeaderView;
	}

	/**
	 * open the header view and start update.
	 */
	public void startUpdateImmediate() 
	{
		// Nothing happens while an update is already running.
		if (_pullDownHeaderState != PULL_DOWN_HEADER_STATE_UPDATING) 
		{
			// The list scrolls to the top first so the opened header is visible.
			setSelectionFromTop(0, 0);
			_listHeaderView.moveToUpdateHeight();
			doPullDownUpdate();
		}
	}

	/**
	 * Set up to listen for header view height or state changed
	 * @param l	The listener to invoke on the event. 
	 */
	public void setOnHeaderViewChangedListener(OnHeaderViewChangedListener l) 
	{
		// The listener is stored directly in the header view's field and replaces any earlier one.
		_listHeaderView._onHeaderViewChangedListener = l;
	}
	
    /**
	 * Set up to listen for bottom view height or state changed
	 * @param l	The listener to invoke on the event. 
	 */
	public void setOnBottomViewChangedListener(OnBottomViewChangedListener l) 
	{
		_listBottomView._onHeaderViewChangedListener = l;
	}


	// ========== private/protected methods ==========
	
	/**
	 * Do the initialization here.
	 */
	private void initialize() 
	{
		Context context = getContext();
		DisplayMetrics diplayMetrics = DeviceUtils.getDeviceDisplayMetrics(Epoc.getAppContext());
		
		// These sizes are computed once per process and shared by all instances. The shorter
		// screen side keeps them the same in portrait and landscape. For example, a 1080 px side
		// gives a large size of 72 and a small size of 54.
		if (_textSizeLarge < 0.0f)
		{
			_textScreenWidth = Math.min(diplayMetrics.widthPixels, diplayMetrics.heightPixels); 
			_textSizeLarge = (_textScreenWidth) / 15.0f;
			_textSizeSmall = (_textScreenWidth) / 20.0f;
		}
		
		_paint = EpocDrawUtils.createPaint(getResources().getColor(R.color.tile_text_color), 1, Paint.Style.FILL);
		
		if (SHOW_IMAGE_ICON)
		{
			int imageSize = (int) (0.333f * Math.min(diplayMetrics.widthPixels, diplayMetrics.heightPixels));
			_bmNoNewsIcon = EpocDrawUtils.createBitmapImage(this,  R.drawable.da_no_news, 0, 0, imageSize, imageSize, Bitmap.Config.ARGB_8888);		
		}
		
		
		
		_listHeaderView = new ListHeaderView(context, this);
		// The header is added in the constructor, before any adapter can be set, and it is not
		// selectable.
		addHeaderView(_listHeaderView, null, false);

		_listBottomView = new ListBottomView(getContext(), this);

		_pullDownHeaderState = PULL_DOWN_HEADER_STATE_NORMAL;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		_touchSlop = configuration.getScaledTouchSlop();
	} 

	/**
	 * Do the actual pull down update.
	 */
	private void doPullDownUpdate() 
	{
		if (!_listHeaderView.isUpdateNeeded()) 
		{
			// When no update is needed the header closes at once and the state is left unchanged.
			_listHeaderView.close(0);
		} 
		else if (!Constants.NetworkInfo.isConnected())
		{
			_listHeaderView.close(0);
			// The error toast goes through the handler rather than being shown directly here.
			Message msg = Message.obtain(_epocHandler, MSG_CONNECTION_ERROR, 0, 0);
			msg.sendToTarget();
		}
		else 
		{
			EPOCLogger.e(TAG, "doPullDownUpdate() called, start to execute DocAlert update sync....");
			_daV2SyncUpdateHandler = new DocAlertV2SyncUpdateHandler();
			// The sync receives the handler, the task and the header, so it can report back and
			// update the header itself.
			_daV2SyncUpdateHandler.startDocAlertPullDownSync(_epocHandler, _onUpdateTask, _listHeaderView);
			
			if (_onUpdateTask != null) 
			{
				_onUpdateTask.onUpdateStart();
			}

			_listHeaderView.startUpdate(new Runnable() 
			{
				// user's callback here for additional operations - currently nothing to do here
				@Override
				public void run() 
				{
					EPOCLogger.d(TAG, "doPullDownUpdate() > _listHeaderView.startUpdate().run()... DO NOTHING FOR NOW!");
				}
			});

			// The state is set last. From here on, dispatchTouchEvent stops tracking gestures.
			_pullDownHeaderState = PULL_DOWN_HEADER_STATE_UPDATING;
		}
	}
	
	private void doPullUpUpdate() 
	{
		if (!_listBottomView.isUpdateNeeded()) 
		{
			EPOCLogger.e(TAG, "pullUpdate() - no update needed");
			_listBottomView.close(0);
		} 
		else 
		{
			if (_onPullUpUpdateTask != null) 
			{
				_onPullUpUpdateTask.onUpdateStart();
			}

			getAdapter().getCount();
			_listBottomView.startUpdate(new Runnable() 
			{
			@Override
			public void run() 
			{
				// user's callback here for additional operations - currently nothing to do here
				EPOCLogger.e(TAG, "doPullUpUpdate() > _listBottomView.startUpdate().run()...");
			}
			});

			// Pull-up shares the same UPDATING state, which also suspends pull-down tracking.
			_pullDownHeaderState = PULL_DOWN_HEADER_STATE_UPDATING;
		}
	}

	/**
	 * Closes the header view on the UI thread if it is not in the normal state.
	 */
	public void closeUpHeaderView() 
	{
		// Posting runs the close on the UI thread, so this method may be called from the update's
		// background thread.
		post(new Runnable() 
		{
			@Override
			public void run() 
			{
				int pullDownHeaderState = _listHeaderView.getState();
				if (_listHeaderView != null && pullDownHeaderState != PULL_DOWN_HEADER_STATE_NORMAL) 
				{
					EPOCLogger.i(TAG, 
							"Runnable - closeUpHeaderView(PullDownHeaderState (" +  String.valueOf(pullDownHeaderState) 
							+ ") = " + getPullDownHeaderStateName(pullDownHeaderState) + "\n"
							+ ">> Close the header and set the state to RefreshableListView.PULL_DOWN_HEADER_STATE_NORMAL");

					_listHeaderView.close(0);
				}
			}
		});
	}

	/**
	 * Called on touch down; currently does nothing.
	 */
	public void startPullDownHeaderView() 
	{
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		boolean ret = true;
		// While an update is running no gesture is tracked and every event goes straight to the
		// ListView. Nothing in this class leaves this state except setPullDownHeaderState, so the
		// owner must reset it when the update ends.
		if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_UPDATING) 
		{
			ret = super.dispatchTouchEvent(ev);
		} 
		else 
		{
			// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
			// match whichever finger triggered them.
			final int action = ev.getAction() & MotionEvent.ACTION_MASK;

			switch (action) 
			{
			case MotionEvent.ACTION_DOWN: 
			{
				_activePointerId = MotionEventCompat.getPointerId(ev, 0);
				_lastY = ev.getY();

				// Order matters: isLastViewBottom runs second. When a short list is flush at both
				// ends, UP_READY overrides READY, so pull-up wins.
				isFirstViewTop();
				isLastViewBottom();

				startPullDownHeaderView();
				break;
			}
			case MotionEvent.ACTION_MOVE: 
			{
				// After UP or CANCEL no pointer is tracked, so later moves skip the state logic
				// but still reach the list.
				if (_activePointerId == INVALID_POINTER_ID)
					break;

				if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_NORMAL) 
				{
					isFirstViewTop();
					isLastViewBottom();
				}

				if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_READY) 
				{
					final int pointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerId);
					final float y = MotionEventCompat.getY(ev, pointerIndex);
					final int deltaY = (int) (y - _lastY);

					if (deltaY > 0 && Math.abs(deltaY) >= _touchSlop) 
					{
						_lastY = y;
						_pullDownHeaderState = PULL_DOWN_HEADER_STATE_PULL;
						// The event is rewritten to ACTION_CANCEL and dispatched once, so the
						// ListView drops its own press and scroll handling before the header
						// starts following the finger.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(ev);
					} 
					else 
					{
						// A move that is not yet a downward pull of the slop drops back to NORMAL.
						// The next move re-checks the position and measures from the same _lastY.
						_pullDownHeaderState = PULL_DOWN_HEADER_STATE_NORMAL;
					}
				} 
				else if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_UP_READY) 
				{
					final int pointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerId);
					final float y = MotionEventCompat.getY(ev, pointerIndex);
					final int deltaY = (int) (y - _lastY);

					if (deltaY < 0 && Math.abs(deltaY) >= _touchSlop) 
					{
						_lastY = y;
						_pullDownHeaderState = PULL_DOWN_HEADER_STATE_UP_PULL;
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(ev);
					} 
					else 
					{
						_pullDownHeaderState = PULL_DOWN_HEADER_STATE_NORMAL;
					}
				}

				// while pulling, the list itself does not receive the move event
				if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_PULL) 
				{
					final int pointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerId);
					final float y = MotionEventCompat.getY(ev, pointerIndex);
					final int deltaY = (int) (y - _lastY);

					_lastY = y;
					int height = _listHeaderView.getHeight();
					// The header grows by 5/9 of the finger travel, in integer math truncated
					// toward zero. For example, 18 px gives 10 and -18 gives -10, while 1 px gives
					// 0.
					setHeaderHeight(height + deltaY * 5 / 9); 
					return ret;
				} 
				else if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_UP_PULL) 
				{
					final int pointerIndex = MotionEventCompat.findPointerIndex(ev, _activePointerId);
					final float y = MotionEventCompat.getY(ev, pointerIndex);
					final int deltaY = (int) (y - _lastY);
					_lastY = y;
					int height = _listBottomView.getHeight();
					// Pulling up gives a negative deltaY, so subtracting it grows the bottom view.
					// For example, -9 px gives +5.
					setBottomHeight(height - deltaY * 5 / 9); 
					return ret;
				} 
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: 
			{
				_activePointerId = INVALID_POINTER_ID;

				if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_PULL) 
				{
					doPullDownUpdate();
				} 
				else if (_pullDownHeaderState == PULL_DOWN_HEADER_STATE_UP_PULL) 
				{
					doPullUpUpdate();
				} 
				break;
			}

			case MotionEventCompat.ACTION_POINTER_DOWN: 
			{
				final int index = MotionEventCompat.getActionIndex(ev);
				final float y = MotionEventCompat.getY(ev, index);
				_lastY = y;
				_activePointerId = MotionEventCompat.getPointerId(ev, index);
				break;
			}
			case MotionEventCompat.ACTION_POINTER_UP:
				onSecondaryPointerUp(ev);
				break;
			default:
				break;
			}
			ret = super.dispatchTouchEvent(ev);
		}

		return ret;
	}

	private void onSecondaryPointerUp(MotionEvent ev) 
	{
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
		if (pointerId == _activePointerId) 
		{
			// If the lifted finger was index 0, tracking moves to index 1, otherwise to index 0.
			// _lastY is reset so the next delta starts from that finger.
			final int activePointerIndex = pointerIndex == 0 ? 1 : 0;
			_lastY = MotionEventCompat.getY(ev, activePointerIndex);
			_activePointerId = MotionEventCompat.getPointerId(ev, activePointerIndex);
		}
	}
	
	
	/**
	 * Returns the name of pull down state within the header view
	 * 
	 * @return The state name for a header
	 */
	public String getPullDownHeaderStateName(int state) 
	{
		String stateName = "";
		switch (state)
		{
		case PULL_DOWN_HEADER_STATE_NORMAL:
			stateName = "PULL_DOWN_HEADER_STATE_NORMAL";
			break;
		case PULL_DOWN_HEADER_STATE_INVALID:
			stateName = "PULL_DOWN_HEADER_STATE_INVALID";
			break;
		case PULL_DOWN_HEADER_STATE_UPDATING:
			stateName = "PULL_DOWN_HEADER_STATE_UPDATING";
			break;
		case PULL_DOWN_HEADER_STATE_READY:
			stateName = "PULL_DOWN_HEADER_STATE_READY";
			break;
		case PULL_DOWN_HEADER_STATE_PULL:
			stateName = "PULL_DOWN_HEADER_STATE_PULL";
			break;
		case PULL_DOWN_HEADER_STATE_UP_READY:
			stateName = "PULL_DOWN_HEADER_STATE_UP_READY";
			break;
		case PULL_DOWN_HEADER_STATE_UP_PULL:
			stateName = "PULL_DOWN_HEADER_STATE_UP_PULL";
			break;
		default:
			stateName = "";
			break;
		}
		return stateName;
	}


	public int getPullDownHeaderState() 
	{
		return _pullDownHeaderState;
	}

	protected void setPullDownHeaderState(int state) 
	{
		_pullDownHeaderState = state;
	}

	private void setHeaderHeight(int height) 
	{
		_listHeaderView.setHeaderHeight(height);
	}

	private void setBottomHeight(int height) 
	{
		_listBottomView.setBottomHeight(height);
	}

	private boolean isLastViewBottom() 
	{
		boolean ret = false;

		final int childCount = getChildCount();
		// Pull-up is detected only after setBottomContentView has enabled it.
		if (childCount != 0 && _pullUpRefreshEnabled) 
		{
			final int position = getLastVisiblePosition();
			ret = position == getAdapter().getCount() - getHeaderViewsCount()
					&& getChildAt(getChildCount() - 1).getBottom() == getBottom() - getTop();

			if (ret) 
			{
				_pullDownHeaderState = PULL_DOWN_HEADER_STATE_UP_READY;
			}
		}
		return ret;
	}

	private boolean isFirstViewTop() 
	{
		boolean ret = false;

		final int childCount = getChildCount();
		if (childCount == 0) 
		{
			// An empty list counts as being at the top but does not enter READY, so no pull-down
			// can start from it.
			ret = true;
		} 
		else 
		{
			final int position = getFirstVisiblePosition();
			View firstView = getChildAt(0);
			// Position 0 is the header added in initialize. Both the position and the zero top
			// must hold before pulling is allowed.
			ret = firstView.getTop() == 0 && position == 0;
			if (ret) 
			{
				_pullDownHeaderState = PULL_DOWN_HEADER_STATE_READY;
			}
		}
		return ret;
	}
	
	
	// ========== OnHeaderViewChangedListener inner class ==========
	
	public interface OnHeaderViewChangedListener 
	{
		/**
		 * Called when header's height changed.
		 * 
		 * @param headerView
		 *            the list header view.
		 * @param show
		 *            whether the header is shown.
		 */
		void onViewChanged(View headerView, boolean show);

		/**
		 * Called when a list header start perform update operations.
		 * 
		 * @param headerView
		 *            the list header view.
		 */
		void onViewUpdating(View headerView);

		/**
		 * Called when a list header finish perform update operations.
		 * 
		 * @param headerView
		 *            the list header view.
		 */
		void onViewUpdateFinish(View headerView);
	}
	
	
	// ========== OnBottomViewChangedListener inner class ==========
	
	public interface OnBottomViewChangedListener extends OnHeaderViewChangedListener 
	{
	}

}
