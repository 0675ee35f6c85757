/*
 * Abstract binding for the medstudent_me_help layout that keeps final references to its six text
 * views and a protected MedStudentMEHelpViewModel slot. inflate creates a concrete instance
 * through the data binding runtime and casts it. setViewModel is left to that subclass, and
 * getViewModel returns the stored field.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel;

public abstract class MedstudentMeHelpBinding extends ViewDataBinding {
    protected MedStudentMEHelpViewModel viewModel;
    public final TextView bodyText;
    public final TextView dismissText;
    public final TextView helpLink;
    public final AppCompatTextView helpTitle;
    public final TextView logoText;
    public final TextView offerButtonText;

    /**
     * The first view argument is an AppCompatTextView, matched to helpTitle. The rest are plain
     * TextViews assigned by name, not in field order.
     */
    protected MedstudentMeHelpBinding(Object bindingComponent, View view, int index, AppCompatTextView helpTitle, TextView bodyText, TextView offerButtonText, TextView helpLink, TextView dismissText, TextView logoText) {
        super(bindingComponent, view, index);
        this.helpTitle = helpTitle;
        this.bodyText = bodyText;
        this.offerButtonText = offerButtonText;
        this.helpLink = helpLink;
        this.dismissText = dismissText;
        this.logoText = logoText;
    }

    /**
     * Delegates with DataBindingUtil's default component, so the result uses whatever component is
     * registered there.
     */
    public static MedstudentMeHelpBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MedstudentMeHelpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        return (MedstudentMeHelpBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.medstudent_me_help, viewGroup, attachToParent, component);
    }

    public abstract void setViewModel(MedStudentMEHelpViewModel viewModel);

    public MedStudentMEHelpViewModel getViewModel() {
        return viewModel;
    }
}
