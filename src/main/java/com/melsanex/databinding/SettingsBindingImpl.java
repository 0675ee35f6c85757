/*
 * Binds the account settings screen to an AccountViewModel. Seven LiveData values drive the
 * visibility, clickability, progress indicator and text of the section views, and an included
 * about layout receives the same view model as a child binding. Each LiveData sits in a numbered
 * observer slot; a change sets that slot's bit in mDirtyFlags, and the next executeBindings pass
 * re-reads and re-applies only the views that bit guards. Bit 0x100 marks a new view model and
 * 0x200 a full refresh, and either one makes every block run. Invalidation, pending checks, the
 * lifecycle owner and execution are all forwarded to the child binding.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.melsanex.view.EpocSectionTextView;

public class SettingsBindingImpl extends FragmentAccountBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Declares that the view in slot 1, the content layout, contains one included layout,
        // about_section_text_view_layout, whose binding lands in slot 8 of the 17-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1,
                new String[]{"about_section_text_view_layout"},
                new int[]{8},
                new int[]{com.melsanex.R.layout.about_section_text_view_layout});
        // Slots 9 to 16 belong to views found only by id; none of them has a binding expression
        // here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.melsanex.R.id.subscriptionLevel, 9);
        sViewsWithIds.put(com.melsanex.R.id.changePassword, 10);
        sViewsWithIds.put(com.melsanex.R.id.changeAccount, 11);
        sViewsWithIds.put(com.melsanex.R.id.rateUs, 12);
        sViewsWithIds.put(com.melsanex.R.id.betaTester, 13);
        sViewsWithIds.put(com.melsanex.R.id.helpFeedback, 14);
        sViewsWithIds.put(com.melsanex.R.id.faqs, 15);
        sViewsWithIds.put(com.melsanex.R.id.abbreviations, 16);
    }

    private final ScrollView mScrollView;
    private final LinearLayout mContentLayout;
    private long mDirtyFlags = -1;

    public SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Passes 8 as the number of observer slots, matching the local field ids 0 to 7 that
        // onFieldChange and updateLiveDataRegistration use.
        super(bindingComponent, root, 8
                , (TextView) bindings[16]
                , (com.melsanex.databinding.AboutBinding) bindings[8]
                , (TextView) bindings[13]
                , (EpocSectionTextView) bindings[11]
                , (EpocSectionTextView) bindings[4]
                , (EpocSectionTextView) bindings[10]
                , (EpocSectionTextView) bindings[5]
                , (TextView) bindings[3]
                , (EpocSectionTextView) bindings[7]
                , (EpocSectionTextView) bindings[15]
                , (EpocSectionTextView) bindings[14]
                , (TextView) bindings[12]
                , (EpocSectionTextView) bindings[6]
                , (EpocSectionTextView) bindings[9]
                , (TextView) bindings[2]
        );
        // Registers the included about binding as a child of this binding.
        setContainedBinding(this.aboutSection);
        this.ahSection.setTag(null);
        this.syncSection.setTag(null);
        this.emailText.setTag(null);
        this.debugSection.setTag(null);
        // The root and the content layout come from slots 0 and 1. Only their tags are cleared,
        // and no expression touches them later.
        this.mScrollView = (ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.mContentLayout = (LinearLayout) bindings[1];
        this.mContentLayout.setTag(null);
        this.freeSection.setTag(null);
        this.welcomeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. 0x200 alone matches every mask in
            // executeBindings, so all seven LiveData values and the child view model are re-read.
            mDirtyFlags = 0x200L;
        }
        // The child is invalidated too, so a full refresh also redraws the about section.
        this.aboutSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the about section counts as pending here, because executeBindings runs
        // it as part of this binding's pass.
        if (this.aboutSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change by observer slot to the handler that sets that slot's dirty bit, which
        // is 1 shifted left by the slot number; slot 4, for example, sets 0x10. The slot number,
        // not the handler's name, ties each handler to a getter: slot 0 is the LiveData from
        // getLoading and slot 6 the one from getUserFirstName.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsPremium((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeViewModelCount((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 3:
                return onChangeIncludedAboutLayout((com.melsanex.databinding.AboutBinding) object, fieldId);
            case 4:
                return onChangeViewModelIconRes((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
            case 5:
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 6:
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 7:
                return onChangeViewModelTextColor((androidx.lifecycle.MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsPremium(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsPremium, int fieldId) {
        // A LiveData change is reported with fieldId 0. Any other id leaves the flags alone and
        // returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<String> ViewModelUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCount(androidx.lifecycle.MutableLiveData<Integer> ViewModelCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludedAboutLayout(com.melsanex.databinding.AboutBinding IncludedAboutLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIconRes(androidx.lifecycle.MutableLiveData<Integer> ViewModelIconRes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTextColor(androidx.lifecycle.MutableLiveData<Integer> ViewModelTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the about section's own LiveData observers follow the same
        // lifecycle as this binding's observers.
        super.setLifecycleOwner(lifecycleOwner);
        this.aboutSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(com.melsanex.activities.account.viewmodel.AccountViewModel ViewModel) {
        // Stores the view model before setting 0x100, so the pass it triggers reads the new
        // instance. The 0x300 masks then re-fetch every LiveData and re-register each slot against
        // the new getters.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change that arrives mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melsanex.activities.account.viewmodel.AccountViewModel ViewModel = this.mViewModel;
        // Defaults left by a skipped block are never written to views, because each write below
        // checks the same mask as its read.
        boolean viewModelLoadingGetBoolean = false;
        boolean viewModelLoadingGetBooleanTrue = false;
        String viewModelLowerEmailGet = null;
        int ahVisibilityInt = 0;
        int viewModelFreeVisibilityInt = 0;
        boolean viewModelProcessingSyncGetBooleanTrue = false;
        String welcomeTextFormatted = null;
        int viewModelDebugVisibilityInt = 0;

        // the included about layout's bit (0x8) needs no reads here
        if ((dirtyFlags & 0x3f7L) != 0) {
            // Mask 0x301 combines the slot 0 bit with the view model and refresh bits. With only
            // 0x20 set, for example, this block is skipped and only the sync section is rebound.
            if ((dirtyFlags & 0x301L) != 0) {
                LiveData ViewModelLoading = null;
                if (ViewModel != null) {
                    ViewModelLoading = ViewModel.getLoading();
                }
                // Re-registers slot 0 on the current LiveData, or drops the observer when the view
                // model or the getter gives null.
                updateLiveDataRegistration(0, ViewModelLoading);

                Boolean viewModelLoadingGet = null;
                if (ViewModelLoading != null) {
                    viewModelLoadingGet = (Boolean) ViewModelLoading.getValue();
                }
                // safeUnbox turns a null Boolean into false, so a missing value hides the progress
                // indicator and, after negation, leaves the free section clickable.
                viewModelLoadingGetBoolean = ViewDataBinding.safeUnbox(viewModelLoadingGet);
                viewModelLoadingGetBooleanTrue = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelLoadingGet));
            }
            if ((dirtyFlags & 0x302L) != 0) {
                LiveData ViewModelLowerEmail = null;
                if (ViewModel != null) {
                    ViewModelLowerEmail = ViewModel.getLowerEmail();
                }
                updateLiveDataRegistration(1, ViewModelLowerEmail);

                if (ViewModelLowerEmail != null) {
                    // If the LiveData or its value is null, the email text stays null and that
                    // null is what gets written to the field.
                    viewModelLowerEmailGet = (String) ViewModelLowerEmail.getValue();
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                LiveData ViewModelAhVisibility = null;
                if (ViewModel != null) {
                    ViewModelAhVisibility = ViewModel.getAhVisibility();
                }
                updateLiveDataRegistration(2, ViewModelAhVisibility);

                Integer viewModelAhVisibilityGet = null;
                if (ViewModelAhVisibility != null) {
                    viewModelAhVisibilityGet = (Integer) ViewModelAhVisibility.getValue();
                }
                // The Integer is applied as a raw visibility code; a null value unboxes to 0,
                // which is View.VISIBLE.
                ahVisibilityInt = ViewDataBinding.safeUnbox(viewModelAhVisibilityGet);
            }
            if ((dirtyFlags & 0x310L) != 0) {
                LiveData ViewModelFreeVisibility = null;
                if (ViewModel != null) {
                    ViewModelFreeVisibility = ViewModel.getFreeVisibility();
                }
                updateLiveDataRegistration(4, ViewModelFreeVisibility);

                Integer viewModelFreeVisibilityGet = null;
                if (ViewModelFreeVisibility != null) {
                    viewModelFreeVisibilityGet = (Integer) ViewModelFreeVisibility.getValue();
                }
                viewModelFreeVisibilityInt = ViewDataBinding.safeUnbox(viewModelFreeVisibilityGet);
            }
            if ((dirtyFlags & 0x320L) != 0) {
                LiveData ViewModelProcessingSync = null;
                if (ViewModel != null) {
                    ViewModelProcessingSync = ViewModel.getProcessingSync();
                }
                updateLiveDataRegistration(5, ViewModelProcessingSync);

                Boolean viewModelProcessingSyncGet = null;
                if (ViewModelProcessingSync != null) {
                    viewModelProcessingSyncGet = (Boolean) ViewModelProcessingSync.getValue();
                }
                // The sync section is clickable only while processing is not true; null counts as
                // not processing.
                viewModelProcessingSyncGetBooleanTrue = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelProcessingSyncGet));
            }
            if ((dirtyFlags & 0x340L) != 0) {
                LiveData ViewModelUserEmail = null;
                if (ViewModel != null) {
                    ViewModelUserEmail = ViewModel.getUserFirstName();
                }
                updateLiveDataRegistration(6, ViewModelUserEmail);

                String viewModelUserEmailGet = null;
                if (ViewModelUserEmail != null) {
                    viewModelUserEmailGet = (String) ViewModelUserEmail.getValue();
                }

                // Builds the welcome line by formatting the welcome_text_account string with the
                // value from getUserFirstName. A null value is passed to String.format unchanged.
                String welcomeTextFormat = this.welcomeText.getResources().getString(com.melsanex.R.string.welcome_text_account);
                welcomeTextFormatted = String.format(welcomeTextFormat, new Object[]{viewModelUserEmailGet});
            }
            if ((dirtyFlags & 0x380L) != 0) {
                LiveData ViewModelDebugVisibility = null;
                if (ViewModel != null) {
                    ViewModelDebugVisibility = ViewModel.getDebugVisibility();
                }
                updateLiveDataRegistration(7, ViewModelDebugVisibility);

                Integer viewModelDebugVisibilityGet = null;
                if (ViewModelDebugVisibility != null) {
                    viewModelDebugVisibilityGet = (Integer) ViewModelDebugVisibility.getValue();
                }
                viewModelDebugVisibilityInt = ViewDataBinding.safeUnbox(viewModelDebugVisibilityGet);
            }
        }
        // The about section gets the view model only when the view model itself changes or on a
        // full refresh, not on any LiveData update.
        if ((dirtyFlags & 0x300L) != 0) {
            this.aboutSection.setViewModel(ViewModel);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            this.ahSection.setVisibility(ahVisibilityInt);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.syncSection.setClickable(viewModelProcessingSyncGetBooleanTrue);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            this.emailText.setText(viewModelLowerEmailGet);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            this.debugSection.setVisibility(viewModelDebugVisibilityInt);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.freeSection.setVisibility(viewModelFreeVisibilityInt);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Loading both blocks taps and shows the indicator: a true value gives clickable false
            // and indicator visible.
            this.freeSection.setClickable(viewModelLoadingGetBooleanTrue);
            com.melsanex.view.EpocSectionTextViewKtKt.setProgressIndicatorVisible(this.freeSection, viewModelLoadingGetBoolean);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.welcomeText, welcomeTextFormatted);
        }
        // Runs the child's pending bindings last, so the about section is current after every pass
        // of this one, including passes where this binding has no dirty bits.
        ViewDataBinding.executeBindingsOn(this.aboutSection);
    }
}
