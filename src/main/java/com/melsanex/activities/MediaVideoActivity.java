/*
 * Plays a video stream from the launching intent's data URI in a VideoView, with a MediaController
 * that a tap on the video or its container shows or hides. Once extras are loaded, the activity
 * checks connectivity: if connected it sets the URI and shows a loading dialog, otherwise it shows
 * dialog 65. MediaPlayerListener then reacts to the player: on prepare it clears the loader and
 * dialog 65 and starts playback, on error it shows dialog 64 instead, and on completion it stops
 * and finishes. The progress dialog state is shared between the show and dismiss paths under
 * dialogLock. Leaving the screen pauses, then stops playback and finishes the activity.
 */
package com.melsanex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melsanex.R;
import com.melsanex.data.Constants;
import com.melsanex.logging.EpocLogger;

public class MediaVideoActivity extends BaseActivity  {
	private VideoView videoView;
    private MediaController mediaController;
    /**
     * One listener instance is registered for the prepared, error and completion callbacks, so all
     * player events go to the same handler.
     */
    private MediaPlayerListener playerListener;

	public MediaVideoActivity()
	{
		super(true);
	}

	 /**
	  * Holds null until a dialog is created, and dismissProgress sets it back to null.
	  */
	 private ProgressDialog progressDialog;
	 /**
	  * Set true by showLoading and showProgressMessage just before showProgressMessage2 runs, and
	  * cleared at its end, so a new dialog is created only on those paths.
	  */
	 private boolean loadingPending = false;

