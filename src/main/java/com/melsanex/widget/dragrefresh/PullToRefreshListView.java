/*
 * List view that adds pull-to-refresh visuals on top of the inherited DragRefreshListView drag
 * handling. The constructor picks a header layout and registers a header listener whose callbacks
 * restyle the header's views as it moves through release, loading and reset states. When the
 * detailed header is chosen and the inherited bottomEnabled flag is set, a pull-up bottom view
 * gets a matching listener. The simple header only hides a release text while loading; the
 * showReleaseText override makes it visible again.
 */
package com.melsanex.widget.dragrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsanex.R;

public class PullToRefreshListView extends DragRefreshListView {

    /**
     * Static, so it is shared by every instance; it is read only in the constructor, so a change
     * affects only views created afterwards.
     */
    private static boolean useSimpleHeader = true;

    public PullToRefreshListView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        if (useSimpleHeader) {
            setupSimpleHeader(context);
        } else {
            setupDetailedHeader(context);
            if (bottomEnabled) {
                setupBottomView(context);
            }
        }
    }

    private void setupDetailedHeader(final Context context) {
        // set custom header view
        setContentView(R.layout.pull_down_to_refresh);
        // headerView is dereferenced right after setContentView, so it must be non-null by this
        // point.
        headerView.setBackgroundColor(0xFFE0E0E0);

        setOnHeaderViewChangedListener(new DragRefreshListView.HeaderChangeListener() {

            // A true state loads rotate_up and shows the release prompt; false loads rotate_down
            // and shows the pull-down prompt, so the icon animates on every flip.
            @Override
            public void onReleaseStateChanged(View headerView, boolean state) {
                TextView textView = (TextView) headerView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) headerView.findViewById(R.id.refresh_icon);

                Animation animation;
                if (state) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                    textView.setText(R.string.refresh_release);
                } else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                    textView.setText(R.string.refresh_pull_down);
                }
                imageView.startAnimation(animation);
            }

            @Override
            public void onLoading(View headerView) {
                TextView textView = (TextView) headerView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) headerView.findViewById(R.id.refresh_icon);
                ProgressBar progressBar = (ProgressBar) headerView.findViewById(R.id.refresh_loading);

                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading);
                // The animation is cleared before the icon is hidden, so no rotation from the
                // release animation stays applied to it.
                imageView.clearAnimation();
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReset(View headerView) {
                TextView textView = (TextView) headerView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) headerView.findViewById(R.id.refresh_icon);
                ProgressBar progressBar = (ProgressBar) headerView.findViewById(R.id.refresh_loading);

                progressBar.setVisibility(View.INVISIBLE);
                textView.setText(R.string.refresh_pull_down);
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirrors the detailed header for the bottom view. The same view ids are looked up inside
     * bottomView, and only the idle prompt differs: refresh_pull_up instead of refresh_pull_down.
     */
    private void setupBottomView(final Context context) {
        setBottomContentView(R.layout.pull_up_to_refresh);
        bottomView.setBackgroundColor(0xFFE0E0E0);
        setOnBottomViewChangedListener(new DragRefreshListView.BottomChangeListener() {
            @Override
            public void onReleaseStateChanged(View bottomView, boolean state) {
                TextView textView = (TextView) bottomView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) bottomView.findViewById(R.id.refresh_icon);

                Animation animation;
                if (state) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                    textView.setText(R.string.refresh_release);
                } else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                    textView.setText(R.string.refresh_pull_up);
                }
                imageView.startAnimation(animation);
            }

            @Override
            public void onLoading(View bottomView) {
                TextView textView = (TextView) bottomView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) bottomView.findViewById(R.id.refresh_icon);
                ProgressBar progressBar = (ProgressBar) bottomView.findViewById(R.id.refresh_loading);

                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading);
                imageView.clearAnimation();
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReset(View bottomView) {
                TextView textView = (TextView) bottomView.findViewById(R.id.refresh_text);
                ImageView imageView = (ImageView) bottomView.findViewById(R.id.refresh_icon);
                ProgressBar progressBar = (ProgressBar) bottomView.findViewById(R.id.refresh_loading);

                progressBar.setVisibility(View.INVISIBLE);
                textView.setText(R.string.refresh_pull_up);
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up refresh_release_text in headerView and makes it visible only if it is not already
     * visible, undoing the GONE that the simple header's onLoading sets.
     */
    @Override
    public void showReleaseText() {
        TextView releaseTextView = (TextView) headerView.findViewById(R.id.refresh_release_text);
        if (releaseTextView.getVisibility() != View.VISIBLE) {
            releaseTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setupSimpleHeader(final Context context) {
        setContentView(R.layout.pull_to_refresh);
        headerView.setBackgroundColor(0xFFE0E0E0);

        setOnHeaderViewChangedListener(new DragRefreshListView.HeaderChangeListener() {

            // Release-state changes and resets leave the simple header untouched; only onLoading
            // changes it.
            @Override
            public void onReleaseStateChanged(View headerView, boolean state) { }

            @Override
            public void onLoading(View headerView) {
                // GONE rather than INVISIBLE, so the release text gives up its space while
                // loading.
                TextView releaseTextView = (TextView) headerView.findViewById(R.id.refresh_release_text);
                releaseTextView.setVisibility(View.GONE);
            }

            @Override
            public void onReset(View headerView) { }
        });

    }
}
