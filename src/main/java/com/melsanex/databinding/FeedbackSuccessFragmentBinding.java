/*
 * Declares the binding type for the feedback_success_fragment layout. It holds six view references
 * set once by the constructor, a FeedbackViewModel slot that subclasses fill through setViewModel,
 * and static helpers that inflate the layout and return it as this type. inflate delegates to
 * inflateWithComponent, passing the default DataBindingComponent.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

public abstract class FeedbackSuccessFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText;
    @NonNull
    public final LinearLayout messageLayout;
    @NonNull
    public final LinearLayout reviewLayout;
    @NonNull
    public final ProgressButton submitButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    /**
     * Protected so subclasses can store the model; getViewModel returns it as is, and it is null
     * until set.
     */
    protected FeedbackViewModel viewModel;

    protected FeedbackSuccessFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ProgressButton submitButton, LinearLayout messageLayout, TextView actionText
        , TextView subtitleText, TextView titleText, LinearLayout reviewLayout
    ) {
        // The view references are final and assigned once here; _localFieldCount tells the base
        // how many observable fields a subclass may register.
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.messageLayout = messageLayout;
        this.actionText = actionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.reviewLayout = reviewLayout;
    }

    @Deprecated
    @NonNull
    public static FeedbackSuccessFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, 
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns a plain ViewDataBinding; the cast holds when the layout resolves
        // to a subclass of this type.
        return (FeedbackSuccessFragmentBinding)inflateInternal(inflater, R.layout.feedback_success_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FeedbackSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater, 
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's process-wide default component, which is null unless one was
        // set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts null. Implementations read viewModel at bind time, not through this parameter.
     */
    public abstract void setViewModel(@Nullable FeedbackViewModel viewModel);

    public FeedbackViewModel getViewModel() {
        return viewModel;
    }
}
