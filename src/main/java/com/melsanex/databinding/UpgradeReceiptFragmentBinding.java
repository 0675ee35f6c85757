package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

/**
 * Typed view holder for upgrade_receipt_fragment: header, body, receipt text fields, continue
 * button and scroll view, plus an UpgradeReceiptViewModel variable. Every view field is final and
 * set once by the subclass constructor, in this parameter order.
 */
public abstract class UpgradeReceiptFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout header;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout body;
    @NonNull
    public final android.widget.TextView amountText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView planText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final com.melsanex.uiassets.ui.ProgressButton continueButton;
    @NonNull
    public final android.widget.TextView cancelText;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.TextView footerText;
    protected com.melsanex.activities.upsell.UpgradeReceiptViewModel mUpgradeViewModel;
    protected UpgradeReceiptFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , androidx.constraintlayout.widget.ConstraintLayout header
        , androidx.constraintlayout.widget.ConstraintLayout body
        , android.widget.TextView amountText
        , android.widget.TextView dateText
        , android.widget.TextView planText
        , android.widget.TextView priceText
        , com.melsanex.uiassets.ui.ProgressButton continueButton
        , android.widget.TextView cancelText
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.header = header;
        this.body = body;
        this.amountText = amountText;
        this.dateText = dateText;
        this.planText = planText;
        this.priceText = priceText;
        this.continueButton = continueButton;
        this.cancelText = cancelText;
        this.scrollView = scrollView;
        this.footerText = footerText;
    }

    @NonNull
    public static UpgradeReceiptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UpgradeReceiptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only while upgrade_receipt_fragment maps to this binding type. When
        // attachToRoot is false, root only supplies layout params.
        return (UpgradeReceiptFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.upgrade_receipt_fragment, root, attachToRoot, bindingComponent);
    }

    /**
     * Implementations receive a nullable model, so bound expressions must handle null.
     */
    public abstract void setUpgradeViewModel(@Nullable com.melsanex.activities.upsell.UpgradeReceiptViewModel upgradeViewModel);
}
