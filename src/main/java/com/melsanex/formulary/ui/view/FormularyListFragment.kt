/*
 * Lists the saved formularies and lets the user pick a default or open the add screen.
 * Dependencies are injected in onAttach and the binding is inflated in onCreateView.
 * onActivityCreated then wires the add button, starts observing the view model and sends a view
 * event. Each formularies emission rebuilds the adapter and re-attaches the selection listener,
 * which tracks the change and then saves the new default. When the synced flag turns true while
 * the save state holds true in selection mode, the activity closes a second later.
 */
package com.melsanex.formulary.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.formulary.binding.FormularyBaseBinding
import com.melsanex.formulary.data.database.Formulary
import com.melsanex.formulary.ui.add.AddFormularyActivity
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class FormularyListFragment : BaseFragment() {

    private val selectionExtraKey = "FOR_SELECTION"

    @Inject
    lateinit var viewFormularyModel: FormularyViewModel
    private lateinit var formulariesAdapter: FormularyAdapter

    private fun setupSelectionListener() {
        // Source extras come from the hosting activity's intent; the original default is the name
        // the adapter captured when it was built.
        formulariesAdapter.selectionListener = { formulary, originalDefaultFormulary ->
            val source = activity?.intent?.extras
            viewFormularyModel.trackFormularyChanged(formulary, originalDefaultFormulary, source)
            viewFormularyModel.setDefaultFormulary(formulary)
        }
    }

    private fun isSelectionMode() : Boolean {
        // A missing extra or a missing activity both count as selection mode.
        return activity?.intent?.getBooleanExtra(selectionExtraKey, true) ?: true
    }

    private fun startAddFormulary() {
        val addIntent = Intent(context, AddFormularyActivity::class.java)
        // Passes on the caller's four extras unchanged; an absent one is put as null.
        addIntent.putExtra("Source",activity?.intent?.extras?.getString("Source"))
        addIntent.putExtra("Drug Name",activity?.intent?.extras?.getString("Drug Name"))
        addIntent.putExtra("Drug Class",activity?.intent?.extras?.getString("Drug Class"))
        addIntent.putExtra("Formulary Name",activity?.intent?.extras?.getString("Formulary Name"))
        startActivity(addIntent)
    }

    private fun setupAddButton() {
        requireView().findViewById<AppCompatButton>(R.id.btn_add_formulary).setOnClickListener {
            startAddFormulary()
        }
    }

    private fun observeViewModel() {
        // Must run before getFormularies(), because loading replaces the view model's LiveData,
        // and observing first would watch a placeholder that never gets a value.
        viewFormularyModel.loadFormularies()

        viewFormularyModel.getFormularies().observe(this, Observer {
            if (it != null) {
                showFormularies(it)
            }
        })

        viewFormularyModel.getDefaultSelected().observe(this, Observer {
            // Save state is read here, not observed: this branch acts only when the synced flag
            // emits true and the save state already holds true.
            val save = viewFormularyModel.getSaveState().value
            if (save != null && it) {
                if (save) {
                    if (isSelectionMode()) {
                        // Close the screen shortly after the new default formulary was saved
                        Handler().postDelayed({
                            activity?.finish()
                        }, 1000)
                    }
                }
            }

        })
    }

    private fun showFormularies(it: List<Pair<Formulary, Boolean>>) {
        requireView().findViewById<RecyclerView>(R.id.recyclerview_formularies).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val constraintLayout = requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.viewFormularyLayout)
        constraintLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        // A new adapter per emission, so check marks and the captured default name follow the
        // latest data; the listener has to be set again afterwards because a new adapter starts
        // with none.
        formulariesAdapter = FormularyAdapter(requireContext(), it)
        requireView().findViewById<RecyclerView>(R.id.recyclerview_formularies).adapter = formulariesAdapter
        formulariesAdapter.notifyDataSetChanged()

        setupSelectionListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FormularyBaseBinding = FormularyBaseBinding.inflate(inflater, container, false).apply {
            // The layout binding gets the view model as its presenter, and the lifecycle owner
            // lets its LiveData expressions update with this fragment.
            setPresenter(viewFormularyModel)
            lifecycleOwner = this@FormularyListFragment
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupAddButton()
        observeViewModel()
        val source = activity?.intent?.extras
        viewFormularyModel.trackSavedFormulariesView(source)
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so viewFormularyModel is set before any later
        // lifecycle callback uses it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
