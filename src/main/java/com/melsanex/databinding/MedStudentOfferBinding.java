/*
 * Typed binding for the med_student_offer_fragment layout, holding nine final view references and
 * a MedStudentOfferViewModel slot. Instances come from the static inflate methods, which pass that
 * layout id to ViewDataBinding.inflateInternal and cast the result. Binding the view model is left
 * to a subclass's setViewModel, and getViewModel reads back the field it stores.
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
import com.melsanex.activities.medstudentoffer.MedStudentOfferViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class MedStudentOfferBinding extends ViewDataBinding {

    @NonNull
    public final ImageView offerIcon;
    @NonNull
    public final TextView offerTitle;
    @NonNull
    public final ProgressButton submitButton;
    @NonNull
    public final TextView offerSubtitle;
    @NonNull
    public final ImageView offerImage;
    @NonNull
    public final TextInputEditText offerInput;
    @NonNull
    public final TextInputLayout offerInputLayout;
    @NonNull
    public final TextView offerStatus;
    @NonNull
    public final Guideline offerGuideline;
    /**
     * Null until a subclass's setViewModel writes it.
     */
    protected MedStudentOfferViewModel viewModel;

    /**
     * The local field count sizes ViewDataBinding's slots for observed fields; the views are
     * stored in the order given.
     */
    protected MedStudentOfferBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView offerIcon
            , TextView offerTitle
            , ProgressButton submitButton
            , TextView offerSubtitle
            , ImageView offerImage
            , TextInputEditText offerInput
            , TextInputLayout offerInputLayout
            , TextView offerStatus
            , Guideline offerGuideline
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.offerIcon = offerIcon;
        this.offerTitle = offerTitle;
        this.submitButton = submitButton;
        this.offerSubtitle = offerSubtitle;
        this.offerImage = offerImage;
        this.offerInput = offerInput;
        this.offerInputLayout = offerInputLayout;
        this.offerStatus = offerStatus;
        this.offerGuideline = offerGuideline;
    }

    public static MedStudentOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, same as passing it to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MedStudentOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true and a non-null root, the view is added to root; the cast throws
        // ClassCastException if the layout produces another binding type.
        return (MedStudentOfferBinding) ViewDataBinding.inflateInternal(inflater, R.layout.med_student_offer_fragment, root, attachToRoot, component);
    }

    /**
     * Abstract: each subclass decides which views read from the view model.
     */
    public abstract void setViewModel(@Nullable MedStudentOfferViewModel viewModel);

    public MedStudentOfferViewModel getViewModel() {
        return viewModel;
    }
}
