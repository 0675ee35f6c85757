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
 * Each fragment drives its own LifecycleRegistry, returned from d1(). It is created in V1 and
 * nulled in D1, and the overrides forward start, resume, pause, stop and destroy into it.
 */
public abstract class BaseAccountCreationFragment extends Fragment {
    private LifecycleHolder lifecycleHolder;
    private CreateAccountViewModel viewModel;
    private NestedScrollView scrollView;
    private View pendingFocusView;

    protected boolean countRecorded;

    /**
     * Walks up from targetView, adding each view's left and top within its parent until root is
     * reached. For example, a field at top 40 inside a card at top 200 directly in root gives y =
     * 240. Every parent up to root must be a ViewGroup for the cast.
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
            // Leaves 30 px above the target, so y = 240 scrolls to 210. A target less than 30 px
            // from the top is not scrolled to.
            int offsetInt = offset.y - 30;
            if (offsetInt >= 0) {
                scrollView.scrollTo(0, offsetInt);
            }
            // Cleared after one use so later layout passes do not scroll again.
            pendingFocusView = null;
        }
    }

    @Override
    public void D1() {
        if (lifecycleHolder != null) {
            // Nulled after ON_DESTROY so that d1() returns null and subclasses stop registering
            // observers.
            lifecycleHolder.e().i(Lifecycle.Event.ON_DESTROY);
            lifecycleHolder = null;
        }
        super.D1();
    }

    @Override
    public void M1() {
        if (lifecycleHolder != null) {
            lifecycleHolder.e().i(Lifecycle.Event.ON_PAUSE);
        }
        super.M1();
    }

    @Override
    public void R1() {
        super.R1();
        if (lifecycleHolder != null) {
            lifecycleHolder.e().i(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void T1() {
        super.T1();
        if (y0() != null) {
            // A title id of 0 gives an empty title. The cast means these fragments only work
            // inside NewAccountCreationActivity.
            final String title = getTitleResId() != 0 ? S0().getString(getTitleResId()) : "";
            ((NewAccountCreationActivity)y0()).setToolbarTitle(title);
        }

        if (lifecycleHolder != null) {
            lifecycleHolder.e().i(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void U1() {
        if (lifecycleHolder != null) {
            lifecycleHolder.e().i(Lifecycle.Event.ON_STOP);
        }
        super.U1();
    }

    protected CreateAccountViewModel getViewModel() {
        // Cached after the first lookup.
        if (viewModel == null) {
            viewModel = ViewModelProviders.e(u2()).a(CreateAccountViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void V1(View view, Bundle savedInstanceState) {
        super.V1(view, savedInstanceState);
        lifecycleHolder = new LifecycleHolder();
        lifecycleHolder.e().i(Lifecycle.Event.ON_CREATE);
    }

    abstract protected int getTitleResId();

    void retryCreateAccount() {
        getViewModel().advanceStep();
    }

    protected void setPendingFocusView(View targetView) {
        pendingFocusView = targetView;
        // With no scroll view set, the target is stored but nothing scrolls to it.
        if (scrollView != null) {
            ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scrollToPendingView();
                    // The listener removes itself after its first run, so each call scrolls at
                    // most once.
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    protected void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public LifecycleOwner d1() {
        return lifecycleHolder;
    }
    static class LifecycleHolder implements LifecycleOwner {
        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        @Override
        public LifecycleRegistry e() {
            return lifecycleRegistry;
        }
    }
}
