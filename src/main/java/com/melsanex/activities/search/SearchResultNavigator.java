package com.melsanex.activities.search;

import android.content.Context;
import android.content.Intent;

import com.melsanex.activities.BaseActivity;
import com.melsanex.monograph3.ListItem;
import com.melsanex.monograph.DynamicMonographActivity;

public final class SearchResultNavigator {
    private void startMonographActivity(Context context, String url, String name) {
        Intent monographIntent = new Intent(context, DynamicMonographActivity.class);
        monographIntent.putExtra("URL", url);
        monographIntent.putExtra("NAME", name);
        context.startActivity(monographIntent);
    }

    public void openSearchResult(BaseActivity activity, ListItem item) {
        String detail = item.getDetail();
        if(detail != null && !detail.isEmpty()) {
            startMonographActivity(activity, detail, item.getCode());
        } else {
            activity.openUri2("epoc://rx/monograph/" + (item.getSubId() - 1));
        }
    }
}
