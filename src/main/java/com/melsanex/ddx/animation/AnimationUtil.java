package com.melsanex.ddx.animation;

import android.view.View;

/**
 * Shows or hides a view with a short animation.
 */
public class AnimationUtil {

	public enum AnimationType {
		/** Fades out, then is gone. */
		COLLAPSE_AND_FADE_OUT,
		/** Shown, sliding down from its top as it fades in. */
		EXPAND_FROM_TOP
	}

	public static void animate(final View view, AnimationType type) {
		view.animate().cancel();
		if (type == AnimationType.COLLAPSE_AND_FADE_OUT) {
			view.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.GONE);
				}
			});
		} else {
			view.setVisibility(View.VISIBLE);
			view.setAlpha(0f);
			view.setTranslationY(-view.getHeight());
			view.animate().alpha(1f).translationY(0f).setDuration(200);
		}
	}
}
