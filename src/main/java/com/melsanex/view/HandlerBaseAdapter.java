/*
 * Base adapter that lets callers request a refresh from any thread by messaging a Handler bound to
 * the thread that built the adapter. Message 1 invalidates the data set, and any other value
 * reports a change.
 */
package com.melsanex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class HandlerBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;

	public HandlerBaseAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	/**
	 * After release the handler is null, so the async notify methods must not be called again.
	 */
	public void release() {
		handler = null;
		context = null;
	}
	
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}

	};

	protected void onHandleMessage(Message msg) {
		if (msg.what == 1) {
			notifyDataSetInvalidated();
		} else {
			notifyDataSetChanged();
		}
	}

	public void notifyChangedAsync() {
		handler.sendEmptyMessage(0);
	}

	public void notifyInvalidatedAsync() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
}
