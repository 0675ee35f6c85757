/*
 * Directory network service: it reports read and connect timeouts as a timeout error code, and by
 * default hands each finished invocation to the listener on the main thread rather than on the
 * calling thread.
 */
package com.melsanex.directory.net;

import com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode;
import com.melsanex.commercial.net.CommercialNetworkService;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.net.engine.Response;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class DirectoryNetworkService extends CommercialNetworkService {

	/**
	 * Set once in the constructor; true posts the listener callback through
	 * DirectoryUtils.runOnMainThread, false leaves delivery to the superclass.
	 */
	private final boolean mFinishInvocationOnMainThread;

	public DirectoryNetworkService(WebServiceInvocationListener listener) {
		// The one-argument form defaults to main-thread delivery.
		this(listener, true);
	}

	public DirectoryNetworkService(WebServiceInvocationListener listener,
			boolean finishInvocationOnMainThread) {
		super(listener);
		this.mFinishInvocationOnMainThread = finishInvocationOnMainThread;
	}

	@Override
	protected EpocEssErrorCode getErrorCode(Throwable thrown) {
		EpocEssErrorCode errorCode = super.getErrorCode(thrown);

		// A read or connect timeout is reported as a timeout, whatever the
		// superclass made of it (it takes a read timeout for a general error).
		if (isTimeoutError(thrown)) {
			errorCode = EpocEssErrorCode.EpocTimeoutError;
		}

		return errorCode;

	}

	@Override
	protected void notifyListenerInvocationFinished(
			final WebServiceInvocationListener listener,
			final Response response, final EpocEssErrorCode networkError) {
		if (mFinishInvocationOnMainThread) {
			DirectoryUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The posted Runnable uses the final parameters it captured, so it reports
					// this call's response and error even when it runs later.
					listener.invocationDidFinish(response, networkError);
				}
			});
		} else {
			super.notifyListenerInvocationFinished(listener, response,
					networkError);

		}
	}

	private boolean isTimeoutError(Throwable thrown) {
		// The exact class is compared, so a subclass of either timeout exception is not matched
		// and keeps the superclass's code.
		Class<? extends Throwable> clas = thrown.getClass();
		return (clas == SocketTimeoutException.class)
				|| (clas == ConnectTimeoutException.class);
	}
}
