/*
 * Shows table items in a list, reports the category list view to the tracking manager once the
 * host activity exists, and opens the tables list screen when an item is tapped.
 */
package com.melsanex.tables.categories;

import android.content.Intent;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.list.ItemListFragment;
import com.melsanex.list.ItemLoader;
import com.melsanex.tables.list.TablesListDataSource;
import com.melsanex.tables.list.TablesListActivity;
import com.melsanex.tables.models.TableItem;

public class TablesCategoriesFragment extends ItemListFragment<TableItem> {

    @Override
    protected ItemLoader<TableItem> createLoader() {
        return new TablesListDataSource();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.TablesCategoryListView);
    }

    @Override
    public void onItemClick(TableItem item) {
        Intent showTablesListIntent = new Intent(getActivity(), TablesListActivity.class);
        // The item's id is passed as the category id. TablesListFragment reads this same key with
        // a default of 0, so the key strings in both classes must stay identical.
        showTablesListIntent.putExtra("TABLE_CATEGORY_ID", item.getId());
        startActivity(showTablesListIntent);
    }
}
