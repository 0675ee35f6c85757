package com.melsanex.directory.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melsanex.Epoc;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.data.BusinessRule;
import com.melsanex.epocutil.EPOCLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A base activity class that can trigger an idle timeout event.
 * 
 */
public abstract class IdleTimeoutActivity extends SherlockBaseActivity {

		private int mMaxIdleSeconds;
		private int mElapsedSeconds;
		private Timer mTimer;
		private boolean mInitialized = false;
		private boolean mDisabled = false;

		public IdleTimeoutActivity(boolean useAllFeatures) {
			super(useAllFeatures);
			// Idle limit in seconds, 5 when no value is stored.
			SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
			mMaxIdleSeconds = sp.getInt(BusinessRule.ProfileModalDelayTime
					.toString(), 5);
		}

		@Override
		protected void onDestroy() {
			pauseIdleTimer();
			super.onDestroy();
		}

		@Override
		protected void onPause() {
			// Cancel the idle timer when the activity is paused.
			pauseIdleTimer();
			super.onPause();
		}

		@Override
		/**
		 * Starts the idle timer when the activity resumes.
		 */
		protected void onBaseActivityResume() {
			// Only start the idle timer if it isn't disabled.
			if(!mDisabled) {
				startIdleTimer();
			}
		}

		// Reset the elapsed seconds -- call this on all user activity
		public void idleReset(){
			synchronized (this) {
				mElapsedSeconds = 0;
			}
		}
		
		public int getMaxIdleSeconds() {
			return mMaxIdleSeconds;
		}
		
		public void disableIdleTimeout() {
			// Permanent for this instance: onBaseActivityResume and startIdleTimer both refuse to
			// restart.
			mDisabled = true;
			pauseIdleTimer();
		}

		public boolean isIdleTimeoutDisabled() {
			return mDisabled;
		}
		
		public void startIdleTimer(){
			// mInitialized stops a second start from scheduling a second timer.
			if(!mDisabled && !mInitialized) {
				mInitialized = true;
				mElapsedSeconds = 0;
				// A new Timer is needed because a cancelled Timer cannot schedule again.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask(){

					@Override
					public void run() {
						timerSecondsCounter();
					}
				},0, 1000); // Ticks every second.
			}
		}

		public void pauseIdleTimer(){
			if (mTimer != null) {
				mTimer.cancel();
			}
			mInitialized = false;
		}

		private void timerSecondsCounter() {
			int elapsed;
			synchronized (this) {
				elapsed = ++mElapsedSeconds;
			}
			EPOCLogger.d("TIMER: " + elapsed);
			// The count is not reset here, so idleTrigger repeats every second until a reset or
			// pause.
			if(elapsed >= mMaxIdleSeconds){
				//Since this is being called on a timer thread we need to get it back
				//on the main thread before performing UI operations		
				idleTrigger();
			}
		}

		// The timer has gone off -- take some action in the implementing class
		protected abstract void idleTrigger();

		// We need to call idleReset whenever a user takes action
		// so override these key/touch events to give them a chance to do that when
		// a key or touch event occurs.
		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean retVal;
			// Input resets the idle count only while the timeout is enabled.
			if(mDisabled) {
				retVal = (super.dispatchTouchEvent(event));
			} else {
				idleReset();
				retVal = (super.dispatchTouchEvent(event));
			}
			return retVal;
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean retVal;
			if(mDisabled) {
				retVal = (super.dispatchKeyEvent(event));
			} else {
				idleReset();
				retVal = (super.dispatchKeyEvent(event));
			}
			return retVal;
		}
	}
