package com.melsanex.home.views;

import android.os.Handler;
import android.os.Message;

import com.melsanex.home.views.gridcells.DragController;

/**
 * Runs until stopHandler is called, flipping DragController's swipe suspension about once a second. The flip itself
 * happens on the Handler's thread.
 */
public class ThreadSwipeTimer implements Runnable {
	
	private volatile Handler _handler;
	private DragController _dragController;
	
	private static final int MSG_SUSPEND_SWIPING = 1;
	private static final int MSG_ALLOW_SWIPING = 2;

	public ThreadSwipeTimer(DragController dragController) {
		super();
		
		// Handler() binds to the constructing thread's Looper, so construct this on the UI thread.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.arg1) {
				case MSG_SUSPEND_SWIPING:
					_dragController.setScreenDragging(true);
					break;
				case MSG_ALLOW_SWIPING:
					_dragController.setScreenDragging(false);
					break;
				default:
					break;
				}

			}
		};
		_dragController = dragController;
		
	}
	
	public void stopHandler() {

		_dragController.setScreenDragging(false);
		// After this, the loop exits and no longer sends messages.
		_handler = null;
	
	}

	@Override
	public void run() {

		while(true) {

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			Handler handler = _handler;
			if (handler == null) {
				break;
			}

			Message msg = Message.obtain();

			// toggle the swiping suspension every second.
			if (_dragController.isScreenDragging()) {
				msg.arg1 = MSG_ALLOW_SWIPING;
			} else { 
				msg.arg1 = MSG_SUSPEND_SWIPING;
			}

			msg.obj = null;

			if (handler != null) {
				handler.sendMessageDelayed(msg, 0);
			}

		}

	}
	
}
