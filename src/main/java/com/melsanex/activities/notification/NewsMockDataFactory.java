/*
 * Builds each of the seven alerts the same way: a DbDocAlertData record is wrapped in a DocAlert,
 * which gets one DbDocAlertResource and is then written through the application DAO. The
 * resource's bytes come from downloadUrl, which reads the body through readIt. Any exception,
 * whether from the network or the database, lands in the single catch in saveFakeMessages. Alerts
 * already written stay stored, while the later inserts, the reload and the settings reset are
 * skipped. The settings written at the end are the zone boundary, zone size and enhanced order
 * that NewsDisplayManager.orderBatch reads.
 */
package com.melsanex.activities.notification;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDocAlertResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Inserts seven sample DocAlerts with ids BASE_ID to BASE_ID + 6, each with a downloaded
 * content.json resource. It then reloads the notifications manager and resets the zone settings.
 * The downloads are synchronous network reads, so it is called off the main thread.
 */
public class NewsMockDataFactory {
	
	/**
	 * Each alert id is BASE_ID plus its index, written as a decimal string; index 3 gives
	 * "9148032003".
	 */
	public static long BASE_ID = 9148032000L;
	/**
	 * 24 × 60 × 60 × 1000 milliseconds.
	 */
	private static final long milliSecInDay = 86400000;
	
	public static void saveFakeMessages() {
		
		try{
			// Shown on the main thread, so that the downloads below can run on the caller's worker thread.
			new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Epoc.getAppContext(), "Insert MockData records " + BASE_ID + " to " + (BASE_ID + 6), Toast.LENGTH_LONG).show());
			
			// messageIndex goes up by one after each insert and is added to BASE_ID, sid and cid;
			// for index 2 these give "9148032002", "449202" and "70202".
			int messageIndex = 0;
			long sid = 449200;
			long cid = 70200;
			
			long currentTime = System.currentTimeMillis();
			// Fifteen days ahead and one day back from now; the record at index 5 passes a
			// different expiry value.
			long expirationFutureDate = currentTime + 15 * milliSecInDay;
			long publishDate = currentTime - milliSecInDay;
			 
			// One empty list is passed to every record.
			ArrayList<String> linkedApps = new ArrayList<String>(); 
		
			DbDocAlertData docAlertData = new DbDocAlertData("" + (BASE_ID + messageIndex), 
														"" + (messageIndex + sid),
														"" + (messageIndex + cid),
														"F" + messageIndex + " featured" ,
														"ENABLED",
														"REGULAR",
														"FORMULARY",
														expirationFutureDate,
														publishDate,
														3,
														false,
														"0",
														"0",
														3,
														linkedApps,
														"LOW",
														"DOCALERT",
														"REGULAR",
														100,
														0,
														false,
														false,
														false);
			
			// Each record is built in this order: the resource is attached before add2DataBase is
			// called.
			DocAlert docalert = new DocAlert(docAlertData);
			DbDocAlertResource res = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			// A blocking download; a failure here throws out to the catch and skips every later
			// insert.
			byte[] content = downloadUrl(res.getResourceUri());
			res.setData(content);
			
			docalert.addDocAlertResource(res);
			docalert.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;
			
