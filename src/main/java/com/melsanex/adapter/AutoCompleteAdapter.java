/*
 * Base class for autocomplete list adapters. The constructor registers the adapter on the given
 * view as both its adapter and its text listener, so every edit passes through onTextChanged. That
 * method may empty the list and then records the typed text as the query, which subclasses read
 * when they filter and draw rows. currentQuery and setQuery lock on the adapter, while getQuery
 * and direct reads of the field do not.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Filterable;

import com.melsanex.logging.EpocLogger;
import com.melsanex.view.EpocAutoCompleteTextView;
import com.melsanex.view.HandlerBaseAdapter;

public abstract class AutoCompleteAdapter extends HandlerBaseAdapter implements Filterable, TextWatcher
{
    protected String query;

    private Context context2;



    /**
     * The view is not stored; the adapter reaches it only through the listener and adapter
     * callbacks registered here.
     */
    public AutoCompleteAdapter(final Context ctx, final EpocAutoCompleteTextView view)
    {
        super(ctx);
        context2 = ctx;
        view.setThreshold(1);
        view.addTextChangedListener(this);
        view.setAdapter(this);
    }

    public String getQuery() {
        return query;
    }

    public Context getContext(){
        return context2;
    }

    synchronized protected String currentQuery()
    {
        return query;
    }

    synchronized protected void setQuery(String query)
    {
        this.query = query;
    }

    @Override
    public void afterTextChanged(final Editable s) {}

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // The list is emptied when the text becomes empty, when a single character is typed into
        // empty text (start 0, before 0, count 1), or when the new first character differs from
        // the old query's first character, ignoring case; for example "asp" followed by "bsp"
        // empties it. The length test comes first, so subSequence(0, 1) never runs on empty text.
        if (s.length() == 0
                || start == 0 && before == 0 && count == 1
                || (!TextUtils.isEmpty(query)
                && !s.subSequence(0, 1).toString().equalsIgnoreCase(query.substring(0, 1))))
        	// Clear the list when the first character changes
            {
            release();
            notifyDataSetChanged();
            }
        EpocLogger.debug("UL onTextChanged *" + s + "* " + start + " " + before + " " + count);
        // This is stored only after the check above, so that check compares against the previous
        // query.
        setQuery(s.toString());
    }
}
