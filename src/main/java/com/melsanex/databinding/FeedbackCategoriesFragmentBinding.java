/*
 * Base binding for the feedback category screen, holding the list, title and root views found in
 * the layout plus the view model. setViewModel is left to a subclass that binds it. The static
 * inflate methods build the binding from R.layout.feedback_categories_fragment.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.feedback.FeedbackViewModel;

public abstract class FeedbackCategoriesFragmentBinding extends ViewDataBinding {
    public final RecyclerView categoryList;
    public final TextView categoryTitle;
    public final RelativeLayout rootLayout;
    /**
     * Written by the subclass in setViewModel and read back in its executeBindings.
     */
    protected FeedbackViewModel viewModel;

    protected FeedbackCategoriesFragmentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView categoryList, TextView categoryTitle, RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.categoryList = categoryList;
        this.categoryTitle = categoryTitle;
        this.rootLayout = rootLayout;
    }

    public static FeedbackCategoriesFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates using the app-wide default binding component; attachToRoot decides whether the
        // new view is added to root.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FeedbackCategoriesFragmentBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // This cast succeeds only while this layout id produces a
        // FeedbackCategoriesFragmentBinding.
        return (FeedbackCategoriesFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.feedback_categories_fragment, root, attachToRoot, component);
    }

    public abstract void setViewModel(FeedbackViewModel viewModel);

    public FeedbackViewModel getViewModel() {
        return viewModel;
    }
}
