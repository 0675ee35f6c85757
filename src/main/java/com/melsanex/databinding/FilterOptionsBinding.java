/*
 * Abstract binding that only holds final references to the views of a filter options layout: a
 * title, check boxes with their labels, descriptions and a value text, and two row containers. A
 * concrete subclass supplies each view through the constructor and does the actual binding. No
 * inflate method or view model setter is declared here.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanex.activities.account.settings.AccountSettingsViewModel;
import com.melsanex.view.EpocSectionTextView;

public abstract class FilterOptionsBinding extends ViewDataBinding {

    public final TextView titleText;
    public final CheckBox firstCheckBox;
    public final TextView firstLabel;
    public final EpocSectionTextView firstDescription;
    public final TextView firstValue;
    public final TextView secondLabel;
    public final CheckBox secondCheckBox;
    public final ConstraintLayout secondRow;
    public final CheckBox thirdCheckBox;
    public final ConstraintLayout thirdRow;
    public final TextView thirdLabel;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final TextView fourthLabel;
    public final EpocSectionTextView fourthDescription;
    public final EpocSectionTextView fifthDescription;
    public final CheckBox sixthCheckBox;
    /**
     * Protected so a subclass can store its AccountSettingsViewModel; this class declares no
     * getter or setter for it.
     */
    protected AccountSettingsViewModel mViewModel;

    /**
     * Arguments are assigned by position, and many share a type, such as six CheckBox and several
     * TextView parameters. A subclass that passes two views of the same type in the wrong order
     * still compiles but wires the wrong views to these fields.
     */
    protected FilterOptionsBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView titleText,
            CheckBox firstCheckBox,
            TextView firstLabel,
            EpocSectionTextView firstDescription,
            TextView firstValue,
            TextView secondLabel,
            CheckBox secondCheckBox,
            ConstraintLayout secondRow,
            CheckBox thirdCheckBox,
            ConstraintLayout thirdRow,
            TextView thirdLabel,
            CheckBox fourthCheckBox,
            CheckBox fifthCheckBox,
            TextView fourthLabel,
            EpocSectionTextView fourthDescription,
            EpocSectionTextView fifthDescription,
            CheckBox sixthCheckBox) {
        // localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.firstCheckBox = firstCheckBox;
        this.firstLabel = firstLabel;
        this.firstDescription = firstDescription;
        this.firstValue = firstValue;
        this.secondLabel = secondLabel;
        this.secondCheckBox = secondCheckBox;
        this.secondRow = secondRow;
        this.thirdCheckBox = thirdCheckBox;
        this.thirdRow = thirdRow;
        this.thirdLabel = thirdLabel;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.fourthLabel = fourthLabel;
        this.fourthDescription = fourthDescription;
        this.fifthDescription = fifthDescription;
        this.sixthCheckBox = sixthCheckBox;
    }
}
