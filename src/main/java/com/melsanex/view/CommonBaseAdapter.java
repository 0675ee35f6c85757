package com.melsanex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * CommonBaseAdapter is just a use of BaseAdapter class. This is kept so that in future if common utility of BaseAdapter
 * to be added then it is handy to do so.
 *
 */

public abstract class CommonBaseAdapter extends BaseAdapter
{
	/**
	 * Context
	 */
	protected Context context;
	
	/**
	 * Inflater
	 */
	protected LayoutInflater inflater;
	
	/**
	 * a handler attached to the same thread as that of display.
	 * This handler is responsible for notifing the list view changes.
	 */

	protected Handler handler = new Handler()
	{
		// Handler() with no looper argument binds to the looper of the thread that builds the
		// adapter, so build the adapter on the UI thread.
		@Override
		public void handleMessage(Message msg)
		{
			handlerMessageReceived(msg);
		}
	};
	
	/**
	 * create a common base adapter
	 * @param _context
	 */

	public CommonBaseAdapter(Context _context)
	{
		this.context = _context;
		this.inflater = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * Handles a message posted to the handler: what == 1 invalidates the data set,
	 * anything else notifies that it changed.
	 */
	
	protected void handlerMessageReceived(Message msg)
	{
		if (msg.what == 1)
			notifyDataSetInvalidated();
		else
			notifyDataSetChanged();
	}

	/**
	 * call this method if handler has to notify that data set changes.
	 */
	public void syncNotifyDataSetChanged()
	{
		// Posting instead of calling lets any thread ask for a refresh while the notify itself
		// runs on the handler's thread. The what value 0 means changed.
		handler.sendEmptyMessage(0);
	}

	public void syncNotifyDataSetInvalidated()
	{
		// The what value 1 is the one handlerMessageReceived maps to notifyDataSetInvalidated.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Default item id; subclasses may provide their own implementation.
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	public abstract void clear();
			
	/**
	 * Destroy the following references to help the garbage collection for
	 * faster memory cleanup
	 */
	public void destroy(){
		// After this, the sync methods have no handler to post to, so call them only before
		// destroy.
		handler = null;
		context = null;
	}
}
