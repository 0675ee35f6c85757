/*
 * Sends log output to Firebase: errors become recorded non-fatal exceptions, log lines become
 * breadcrumbs formatted as tag:message, and a message is set as both the Crashlytics user id and
 * an analytics user property.
 */
package com.melsanex;

import com.melsanex.logging.LogListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

class CrashlyticsLogger implements LogListener
{
	@Override
	public void onError(Throwable t)
	{
		FirebaseCrashlytics.getInstance().recordException(t);
	}

	@Override
	public void onMessage(String s)
	{
		FirebaseCrashlytics.getInstance().setUserId(s);
		FirebaseAnalytics.getInstance(Epoc.getAppContext()).setUserProperty("identifier", s);
	}

	@Override
	public void onLog(String tag, String s)
	{
		FirebaseCrashlytics.getInstance().log(tag + ":" + s);
	}
}
