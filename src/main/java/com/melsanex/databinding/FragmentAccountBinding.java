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
public abstract class AccountFragmentBinding extends ViewDataBinding {

    public final TextView titleView;
    public final AboutBinding sectionView;
    public final TextView subtitleView;
    public final EpocSectionTextView descriptionView;
    public final EpocSectionTextView footerView;
    public final EpocSectionTextView cmeView;
    public final EpocSectionTextView detailView;
    public final TextView headerView;
    public final EpocSectionTextView infoView;
    public final EpocSectionTextView noteView;
    public final EpocSectionTextView summaryView;
    public final TextView actionView;
    public final EpocSectionTextView extraView;
    public final EpocSectionTextView secondaryView;
    public final TextView tertiaryView;
    protected AccountViewModel mViewModel;

    /**
     * Arguments are assigned by position, so a subclass must pass views in this exact order.
     * sectionView is a nested AboutBinding, not a plain view.
     */
    protected AccountFragmentBinding(Object bindingComponent, View view, int localFieldCount,
                                     TextView titleView, AboutBinding sectionView,
                                     TextView subtitleView, EpocSectionTextView descriptionView,
                                     EpocSectionTextView footerView, EpocSectionTextView cmeView,
                                     EpocSectionTextView detailView, TextView headerView,
                                     EpocSectionTextView infoView, EpocSectionTextView noteView,
                                     EpocSectionTextView summaryView, TextView actionView,
                                     EpocSectionTextView extraView,
                                     EpocSectionTextView secondaryView, TextView tertiaryView) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.sectionView = sectionView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
        this.footerView = footerView;
        this.cmeView = cmeView;
        this.detailView = detailView;
        this.headerView = headerView;
        this.infoView = infoView;
        this.noteView = noteView;
        this.summaryView = summaryView;
        this.actionView = actionView;
        this.extraView = extraView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
    }

    /**
     * Uses the default binding component, with force passed through unchanged.
     */
    public static AccountFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force) {
        return inflate(inflater, parent, force, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AccountFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force, Object component) {
        return (AccountFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_account, parent, force, component);
    }

    public abstract void setViewModel(AccountViewModel viewModel);
}
