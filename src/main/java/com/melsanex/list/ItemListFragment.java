/*
 * Base screen that lists items loaded by a subclass-supplied loader. After the activity is
 * created, it builds a presenter around itself and that loader. It then finds the RecyclerView,
 * gives it a vertical layout with dividers and asks the presenter to reload. Each load result
 * passes back through showItems, which replaces the adapter with a fresh one whose clicks come to
 * this fragment. Each time the fragment starts, it reloads again.
 */
package com.melsanex.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseFragment;
import com.melsanex.widget.DividerItemDecoration;

import java.util.List;

public abstract class ItemListFragment<T extends ListItem> extends BaseFragment implements ItemsView<T>,
        ItemAdapter.ItemClickListener<T> {
    protected RecyclerView recyclerView;
    /**
     * Presenter that performs loads; set in onActivityCreated only when the fragment's view
     * exists.
     */
    private ReloadListener refresher;

    private void bindRecyclerView (View fragmentView) {
        recyclerView = fragmentView.findViewById(R.id.itemListView);
    }

    private void reloadData(){
        refresher.reload();
    }

    /**
     * The layout manager must be in place before the first reload delivers items, so it is set
     * first.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        refresher.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_melsanex_list, container, false);
    }

    @Override
    public void showItems(List<T> items) {
        ItemAdapter<T> adapter = createAdapter(items);
        // A new adapter per result replaces the old one rather than updating it in place.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onActivityCreated in the fragment lifecycle, so the refresher is normally set
        // by then.
        reloadData();
    }

    /**
     * Subclasses may override to supply a different adapter; the default sends clicks to this
     * fragment.
     */
    protected ItemAdapter<T> createAdapter(List<T> items) {
        ItemAdapter<T> adapter = new ItemAdapter<>(items);
        adapter.setItemClickListener(this);
        return adapter;
    }

    protected abstract ItemLoader<T> createLoader();

    protected ItemListPresenter<T> createPresenter() {
        return new ItemListPresenter<>(this, createLoader());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        View fragmentView = getView();
        if (fragmentView != null) {
            // The presenter is created before setupList, because setupList triggers a reload
            // through it.
            this.refresher = createPresenter();
            bindRecyclerView(fragmentView);
            setupList();
        }
    }
}
