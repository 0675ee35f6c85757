/*
 * Lists the help tips as a titled group of clickable rows, one per tip path looked up from the
 * navigation manager. Each row keeps its NavigationItem as the view tag, and onClick reads it back
 * to navigate. The last segment of each tip path is the keyword the tip text page matches to pick
 * its subtitle and body.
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

public class HelpTipsActivity extends BaseActivity implements OnClickListener {

    public HelpTipsActivity() {
        super(true);
    }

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
        setContentView(R.layout.help_tips);
        setGroupTitle(R.id.help_tips_group, R.string.help_tips);

        NavigationManager nav = Epoc.getInstance().getNavigationManager();

        /*
         * Build the list of sub-pages for the help tips pages.
         */
        ArrayList<NavigationItem> topics = new ArrayList<NavigationItem>();
         // Rows appear in the order they are added here. Each path's last segment is spelled
         // exactly as the keyword tested on the tip text page, indentify_drug included, so the
         // right content is chosen.
         topics.add(nav.getNavigationItem("epoc://help/tips/search_drug"));
         topics.add(nav.getNavigationItem("epoc://help/tips/change_formulary"));
         topics.add(nav.getNavigationItem("epoc://help/tips/update_clinical"));
         topics.add(nav.getNavigationItem("epoc://help/tips/check_app_ver"));
         topics.add(nav.getNavigationItem("epoc://help/tips/check_last_update"));
         topics.add(nav
         .getNavigationItem("epoc://help/tips/download_add_formularies"));
         topics.add(nav
         .getNavigationItem("epoc://help/tips/check_interactions_amongst_drugs"));
         topics.add(nav.getNavigationItem("epoc://help/tips/indentify_drug"));

        for (NavigationItem topic : topics) {
            this.addGroupItem(R.id.help_tips_group, createTopicView(topic));
        }
    }

    /**
     * Taps on views whose tag is not a NavigationItem, including a null tag, are ignored.
     */
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof NavigationItem) {
            navigateTo((NavigationItem) tag);
        }
    }

}
