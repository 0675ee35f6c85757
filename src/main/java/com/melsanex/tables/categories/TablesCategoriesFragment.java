package com.melsanex.tables.categories;

import android.content.Intent;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.analytics.Analytics;
import com.melsanex.list.ItemListFragment;
import com.melsanex.list.adapter.ItemAdapter;
import com.melsanex.tables.list.TablesListActivity;
import com.melsanex.tables.models.TableItem;

/**
 * Lists table categories; tapping one opens the tables list filtered to that category.
 */
public class TablesCategoriesFragment extends ItemListFragment<TableItem> {

    @Override
    protected ItemAdapter<TableItem> createItemAdapter() {
        return new TablesCategoriesAdapter(o());
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);

        Epoc.getInstance().getAnalyticsTracker().trackView(Analytics.AnalyticsView.RealTableCategoriesListView);
    }

    @Override
    public void onItemClick(TableItem item) {
        // The id travels under "TABLE_CATEGORY_ID", the key TablesListFragment reads, where a
        // missing value becomes 0.
        Intent showTablesListIntent = new Intent(q(), TablesListActivity.class);
        showTablesListIntent.putExtra("TABLE_CATEGORY_ID", item.getId());
        startActivity(showTablesListIntent);
    }
}
