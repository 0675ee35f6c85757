/*
 * Base binding for the speciality layout, holding final references to its title, subtitle and
 * recycler view. It has no view model field or setter.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SpecialityBinding extends ViewDataBinding {
    public final TextView specialityTitle;
    public final TextView specialitySubTitle;
    public final RecyclerView viewPager;

    protected SpecialityBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView specialityTitle,
            TextView specialitySubTitle, RecyclerView viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.specialityTitle = specialityTitle;
        this.specialitySubTitle = specialitySubTitle;
        this.viewPager = viewPager;
    }
}
