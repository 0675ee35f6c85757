/*
 * Fills an upgrade receipt screen from an UpgradeReceiptViewModel. Eight LiveData values from the
 * model set the texts of the title, description, button, price and footer views, the price
 * description's text and visibility, and the enabled state of two views. Each LiveData takes one
 * observable slot and one dirty bit, from 0x1 to 0x80 in slot order. 0x100 marks a new model and
 * 0x200 a full refresh, and each source is tested against its own bit combined with 0x300. Setters
 * and observers only raise bits and request a rebind; all view writes happen together in
 * executeBindings.
 */
package com.melsanex.databinding;

import android.view.View;

import com.melsanex.R;
import com.melsanex.activities.upsell.UpgradeReceiptViewModel;

public class UpsellReceiptBindingImpl extends UpgradeReceiptFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by id and go to slots 8 to 10; slots 0 to 7 come from layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.receipt_main_container, 8);
        sViewsWithIds.put(R.id.receipt_details_container, 9);
        sViewsWithIds.put(R.id.upgrade_epoc_plus_text, 10);
    }

    public UpsellReceiptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 is the root NestedScrollView, 1 to 7 are the bound views, and 8 to 10 are
        // the id-mapped containers and text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private UpsellReceiptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 observable slots, so local field ids run 0 to 7.
        super(bindingComponent, root, 8
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (com.melsanex.uiassets.ui.ProgressButton) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (android.widget.TextView) bindings[1]
                );
        // The layout tag of each bound view is cleared once the view has been found.
        this.priceDescriptionView.setTag(null);
        this.secondaryView.setTag(null);
        this.footerView.setTag(null);
        this.priceView.setTag(null);
        this.upgradeButton.setTag(null);
        this.descriptionView.setTag(null);
        this.scrollContainer.setTag(null);
        this.titleView.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask includes 0x200 through 0x300, so the next pass rereads all eight
                // sources and rewrites every view.
                mDirtyFlags = 0x200L;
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
    public void setUpgradeViewModel(UpgradeReceiptViewModel UpgradeViewModel) {
        // A null model is accepted: every source then reads as null, which gives empty texts, a
        // GONE price description and two disabled views.
        this.viewModel = UpgradeViewModel;
        synchronized(this) {
            // 0x100 lies in every mask, so a new model re-reads and re-registers all eight
            // LiveData slots.
            mDirtyFlags |= 0x100L;
        }
        // Notifies registered property callbacks with field id 2.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 titleText, 1 description, 2
        // buttonText, 3 priceDescription, 4 footerText, 5 isFreeTrial, 6 isVisible, 7 priceText;
        // each handler raises the bit for its slot, so slot 5 raises 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeSubtitleText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeLinkText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeFooterText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeTitleText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeDescriptionText((androidx.lifecycle.LiveData<android.text.Spanned>) object, fieldId);
            case 5 :
                return onChangeVisibility((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeIsUpgradeEnabled((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 7 :
                return onChangeButtonText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the observed value itself changed
    private boolean onChangeSubtitleText(androidx.lifecycle.MutableLiveData<String> upgradeViewModelPriceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 0 (titleText): 0x1 selects only the titleView text write, under mask 0x301.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLinkText(androidx.lifecycle.MutableLiveData<String> upgradeViewModelPriceDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 1 (description): 0x2 selects only the descriptionView text write, under
                // mask 0x302.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterText(androidx.lifecycle.MutableLiveData<String> upgradeViewModelDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 2 (buttonText): 0x4 selects only the upgradeButton text write, under mask
                // 0x304.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(androidx.lifecycle.MutableLiveData<String> upgradeViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 3 (priceDescription): 0x8 selects the priceDescriptionView text but not its
                // visibility.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionText(androidx.lifecycle.LiveData<android.text.Spanned> upgradeViewModelFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 4 (footerText): 0x10 selects the footerView text write, under mask 0x310.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(androidx.lifecycle.MutableLiveData<Boolean> UpgradeViewModelIsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 5 (isFreeTrial): 0x20 selects the priceDescriptionView visibility, under
                // mask 0x320.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsUpgradeEnabled(androidx.lifecycle.MutableLiveData<Boolean> UpgradeViewModelIsFreeTrial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 6 (isVisible): 0x40 selects the enabled state of secondaryView and
                // footerView.
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonText(androidx.lifecycle.MutableLiveData<String> upgradeViewModelSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Slot 7 (priceText): 0x80 selects the priceView text write, under mask 0x380.
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving mid-pass
            // raises new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<String> upgradeViewModelPriceText = null;
        androidx.lifecycle.MutableLiveData<String> upgradeViewModelDescription = null;
        androidx.lifecycle.MutableLiveData<String> upgradeViewModelButtonText = null;
        int visibilityViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<String> upgradeViewModelPriceDescription = null;
        java.lang.String upgradeViewModelDescriptionValue = null;
        // Stays null when there is no model or no LiveData; safeUnbox later turns null into false.
        java.lang.Boolean safeUnboxIsFreeTrialGetValue = null;
        androidx.lifecycle.LiveData<android.text.Spanned> upgradeViewModelFooterText = null;
        java.lang.String upgradeViewModelButtonTextGetValue = null;
        java.lang.Boolean safeUnboxIsVisibleGetValue = null;
        androidx.lifecycle.MutableLiveData<String> upgradeViewModelTitleText = null;
        java.lang.String upgradeViewModelPriceDescriptionValue = null;
        androidx.lifecycle.MutableLiveData<Boolean> upgradeViewModelIsVisible = null;
        androidx.lifecycle.MutableLiveData<Boolean> upgradeViewModelIsFreeTrial = null;
        java.lang.String upgradeViewModelPriceTextGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsVisibleGetValue = false;
        java.lang.String upgradeViewModelTitleTextValue = null;
        // Read once into a local, so every block in this pass uses the same model even if the
        // setter runs again meanwhile.
        UpgradeReceiptViewModel upgradeViewModel = viewModel;
        android.text.Spanned footerTextGetValue = null;

        // 0x3ff covers all ten bits, so any raised flag enters this block.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: a titleText update alone gives flags 0x1; only 0x1 & 0x301 is non-zero, so
            // only this block and the titleView write run, and the other seven sources are neither
            // read nor re-registered.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.titleText
                        upgradeViewModelTitleText = upgradeViewModel.getTitleText();
                    }
                    // Points slot 0 at the current model's LiveData; when the model changes, the
                    // observer moves to the new LiveData, and a null one only drops it.
                    updateLiveDataRegistration(0, upgradeViewModelTitleText);


                    if (upgradeViewModelTitleText != null) {
                        // read upgradeViewModel.titleText.getValue()
                        upgradeViewModelTitleTextValue = upgradeViewModelTitleText.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.description
                        upgradeViewModelDescription = upgradeViewModel.getDescription();
                    }
                    updateLiveDataRegistration(1, upgradeViewModelDescription);


                    if (upgradeViewModelDescription != null) {
                        // read upgradeViewModel.description.getValue()
                        upgradeViewModelDescriptionValue = upgradeViewModelDescription.getValue();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.buttonText
                        upgradeViewModelButtonText = upgradeViewModel.getButtonText();
                    }
                    updateLiveDataRegistration(2, upgradeViewModelButtonText);


                    if (upgradeViewModelButtonText != null) {
                        // read upgradeViewModel.buttonText.getValue()
                        upgradeViewModelButtonTextGetValue = upgradeViewModelButtonText.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.priceDescription
                        upgradeViewModelPriceDescription = upgradeViewModel.getPriceDescription();
                    }
                    updateLiveDataRegistration(3, upgradeViewModelPriceDescription);


                    if (upgradeViewModelPriceDescription != null) {
                        // read upgradeViewModel.priceDescription.getValue()
                        upgradeViewModelPriceDescriptionValue = upgradeViewModelPriceDescription.getValue();
                    }
            }
            // footerText is a LiveData of Spanned, so styled text travels as a Spanned all the way
            // to footerView.
            if ((dirtyFlags & 0x310L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.footerText
                        upgradeViewModelFooterText = upgradeViewModel.getFooterText();
                    }
                    updateLiveDataRegistration(4, upgradeViewModelFooterText);


                    if (upgradeViewModelFooterText != null) {
                        // read upgradeViewModel.footerText.getValue()
                        footerTextGetValue = upgradeViewModelFooterText.getValue();
                    }
            }
            // Example: isFreeTrial true gives VISIBLE; false or null gives GONE for the price
            // description.
            if ((dirtyFlags & 0x320L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.isFreeTrial
                        upgradeViewModelIsFreeTrial = upgradeViewModel.isFreeTrial();
                    }
                    updateLiveDataRegistration(5, upgradeViewModelIsFreeTrial);


                    if (upgradeViewModelIsFreeTrial != null) {
                        // read upgradeViewModel.isFreeTrial.getValue()
                        safeUnboxIsFreeTrialGetValue = upgradeViewModelIsFreeTrial.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(upgradeViewModel.isFreeTrial.getValue())
                    visibilityViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(safeUnboxIsFreeTrialGetValue) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // isVisible is unboxed to a plain boolean for setEnabled, with null counted as false.
            if ((dirtyFlags & 0x340L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.isVisible
                        upgradeViewModelIsVisible = upgradeViewModel.isVisible();
                    }
                    updateLiveDataRegistration(6, upgradeViewModelIsVisible);


                    if (upgradeViewModelIsVisible != null) {
                        // read upgradeViewModel.isVisible.getValue()
                        safeUnboxIsVisibleGetValue = upgradeViewModelIsVisible.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(upgradeViewModel.isVisible.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxIsVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(safeUnboxIsVisibleGetValue);
            }
            // The last slot, 7, reads priceText and is registered like the others, so its updates
            // arrive through onChangeButtonText.
            if ((dirtyFlags & 0x380L) != 0) {
                    if (upgradeViewModel != null) {
                        // read upgradeViewModel.priceText
                        upgradeViewModelPriceText = upgradeViewModel.getPriceText();
                    }
                    updateLiveDataRegistration(7, upgradeViewModelPriceText);


                    if (upgradeViewModelPriceText != null) {
                        // read upgradeViewModel.priceText.getValue()
                        upgradeViewModelPriceTextGetValue = upgradeViewModelPriceText.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x320L) != 0) {

            // Visibility and text of priceDescriptionView use separate masks, so one can change
            // without rewriting the other.
            this.priceDescriptionView.setVisibility(visibilityViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when the new text matches
            // the old one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceDescriptionView, upgradeViewModelPriceDescriptionValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // One value drives both views, so they are always enabled or disabled together.
            this.secondaryView.setEnabled(androidxDatabindingViewDataBindingSafeUnboxIsVisibleGetValue);
            this.footerView.setEnabled(androidxDatabindingViewDataBindingSafeUnboxIsVisibleGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // The Spanned value is passed as a CharSequence, so its spans are kept.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerView, footerTextGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, upgradeViewModelPriceTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upgradeButton, upgradeViewModelButtonTextGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, upgradeViewModelDescriptionValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // All reads happen before any view write, so a single pass writes views from values
            // gathered in one sweep.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, upgradeViewModelTitleTextValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): subtitleText
        flag 1 (0x2L): linkText
        flag 2 (0x4L): footerText
        flag 3 (0x8L): titleText
        flag 4 (0x10L): descriptionText
        flag 5 (0x20L): visibility
        flag 6 (0x40L): isUpgradeEnabled
        flag 7 (0x80L): buttonText
        flag 8 (0x100L): upgradeViewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
