/*
 * Base for the account-creation screens. It shares one activity-scoped view model across screens
 * and sets the host toolbar title on every start. It copies the fragment's lifecycle callbacks
 * into a private lifecycle that subclasses observe LiveData against. It can also scroll a nested
 * scroll view so that a chosen child sits near the top after the next layout pass. setScrollView
 * must be called before setPendingFocusView, or the target is stored but no scroll is ever
 * scheduled.
 */
package com.melsanex.accountcreation;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;

/**
 * Each fragment drives its own LifecycleRegistry, returned from getViewLifecycleOwner(). It is created in onViewCreated and
 * nulled in onDestroyView, and the overrides forward start, resume, pause, stop and destroy into it.
 */
public abstract class BaseAccountCreationFragment extends Fragment {
    private LifecycleHolder lifecycleHolder;
    private CreateAccountViewModel viewModel;
    private NestedScrollView scrollView;
    private View pendingFocusView;

    /**
     * Lets a subclass do something once per fragment instance; NpiFragment uses it to log its
     * result count once. As an instance field it survives onDestroyView, unlike the lifecycle
     * holder.
     */
    protected boolean countRecorded;

    /**
     * Walks up from targetView, adding the left/top of targetView and each ancestor below root, so
     * offset ends as the target's position inside root's content. Example: a target at top 40
     * inside a group at top 100 inside root gives y = 140. root must be an ancestor and each
     * parent on the way must be a ViewGroup.
     */
    private void computeOffset(ViewGroup root, ViewParent currentView, View targetView,
                               Point offset) {
        ViewGroup viewGroup = (ViewGroup)currentView;
        offset.x += targetView.getLeft();
        offset.y += targetView.getTop();
        if (viewGroup.equals(root)) {
            return;
        }
        computeOffset(root, viewGroup.getParent(), viewGroup, offset);
    }

    private void scrollToPendingView() {
        if (pendingFocusView != null) {
            Point offset = new Point();
            computeOffset(scrollView, pendingFocusView.getParent(), pendingFocusView, offset);
            // Keeps a 30-pixel margin above the target: an offset of 140 scrolls to 110. A target
            // within the first 30 pixels gives a negative value and no scroll.
            int offsetInt = offset.y - 30;
            if (offsetInt >= 0) {
                scrollView.scrollTo(0, offsetInt);
            }
            // Cleared so that a later layout pass cannot scroll to the same view again.
            pendingFocusView = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (lifecycleHolder != null) {
            // Nulled after ON_DESTROY so that getViewLifecycleOwner() returns null and subclasses stop registering
            // observers.
            lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            lifecycleHolder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (lifecycleHolder != null) {
            // Pause, stop and destroy reach the holder before the framework's own teardown, while
            // start and resume reach it after super, so observers always see a state no later than
            // the fragment's.
            lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // A subclass returning 0 gets an empty title. The cast means the host must be
            // NewAccountCreationActivity.
            final String title = getTitleResId() != 0 ? getResources().getString(getTitleResId()) : "";
            ((NewAccountCreationActivity)getActivity()).setToolbarTitle(title);
        }

        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onStop() {
        if (lifecycleHolder != null) {
            lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        super.onStop();
    }

    /**
     * Fetched lazily from the activity's scope, so every fragment and the activity share one
     * instance. requireActivity throws if the fragment is detached.
     */
    protected CreateAccountViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(requireActivity()).get(CreateAccountViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh holder for every view. ON_CREATE moves it out of INITIALIZED, so observers added
        // in onActivityCreated are registered against a created owner and become active on
        // ON_START.
        lifecycleHolder = new LifecycleHolder();
        lifecycleHolder.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    abstract protected int getTitleResId();

    /**
     * Only asks the view model for the next step. The resulting step change reaches the activity's
     * navigation observer, which swaps the screen.
     */
    void retryCreateAccount() {
        getViewModel().advanceStep();
    }

    /**
     * The layout listener removes itself after its first call, so the scroll runs once, after the
     * pending view has been laid out and has real positions.
     */
    protected void setPendingFocusView(View targetView) {
        pendingFocusView = targetView;
        if (scrollView != null) {
            ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollToPendingView();
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    protected void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public LifecycleOwner getViewLifecycleOwner() {
        return lifecycleHolder;
    }
    /**
     * Minimal owner whose registry moves only on the events the outer fragment pushes into it.
     */
    static class LifecycleHolder implements LifecycleOwner {
        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
