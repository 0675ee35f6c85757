/*
 * Shows one upsell page. It inflates the value prop layout and, when its arguments hold an
 * UpsellValueProp under key, fills the header, body and image from that object's resource ids.
 * Without that argument, the inflated layout is returned unfilled.
 */
package com.melsanex.activities.upsell

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R

class UpsellValuePropFragment: Fragment() {

    companion object {
        private var ARG_KEY: String = "upsell"

        /**
         * Read-only access to the argument key, which UpsellPagerAdapter uses when filling the
         * Bundle.
         */
        val key: String
            get() = ARG_KEY
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView: View = inflater.inflate(R.layout.upsell_value_prop, container,false)
        val upsellArgs: Bundle? = arguments
        if(upsellArgs != null && upsellArgs.containsKey(ARG_KEY)){
            // The cast assumes the value stored under the key is an UpsellValueProp; anything else
            // throws ClassCastException.
            val upsellValueProp = upsellArgs.getSerializable(key) as UpsellValueProp
            val headerTextView: TextView = fragmentView.findViewById(R.id.upsell_value_prop_header)
            headerTextView.text = resources.getString(upsellValueProp.titleResource)
            val bodyTextView: TextView = fragmentView.findViewById(R.id.upsell_value_prop_body)
            bodyTextView.text = resources.getString(upsellValueProp.bodyResource)
            val imageView: ImageView = fragmentView.findViewById(R.id.upsell_value_prop_image)
            imageView.setImageResource(upsellValueProp.imageResource)
        }
        return fragmentView
    }

    /**
     * Only forwards to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
