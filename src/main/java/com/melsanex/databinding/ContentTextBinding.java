/*
 * Declares the base binding for a layout with an icon view and four text views, holding direct
 * references to them and a BugsAndDrugsViewModel field; each concrete subclass supplies
 * setViewModel.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ContentTextBinding extends ViewDataBinding {
    public final View iconView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView footerText;
    protected com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel viewModel;

    /**
     * Subclasses pass the views in this parameter order, which matches the field order.
     */
    protected ContentTextBinding(Object bindingComponent, View root, int localFieldCount
            , View iconView
            , TextView titleText
            , TextView subtitleText
            , TextView valueText
            , TextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    public abstract void setViewModel(com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel ViewModel);
}
