/*
 * Fragment base that registers itself with its host activity as the target for back presses, and
 * offers keyboard and title helpers. onActivityCreated captures the host and onStart then
 * registers the fragment, so the most recently started fragment receives back presses.
 */
package com.melsanex.uiassets.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * The host activity must implement BackPress; onActivityCreated enforces this.
 */
abstract class BaseFragment : Fragment() {
    private lateinit var backPress: BackPress

    /**
     * Relies on onActivityCreated having run first; otherwise backPress is uninitialized and access throws.
     */
    override fun onStart() {
        super.onStart()
        backPress.registerFragment(this)
    }

    /**
     * Returns false by default, which lets the host perform its normal back handling; an override
     * returns true to consume the press.
     */
    open fun handleBackPress() = false

    fun hideKeyboard(view: View) {
        // The !! throws if the fragment is no longer attached to an activity.
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Throws ClassCastException if the host is not an AppCompatActivity, and does nothing when the
     * host has no action bar.
     */
    fun setToolbarTitle(title: CharSequence) {
        (activity as AppCompatActivity).supportActionBar?.setTitle(title)
    }

    fun showKeyboard(view: View) {
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        if (activity !is BackPress) {
            throw ClassCastException("Activity must implement BackPressInterface")
        }
        backPress = activity as BackPress
    }

    interface BackPress {
        fun registerFragment(fragment: BaseFragment)
    }
}
