/*
 * Shows the abbreviations in a fast-scrolling list and reports navigation taps to the view model.
 * onCreateView requests injection and inflates the layout, then onViewCreated asks the view model
 * for the items. A non-empty result is bound to a vertical list, and an empty one brings up a
 * dialog whose OK button closes the host activity. Home-icon and back presses both send the
 * abbreviations title to the view model's tracking calls before the base class handles them.
 */
package com.melsanex.activities.account.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel
import com.melsanex.uiassets.ui.BaseFragment
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import dagger.android.support.AndroidSupportInjection

class SupportAbbreviationsFragment : BaseFragment() {

    lateinit var supportViewModel: AbbreviationsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection is requested before the view exists because onViewCreated reads
        // supportViewModel right afterwards.
        AndroidSupportInjection.inject(this)
        val view: View =
            inflater.inflate(R.layout.fragment_support_abbreviations, container, false)
        return view
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home icon is tracked, but every item still goes to the superclass so its
        // default handling runs.
        if (item.itemId == R.id.homeIcon) {
            val name = getString(R.string.support_abbreviations)
            supportViewModel.trackHomeIconClick(name)
        }
        return super.onOptionsItemSelected(item)

    }


    override fun handleBackPress(): Boolean {
        val name = getString(R.string.support_abbreviations)
        supportViewModel.trackBackIconClick(name)
        return super.handleBackPress()
    }

    /**
     * The OK button finishes the whole activity, not just this fragment, so the screen does not
     * stay open with nothing to show.
     */
    private fun showErrorDialog()
    {
        val errorAlertDialog = AlertDialog.Builder(requireContext())
        errorAlertDialog.setTitle(getString(R.string.error))
        errorAlertDialog.setMessage(getString(R.string.please_update_content))

        errorAlertDialog.setPositiveButton(getString(R.string.ok)) { dialog, id ->
            requireActivity().finish()
        }
        errorAlertDialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This makes the fragment receive toolbar item clicks in onOptionsItemSelected.
        setHasOptionsMenu(true)

        val itemList = supportViewModel.getAbbreviationItems()

        if(itemList.isNotEmpty()) {
            val listAdapter = AbbreviationsAdapter(itemList)
            requireView().findViewById<FastScrollRecyclerView>(R.id.abbreviationsRV).layoutManager =
                LinearLayoutManager(context)
            (requireView().findViewById<FastScrollRecyclerView>(
                R.id.abbreviationsRV
            )).adapter = listAdapter
            listAdapter.notifyDataSetChanged()
        }
        else
        {
            // No abbreviations available: ask the user to update content and close
            showErrorDialog()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
