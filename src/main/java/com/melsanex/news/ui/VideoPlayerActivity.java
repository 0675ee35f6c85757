/*
 * Plays the video whose URL arrives in the "url" intent extra. The URL is parsed for a YouTube
 * video id. If one is found, the embedded YouTube player is shown and initialized. Any other URL
 * goes to the platform VideoView with a MediaController. Both paths call finish() when playback
 * ends, returning to the caller. Extending YouTubeBaseActivity is what lets the YouTubePlayerView
 * in the layout initialize.
 */
package com.melsanex.news.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.melsanex.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Activity to play videos
 */
public class VideoPlayerActivity extends YouTubeBaseActivity {

    private VideoView videoView;
    private YouTubePlayerView youTubePlayerView;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_video_player_layout);
        videoView = (VideoView) findViewById(R.id.android_player);
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // Null when the extra is missing; loadVideo then returns at once and neither player is
        // made visible.
        videoUrl = getIntent().getStringExtra("url");

        // load the video
        loadVideo();
    }

    /*
    * Choose how to play the videos based on URL
    * */
    private void loadVideo() {
        if (videoUrl == null) {
            return;
        }

        String videoId = extractYouTubeId();
        if (videoId != null && !videoId.isEmpty()) {
            // Open Youtube player
            playYouTube(videoId);
        } else {
            //  Open android player
            videoView.setVisibility(View.VISIBLE);
            playAndroidVideo();
        }
    }

    /*
    * To extract the video ID if the URL points to youtube
    * @ return id for the video
    */
    private String extractYouTubeId() {
        if (videoUrl == null) {
            return null;
        }

        Uri videoURI = Uri.parse(videoUrl);
        String videoHost = videoURI.getHost();
        String videoPath = videoURI.getPath();

        // A null host always returns null. An empty host with a non-empty path would continue, but
        // it matches neither host test below and so still yields null.
        if (videoHost == null || (videoHost.isEmpty() && (videoPath == null || videoPath.isEmpty()))) {
            return null;
        }

        // Both tests are substring matches, so hosts like "m.youtube.com" also qualify. "youtu.be"
        // does not contain "youtube" and is caught by the second branch.
        if (videoHost.contains("youtube")) {
            String videoId = videoURI.getQueryParameter("v");
            if (videoId != null && !videoId.isEmpty()) {
                return videoId;
            } else {
                // Covers YouTube URLs without a "v" parameter. For example, path "/embed/abc123"
                // yields "abc123".
                return lastPathSegment(videoPath);
            }
        } else if (videoHost.contains("youtu.be")) {
            return lastPathSegment(videoPath);
        } else {
            return null;
        }
    }

    /*
    * Parse the url and returns the last path section
    * */
    private String lastPathSegment(final String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }

        // split drops trailing empty strings, so "/abc/" gives ["", "abc"] and returns "abc",
        // while "/" gives an empty array and hence null.
        String[] list = path.split("/");
        if (list.length > 0) {
            return list[list.length - 1];
        } else {
            return null;
        }
    }

    /*
    * Play the video in the YouTube player
    * */
    void playYouTube(final String videoId) {
        youTubePlayerView.setVisibility(View.VISIBLE);
        // Initialization is asynchronous; playback starts only from the success callback below.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // loadVideo starts playing right away, as opposed to cueing the video.
                player.loadVideo(videoId);
                // Of these state callbacks only onVideoEnded() acts, closing the activity.
                player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        finish();
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                // Recoverable failures build the library's error dialog with request code 100. All
                // other failures take the toast branch.
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    youTubeInitializationResult.getErrorDialog(VideoPlayerActivity.this, 100);
                } else {
                    // The toast text is the localized message followed by the result's toString.
                    Toast.makeText(VideoPlayerActivity.this, getString(R.string.video_playback_error) + youTubeInitializationResult.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /*
    * call to play android video
    * */
    void playAndroidVideo() {
        Uri uriPath = Uri.parse(videoUrl);
        // VideoView prepares the stream asynchronously and begins playback once ready, even though
        // start() is called right after these listeners are set.
        videoView.setVideoURI(uriPath);

        // Closing on completion returns the user to the screen that started playback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Preparation finishes asynchronously, so the activity may already be closing by
                // then; controls are attached only while it is still active.
                if (!VideoPlayerActivity.this.isFinishing() && videoView != null) {
                    //Creating MediaController
                    MediaController mediaController = new MediaController(VideoPlayerActivity.this, false);
                    // The controller is built with fast-forward and rewind buttons turned off.
                    // show(60000) keeps it visible for 60000 ms, that is 60 seconds, before it
                    // auto-hides.
                    videoView.setMediaController(mediaController);
                    //Showing the controls
                    mediaController.show(60000);
                }
            }
        });

        videoView.start();
    }


}
