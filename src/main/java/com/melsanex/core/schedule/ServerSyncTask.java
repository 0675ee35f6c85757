/*
 * Runs one server message check as an AsyncTask tagged with an attempt number and tracks whether
 * it is in flight. doInBackground builds a DdxKswRequest and wraps it in a ServerMessageHttpTask,
 * which onPostExecute then passes to Epoc for display. The running flag is set in onPreExecute and
 * cleared on completion or cancellation, so callers can poll isRunning.
 */
package com.melsanex.core.schedule;

import android.os.AsyncTask;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;
import com.melsanex.preferences.KillSwitchPreference;
import com.melsanex.webservice.ServerMessageHttpTask;
import com.melsanex.webservice.ddx.DdxKswRequest;

public class ServerSyncTask extends AsyncTask<Void, Void, ServerMessageHttpTask> {

	private boolean running = false;

	private final long timeoutMillis = 30 * 1000;

	/**
	 * Replaced by the constructor value; used only for logging and for the debug override.
	 */
	int attempt = -1;

	public ServerSyncTask(int attempt) {
		this.attempt = attempt;
	}

	@Override
	protected ServerMessageHttpTask doInBackground(Void... params) {
		final DdxKswRequest request = new DdxKswRequest();
		final ServerMessageHttpTask serverCheck = new ServerMessageHttpTask(request);

		return serverCheck;

	}

	public boolean isRunning() {
		return running;
	}

	@Override
	protected void onCancelled(ServerMessageHttpTask aResponse) {
		super.onCancelled(aResponse);
		EpocLogger.debug("Server message. retrying due to cancelled task");
		running = false;
	}

	@Override
	protected void onPostExecute(ServerMessageHttpTask aResponse) {
		super.onPostExecute(aResponse);

		if (Epoc.isDebuggable() && Epoc.getInstance().getAppPreferences().getDebugKillswitchOverride()) {
			final String message;
			// Under the debug override, attempts 3, 6, 9 and so on show the first message; every
			// other attempt, including 0 and negative values, shows the message chosen in the
			// debug preferences.
			if (attempt > 0 && (attempt % 3 == 0)) { // every third attempt
				message = KillSwitchPreference.messages[0];
			} else {
				message = KillSwitchPreference.messages[Epoc.getInstance().getAppPreferences().getDebugKillswitchOption()];
			}

			Epoc.getInstance().showMessage(message);
		} else {

			// A null result shows nothing and is only logged.
			if (aResponse != null) {
				Epoc.getInstance().showMessage(aResponse.getMessage());
			} else {
				EpocLogger.debug("Server message. retrying due to null response");

			}
		}

		running = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		running = true;
		EpocLogger.debug("Server message. new KillSwitchTask().onPreExecute() " + attempt);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		EpocLogger.debug("Server message. retrying due to cancelled task");
		running = false;
	}
}
