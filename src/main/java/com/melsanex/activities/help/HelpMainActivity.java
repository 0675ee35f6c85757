/*
 * Builds the help home screen: a titled group holding one clickable row per help topic (tips,
 * abbreviations, support), each looked up from the navigation manager. Each row carries its
 * NavigationItem as its tag, and the activity's click handler reads that tag back to navigate.
 */
package com.melsanex.activities.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;

import java.util.ArrayList;

public class HelpMainActivity extends BaseActivity implements OnClickListener {

    public HelpMainActivity() {
        super(true);

    }

    /**
     * Inflates one row showing the topic title; the activity itself is the click listener, so taps
     * land in onClick with the topic available as the view's tag.
     */
    protected View createTopicView(NavigationItem topic) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.help_item, null);
        ((TextView) v.findViewById(R.id.help_item_title)).setText(topic.getTitle());
        v.setOnClickListener(this);
        v.setTag(topic);
        return v;
    }

    @Override
    protected void initActionBar(Bundle state) {
        super.initActionBar(state);
        setContentView(R.layout.help_main);
        setGroupTitle(R.id.help_topic_group, R.string.help_topics);

        NavigationManager nav = Epoc.getInstance().getNavigationManager();

        /*
         * Build the list of sub-pages for the help topic pages.
         */
        ArrayList<NavigationItem> topics = new ArrayList<NavigationItem>();
         topics.add(nav.getNavigationItem("epoc://help/tips"));
         topics.add(nav.getNavigationItem("epoc://help/abbreviations"));
         topics.add(nav.getNavigationItem("epoc://help/support"));

        for (NavigationItem topic : topics) {
            this.addGroupItem(R.id.help_topic_group, createTopicView(topic));
        }
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks on views without a NavigationItem tag are ignored.
        if (tag instanceof NavigationItem) {
            navigateTo((NavigationItem) tag);
        }
    }
}
