/*
 * Fetches one bitmap off the UI thread using DirectoryUtils.getBitmapFromURL with the stored
 * Context, then hands it to the callback in onPostExecute on the UI thread.
 */
package com.melsanex.directory.net.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DirectoryAsyncBitMapLoader extends AsyncTask<String, Void, Bitmap> {

	public interface DirectoryAsyncBitMapCallback{
		void bitmapDownloded(Bitmap bmp);
	}
	private Context mCtx;
	private DirectoryAsyncBitMapCallback mAsyncBitMapCallback;

	public DirectoryAsyncBitMapLoader(Context ctx,
			DirectoryAsyncBitMapCallback cb) {
		super();
		mCtx = ctx;
		mAsyncBitMapCallback = cb;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first argument to execute is read; extra URLs are ignored, and calling execute
		// with none throws.
		String url = params[0];
		return DirectoryUtils.getBitmapFromURL(url,mCtx);

	}
	@Override
	protected void onPostExecute(Bitmap bmp) {
		mAsyncBitMapCallback.bitmapDownloded(bmp);
	}

}
