/*
 * Declares the binding type for a speciality card. It holds final references to a shimmer
 * container, the card, an included ImageItemBinding header and an image view, all set once by the
 * constructor, plus a protected SpecialtyDocAlertListViewModel slot for subclasses. The header
 * field is itself a binding, so the header's views and bound values are reached through it.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class SpecialityCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageItemBinding specialityHeader;
    @NonNull
    public final ImageView specialityImage;
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;
    protected SpecialtyDocAlertListViewModel viewModel;

    protected SpecialityCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShimmerFrameLayout shimmerLayout, CardView cardView, ImageItemBinding specialityHeader
        , ImageView specialityImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shimmerLayout = shimmerLayout;
        this.cardView = cardView;
        this.specialityHeader = specialityHeader;
        this.specialityImage = specialityImage;
    }
}
