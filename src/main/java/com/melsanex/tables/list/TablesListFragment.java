/*
 * Lists the tables of one category, using the category id from the launching intent, reports that
 * view with the id to the tracking manager, and opens the table screen for a tapped item.
 */
package com.melsanex.tables.list;

import android.content.Intent;
import android.os.Bundle;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.list.ItemListFragment;
import com.melsanex.list.ItemLoader;
import com.melsanex.tables.models.TableItem;
import com.melsanex.tables.table.TableActivity;

public class TablesListFragment extends ItemListFragment<TableItem> {

    @Override
    protected ItemLoader<TableItem> createLoader() {
        // A missing extra falls back to 0, and that 0 is then passed to the data source as the
        // category id.
        int categoryId = getActivity().getIntent().getIntExtra("TABLE_CATEGORY_ID", 0);

        TablesListDataSource dataSource = new TablesListDataSource();
        dataSource.setCategoryId(categoryId);
        return dataSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int categoryId = getActivity().getIntent().getIntExtra("TABLE_CATEGORY_ID", 0);

        // The same intent value is read again here and sent as text, together with a label naming
        // what the value is.
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.TablesListView, String.valueOf(categoryId), "RealTableCategoryID");
    }

    @Override
    public void onItemClick(TableItem item) {
        Intent showTableInfoIntent = new Intent(getActivity(), TableActivity.class);
        // The whole TableItem travels as a Parcelable, so the receiving screen rebuilds its name
        // and id through TableItem.CREATOR.
        showTableInfoIntent.putExtra("TableInfo", item);
        startActivity(showTableInfoIntent);
    }
}
