/*
 * Scrapes single-quoted name and value attributes from "<INPUT ... />" tags in an HTML reply into
 * a map, then posts the map to the handler. Messages use what 10: arg1 is 0 with the map as obj,
 * or 1 with the Throwable as obj. Without a handler, the reply goes to the parent's handling
 * instead.
 */
package com.melsanex.net.response;

import android.os.Handler;
import android.os.Message;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;

import java.util.HashMap;

public class VerifyAccountResponse extends HttpResponse2 {

	Handler toNotify;
	HashMap<String,String> responseParams = new HashMap<String,String>();
	
	public HashMap<String, String> getResponseParams() {
		return responseParams;
	}

	public VerifyAccountResponse(TaskExecutor taskExecutor, Handler h) {
		super(taskExecutor, 9);
		toNotify = h;
	}

	@Override
	public void handleError(Throwable err) {
		if (toNotify != null) {
			Message m = new Message();
			m.what = 10;
			m.arg1 = 1;
			m.obj = err;
			toNotify.sendMessage(m);
		} else {
			super.handleError(err);
		}
	}
	
	@Override
	public void handleResponse(byte[] data, long time, int size, String encoding) {
		timeToRead = time;
		bytesRead = size;
		// Decoded with the platform default charset rather than the encoding argument.
		String str = new String(data);
		
		String nameToken = "name='";
		String valueToken = "value='";
		// keeps looking for INPUT tags until there are no more left to find
		while (str.contains("<INPUT")){
			int start = str.indexOf("<INPUT");
			int end = str.indexOf("/>", start)+2;
			String param = str.substring(start, end);
			int nameIndex = param.indexOf(nameToken)+nameToken.length();
			int nameEndIndex = param.indexOf("'", nameIndex);
			String name = param.substring(nameIndex, nameEndIndex);
			// the value is looked up after the name
			String rest = param.substring(nameEndIndex);
			int valueIndex = rest.indexOf(valueToken)+valueToken.length();
			String value = rest.substring(valueIndex, rest.indexOf("'", valueIndex));
			// Dropping the consumed text ensures the loop ends. A repeated name keeps its last
			// value.
			str = str.substring(end);
			responseParams.put(name, value);
		}
		
		// send data back in message
		if (toNotify != null) {
			Message m = new Message();
			m.what = 10;
			m.arg1 = 0;
			m.obj = responseParams;
			toNotify.sendMessage(m);
		} else {
			// Exceptions from the parent's handling are logged at debug level and not rethrown.
			try {
				super.handleResponse(data, time, size, encoding);
			} catch (Exception e) {
				EpocLogger.debug(this,"VerifyAccountResponse.handleResponse() EXCEPTION!!!!!!!!!!!!!!!");
			}
		}
	}
	
}
