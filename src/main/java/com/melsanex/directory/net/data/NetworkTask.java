package com.melsanex.directory.net.data;

import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.activities.NoNetworkConnectionActivity;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.lang.ref.SoftReference;

/**
 * <p>
 * A class which acts as both an abstraction of, and a wrapper for, web service invocation in the directory framework.
 * Here we handle common functionalities such as null passed for activity, authentication failure, etc.
 * </p>
 * 
 * <p>
 * It also is intended to free up activities from extensive boilerplate code that would otherwise have to be included,
 * and as such is a delegate of sorts.
 * </p>
 * 
 * <p>
 * <b>Notes:</b><br />
 * The success or error callbacks are only fired if the activity is still available and not finishing,
 * the task has not been canceled and shouldProcess() returns true. An authentication failure is handled
 * here by showing an AuthenticationFailedDialog instead of calling onError().
 * </p>
 */
public abstract class NetworkTask<T extends SherlockBaseActivity> implements WebServiceInvocationListener
{
	/**
	 * Default request code to use when starting the no network connection activity for result.
	 */
	public static final int REQUEST_CODE_NO_NETWORK = 2222;
	
	/**
	 * Lifecycle: NEW until the first execute(), RUNNING while a request is pending, FINISHING
	 * while the response is being handled, and FINISHED after that or when there is no connection.
	 */
	public static enum State 
	{ 
		NEW, RUNNING, FINISHING, FINISHED 
	}
	
	// The wrapper used to invoke webservice calls, and initially set up the invocations.
	private final DirectoryWebServiceManager mWebService = new DirectoryWebServiceManager(this);
			
	// Any NetworkTask instance will be bound to one activity instance only.
	private final SoftReference<T> mActivityRef;
	
	/**
	 * This flag is never cleared, so once a task is canceled a rerunnable task stays silent on
	 * every later run too.
	 */
	private boolean mIsCanceled;
	private boolean mIsRerunnable;
	private State mState;
	
	/**
	 * Creates a NetworkTask which allows one to conveniently call web service operations
	 * without having to worry about host application/activity lifecycle issues, etc.
	 * @param activity the activity which may call a ws op.
	 */
	public NetworkTask(T activity)
	{ 
		this(activity, false); 
	}
	
	public NetworkTask(T activity, boolean isRerunnable)
	{
		// Activity must not be null; throw an exception if it is so we
		// know it when it happens.
		if(null == activity)
			throw new IllegalArgumentException("Activity passed to NetworkTask constructor must not be null!");
		
		// A soft reference lets a pending request avoid holding the activity in memory. Because of
		// that, get() may return null by the time a response or launch helper runs.
		mActivityRef = new SoftReference<T>(activity);
		mState = State.NEW;
		mIsRerunnable = isRerunnable;
	}

	/**
	 * Executes the task: calls performTask() with the web service manager if network connectivity
	 * is present, otherwise calls onNoNetworkConnection() and moves the task into the FINISHED state.
	 * <br/><br/>
	 * A task that is not rerunnable may only be executed once; a rerunnable task may only be executed
	 * when it is NEW or FINISHED. Otherwise an IllegalStateException is thrown.<br/><br/>
	 * 
	 * A RuntimeException thrown while executing is logged, the task is set to FINISHED and the
	 * exception is rethrown.
	 */
	public final void execute()
	{
		// A task that is not rerunnable can run only from NEW. A rerunnable task can run from NEW
		// or FINISHED, but never while RUNNING or FINISHING.
		if(mState != State.NEW && !mIsRerunnable)
			throw new IllegalStateException("Cannot execute NetworkTask more than once!");
		
		// Trying to run a re-runnable network task when it doesn't make sense...
		if(mState != State.NEW && mState != State.FINISHED && mIsRerunnable)
			throw new IllegalStateException("Cannot execute rerunnable NetworkTask before it's finished!");
		
		mState = State.RUNNING;
		
		boolean isConnected = Constants.NetworkInfo.isConnected();
		
		try
		{
			// If we have network connectivity, we call the performTask() method
			// so the subclass can perform one or more web service calls, which will
			// result in success/error callbacks.
			//
			// Otherwise, we let the subclass know that they need to handle prompting
			// or navigating the user to NoNetworkConnectionActivity.java; once this
			// has been done, we set our state to finished.
			if(isConnected)
			{
				// The state stays RUNNING here. Only invocationDidFinish() moves it on, and it
				// sets FINISHED on every response, so with several calls the state reads FINISHED
				// after the first one.
				performTask(mWebService);
			}
			else
			{
				onNoNetworkConnection();
			
				// No request was made, so no callback will arrive. Setting FINISHED here is what
				// lets a rerunnable task be executed again.
				mState = State.FINISHED;
			}
		}
		catch(RuntimeException e)
		{
			EPOCLogger.e("Exception while running NetworkTask", e);
			
			// Set to finished itself just in case the rethrown exception causes
			// the application to not crash!
			mState = State.FINISHED;
			
			// Rethrow exception so app will crash and we'll know something is wrong.
			throw e;
		}
	}
	
