/*
 * Binds a MedstudentMeHelpBinding layout that has no bound expressions. It maps six views by id
 * and keeps the root ConstraintLayout. Because no data is observed, a bind pass only clears the
 * dirty flags. setViewModel stores the MedStudentMEHelpViewModel without marking a bit or
 * requesting a rebind, so setting it changes nothing on screen.
 */
package com.melsanex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.medstudentoffer.MedStudentMEHelpViewModel;

public class EmailSupportBinding extends MedstudentMeHelpBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_one, 1);
        sViewsWithIds.put(R.id.section_one, 2);
        sViewsWithIds.put(R.id.header_two, 3);
        sViewsWithIds.put(R.id.section_two, 4);
        sViewsWithIds.put(R.id.email_text, 5);
        sViewsWithIds.put(R.id.email_link, 6);
    }
    private final ConstraintLayout rootLayout;

    public EmailSupportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private EmailSupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The views go in the parent's parameter order, not by index:
        // email_link (6), email_text (5), header_one (1), header_two (3), section_one (2),
        // section_two (4).
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no data sources, bit 0x2 only marks a pending pass; hasPendingBindings
                // stays true until executeBindings clears it.
                mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can require a rebind.
        return false;
    }

    @Override
    public void setViewModel(MedStudentMEHelpViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // set while a rebind is pending
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