    /**
     * Guards progressDialog and loadingPending so that showing and dismissing the progress dialog
     * never interleave.
     */
    private final Object dialogLock = new Object();
	 /**
	  * Creates and shows a progress dialog.
	  * @param message the message to display
	  */
	 private void showProgressMessage2(String message) {
	     // If a dialog is already showing, only its message changes; otherwise a new indeterminate
	     // dialog is created, but only when loadingPending was set.
	     synchronized (dialogLock) {
	         if (progressDialog != null && progressDialog.isShowing()) {
	             progressDialog.setMessage(message);
	         }
		 else if(loadingPending){
	                 progressDialog = ProgressDialog.show(this, "", message, true);
                 }

	         // The back key may cancel the loader but touches outside it may not; cancelling
	         // finishes the activity, so the user never sits on a screen without a loader or
	         // video.
	         progressDialog.setCancelable(true);
	         progressDialog.setCanceledOnTouchOutside(false);

	         progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

	             @Override
	             public void onCancel(DialogInterface cancelDialog) {
	                 // If the loader was canceled, finish this activity.
	                 cancelDialog.dismiss();
	                 finish();
	             }
	         });
	         // Cleared so that a later call that did not go through showLoading will not open a
	         // second dialog.
	         loadingPending=false;
	     }
	 }

	 @Override
	 protected void initActionBar(Bundle savedInstanceState) {
	   super.initActionBar(savedInstanceState);

	        setContentView(R.layout.video_area);
	        // Created before the touch listeners are attached, because both of them read this
	        // field.
	        mediaController = new MediaController(this);

	        // toggle the media controller when the container is touched
	        findViewById(R.id.videoViewContainer).setOnTouchListener(new View.OnTouchListener() {

	                @Override
	                public boolean onTouch(View v, MotionEvent event) {
	                    // The controller is toggled only on ACTION_UP, so one tap toggles it once;
	                    // returning true consumes ACTION_DOWN as well, which is what lets the view
	                    // receive the later ACTION_UP.
	                    if (event.getAction() == MotionEvent.ACTION_UP) {
	                        if (mediaController != null) {
	                            if (mediaController.isShowing()) {
	                                mediaController.hide();
	                            } else {
	                                mediaController.show();
	                            }
	                        }
	                    }
	                    return true;
	                }
	            });


	        videoView = (VideoView) findViewById(R.id.videoView);

	        // toggle the media controller when the video itself is touched
	        videoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The video view consumes its own taps the same way, so a tap on the video
                    // toggles the controller only here and does not reach the container too.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mediaController != null) {
                            if (mediaController.isShowing()) {
                                mediaController.hide();
                            } else {
                                mediaController.show();
                            }
                        }
                    }
                    return true;
                }
            });
	        playerListener = new MediaPlayerListener();

	        // Anchoring to the video view positions the controller over it.
	        mediaController.setAnchorView(videoView);
	        videoView.setOnPreparedListener(playerListener);
	        videoView.setOnErrorListener(playerListener);
	        videoView.setOnCompletionListener(playerListener);
	        videoView.setMediaController(mediaController);
	    }

	 @Override
	 public void dismissProgress() {
	     // Dismisses a showing dialog, then clears both the flag and the reference, so the next
	     // showLoading builds a fresh dialog; the player's prepare and error callbacks call this.
	     synchronized (dialogLock) {
	         if (progressDialog != null && progressDialog.isShowing()) {
	             progressDialog.dismiss();
	         }
	         loadingPending=false;
	         progressDialog = null;
	     }
	 }




	 @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }

	    @Override
	    protected Dialog onCreateDialog(int id) {

	        // 64: error while streaming the video
	        if (id == 64) {
	            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

	            // Create Dialog Box
	            alertdialog.setMessage("Error during streaming video");
	            alertdialog.setCancelable(true);
	            alertdialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    // Both the button and a cancel dismiss dialog 64 and finish, so either way
	                    // of closing the error ends playback.
	                    dismissDialogSafely(64);
	                    finish();
	                }
	            });
	            alertdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

	                @Override
	                public void onCancel(DialogInterface dialog) {
	                    dismissDialogSafely(64);
	                    finish();
	                }
	            });

	            return rememberDialog(id, alertdialog.create());
	        }
            // 65: a network connection is required
            else if (id == 65)
            {
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

                alertdialog.setTitle("Connection Error");
                alertdialog.setMessage("Connection Error. Please make sure the device can connect to the internet and try again");
                alertdialog.setCancelable(true);
                alertdialog.setPositiveButton(R.string.okButton, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // As with 64, closing the connection dialog by button or cancel finishes
                        // the activity, because there is no stream to play.
                        dismissDialogSafely(65);
                        finish();
                    }
                });
                alertdialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        dismissDialogSafely(65);
                        finish();
                    }
                });
                return rememberDialog(id, alertdialog.create());
            }

	        // Other ids are left to the base class.
	        return super.onCreateDialog(id);
	    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes at once and returns true, which skips the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }


	@Override
    protected void onPause() {
        super.onPause();
        // Playback is paused whenever the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping playback and clearing the URI release the stream; the activity then finishes if
        // it is not already finishing, so it is never brought back with a stopped player.
        videoView.stopPlayback();
        videoView.setVideoURI(null);
        if( !isFinishing()){
            finish();
        }
    }



	@Override
	public void showLoading() {
		// The flag must be set before the call, or no dialog is created when none is showing.
		loadingPending=true;
	    showProgressMessage2("Loading. Please wait...");
	}


	@Override
	public void showProgressMessage( final String message) {
		loadingPending=true;
	    showProgressMessage2(message);
	}



	 private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
	 {
		    @Override
		    public void onCompletion( MediaPlayer mp)
		    {
		        EpocLogger.debug("PLAYER ON COMPLETION "+mp );
		        // Playback is one-shot: the player stops and the activity closes when the video
		        // ends.
		        mp.stop();
		    	finish();
		    }

		    @Override
		    public boolean onError( MediaPlayer mp, int what, int extra)
		    {
		        EpocLogger.debug("PLAYER ON ERROR "+mp+" - "+what+" - "+extra );
		    	// The loader and any connection dialog are removed before the streaming error is
		    	// shown, so only dialog 64 is left on screen.
		    	dismissProgress();

		        /*
		         * Dismiss any connection required dialog before showing
		         * the streaming error
		         */
		        try
		        {
		        	dismissDialogSafely(65);
		        }
		        catch( Exception e)
		        {
		        	EpocLogger.error(e);
		        }
		        showDialogSafely(64);
		        // Returning true marks the error as handled, so the completion listener is not
		        // called for this failure.
		        return true;
		    }

		    @Override
		    public void onPrepared( MediaPlayer mp)
		    {
		        EpocLogger.debug("PLAYER ON PREPARED "+mp );
		        dismissProgress();

		        /*
		         * Disregard any connection required dialogue when a successful connection
		         * is established
		         */
		        try
		        {
		        	dismissDialogSafely(65);
		        }
		        catch( Exception e)
		        {
		        	EpocLogger.error(e);
		        }

		        // Playback starts only here, after the player has prepared the stream.
		        mp.start();
		    }
		}

    @Override
    protected void onExtrasLoaded() {
        super.onExtrasLoaded();

        /*
         * Check for connectivity before moving forward
         */
        if ( Constants.NetworkInfo.isConnected())
        {
            // The URI is set before showLoading, so the loader stays up while the player prepares,
            // until onPrepared or onError dismisses it.
            videoView.setVideoURI( getIntent().getData());
            videoView.setMediaController(mediaController);
        	showLoading();
        }
        else
        	showDialogSafely( 65);
    }

}
