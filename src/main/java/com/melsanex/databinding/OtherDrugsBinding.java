/*
 * Binds a drug detail layout to BugsAndDrugsViewModel. The drugDetail LiveData (a Proxy) and the
 * bacteria string LiveData fill a title, an image's visibility, a name and a formatted
 * description. The view model is also handed on to an included bug_details_layout binding. Dirty
 * bits are 0x1 drugDetail, 0x2 bacteria, 0x4 view model and 0x8 full invalidation. Field changes
 * only set bits; executeBindings snapshots them, rereads the sources, updates views by mask and
 * finally runs the included binding's own pending work. Invalidation, pending checks and the
 * lifecycle owner are passed on to the included binding.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.antibiogram.Proxy;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

public class OtherDrugsBinding extends DrugListBaseBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(10);
        // The include sits inside view slot 0, the root LinearLayout, and its binding, built from
        // R.layout.bug_details_layout, goes into slot 5 of the ten-slot array.
        sIncludes.setIncludes(0, new String[] {"bug_details_layout"}, new int[] {5}, new int[] {R.layout.bug_details_layout});
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 are views found by id; slots 1 to 4 are tagged views that carry
        // expressions.
        sViewsWithIds.put(R.id.proxyDrugLayout, 6);
        sViewsWithIds.put(R.id.susceptibility, 7);
        sViewsWithIds.put(R.id.header, 8);
        sViewsWithIds.put(R.id.otherDrugRV, 9);
    }
    private final LinearLayout linearLayout;
    private final ImageView imageView;
    private final TextView descriptionView;
    private final ContentTextBinding bugDetailsLayout;

    public OtherDrugsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private OtherDrugsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 is drugDetail and slot 1 is bacteria.
        super(bindingComponent, root, 2
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (RecyclerView) bindings[9]
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            );
        this.titleText.setTag(null);
        this.bugDetailsLayout = (ContentTextBinding) bindings[5];
        // Registers the included binding as contained in this one; this binding's executeBindings
        // drives it through executeBindingsOn.
        setContainedBinding(this.bugDetailsLayout);
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.imageView = (ImageView) bindings[3];
        this.imageView.setTag(null);
        this.descriptionView = (TextView) bindings[4];
        this.descriptionView.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in every mask used in executeBindings, so a full invalidation rereads
                // both sources and updates every view.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated along with this one; its pending work runs at the
        // end of this binding's executeBindings.
        bugDetailsLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (bugDetailsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        bugDetailsLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrugData((androidx.lifecycle.MutableLiveData<Proxy>) object, fieldId);
            case 1 :
                return onChangeBacteria((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDrugData(androidx.lifecycle.MutableLiveData<Proxy> ViewModelDrugData, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData observer reports; other ids are ignored
        // and request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBacteria(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelBacteria, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BugsAndDrugsViewModel viewModel = this.viewModel;
        java.lang.String stringFormatDrugDetailGetDisplayNameStringFormatStringResourcesGetStringR_string_other_drug_descriptionBacteriaGetValueDrugDetailGetDisplayName = null;
        LiveData<java.lang.String> bacteria = null;
        java.lang.String bacteriaGetValue = null;
        java.lang.Integer drugDetailGetValueGetId = null;
        int drugDetailGetValueGetIdNullViewGONEViewVISIBLE = 0;
        boolean drugDetailHasId;
        Proxy drugDetailGetValue1 = null;
        java.lang.String drugDetailGetValueGetSuspension = null;
        LiveData<Proxy> drugDetail = null;
        java.lang.String drugDetailGetValueGetDisplayName = null;

        // Any bit in 0xf rereads and re-registers both LiveData sources, even when only one
        // changed, because both feed the description.
        if ((dirtyFlags & 0xfL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.drugDetail
                        drugDetail = viewModel.getDrugDetail();
                        // read viewModel.bacteria
                        bacteria = viewModel.getBacteria();
                    }
                    // When the view model is null these sources are null, which leaves the slot
                    // with no observer.
                    updateLiveDataRegistration(0, drugDetail);
                    updateLiveDataRegistration(1, bacteria);


                    if (drugDetail != null) {
                        // read viewModel.drugDetail.getValue()
                        drugDetailGetValue1 = drugDetail.getValue();
                    }


                    if (bacteria != null) {
                        // read viewModel.bacteria.getValue()
                        bacteriaGetValue = bacteria.getValue();
                    }
            // Runs for drugDetail, view model or full changes (0x1, 0x4, 0x8) but not for bacteria
            // alone. With dirtyFlags 0x2, 0x2 & 0xd is 0, so the title, image and name keep their
            // values and only the description is rebuilt.
            if ((dirtyFlags & 0xdL) != 0) {
                if (drugDetailGetValue1 != null) {
                    // read viewModel.drugDetail.getValue().getSuspension()
                    drugDetailGetValueGetSuspension = drugDetailGetValue1.getSuspension();
                    // read viewModel.drugDetail.getValue().getId()
                    drugDetailGetValueGetId = drugDetailGetValue1.getId();
                }
                drugDetailHasId = drugDetailGetValueGetId != null;
                if (drugDetailHasId) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                if (drugDetailHasId) {
                    // 0x0 and 0x8 are View.VISIBLE and View.GONE: the image shows only when the
                    // Proxy has an id, and a missing Proxy hides it as well.
                    drugDetailGetValueGetIdNullViewGONEViewVISIBLE = 0x0;
                } else {
                    drugDetailGetValueGetIdNullViewGONEViewVISIBLE = 0x8;
                }
            }

                // The display name is read here under the wider 0xf mask, so a bacteria-only
                // change still formats the description with the current name.
                if (drugDetailGetValue1 != null) {
                    // read viewModel.drugDetail.getValue().getDisplayName()
                    drugDetailGetValueGetDisplayName = drugDetailGetValue1.getDisplayName();
                }
                // read String.format(descriptionView.getResources().getString(R.string.other_drug_description), viewModel.bacteria.getValue(), viewModel.drugDetail.getValue().getDisplayName())
                stringFormatDrugDetailGetDisplayNameStringFormatStringResourcesGetStringR_string_other_drug_descriptionBacteriaGetValueDrugDetailGetDisplayName = String.format(this.descriptionView.getResources().getString(R.string.other_drug_description), bacteriaGetValue, drugDetailGetValueGetDisplayName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // titleText gets the suspension and emptyText gets the display name; both are null
            // when drugDetail or its value is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, drugDetailGetValueGetSuspension);
            this.imageView.setVisibility(drugDetailGetValueGetIdNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, drugDetailGetValueGetDisplayName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Only view model or full changes (0xc) pass the view model down; LiveData changes
            // leave the included binding's view model as it is.
            this.bugDetailsLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, stringFormatDrugDetailGetDisplayNameStringFormatStringResourcesGetStringR_string_other_drug_descriptionBacteriaGetValueDrugDetailGetDisplayName);
        }
        // On every pass, runs the included binding's pending bindings now, after this binding's
        // views are set.
        ViewDataBinding.executeBindingsOn(this.bugDetailsLayout);
    }
    // one bit per observed field, the view model and full invalidation
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
