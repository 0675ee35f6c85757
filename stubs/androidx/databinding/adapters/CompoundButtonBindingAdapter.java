// Stands in for androidx.databinding:databinding-adapters' CompoundButtonBindingAdapter (not served on Maven
// Central): the "checked" adapter, which leaves a button already in the state alone.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
