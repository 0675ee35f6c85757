package com.melsanex.pages.covid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melsanex.R
import com.melsanex.pages.covid.callbacks.NewsTabListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet offering share, remove and cancel for the item at position. Each choice is reported
 * through onTabChanged as an action string together with that position. The system re-creates an
 * open sheet without its listener when the screen turns or the app is restored; such a sheet closes.
 */
class CovidActionsSheet (private val actionItemClickListener: NewsTabListener? = null, private val position: Int = 0) : BottomSheetDialogFragment(),
        View.OnClickListener {
    companion object {
        fun create (itemClickListener: NewsTabListener, position: Int) = CovidActionsSheet(itemClickListener, position)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.covid_bottom_sheet_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (actionItemClickListener == null) {
            dismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.covid_share_action).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.covid_remove_action).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.covid_cancel_action).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                // The listener receives these literal strings. Renaming one means changing the
                // comparison on the listener's side as well.
                R.id.covid_share_action -> actionItemClickListener?.onTabChanged("share", position)
                R.id.covid_remove_action -> actionItemClickListener?.onTabChanged("remove", position)
                R.id.covid_cancel_action -> actionItemClickListener?.onTabChanged("cancel", position)
            }
            dismiss()
        }
    }

}
