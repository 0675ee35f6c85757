/*
 * Abstract binding for the fragment_upsell layout that holds the continue button, the slide and
 * icon images, the page indicator, three texts, a guideline and a view pager, all supplied by a
 * concrete subclass. The two inflate methods reach that subclass through
 * ViewDataBinding.inflateInternal. The view model lives in a protected field that the subclass's
 * setViewModel writes and getViewModel returns.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.upsell.DotsIndicator;
import com.melsanex.activities.upsell.UpsellViewModel;
import com.melsanex.activities.upsell.WrapContentViewPager;
import com.melsanex.uiassets.ui.ProgressButton;

public abstract class FragmentUpsellBinding extends ViewDataBinding {

    public final ProgressButton continueButton;
    public final ImageView slideImage;
    public final DotsIndicator dotsIndicator;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final Guideline guideline;
    public final WrapContentViewPager viewPager;
    protected UpsellViewModel viewModel;

    protected FragmentUpsellBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ProgressButton continueButton,
            ImageView slideImage,
            DotsIndicator dotsIndicator,
            ImageView iconImage,
            TextView titleText,
            TextView subtitleText,
            TextView priceText,
            Guideline guideline,
            WrapContentViewPager viewPager) {
        // localFieldCount is the count of observable slots the subclass watches, passed on
        // unchanged.
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.slideImage = slideImage;
        this.dotsIndicator = dotsIndicator;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.guideline = guideline;
        this.viewPager = viewPager;
    }

    /**
     * Short form that calls the four-argument overload with the default binding component from
     * DataBindingUtil.
     */
    public static FragmentUpsellBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(
                inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Kept for callers that pass their own binding component object. inflateInternal builds the
     * binding for the layout and adds the inflated view to root only when attachToParent is true.
     */
    @Deprecated
    public static FragmentUpsellBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToParent,
            @Nullable Object bindingComponent) {
        // Throws ClassCastException if the generated binding for fragment_upsell is not an
        // FragmentUpsellBinding.
        return (FragmentUpsellBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_upsell,
                root,
                attachToParent,
                bindingComponent);
    }

    public abstract void setViewModel(@Nullable UpsellViewModel viewModel);

    /**
     * Returns whatever the subclass last stored, or null before any model is set.
     */
    public UpsellViewModel getViewModel() {
        return viewModel;
    }
}
