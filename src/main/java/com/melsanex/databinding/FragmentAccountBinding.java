/*
 * Abstract data binding base for R.layout.fragment_account that holds fifteen final references,
 * which are fourteen views plus a nested AboutBinding, and a protected AccountViewModel slot. A
 * subclass passes the views to the constructor by position, and they are stored once. The
 * three-argument inflate adds the default component and forwards to the deprecated overload, which
 * calls ViewDataBinding.inflateInternal and casts the result. Nothing in this class writes
 * mViewModel, so getViewModel returns null unless a subclass assigns it.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountViewModel;
import com.melsanex.view.EpocSectionTextView;

/**
 * Base binding for R.layout.fragment_account. The view fields are final and set once in the
 * constructor, and subclasses supply the view model binding.
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {

    public final TextView titleView;
    /**
     * Unlike the other fields, this is a binding object, so its own views are reached through it.
     */
    public final AboutBinding aboutSection;
    public final TextView subtitleView;
    public final EpocSectionTextView descriptionView;
    public final EpocSectionTextView freeSection;
    public final EpocSectionTextView cmeView;
    public final EpocSectionTextView syncSection;
    public final TextView emailText;
    public final EpocSectionTextView debugSection;
    public final EpocSectionTextView noteView;
    public final EpocSectionTextView summaryView;
    public final TextView actionView;
    public final EpocSectionTextView ahSection;
    public final EpocSectionTextView secondaryView;
    public final TextView welcomeText;
    /**
     * Protected so that a subclass's setViewModel can store the model here.
     */
    protected AccountViewModel mViewModel;

    /**
     * Arguments are assigned by position, so a subclass must pass views in this exact order.
     * aboutSection is a nested AboutBinding, not a plain view.
     */
    protected FragmentAccountBinding(Object bindingComponent, View view, int localFieldCount,
                                     TextView titleView, AboutBinding aboutSection,
                                     TextView subtitleView, EpocSectionTextView descriptionView,
                                     EpocSectionTextView freeSection, EpocSectionTextView cmeView,
                                     EpocSectionTextView syncSection, TextView emailText,
                                     EpocSectionTextView debugSection, EpocSectionTextView noteView,
                                     EpocSectionTextView summaryView, TextView actionView,
                                     EpocSectionTextView ahSection,
                                     EpocSectionTextView secondaryView, TextView welcomeText) {
        // localFieldCount tells ViewDataBinding how many observable fields the subclass tracks,
        // and it must be set before any view is stored.
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.aboutSection = aboutSection;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.freeSection = freeSection;
        this.cmeView = cmeView;
        this.syncSection = syncSection;
        this.emailText = emailText;
        this.debugSection = debugSection;
        this.noteView = noteView;
        this.summaryView = summaryView;
        this.actionView = actionView;
        this.ahSection = ahSection;
        this.secondaryView = secondaryView;
        this.welcomeText = welcomeText;
    }

    /**
     * Uses the default binding component, with force passed through unchanged.
     */
    public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force) {
        return inflate(inflater, parent, force, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit binding component, which the three-argument inflate calls with the
     * default one.
     */
    @Deprecated
    public static FragmentAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force, Object component) {
        // The cast holds only while fragment_account inflates to a subclass of this type;
        // otherwise it throws ClassCastException.
        return (FragmentAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account, parent, force, component);
    }

    /**
     * The base never calls this, so a binding shows model data only after a caller sets the model.
     */
    public abstract void setViewModel(AccountViewModel viewModel);

    public AccountViewModel getViewModel() {
        return mViewModel;
    }
}
