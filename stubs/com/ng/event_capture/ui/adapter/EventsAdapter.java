// Stands in for the event-capture library (com.ng.event_capture, an analytics event inspector no registry serves):
// the list of captured events: a row per event (its name), a tap opens it, a long press deletes it.
package com.ng.event_capture.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ng.event_capture.data.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    public interface OnEventClickListener {
        void onEventClick(AnalyticsEvent event);
    }

    static final class EventViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        EventViewHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    private final Context context;
    private final List<AnalyticsEvent> events;
    private OnEventClickListener itemClickListener;
    private OnEventClickListener deleteClickListener;

    public EventsAdapter(Context context, List<AnalyticsEvent> events) {
        this.context = context;
        this.events = new ArrayList<>(events);
    }

    public void setOnItemClickListener(OnEventClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnEventClickListener listener) {
        deleteClickListener = listener;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EventViewHolder(name);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        AnalyticsEvent event = events.get(position);
        holder.name.setText(event.getEventName());
        holder.name.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onEventClick(event);
        });
        holder.name.setOnLongClickListener(v -> {
            if (deleteClickListener != null) deleteClickListener.onEventClick(event);
            return deleteClickListener != null;
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
