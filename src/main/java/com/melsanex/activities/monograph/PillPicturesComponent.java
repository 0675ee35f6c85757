/*
 * Adds one inflated row per pill id of an Rx monograph to a container and later fetches each
 * pill's thumbnail image over HTTP into its row. The constructor builds the rows at once, filling
 * the name, the tag-stripped section key and the first formulation found in the pill properties
 * table; downloads start only when loadImages is called. The arrays pillIds, loaded, views and
 * tasks share indexes, so a task's position refers to the same pill's row throughout.
 */
package com.melsanex.activities.monograph;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.monograph3.RxMonograph;
import com.melsanex.logging.EpocLogger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class PillPicturesComponent {
	protected NativeMonographActivity activity = null;
	protected RxMonograph pillData = null;
	protected LinearLayout container = null;
	
	
	private final int layoutResId = R.layout.native_rx_monograph_pill_pictures_component;
	private final int imageViewResId = R.id.pill_picture_imageview;
	private final int nameViewResId = R.id.pill_picture_name_textview;
	private final int genericNameViewResId = R.id.pill_picture_generic_name_textview;
	private final int measurementViewResId = R.id.pill_picture_measurement_textview;
	
	protected boolean[] loaded = null;
	protected String[] pillIds = null;
	private View[] views = null;
	private PillImageLoaderTask[] tasks = null;
	
	public PillPicturesComponent(NativeMonographActivity act, RxMonograph data, LinearLayout pill_container) {
		activity = act;
		pillData = data;
		container = pill_container;
		
		populateViews();
	}
	
	/**
	 * Does nothing without both pillData and container, and inflates rows only when an activity is
	 * present; the loaded and tasks arrays are sized to the id count either way.
	 */
	protected void populateViews() {
		if(pillData != null && container != null) {
			pillIds = new String[pillData.getPillIds().size()];
			pillIds = pillData.getPillIds().toArray(pillIds);
			if(pillIds != null) {
				loaded = new boolean[pillIds.length];
				for(int i = 0;i < loaded.length;i++) {
					loaded[i] = false;
				}
				if(activity != null) {
					views = new View[pillIds.length];
					LayoutInflater inflater = activity.getLayoutInflater();
					DatabaseManager db = Epoc.getInstance().getDatabaseManager();
					for(int i = 0;i < views.length;i++) {
						views[i] = inflater.inflate(layoutResId, null);
						View tvName = views[i].findViewById(nameViewResId);
						View tvGenName = views[i].findViewById(genericNameViewResId);
						
						// A failure in one row's text is logged and the loop continues with the
						// next pill.
						try {
							((TextView)tvName).setText(Html.fromHtml(pillData.getName()));
							
							// The regex strips anything tag-like, so "<b>x</b>" becomes "x" before
							// Html.fromHtml.
							String tempText = pillData.getSectionKey().replaceAll("\\<.*?>","");
							((TextView)tvGenName).setText(Html.fromHtml(tempText));
						} catch(Exception e) {
							EpocLogger.error(e);
						}
						
						// attempt to show the measurements of the pill in question
						List<PillPropertiesRecord> properties = db.getPillProperties(" pill_id = \"" + pillIds[i] + "\"");
						if(properties.size() > 0) {
							String measurementStr = properties.get(0).getFormulation(); 
							View tvMeasurement = views[i].findViewById(measurementViewResId);
							
							try {
								((TextView)tvMeasurement).setText(Html.fromHtml(measurementStr));
							} catch(Exception e) {
								EpocLogger.error(e);
							}
						}
						
						container.addView(views[i]);
					}
				}	
				
				tasks = new PillImageLoaderTask[pillIds.length];
			}
		}
	}
	
	/**
	 * Starts a task for each pill not marked loaded whose slot has no task or a task that is not
	 * running; a task counts as running from onPreExecute until it finishes or is cancelled.
	 */
	protected void loadImages() {
		if(pillIds != null) {
			for(int i = 0;i < loaded.length;i++) {
				if(loaded[i] == false) {
					if(tasks[i] == null || (tasks[i] != null && !tasks[i].isRunning())) {
						// attempt to load this image...
						tasks[i] = new PillImageLoaderTask(i);
						tasks[i].execute();
					}
				}
			}
		}
	}
	
	private class PillImageLoaderTask extends AsyncTask<Void, Void, Bitmap> {
		protected int position = -1;
		protected boolean running = false;
		
		public PillImageLoaderTask(int pos) {
			super();
			position = pos;
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			Bitmap b = null;
			URL url = null;
			
			// The thumbnail address is built from the pill id plus a "_thumb.jpg" suffix.
			String imageUrl = "https://www.pillserver.example/pillimages/" + pillIds[position] + "_thumb.jpg";
			
			try {
				url = new URL(imageUrl);
			} catch(Exception e) {
				EpocLogger.error(e);
			}
			
			if(url != null) {
				URLConnection con = null;
				InputStream in = null;
				try {
					// The connection is wrapped by Firebase Performance monitoring before the
					// stream is opened.
					con = (URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
					in = con.getInputStream();
					
					// decodeStream returns null for data it cannot decode, and onPostExecute then
					// leaves the row without an image.
					b = BitmapFactory.decodeStream(in);
				} catch(Exception e) { 
					EpocLogger.error(e);
				} finally {
					if(in != null) {
						try {
							in.close();
						} catch(Exception e) {
							EpocLogger.error(e);
						}
					}
					// Only HTTP connections have a disconnect call, so other connection types are
					// left as they are.
					if(con instanceof HttpURLConnection) {
						((HttpURLConnection)con).disconnect();
					}
				}
			}
			
			return b;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		@Override
		protected void onCancelled(Bitmap result) {
			super.onCancelled(result);
			
			running = false;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			
			if(result != null) {
				View image = views[position].findViewById(R.id.pill_picture_imageview);
				if(image != null) {
					try {
						((ImageView)image).setImageBitmap(result);
					} catch(ClassCastException ce) {
						EpocLogger.error(ce);
					}
				}
			}
			
			running = false;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			running = true;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			running = false;
		}
	}
}
