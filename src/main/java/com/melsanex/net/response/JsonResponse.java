package com.melsanex.net.response;

import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.TaskExecutor;
import com.melsanex.net.engine.HttpResponse2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response whose body is parsed as a UTF-8 JSON object and passed to handleJSON.
 */
public class JsonResponse extends HttpResponse2 {

    public JsonResponse(TaskExecutor taskExecutor, int event) {
		super(taskExecutor, event);
	}

	@Override
	public void handleError(Throwable err) {
		EpocLogger.error(this, "ERROR", err);
		super.handleError(err);
	}
	
	/**
	 * This default only logs the parsed object; subclasses override it to act on the reply.
	 */
	public void handleJSON(JSONObject jobj) throws JSONException {
		EpocLogger.error(this, "should handle! " + jobj);
	}
	
	@Override
	public void handleResponse(byte[] data, long time, int size, String encoding) {
		EpocLogger.verbose(this, "handling data " + (data != null ? data.length + " bytes" : "null"));
		// Timing and size are recorded before the null check, so they are kept even when there is
		// no body.
		timeToRead = time;
		bytesRead = size;
		// A null body ends handling here: neither handleJSON nor handleError runs.
		if (data == null) {
			return;
		}
		try {
			JSONObject jsonoutput = new JSONObject(new String(data, "UTF-8"));
			handleJSON(jsonoutput);
		} catch (UnsupportedEncodingException e) {
			EpocLogger.error("Failed UTF-8");
			handleError(e);
		} catch (JSONException je) {
			// This also catches JSONException thrown from inside a subclass's handleJSON, so those
			// failures reach handleError as well.
			handleError(je);
		}
	}
}
