package com.melsanex.tables.list;

import android.content.Intent;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.analytics.Analytics;
import com.melsanex.list.ItemDataSource;
import com.melsanex.list.ItemListFragment;
import com.melsanex.list.adapter.ItemAdapter;
import com.melsanex.tables.models.TableItem;
import com.melsanex.tables.table.TableActivity;

/**
 * Lists the tables of one category, read from the "TABLE_CATEGORY_ID" extra, which defaults to 0.
 * Tapping a table opens TableActivity.
 */
public class TablesListFragment extends ItemListFragment<TableItem> {

    @Override
    protected ItemAdapter createItemAdapter() {
        return createAdapter();
    }

    @Override
    protected ItemDataSource<TableItem> createDataSource() {
        int categoryId = q().getIntent().getIntExtra("TABLE_CATEGORY_ID", 0);

        // createAdapter builds a new instance on each call, so this adapter is not the one
        // createItemAdapter returns.
        TablesListDataSource dataSource = new TablesListDataSource(this, createAdapter());
        dataSource.setCategoryId(categoryId);
        return dataSource;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);

        int categoryId = q().getIntent().getIntExtra("TABLE_CATEGORY_ID", 0);

        // The category id is sent as the string attribute "RealTableCategoryID".
        Epoc.getInstance().getAnalyticsTracker().trackViewWithAttribute(Analytics.AnalyticsView.RealTableListView, String.valueOf(categoryId), "RealTableCategoryID");
    }

    protected TablesListAdapter createAdapter() {
        return new TablesListAdapter(o());
    }

    @Override
    public void onItemClick(TableItem item) {
        Intent showTableInfoIntent = new Intent(q(), TableActivity.class);
        // The whole TableItem is passed as a Parcelable under "TableInfo".
        showTableInfoIntent.putExtra("TableInfo", item);
        startActivity(showTableInfoIntent);
    }
}
