package com.melsanex.icd10.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R

class SearchViewPlaceholderFragment : Fragment() {

    interface SearchViewClickListener {
        fun onSearchViewClick()
    }

    /**
     * Set in onAttach; any click before attachment would throw because it is lateinit.
     */
    lateinit var searchViewClickListener: SearchViewClickListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchViewClickListener) {
            searchViewClickListener = context
        } else {
            // Fails fast at attach time so a missing host implementation shows up before any
            // click.
            throw IllegalAccessException("${SearchViewClickListener::class.simpleName} implementation is required to use ${SearchViewPlaceholderFragment::class.simpleName}")
        }
    }

    /**
     * The same key is written by newInstance and read by applySearchHint, so both must keep using
     * this property.
     */
    private val searchHintKey = "SearchViewHint"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_view_place_holder,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applySearchHint()
        bindClickListener(view)
    }

    private fun applySearchHint() {
        // With no arguments or no hint string, the label keeps its text from the layout.
        arguments?.let {
            it.getString(searchHintKey)?.let {
                hint->
                requireView().findViewById<TextView>(R.id.searchHintLabel).setText(hint)
            }
        }
    }

    private fun bindClickListener(view : View) {
        view.setOnClickListener {
            searchViewClickListener.onSearchViewClick()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object SearchViewFactory {
        /**
         * Bundle is sized for its one entry, the hint; apply runs on the new fragment, which lets
         * it read the instance key.
         */
        fun newInstance(searchHint: String) : SearchViewPlaceholderFragment {
            return SearchViewPlaceholderFragment().apply {
                arguments = Bundle(1).apply {
                   putString(searchHintKey,searchHint)
                }
            }
        }
    }
}
