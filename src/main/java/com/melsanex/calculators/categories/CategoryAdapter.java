/*
 * Adapter for the top-level menu. Three fixed rows are drawn as section titles with their own
 * layout, and all other rows go through the base item view. Header rows are found using the
 * favorites count passed in.
 */
package com.melsanex.calculators.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.list.ItemAdapter;
import com.melsanex.list.NamedItem;

import java.util.List;

class CategoryAdapter extends ItemAdapter<NamedItem> {
    private int headerPosition;

    CategoryAdapter(List<NamedItem> items, int headerPosition) {
        super(items);
        // Example: with 2 favorites, FAVORITES is row 0, the favorites are rows 1–2, POPULAR is
        // row 3 and CATEGORIES is row 6. With no favorites the count is -1, so POPULAR is row 0
        // and CATEGORIES is row 3.
        this.headerPosition = headerPosition + 1;
    }

    @Override
    public ItemAdapter<NamedItem>.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is returned by getItemViewType for section rows only.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_container, parent, false);
            return new GroupTitleViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Section headers: the first row, the row after the favorites and the row after the popular entries
        if (position == 0 || position == headerPosition || position == headerPosition + 3) {
            return 1;
        }
        return 2;
    }

    private class GroupTitleViewHolder extends ItemAdapter<NamedItem>.ItemViewHolder {
        private final TextView titleView;

        GroupTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.groupTitle);
        }

        @Override
        public void bind(String key) {
            titleView.setText(key);
        }
    }
}