	/**
	 * <p>
	 * Implemented in our abstract base class to handle errors, authentication failure,
	 * call the appropriate subclass callbacks, etc. The state is set to FINISHING before
	 * any callbacks occur.
	 * </p>
	 */
	public final void invocationDidFinish(Response response, EpocCommercialErrors.EpocEssErrorCode error)
	{ 	
		// This is set before any callback runs, so calling execute() on this task from inside
		// onSuccess()/onError() throws IllegalStateException even if it is rerunnable.
		mState = State.FINISHING;
		 
		try
		{
			T activity = mActivityRef.get();
						
			// Don't do any processing (don't show error/success view, etc.) if
			// activity is gone! The soft reference may have been cleared in
			// between network request and processing.
			if(null != activity && !activity.isFinishing() && !mIsCanceled && shouldProcess())
			{
				// An authentication failure never reaches onError(); the subclass only sees the
				// remaining error codes.
				if(error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError)
				{
					// Make sure to catch/handle the authentication failure, right here and now,
					// in Directory implementation.
					if(error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError)
					{
						FragmentManager fm = activity.getSupportFragmentManager();
						AuthenticationFailedDialog dlg = new AuthenticationFailedDialog();
					        	        
						// Shown on the activity's support FragmentManager under the tag
						// "auth_failed_dialog".
						fm.beginTransaction().add(dlg, "auth_failed_dialog").commitAllowingStateLoss();
					}
					else // Aside from the authentication failure, there was some other error.
					{
						onError(response, error);
					}
				}
				else
				{
					onSuccess(response);					
				}
			}
			
			// This is reached whether or not the callbacks were skipped, so a canceled or orphaned
			// task still ends in FINISHED.
			mState = State.FINISHED;
		}
		catch(RuntimeException e)
		{
			EPOCLogger.e("Exception while processing NetworkTask response", e);
			
			// Set to finished itself just in case the rethrown exception causes
			// the application to not crash!
			mState = State.FINISHED;
			
			// Rethrow exception so app will crash and we'll know something is wrong.
			throw e;
		}
	}
	
	/**
	 * Marks this task as canceled, so that its success/error callbacks will no longer be fired.
	 */
	public final void cancel()
	{
		// The web service call is not stopped. The response still arrives and the state still
		// advances; only onSuccess()/onError() and the auth dialog are suppressed.
		mIsCanceled = true;
	}
	
	/**
	 * @return the current state of the request.  See State enum.
	 */
	public final State getState()
	{
		return mState;
	}
	
	/*
	 * <p>
	 * Convenience method for launching the no network connection activity without having to worry about forcing
	 * any subclasses to have to know about activity result codes or the structured data associated with it.
	 * </p> 
	 */
	protected void launchNoNetworkActivityForResult()
	{
		launchNoNetworkActivityForResult(NoNetworkType.GENERAL, REQUEST_CODE_NO_NETWORK);
	}
	
	protected void launchNoNetworkActivityForResult(int requestCode)
	{
		launchNoNetworkActivityForResult(NoNetworkType.GENERAL, requestCode);
	}
	
	protected void launchNoNetworkActivityForResult(NoNetworkType noNetworkType, int requestCode)
	{
		NoNetworkConnectionActivity.NoNetworkConnectionParams callParams = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
		
		callParams.setType(noNetworkType);
		
		makeNoNetworkActivityCallForResult(callParams, requestCode);
	}
	
	protected void launchNoNetworkActivityForResult(NoNetworkType noNetworkType)
	{
		launchNoNetworkActivityForResult(noNetworkType, REQUEST_CODE_NO_NETWORK);
	}
	
	/*
	 * <p>
	 * Opens the no network connection activity for result through its epoc URI, passing
	 * the given params as JSON.
	 * </p>
	 */
	protected void makeNoNetworkActivityCallForResult(NoNetworkConnectionActivity.NoNetworkConnectionParams params)
	{
		makeNoNetworkActivityCallForResult(params, REQUEST_CODE_NO_NETWORK);
	}

	protected void makeNoNetworkActivityCallForResult(NoNetworkConnectionActivity.NoNetworkConnectionParams params, int requestCode)
	{
		// There is no null check on the activity, so call this only while the activity is alive,
		// e.g. from onNoNetworkConnection() during execute().
		T act = mActivityRef.get();
		
		String jsonParams = params.toJSON().toString();
		
		act.handleMelsanexURIForResult("epoc://cnmobile/noNetworkConnection", jsonParams, requestCode);
	}
	
	/*
	 * 
	 * User feedback utilities for specific situations.
	 * 
	 */
	
	/*
	 * <p>
	 * To be called if some action was requested and there is already some operation in progress.
	 * </p>
	 */
	public static void showWaitingForTaskToFinishToast()
	{
		// Uses the application context, so it works without a NetworkTask or activity instance.
		Toast.makeText(Epoc.getAppContext(), R.string.directory_wait_operation_in_progress_toast, Toast.LENGTH_SHORT).show();
	}
	
	/** 
	 * <p> 
	 * By default object still processes response and calls corresponding callback (onSuccess, onError, etc.)
	 * </p>
	 * @return whether the response should be processed
	 */
	protected boolean shouldProcess()
	{
		// This is consulted only after the activity, finishing and cancel checks have passed.
		// Returning false skips every callback, including the auth dialog.
		return true;
	}
	
	/**
	 * Implemented by subclass to process a successful data request.
	 * @param response the web service response
	 */
	protected abstract void onSuccess(Response response);
	
	/** Called if the task failed with a web service error other than an authentication failure.
	 */
	protected abstract void onError(Response response, EpocCommercialErrors.EpocEssErrorCode error);
	
	/** Called when NetworkTask#execute is called and network connectivity is present;
	 *  the subclass invokes its web service operations on the given DirectoryWebServiceManager.
	 */
	protected abstract void performTask(DirectoryWebServiceManager webService);
	
	/**
	 * Called if our task's execution finds no internet connection at the time of the execution.
	 * 
	 * Implement by showing dialog, starting the NoNetworkConnectionActivity activity, whatever. In this case
	 * no web service call has been made.
	 */
	protected abstract void onNoNetworkConnection();
}