			// Differs from the first record in a 2 where that had 3, "STANDARD" and
			// "MARKETING_MESSAGE" where it had "LOW" and "DOCALERT", 101 for 100, and true as the
			// last argument.
			DbDocAlertData docAlertData1 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " featured" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					expirationFutureDate,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"STANDARD",
					"MARKETING_MESSAGE",
					"REGULAR",
					101,
					0,
					false,
					false,
					true);
		
			DocAlert docalert1 = new DocAlert(docAlertData1);
			DbDocAlertResource res1 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res1.getResourceUri());
			res1.setData(content);
			
			docalert1.addDocAlertResource(res1);
			docalert1.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;
			
			// Like the previous record, but "FEATURED" replaces the third "REGULAR", 102 replaces
			// 101, and the last two booleans are true, false.
			DbDocAlertData docAlertData2 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " featured" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					expirationFutureDate,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"STANDARD",
					"MARKETING_MESSAGE",
					"FEATURED",
					102,
					0,
					false,
					true,
					false);
		
			DocAlert docalert2 = new DocAlert(docAlertData2);
			DbDocAlertResource res2 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res2.getResourceUri());
			res2.setData(content);
			
			docalert2.addDocAlertResource(res2);
			docalert2.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;
			
			// Uses "HIGH", "DOCALERT" and "ENHANCEDFEATURED" with 103, and true for both final
			// booleans.
			DbDocAlertData docAlertData3 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " enhanced featured" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					expirationFutureDate,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"HIGH",
					"DOCALERT",
					"ENHANCEDFEATURED",
					103,
					0,
					false,
					true,
					true);							
		
			DocAlert docalert3 = new DocAlert(docAlertData3);
			DbDocAlertResource res3 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res3.getResourceUri());
			res3.setData(content);
			
			docalert3.addDocAlertResource(res3);
			docalert3.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;					
			
			// Same as the previous record except for "MARKETING_MESSAGE", 104, and false, true for
			// the final booleans.
			DbDocAlertData docAlertData4 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " enhanced featured" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					expirationFutureDate,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"HIGH",
					"MARKETING_MESSAGE",
					"ENHANCEDFEATURED",
					104,
					0,
					false, 
					false,
					true);
		
			DocAlert docalert4 = new DocAlert(docAlertData4);
			DbDocAlertResource res4 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res4.getResourceUri());
			res4.setData(content);
			
			docalert4.addDocAlertResource(res4);
			docalert4.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;
			
			// Passes currentTime - milliSecInDay, one day in the past, where the other records
			// pass expirationFutureDate, along with "CODEBLUE" and 105.
			DbDocAlertData docAlertData5 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " low priority and expired" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					currentTime - milliSecInDay,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"CODEBLUE",
					"DOCALERT",
					"ENHANCEDFEATURED",
					105,
					0,
					false, 
					true,
					false);	
			
			// expiration date in the past
			long expirationDate = currentTime - milliSecInDay * 5;
		
			DocAlert docalert5 = new DocAlert(docAlertData5);
			DbDocAlertResource res5 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res5.getResourceUri());
			res5.setData(content);
			
			docalert5.addDocAlertResource(res5);
			docalert5.add2DataBase(Epoc.getInstance().getDAO());
			
			messageIndex++;
			
			// The two numeric arguments that other records give as 10x and 0 are here 0.0 and 106.
			DbDocAlertData docAlertData6 = new DbDocAlertData("" + (BASE_ID + messageIndex), 
					"" + (messageIndex + sid),
					"" + (messageIndex + cid),
					"F" + messageIndex + " standard" ,
					"ENABLED",
					"REGULAR",
					"FORMULARY",
					expirationFutureDate,
					publishDate,
					2,
					false,
					"0",
					"0",
					3,
					linkedApps,
					"STANDARD",
					"DOCALERT",
					"REGULAR",
					0.0,
					106,
					false,
					false,
					false);		
		
			DocAlert docalert6 = new DocAlert(docAlertData6);
			DbDocAlertResource res6 = new DbDocAlertResource("" + (BASE_ID + messageIndex), "content.json", "http://r.vendor.example/qa02/da/15009/SAMPLE_TEST_PROJECT_-_RENEWED/70135/1/content.json");
			
			content = downloadUrl(res6.getResourceUri());
			res6.setData(content);
			
			docalert6.addDocAlertResource(res6);
			docalert6.add2DataBase(Epoc.getInstance().getDAO());
			
			// The manager is reloaded only after the last insert has finished.
			Epoc.getInstance().getApplicationManager()
			.getMessagesNotificationsManager().loadData();
			
			// A boundary of 0 lets any alert whose order is at least 0 enter a zone in orderBatch,
			// and at most two alerts form it. Resetting the enhanced order to 0 leaves the new
			// zone boundary as the only bar for enhanced display.
			Epoc.getInstance().getSettings().setCurrentZoneBoundary(0);
			Epoc.getInstance().getSettings().setMaxZoneSize(2);
			Epoc.getInstance().getSettings().setEnhancedMessageOrder(0);
			
		} catch(Exception e){
			// Every failure ends here and is only printed; alerts already inserted remain.
			e.printStackTrace();
		}	
	}
	
	// Given a URL, establishes an HttpUrlConnection and returns
    // the content it retrieves as a byte array.
	private static byte[] downloadUrl(String myurl) throws IOException {
	    InputStream is = null;
	    byte[] data;
	  
	    try {
	        URL url = new URL(myurl);
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        conn.setReadTimeout(10000 /* milliseconds */);
	        conn.setConnectTimeout(15000 /* milliseconds */);
	        conn.setRequestMethod("GET");
	        conn.setDoInput(true);
	        // Starts the query
	        conn.connect();
	        // The status code is only logged; for an error status getInputStream throws
	        // IOException, which reaches the caller after the finally block runs.
	        int response = conn.getResponseCode();
	        Log.d("mockData", "The response is: " + response);
	        is = conn.getInputStream();
	       
	        data = readIt(is);
	        
	        String responseString = new String(data, "UTF-8");
	        
	    // Makes sure that the InputStream is closed after the app is
	    // finished using it.
	    } finally {
	        // The stream is closed whether reading succeeds or throws; it stays null if
	        // getInputStream failed, hence the check.
	        if (is != null) {
	            is.close();
	        } 
	    }
	    
	    return data;
	}

	/**
	 * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1; a
	 * 2500-byte body arrives as 1024, 1024 and 452 bytes.
	 */
	private static byte[] readIt(InputStream stream)
			throws IOException, UnsupportedEncodingException {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		
	    for (;;) 
	    {
	        // A read of 0 bytes writes nothing and loops again.
	        int rsz = stream.read(buffer, 0, buffer.length);
	        if (rsz < 0)
	            break;
	        baos.write(buffer, 0, rsz);
	    }
	        
	    return baos.toByteArray();
	}


}
