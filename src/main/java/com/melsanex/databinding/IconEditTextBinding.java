/*
 * Holds the leading icon, trailing icon and text field of an icon-decorated input; it declares no
 * variables or inflate methods, so a subclass must create it.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class IconEditTextBinding extends ViewDataBinding {
    public final ImageView leadingIcon;
    public final EditText textInput;
    public final ImageView trailingIcon;

    /**
     * trailingIcon comes before textInput here, unlike the field order.
     */
    protected IconEditTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView leadingIcon, ImageView trailingIcon, EditText textInput) {
        super(bindingComponent, root, localFieldCount);
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.textInput = textInput;
    }
}
