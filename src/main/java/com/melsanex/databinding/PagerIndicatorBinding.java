package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public abstract class PagerIndicatorBinding extends ViewDataBinding {

    public final ScrollingPagerIndicator pagerIndicator;
    public final TextView specialtyTitle;
    protected SpecialtyDocAlertContentViewModel mViewModel;

    /**
     * specialtyTitle comes before pagerIndicator here, which is the reverse of the field order.
     * Subclasses must pass them in this order.
     */
    protected PagerIndicatorBinding(Object bindingComponent, View view, int localFieldCount,
                                    TextView specialtyTitle, ScrollingPagerIndicator pagerIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.specialtyTitle = specialtyTitle;
        this.pagerIndicator = pagerIndicator;
    }

    public abstract void setViewModel(SpecialtyDocAlertContentViewModel viewModel);
}
