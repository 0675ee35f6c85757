/*
 * Holds typed references to an upgrade receipt screen. A scroll container wraps header and body
 * sections with text views for the title, description, price and price description, date,
 * secondary note and footer, plus a progress upgrade button. The static inflate methods build the
 * layout and return its binding as this type. A subclass implements setUpgradeViewModel to store
 * an UpgradeReceiptViewModel in the protected field and bind its values.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public abstract class UpgradeReceiptFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout header;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout body;
    @NonNull
    public final android.widget.TextView priceDescriptionView;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final com.melsanex.uiassets.ui.ProgressButton upgradeButton;
    @NonNull
    public final android.widget.TextView secondaryView;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollContainer;
    @NonNull
    public final android.widget.TextView footerView;
    /**
     * Written by the subclass's setUpgradeViewModel and returned by getUpgradeViewModel; it is
     * null until a model is set.
     */
    protected com.melsanex.activities.upsell.UpgradeReceiptViewModel viewModel;
    /**
     * The eleven views are stored once in final fields. The local field count tells the base class
     * how many observable slots the subclass registers.
     */
    protected UpgradeReceiptFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        , androidx.constraintlayout.widget.ConstraintLayout header
        , androidx.constraintlayout.widget.ConstraintLayout body
        , android.widget.TextView priceDescriptionView
        , android.widget.TextView dateText
        , android.widget.TextView descriptionView
        , android.widget.TextView priceView
        , com.melsanex.uiassets.ui.ProgressButton upgradeButton
        , android.widget.TextView secondaryView
        , androidx.core.widget.NestedScrollView scrollContainer
        , android.widget.TextView footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.header = header;
        this.body = body;
        this.priceDescriptionView = priceDescriptionView;
        this.dateText = dateText;
        this.descriptionView = descriptionView;
        this.priceView = priceView;
        this.upgradeButton = upgradeButton;
        this.secondaryView = secondaryView;
        this.scrollContainer = scrollContainer;
        this.footerView = footerView;
    }

    /**
     * Delegates to the four-argument form using the default binding component from
     * DataBindingUtil.
     */
    @NonNull
    public static UpgradeReceiptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UpgradeReceiptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the upgrade receipt layout through the binding library and casts the binding
        // created for it to this type.
        return (UpgradeReceiptFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.upgrade_receipt_fragment, root, attachToRoot, bindingComponent);
    }

    /**
     * Subclasses store the model and refresh the views that depend on it; null is accepted.
     */
    public abstract void setUpgradeViewModel(@Nullable com.melsanex.activities.upsell.UpgradeReceiptViewModel upgradeViewModel);

    /**
     * Returns the stored reference as is, or null if no model has been set.
     */
    public com.melsanex.activities.upsell.UpgradeReceiptViewModel getUpgradeViewModel() {
        return viewModel;
    }
}
