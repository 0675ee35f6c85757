/*
 * Backs an auto-complete text view with dictionary terms. DictionaryFilter queries the dictionary
 * DAO with the typed text and caches the last filter text and a copy of its results.
 * publishResults installs the list as mItems and refreshes the view. getView builds each row as
 * spannable text, applies the entry's format string when one exists, then bolds where the typed
 * text occurs: at the start of the term first, then at the start of a later word, then anywhere.
 * doesListContainName and getDictionaryEntry compare exact terms in the published list against the
 * trimmed name.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.model.DictionaryEntry;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;

public class DictionaryLookupAdapter extends LookupAdapter {

    /**
     * Published results; null before any publish and after clear or destroy, which getCount
     * reports as 0.
     */
    private ArrayList<DictionaryEntry> mItems;
    private DictionaryFilter mFilter;

    /**
     * aEnv is not stored; the dictionary query takes no environment.
     */
    public DictionaryLookupAdapter(Context context,
                                   EpocAutoCompleteTextView aTextView, String aEnv) {
        super(context, aTextView);
    }

    public void destroy() {
        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }
        super.destroy();
    }

    @Override
    public void clear() {
        mItems = null;
        currentText = null;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public DictionaryEntry getItem(int position) {
        return getCount() == 0 ? null : mItems.get(position);
    }

    /**
     * Scans every entry without stopping, so with duplicate terms the last match wins. Only the
     * argument is trimmed and the match is case-sensitive. mItems must be non-null.
     */
    public DictionaryEntry getDictionaryEntry(String name) {
        Iterator<DictionaryEntry> itr = mItems.iterator();

        DictionaryEntry retItem = null;
        String nameTrimmed = name.trim();

        while (itr.hasNext()) {
            DictionaryEntry currentItem = itr.next();
            String currentItemName = currentItem.getTerm();
            if (nameTrimmed.equals(currentItemName)) {
                retItem = currentItem;
            }
        }
        return retItem;
    }

    /**
     * Same comparison as getDictionaryEntry, but it stops at the first match.
     */
    public boolean doesListContainName(String mName) {
        String trimmedName = mName.trim();
        Iterator<DictionaryEntry> itr = mItems.iterator();
        boolean found = false;

        while (itr.hasNext()) {
            DictionaryEntry currentItem = itr.next();
            String currentItemName = currentItem.getTerm();
            if (trimmedName.equals(currentItemName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        // Logs only positions 0 through 10.
        if (aPosition <= 10) {
            EPOCLogger.d(String.format("QI ----- getView called for [%d]", aPosition));
        }

        String textValue, textValueLC, highlightTextLC;
        View convertView = null;
        TextView view;
        DictionaryEntry selected = getItem(aPosition);
        int start;

        convertView = aConvertView;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.universal_lookup_list_item, null);
        }

        if (selected != null) {
            view = (TextView) convertView.findViewById(R.id.ul_item_text);

            // Setup the values
            textValue = selected.getTerm();
            textValueLC = selected.getTerm().toLowerCase();

            view.setText(textValue, TextView.BufferType.SPANNABLE);

            // Highlight the searched string
            highlightTextLC = currentText.toLowerCase();
            start = 0;   // set to zero by default
            // For example, typed "ar" in "Heart Arrest" is not a prefix; " ar" is found at 5, so
            // start becomes 6, the "Ar" of "Arrest", rather than the "ar" inside "Heart" at 2.
            if (!textValueLC.startsWith(highlightTextLC)) {
                start = textValueLC.indexOf((" " + highlightTextLC));
                // If the text is also absent from the middle, start stays -1 and nothing is
                // bolded.
                if (start == -1) {
                    // the highlighted text must be in the middle of the textValue string somewhere, so find it
                    start = textValueLC.indexOf(highlightTextLC);
                } else {
                    // assumes "highlightTextLC" starts with a letter, and not a space,
                    //   so we add one to move from the character before (which is the space!) to the next character
                    start++;
                }
            }

            String format;
            Spannable str;
            // For example, format "CO;1`2;5" builds "CO" plain followed by a subscript "2".
            if ((format = selected.getFormat()) != null && format.length() > 0) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                String formatPairs[] = format.split("`");   // assume that "`" is used to separate formats
                String nameAndValue[];
                int formatStyle;
                int startPos;
                for (int i = 0; i < formatPairs.length; i++) {
                    // "{,}" becomes ';' before splitting, so "x{,}2" and "x;2" parse the same; a
                    // segment that does not yield exactly two parts is left out of the built text.
                    nameAndValue = formatPairs[i].replace("{,}", ";").split(";");
                    if (nameAndValue.length == 2) { // assume that ";" is used to separate name from value
                        startPos = sb.length();
                        sb.append(nameAndValue[0]);
                        try {
                            formatStyle = Integer.parseInt(nameAndValue[1]);
                        } catch (NumberFormatException e) {
                            // no formatting -- do nothing
                            formatStyle = 1;    // apply the default (ie no format) back in the switch statement
                        }
                        // Styles 2 to 6 add italic, superscript or subscript spans, the script
                        // ones with a 16-pixel TextAppearanceSpan size; 1 and any other number
                        // leave the segment plain.
                        switch (formatStyle) {
                            case 2: // italic
                                sb.setSpan(new StyleSpan(Typeface.ITALIC), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            case 3: // superscript
                                sb.setSpan(new SuperscriptSpan(), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            case 4: // superscript italic
                                sb.setSpan(new SuperscriptSpan(), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new StyleSpan(Typeface.ITALIC), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            case 5: // subscript
                                sb.setSpan(new SubscriptSpan(), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            case 6: // subscript italic
                                sb.setSpan(new SubscriptSpan(), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                sb.setSpan(new StyleSpan(Typeface.ITALIC), startPos, startPos + nameAndValue[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                break;
                            case 1: // This is the default format
                            default:
                                // no formatting -- do nothing
                                break;
                        }
                    }
                }
                // start was found in getTerm(), so the bold covers the matching letters only when
                // the segment texts join to the same characters as the term.
                str = (Spannable) sb;
            } else {
                // this is the trivial case (should be the majority of the time)
                str = (Spannable) view.getText();
            }

            if (start >= 0) {
                // Highlight the matched string so it is easier for the user to find
                str.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlightTextLC.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            view.setText(str);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once, so the filter's cache survives between calls.
        if (mFilter == null)
            mFilter = new DictionaryFilter();
        return mFilter;
    }

    /**
     * Per android.widget.Filter, performFiltering runs off the UI thread and publishResults on it.
     */
    private class DictionaryFilter extends Filter {
        private String lastFilterText;
        private ArrayList<DictionaryEntry> lastFilteredValues;

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            EPOCLogger.d("QI ----- in FilterResults");

            FilterResults results = new FilterResults();

            ArrayList<DictionaryEntry> resultList;

            // Empty input leaves results.values null, so publishResults sets mItems to null;
            // unlike the coder filter, no DAO reset happens.
            if (prefix == null || prefix.length() == 0) {
                // Cancel previous pending call to filter if user clears text field.
                DictionaryLookupAdapter.super.destroy();
                lastFilterText = null;
                lastFilteredValues = null;
            } else {
                String filterText = DictionaryLookupAdapter.this.getCurrentText();
                if (TextUtils.isEmpty(filterText)) {
                    DictionaryLookupAdapter.super.destroy();
                    lastFilterText = null;
                    lastFilteredValues = null;
                } else if (filterText.equals(lastFilterText)) {
                    results.values = lastFilteredValues.clone();
                    results.count = lastFilteredValues.size();

                    EPOCLogger.d(String.format("QI ----- got %d existing results", results.count));
                } else {
                    EPOCLogger.d("QI ----- calling getEntryListBySearchChars");
                    // The returned list is published directly and a clone of it is cached.
                    resultList = Epoc.getInstance().getDictionaryDAO().getEntryListBySearchChars(prefix.toString());
                    EPOCLogger.d("QI ----- returned from getEntryListBySearchChars");

                    results.values = resultList;
                    results.count = resultList.size();

                    EPOCLogger.d(String.format("QI ----- got %d results -- assigned", results.count));

                    EPOCLogger.d("Coder: performFiltering count = " + results.count);
                    // Cloning keeps destroy, which clears mItems, from emptying the cache.
                    lastFilteredValues = (ArrayList<DictionaryEntry>) resultList.clone();
                    lastFilterText = filterText;
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mItems = (ArrayList<DictionaryEntry>) results.values;
            if (mItems != null)
                EPOCLogger.d("Dictionary: publishResults count = " + mItems.size());
            else
                EPOCLogger.d("Dictionary: publishResults count = 0");
            DictionaryLookupAdapter.this.notifyDataSetChanged();
        }

    }
}
