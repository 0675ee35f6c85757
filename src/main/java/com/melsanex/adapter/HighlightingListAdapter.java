/*
 * Draws navigation rows using the parent adapter's items and inflater. An entry whose text starts
 * with a digit is shown as plain text with an indicator drawable on its right. Any other entry
 * shows its text followed by its subcategory in medium gray, with the drawable cleared.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.core.BaseNavigation;
import com.melsanex.core.NavigationItem;

import java.util.ArrayList;

public class HighlightingListAdapter extends NavigationListAdapter {
    public HighlightingListAdapter(Context context, ArrayList<NavigationItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseNavigation navItem = (NavigationItem) getItem(position);
        View view = convertView;

        if (view == null) {
            view = inflater.inflate(R.layout.navigation_list_item, null);
        }

        TextView text = (TextView) view.findViewById(R.id.navigation_item_text);
        if (navItem != null && text != null) {
            // getExtra must be non-empty, since its first character decides which of the two
            // layouts the row uses.
            if (Character.isDigit(navItem.getExtra().charAt(0))) {
                text.setText(navItem.getExtra() );
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_indicator, 0);
                // The gap between the text and the drawable is set to the right padding of the
                // text's parent view.
                int padding = ((ViewGroup) text.getParent()).getPaddingRight();
                text.setCompoundDrawablePadding(padding);
            } else {
                // This clears a drawable that a recycled row of the digit kind may still show.
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                String subcategory = navItem.getSubcategory();
                // Without a subcategory, the row returns early showing only the text.
                if (subcategory == null) {
                    text.setText(navItem.getExtra());
                    return view;
                }

                // insert zero width break points
                String title = subcategory.replaceAll("-", "\ufeff-\ufeff")
                        .replaceAll("\\.", "\ufeff.\ufeff");

                String fullText = navItem.getExtra() + " " + title;
                // indexOf returns the first match, which falls inside the extra text when that
                // text contains the title; for extra "ab" and title "b", fullText is "ab b" and
                // the gray span runs from 1 to 4.
                int startIndex = fullText.indexOf(title);
                int endIndex = fullText.length();
                int color = context.getResources().getColor(R.color.mediumgray);

                // The color span is exclusive at both ends, so it covers exactly startIndex to the
                // end of the text.
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(fullText);
                spannable.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(spannable);
           }
        }

        return view;
    }
}
