/*
 * Base for search bar bindings. It keeps references to the two icons, the layout and the text
 * field, and a protected BugsAndDrugsGeoSearchViewModel that subclasses fill through setViewModel;
 * it offers no getter or inflate method.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public abstract class SearchBinding extends ViewDataBinding {
    public final ImageView searchIcon;
    public final ImageView searchHomeIcon;
    public final ConstraintLayout searchLayout;
    public final EditText searchView;
    protected BugsAndDrugsGeoSearchViewModel viewModel;

    protected SearchBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView searchIcon,
            ImageView searchHomeIcon, ConstraintLayout searchLayout, EditText searchView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchIcon = searchIcon;
        this.searchHomeIcon = searchHomeIcon;
        this.searchLayout = searchLayout;
        this.searchView = searchView;
    }

    /**
     * SearchBindingImpl stores the model in viewModel and schedules a rebind.
     */
    public abstract void setViewModel(BugsAndDrugsGeoSearchViewModel viewModel);
}
