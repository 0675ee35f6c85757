/*
 * Shows a list of items in a RecyclerView, one text row per item, with the row text taken from
 * each item's key. Each holder reads the shared item list at click time to map its position back
 * to an item. The holder then passes that item to an optional click listener.
 */
package com.melsanex.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;

import java.util.List;

public class ItemAdapter<T extends ListItem> extends RecyclerView.Adapter<ItemAdapter<T>.ItemViewHolder> {

    /**
     * Stores the caller's list itself, so later changes to that list are seen by count, bind and
     * click.
     */
    private final List<T> items;
    private ItemClickListener<T> itemClickListener;

    public ItemAdapter(List<T> itemList) {
        items = itemList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder (ViewGroup parent,final int viewType) {
        // Every row uses the same layout and holder type; viewType is not consulted.
        View view = LayoutInflater.from (parent.getContext())
                .inflate(R.layout.list_row, parent, false);

        return new TextItemHolder (view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position).getKey());
    }

    public void setItemClickListener(ItemClickListener<T> clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class rather than static, so the click handler can reach the adapter's list and
     * listener.
     */
    public abstract class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(String title);

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(items.get(getLayoutPosition()));
            }
        }
    }

    private class TextItemHolder extends ItemViewHolder {

        private final TextView titleView;

        TextItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.row_view);
            // Only the title view is clickable, not the whole row.
            titleView.setOnClickListener(this);
        }

        @Override
        public void bind(String title) {
            titleView.setText(title);
        }
    }
}
