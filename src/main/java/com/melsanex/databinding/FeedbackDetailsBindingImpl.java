/*
 * Binds the feedback details layout to a FeedbackViewModel. A title LiveData sets the title text,
 * a hint LiveData sets the subtitle text, and a navigation-step integer LiveData sets the
 * subtitle's visibility. Bits set in mDirtyFlags by setViewModel, invalidateAll and onFieldChange
 * select which of the three read blocks in executeBindings run and which views are written. The
 * submit button is located but not bound here.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.melsanex.activities.feedback.FeedbackViewModel;

public class FeedbackDetailsBindingImpl extends FeedbackDetailsFragmentBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Only the submit button is found by id, in slot 4. The root, title, subtitle and buttons
        // layout come from binding tags.
        sViewsWithIds.put(com.melsanex.R.id.feedbackSubmitBtn, 4);
    }

    public FeedbackDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FeedbackDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[3]
            , (com.melsanex.uiassets.ui.ProgressButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Tags are cleared on the four views found by tag. The submit button, located by id, is
        // left as is.
        this.buttonsLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidate bit, shared by every mask in executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(FeedbackViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of every mask, so a new view model refreshes title, subtitle text and
            // subtitle visibility together.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0, 1 and 2 map to the title, hint and navigation-step LiveData, and to
        // dirty bits 0x1, 0x2 and 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Only fieldId 0, a change to the whole value, marks the title dirty and asks for a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        LiveData<java.lang.Integer> viewModelVisibility = null;
        java.lang.Integer viewModelVisibilityValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue = 0;
        LiveData<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleValue = null;
        java.lang.String viewModelSubtitleValue = null;
        LiveData<java.lang.String> viewModelSubtitle = null;

        // Copying and clearing under the lock keeps any bit set during this pass for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.activities.feedback.FeedbackViewModel viewModel = this.viewModel;
        // 0x19 is the invalidate, view-model or title bit. Text values are not unboxed, so a null
        // view model, LiveData or value passes null to setText.
        if ((dirtyFlags & 0x19L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getDisplayTitle()
                        viewModelTitle = viewModel.getDisplayTitle();
                    }
                    updateLiveDataRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.getDisplayTitle().getValue()
                        viewModelTitleValue = viewModelTitle.getValue();
                    }
        }
        if ((dirtyFlags & 0x1aL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getQuestionHint()
                        viewModelSubtitle = viewModel.getQuestionHint();
                    }
                    updateLiveDataRegistration(1, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.getQuestionHint().getValue()
                        viewModelSubtitleValue = viewModelSubtitle.getValue();
                    }
        }
        // 0x1c covers the invalidate, view-model and navigation-step bits. A null step value
        // unboxes to 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1cL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getNavigationStep()
                        viewModelVisibility = viewModel.getNavigationStep();
                    }
                    updateLiveDataRegistration(2, viewModelVisibility);


                    if (viewModelVisibility != null) {
                        // read viewModel.getNavigationStep().getValue()
                        viewModelVisibilityValue = viewModelVisibility.getValue();
                    }


                // read ViewDataBinding.safeUnbox(viewModel.getNavigationStep().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibilityValue);
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            // The adapter skips setText when the new text has the same contents as the current
            // text, which avoids needless relayout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitleValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelSubtitleValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The subtitle view gets its text and its visibility from two independent LiveData, so
            // either can change without rewriting the other.
            this.subtitleView.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.displayTitle
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel.navigationStep
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
