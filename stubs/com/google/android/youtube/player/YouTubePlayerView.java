// Stands in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on any registry). The real
// player runs inside the YouTube app; this view looks for that app on the device and, as the real API does
// when it cannot reach it, reports an initialization failure (SERVICE_MISSING when the app is absent).
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result;
        try {
            getContext().getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            result = YouTubeInitializationResult.INTERNAL_ERROR;
        } catch (PackageManager.NameNotFoundException e) {
            result = YouTubeInitializationResult.SERVICE_MISSING;
        }
        listener.onInitializationFailure(this, result);
    }
}
