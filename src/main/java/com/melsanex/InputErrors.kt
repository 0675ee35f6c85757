/*
 * Java-callable helper that sets a text field's error message, or clears it with null.
 */
package com.melsanex

import com.google.android.material.textfield.TextInputLayout

object InputErrors {

    @JvmStatic
    fun setErrorText(view : TextInputLayout, s : String?) {
        view.error = s
    }
}
