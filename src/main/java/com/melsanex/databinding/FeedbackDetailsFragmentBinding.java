/*
 * Declares the typed view references and the view-model slot shared by feedback details bindings,
 * and inflates the feedback details layout into one. Subclasses supply setViewModel, which stores
 * into the protected viewModel field that getViewModel reads back.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;
import com.melsanex.uiassets.ui.ProgressButton;

public abstract class FeedbackDetailsFragmentBinding extends ViewDataBinding {
    public final LinearLayout buttonsLayout;
    public final ProgressButton submitButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final RelativeLayout contentLayout;
    /**
     * Null until a subclass's setViewModel stores a model.
     */
    protected FeedbackViewModel viewModel;

    protected FeedbackDetailsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonsLayout,
            ProgressButton submitButton, TextView titleView, TextView subtitleView, RelativeLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonsLayout = buttonsLayout;
        this.submitButton = submitButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentLayout = contentLayout;
    }

    public abstract void setViewModel(FeedbackViewModel viewModel);

    public FeedbackViewModel getViewModel() {
        return viewModel;
    }

    public static FeedbackDetailsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        // Uses the default binding component that DataBindingUtil holds, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FeedbackDetailsFragmentBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // inflateInternal builds the binding mapped to this layout. The cast fails with
        // ClassCastException if that binding does not extend this class.
        return (FeedbackDetailsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.feedback_details_fragment, root, attachToRoot, component);
    }
}
