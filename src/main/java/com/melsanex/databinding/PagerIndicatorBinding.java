package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public abstract class PagerIndicatorBinding extends ViewDataBinding {

    public final ScrollingPagerIndicator pagerIndicator;
    public final TextView titleView;
    protected SpecialtyDocAlertContentViewModel mViewModel;

    /**
     * titleView comes before pagerIndicator here, which is the reverse of the field order.
     * Subclasses must pass them in this order.
     */
    protected PagerIndicatorBinding(Object bindingComponent, View view, int localFieldCount,
                                    TextView titleView, ScrollingPagerIndicator pagerIndicator) {
        super(bindingComponent, view, localFieldCount);
        this.titleView = titleView;
        this.pagerIndicator = pagerIndicator;
    }

    public abstract void setViewModel(SpecialtyDocAlertContentViewModel viewModel);
}
