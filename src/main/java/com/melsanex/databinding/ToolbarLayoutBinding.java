/*
 * Holds typed references to a toolbar layout's views, filled once by a subclass through the
 * protected constructor; it binds no data itself.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {

    public final AppBarLayout appBar;
    public final LinearLayout rootLayout;
    public final FrameLayout contentLayout;
    public final FrameLayout overlayContainer;
    public final Toolbar toolbar;
    public final TextView titleView;

    /**
     * Arguments arrive as toolbar, appBar, rootLayout, contentLayout, overlayContainer, titleView,
     * unlike the field order; the two FrameLayouts can be swapped without a compile error, so
     * subclasses must keep this order.
     */
    protected ToolbarLayoutBinding(Object bindingComponent, View view, int localFieldCount,
                                   Toolbar toolbar, AppBarLayout appBar, LinearLayout rootLayout,
                                   FrameLayout contentLayout, FrameLayout overlayContainer,
                                   TextView titleView) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.overlayContainer = overlayContainer;
        this.titleView = titleView;
    }
}
