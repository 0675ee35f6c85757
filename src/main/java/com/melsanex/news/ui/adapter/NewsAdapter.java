/*
 * Adapter for a news list that can end in a loading row. addLoadingItem appends a placeholder News
 * built with true and sets loadingShown; removeLoadingItem drops the last entry and clears the
 * flag. getItemViewType maps that last row to type 1, inflated as a loading indicator with nothing
 * bound, and every other row to type 2, which is bound in featured or standard style. The list is
 * held by reference, so entries added or removed here change the caller's list too. Clicks on a
 * row's body, feature panel, thumbnail or more-actions icon reach NewsItemListener as adapter
 * positions.
 */
package com.melsanex.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.melsanex.R;
import com.melsanex.logging.EpocLogger;
import com.melsanex.news.analytics.TimeUtils;
import com.melsanex.news.model.response.News;
import com.melsanex.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<News> items;
    private NewsItemListener listener;
    /**
     * loadingShown records whether the last entry is the placeholder. featuredEnabled allows
     * featured styling and hides the more-actions icon on standard rows.
     */
    private boolean loadingShown = false,
            featuredEnabled = false;

    /** The screen that plays a video item of the list. */
    public interface Listener {
        void playVideo(String videoUrl);
    }

    /**
     * Positions come from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) when the row
     * is no longer in the adapter.
     */
    public interface NewsItemListener {
        void onNewsClicked(int position);
        void onMoreActionsClicked(int position);
    }

    public NewsAdapter(List<News> itemList, NewsItemListener listener, boolean isFeaturedNewsEnabled) {
        this.items = itemList;
        this.listener = listener;
        featuredEnabled = isFeaturedNewsEnabled;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout itemLayout, singleItemLayout;
        private LinearLayout featureLayout;
        private TextView source, title, time, featureSource, featureTitle, featureTime;
        private ImageView image, moreActions, featureImage;

        private NewsViewHolder(View rootView) {
            super(rootView);
            // itemLayout and featureLayout are the two row styles. Holders are recycled across
            // both, so each bind method shows one and hides the other.
            itemLayout = (RelativeLayout) rootView.findViewById(R.id.news_item_layout);
            singleItemLayout = (RelativeLayout) rootView.findViewById(R.id.news_single_item_layout);
            featureLayout = (LinearLayout) rootView.findViewById(R.id.news_feature_layout);
            source = (TextView) rootView.findViewById(R.id.news_source);
            title = (TextView) rootView.findViewById(R.id.news_title);
            time = (TextView) rootView.findViewById(R.id.news_time);
            image = (ImageView) rootView.findViewById(R.id.news_item_image);
            moreActions = (ImageView) rootView.findViewById(R.id.news_more_actions);
            featureSource = (TextView) rootView.findViewById(R.id.news_feature_source);
            featureTitle = (TextView) rootView.findViewById(R.id.news_feature_title);
            featureTime = (TextView) rootView.findViewById(R.id.news_feature_time);
            featureImage = (ImageView) rootView.findViewById(R.id.news_feature_image);
            singleItemLayout.setOnClickListener(this);
            featureLayout.setOnClickListener(this);
            moreActions.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The body, the feature panel and the thumbnail all open the item, and the
            // more-actions icon asks for actions. Any other id does nothing.
            switch (v.getId()) {
                case R.id.news_single_item_layout:
                case R.id.news_feature_layout:
                case R.id.news_item_image:
                    listener.onNewsClicked(getAdapterPosition());
                    break;
                case R.id.news_more_actions:
                    listener.onMoreActionsClicked(getAdapterPosition());
                    break;
            }
        }
    }

    public void addLoadingItem() {
        loadingShown = true;
        // The placeholder goes into the shared list itself.
        items.add(new News(true));
        // With 10 items, the placeholder lands at index 10 and the size becomes 11.
        notifyItemInserted(items.size()-1);
    }

    public News getItem(int position) {
        return items.get(position);
    }

    public void removeLoadingItem() {
        loadingShown = false;
        // The last index is always the target. On an empty list, getItem(-1) throws
        // IndexOutOfBoundsException.
        int position = items.size() - 1;
        News item = getItem(position);
        // Only a non-null last entry is removed and notified, but loadingShown is cleared either
        // way.
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // The last row is the loading indicator while more items are being fetched
    @Override
    public int getItemViewType(int position) {
        // With 11 items and loadingShown true, position 10 is type 1 and positions 0 to 9 are type
        // 2. With loadingShown false, every position is type 2.
        return position == (items.size() - 1) && loadingShown ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case 1:
                // The loading layout shows fixed content, so nothing is bound.
                break;
            case 2:
                News item = items.get(position);
                // Featured style needs both the item's own flag and the adapter-wide
                // featuredEnabled; otherwise the standard style is used.
                if (item.isFeatured() && featuredEnabled) {
                    bindFeaturedItem((NewsViewHolder) viewHolder, item);
                } else {
                    NewsAdapter.this.bindItem((NewsViewHolder) viewHolder, item);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 leaves this null, but getItemViewType only returns those two.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case 1:
                View loading = inflater.inflate(R.layout.loading_indicator_item_layout, parent, false);
                viewHolder = new LoadingViewHolder(loading);
                break;
            case 2:
                View view = inflater.inflate(R.layout.news_listing_item_layout, parent, false);
                viewHolder = new NewsViewHolder(view);
                break;
        }

        return viewHolder;
    }

    private void bindFeaturedItem(NewsViewHolder holder, News item) {
        holder.featureLayout.setVisibility(View.VISIBLE);
        holder.itemLayout.setVisibility(View.GONE);
        try {
            // Source is the first customFields.source entry, or "-" when customFields or the array
            // is null or empty. The catch also shows "-" and logs anything thrown.
            holder.featureSource.setText(item.customFields != null && item.customFields.source != null && item.customFields.source.length > 0 ? item.customFields.source[0] : "-");
        } catch (Exception e) {
            holder.featureSource.setText("-");
            EpocLogger.error(e);
        }
        holder.featureTitle.setText(item.title);
        try {
            // The published date must match yyyy-MM-dd HH:mm:ss and is read in the device's
            // default time zone; TimeUtils.timeAgo turns the parsed milliseconds into relative
            // text. A null or unparsable date shows "-" and logs the whole item as JSON. Each bind
            // builds its own formatter, so no SimpleDateFormat is shared between calls.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getPublishedDate());
            holder.featureTime.setText(TimeUtils.timeAgo(date.getTime()));
        } catch (Exception e) {
            holder.featureTime.setText("-");
            EpocLogger.debug(JsonUtils.INSTANCE.toJson(item));
            EpocLogger.error(e);
        }
        // The thumbnail is centre-cropped and then given corners rounded by 20 pixels. Glide binds
        // the load to the view's context and replaces any earlier load into the same recycled
        // ImageView.
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        Glide.with(holder.featureImage.getContext()).load(item.thumbnailImage).apply(requestOptions).into(holder.featureImage);
    }

    private void bindItem(NewsViewHolder holder, News item) {
        // These visibilities are the reverse of bindFeaturedItem's, so a recycled holder never
        // shows both styles.
        holder.featureLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.VISIBLE);
        try {
            holder.source.setText(item.customFields != null && item.customFields.source != null && item.customFields.source.length > 0 ? item.customFields.source[0] : "-");
        } catch (Exception e) {
            holder.source.setText("-");
            EpocLogger.error(e);
        }
        holder.title.setText(item.title);
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getPublishedDate());
            holder.time.setText(TimeUtils.timeAgo(date.getTime()));
        } catch (Exception e) {
            holder.time.setText("-");
            EpocLogger.debug(JsonUtils.INSTANCE.toJson(item));
            EpocLogger.error(e);
        }
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));
        Glide.with(holder.image.getContext()).load(item.thumbnailImage).apply(requestOptions).into(holder.image);
        // When featuredEnabled is true, the more-actions icon is hidden on standard rows as well,
        // so onMoreActionsClicked cannot fire from them.
        if (featuredEnabled)
            holder.moreActions.setVisibility(View.GONE);
        else
            holder.moreActions.setVisibility(View.VISIBLE);
    }
}
