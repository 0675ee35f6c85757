/*
 * Abstract binding for the specialty_content_fragment layout, holding a WebView, a title TextView
 * and a ShapeableImageView avatar supplied by a concrete subclass. The inflate methods build that
 * subclass through ViewDataBinding.inflateInternal. setViewModel is left to the subclass, and this
 * class has no getter for the stored view model.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class SpecialtyContentBinding extends ViewDataBinding {

    public final WebView webView;
    public final TextView titleText;
    public final ShapeableImageView avatarImage;
    protected SpecialtyDocAlertContentViewModel viewModel;

    protected SpecialtyContentBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            WebView webView,
            TextView titleText,
            ShapeableImageView avatarImage) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
    }

    /**
     * Delegates using DataBindingUtil's default binding component; attachToRoot decides whether
     * the inflated view is added to viewGroupRoot.
     */
    public static SpecialtyContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroupRoot,
            boolean attachToRoot) {
        return inflate(
                inflater,
                viewGroupRoot,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpecialtyContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroupRoot,
            boolean attachToParent,
            @Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // SpecialtyContentBinding.
        return (SpecialtyContentBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.specialty_content_fragment,
                viewGroupRoot,
                attachToParent,
                bindingComponent);
    }

    public abstract void setViewModel(@Nullable SpecialtyDocAlertContentViewModel viewModel);
}
