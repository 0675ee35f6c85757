/*
 * Shows the view model's NPI lookup results in a vertical list with a count line and dividers.
 * Picking a row stores that NPI, logs the pick and advances the flow. The missing-information
 * button clears the NPI and specialty and advances the same way. Results are observed against the
 * base class's private lifecycle, so they only arrive while the view exists.
 */
package com.melsanex.accountcreation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem;

import java.util.List;

public class NpiFragment extends BaseAccountCreationFragment
        implements NpiViewHolder.OnNpiItemSelectedListener {

    private TextView resultsCountText;
    private View divider;
    private NpiResultsAdapter npiAdapter;

    private void onMissingInfoClick(View view) {
        // Both choices are cleared before advancing, so the next step runs with no NPI and no
        // specialty.
        getViewModel().selectNpi(null);
        getViewModel().setSpecialty(null);
        getViewModel().logEventByName("taxo289.0",
                "Authentication - Create Account - Don't See My Info - Click");
        retryCreateAccount();
    }

    public static NpiFragment newInstance() {
        return new NpiFragment();
    }

    private void onNpiResults(List<NPILookupResponseResultsItem> results) {
        npiAdapter.setItems(results);
        updateResultsCount(npiAdapter.getItemCount());
        // The divider under the count line shows only when the adapter holds rows.
        divider.setVisibility(npiAdapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        // The result count is logged once per fragment instance. A null results value is skipped
        // and not counted as the first.
        if (results != null && !countRecorded) {
            getViewModel().logNpiResultsView(results.size());
            countRecorded = true;
        }
    }

    private void updateResultsCount(int count) {
        String postalCode = getViewModel().getPostalCode().getValue();
        String countString =
                getResources().getQuantityString(R.plurals.npi_results_count, count, count, postalCode);
        resultsCountText.setText(countString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_npi, container, false);
        divider = mainView.findViewById(R.id.npi_divider);
        resultsCountText = mainView.findViewById(R.id.npi_results_count);
        RecyclerView npiResults = mainView.findViewById(R.id.npi_results_list);
        npiAdapter = new NpiResultsAdapter(this);
        npiResults.setAdapter(npiAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        npiResults.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(npiResults.getContext(), layoutManager.getOrientation());
        // This local drawable shadows the divider field. When it is null the decoration keeps its
        // default drawable.
        final Drawable divider = ContextCompat.getDrawable(requireContext(), R.drawable.npi_divider);
        if (divider != null) {
            dividerDecoration.setDrawable(divider);
        }
        npiResults.addItemDecoration(dividerDecoration);
        // Shows the count for whatever the new adapter holds before any results arrive.
        updateResultsCount(npiAdapter.getItemCount());

        TextView missingInfoButton = mainView.findViewById(R.id.npi_missing_information);
        missingInfoButton.setOnClickListener(this::onMissingInfoClick);
        return mainView;
    }

    @Override
    public int getTitleResId() {
        return R.string.npi_fragment_header;
    }

    @Override
    public void onNpiItemSelected(int position, NPILookupResponseResultsItem item) {
        // The position is passed on only for logging; the stored selection is the item itself.
        getViewModel().selectNpi(item);
        getViewModel().logNpiSelected(position, item);
        retryCreateAccount();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because the lifecycle holder was created in onViewCreated, which runs
        // before this callback.
        if (getViewLifecycleOwner() != null) {
            getViewModel().getNpiResults().observe(getViewLifecycleOwner(), this::onNpiResults);
        }
    }
}
