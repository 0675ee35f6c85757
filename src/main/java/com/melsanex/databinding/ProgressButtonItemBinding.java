/*
 * Declares the base binding for a search card with a results list, a title, add, search and clear
 * icons, and a ProgressButton inside an action card. It holds final references to those ten views
 * and a BugsAndDrugsGeoSearchViewModel field, and each concrete subclass implements setViewModel.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.melsanex.uiassets.ui.ProgressButton;

public abstract class ProgressButtonItemBinding extends ViewDataBinding {
    public final LinearLayout resultsLayout;
    public final CardView cardContainer;
    public final RelativeLayout searchLayout;
    public final TextView titleText;
    public final ImageView addIcon;
    public final ImageView searchIcon;
    public final ImageView clearButton;
    public final RelativeLayout actionLayout;
    public final ProgressButton actionButton;
    public final CardView actionCard;
    protected com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel viewModel;

    /**
     * Each view argument is stored in the field of the same name. Subclasses must pass them in
     * this order, from resultsLayout through actionCard, because several share a type and a swap
     * would still compile.
     */
    protected ProgressButtonItemBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout resultsLayout
            , CardView cardContainer
            , RelativeLayout searchLayout
            , TextView titleText
            , ImageView addIcon
            , ImageView searchIcon
            , ImageView clearButton
            , RelativeLayout actionLayout
            , ProgressButton actionButton
            , CardView actionCard
    ) {
        super(bindingComponent, root, localFieldCount);
        this.resultsLayout = resultsLayout;
        this.cardContainer = cardContainer;
        this.searchLayout = searchLayout;
        this.titleText = titleText;
        this.addIcon = addIcon;
        this.searchIcon = searchIcon;
        this.clearButton = clearButton;
        this.actionLayout = actionLayout;
        this.actionButton = actionButton;
        this.actionCard = actionCard;
    }

    public abstract void setViewModel(com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel ViewModel);
}
