// Stands in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on any registry): the activity
// that hosts a YouTubePlayerView. See YouTubePlayerView for what the stand-in does.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
