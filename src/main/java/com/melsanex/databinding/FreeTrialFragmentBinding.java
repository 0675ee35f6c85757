package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.freetrial.FreeTrialViewModel;

/**
 * Binding of free_trial_fragment (FreeTrialFragment) and its model variable. No view of the layout reads a value of
 * the model (the fragment sets the clicks and stops the button's progress itself), so there is nothing to bind.
 */
public class FreeTrialFragmentBinding extends ViewDataBinding {
    protected FreeTrialViewModel mModel;

    protected FreeTrialFragmentBinding(View root) {
        super(null, root, 0);
    }

    @NonNull
    public static FreeTrialFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.free_trial_fragment, root, false);
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return new FreeTrialFragmentBinding(view);
    }

    public void setModel(@Nullable FreeTrialViewModel model) {
        mModel = model;
    }

    @Nullable
    public FreeTrialViewModel getModel() {
        return mModel;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
