/*
 * Shows a drug's name and its coverage under the selected formulary, its drug class with the
 * entries listed under it, and the formulary notes for the drug. initActionBar loads the drug
 * record and at most one class group. onExtrasLoaded then fills the header, starts the
 * asynchronous notes load and builds the expandable list from childrenByGroup. Notes arrive on the
 * main thread in onNotesLoaded, which renders them into a plain container whose height is capped
 * or free depending on a saved preference that the see-more button toggles. Both the notes request
 * and the formulary screen use the drug id plus one.
 */
package com.melsanex.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.comparator.FormularyComparator;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.NavigationItem;
import com.melsanex.adapter.TermListAdapter;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.formulary.notes.FormularyNote;
import com.melsanex.formulary.notes.FormularyNoteRepository;
import com.melsanex.formulary.notes.Note;
import com.melsanex.util.BulletMarginSpan;
import com.melsanex.util.FormularyHelper;
import com.melsanex.util.Maps;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the alternatives to a given drug.
 */
public class AlternativesActivity extends BaseActivity implements TermListAdapter.Listener, View.OnClickListener {

    /**
     * Created in onExtrasLoaded over alternatives and childrenByGroup, and null until then.
     */
    protected TermListAdapter alternativesAdapter = null;
    /**
     * Holds at most one group: the drug's subclass, or nothing when none is found. It stays null
     * when the content database is unavailable.
     */
    private List<NavigationItem> alternatives = null;

    /**
     * Maps each group in alternatives to its sorted child items. It is filled in onExtrasLoaded
     * and handed to the adapter, so its keys must be the same objects as the group list.
     */
    HashMap<NavigationItem, List<NavigationItem>> childrenByGroup = new HashMap<NavigationItem, List<NavigationItem>>();
    /**
     * Taken from the current page's subcategory and parsed with Integer.parseInt in several
     * places, so a non-numeric value throws NumberFormatException there.
     */
    private String drugId;

    private DrugRecord drug;

    ExpandableListView groupList;

    private ViewGroup notesContainer;
    private ArrayAdapter<FormularyNote> notesAdapter;
    private AppCompatButton seeMoreButton;
    /**
     * Kept so that a new load or onDestroy can dispose the pending notes request.
     */
    private Disposable notesSubscription;

    public AlternativesActivity() {
        super(true);
    }

    /**
     * Parses the id and returns it plus one, e.g. "41" gives 42. Non-numeric input throws
     * NumberFormatException.
     */
    private int nextIndex(String base) {
        int i = Integer.parseInt(base);
        return ++i;
    }

    /**
     * Wraps the loaded notes in an ArrayAdapter whose getView is called directly by
     * fillNotesContainer rather than by a list view. Each call therefore receives a null
     * convertView and inflates a fresh row.
     */
    private void createNotesAdapter(List<FormularyNote> notes) {
        notesAdapter = new ArrayAdapter<FormularyNote>(this, R.layout.formulary_note_list_item, notes) {

            private void openNoteLink(FormularyNote note, View itemView) {
                // Tapping the coverage code passes the note's description to onCodeSelected, which
                // opens the monograph dialog for it.
                onCodeSelected(note.getDescription());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FormularyNote note = getItem(position);

                if (note != null) {
                    View itemView = convertView;
                    if (itemView == null) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        itemView = inflater.inflate(R.layout.formulary_note_list_item, parent, false);
                    }

                    TextView headerTextView = itemView.findViewById(R.id.formulation_header);
                    TextView headerCodeTextView = itemView.findViewById(R.id.formulation_coverage_code);
                    TextView notesTextView = itemView.findViewById(R.id.formulation_notes);
                    // LinkMovementMethod lets links produced by Html.fromHtml in the notes text
                    // respond to taps.
                    notesTextView.setMovementMethod(LinkMovementMethod.getInstance());

                    headerTextView.setText(note.getName());
                    headerCodeTextView.setText(note.getDescription());
                    headerCodeTextView.setOnClickListener(v -> openNoteLink(note, v));

                    SpannableStringBuilder notesText = buildNotesText(note);

                    // A note without sub-notes yields an empty builder, so the notes line is
                    // hidden rather than left as an empty gap.
                    if (notesText.length() == 0) {
                        notesTextView.setVisibility(View.GONE);
                    } else {
                        notesTextView.setVisibility(View.VISIBLE);
                        notesTextView.setText(notesText);
                    }
                    return itemView;
                } else return convertView;
            }
        };
    }

    /**
     * Spans the whole text with a BulletMarginSpan using the given pixel padding, producing one
     * indented item.
     */
    private SpannableString applyPaddingSpan(Spanned text, int padding) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new BulletMarginSpan(padding, 3), 0, text.length(), 0);
        return spannableString;
    }

    /**
     * Builds the common analytics parameters: the event id, and the default formulary's name, or
     * the name of Formulary2.NO_FORMULARY when none is set. The drug's id and name are added only
     * once the drug record has been loaded.
     */
    private Map<String, String> buildEventParams(String eventId) {
        Map<String, String> params = Maps.mapOf("Event ID", eventId);
        Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
        if (formulary != null) {
            params.put("Default Formulary Name", formulary.getName());
        } else {
            params.put("Default Formulary Name", Formulary2.NO_FORMULARY.getName());
        }
        if (drug != null) {
            params.put("Drug ID", String.valueOf(drug.getId()));
            params.put("Drug Name", drug.getName());
        }
        return params;
    }

    /**
     * Builds one indented block per sub-note as "description (code)", followed by " - note" when
     * the note text is non-empty. The text passes through Html.fromHtml, so markup in it is
     * rendered.
     */
    private SpannableStringBuilder buildNotesText(FormularyNote note) {
        // Converts 10dp to pixels. At a display density of 2.0 this is 20 px, truncated by the int
        // cast.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        SpannableStringBuilder notesText = new SpannableStringBuilder();
        if (!note.getNotes().isEmpty()) {
            for (Note n : note.getNotes()) {
                String descriptionAndCode = String.format("%s (%s)", n.getDescription(), n.getCode());
                String processedNotes = n.getNote();
                if (processedNotes != null && !processedNotes.isEmpty()) {
                    descriptionAndCode = String.format("%s - %s", descriptionAndCode, processedNotes);
                }
                notesText.append(applyPaddingSpan(Html.fromHtml(descriptionAndCode + "\n"), padding));
                notesText.append("\n");
            }
            notesText.append("\n");
        }

        // Each sub-note adds its spanned text ending in a newline plus one separate newline, and
        // one more newline follows the loop. Removing the last two characters drops that final
        // newline and the last separator. The length check avoids a negative start index when
        // nothing was appended.
        if (notesText.length() != 0) {
            notesText.replace(notesText.length() - 2, notesText.length(), "");
        }
        return notesText;
    }

    /**
     * Counts rows of notes text: one for each FormularyNote plus one per sub-note. For example,
     * two notes with one and zero sub-notes give 3, which exceeds the threshold of 2 in
     * onNotesLoaded and shows the see-more button.
     */
    private int countNoteItems() {
        int notesCount = 0;

        for (int i = 0; i < notesAdapter.getCount(); i++) {
            notesCount += 1; // Note description
            final FormularyNote note = notesAdapter.getItem(i);
            if (note != null) {
                notesCount += note.getNotes().size();
            }
        }
        return notesCount;
    }

    /**
     * Runs before the list's own toggle. With exactly one group, the click is consumed by
     * returning true after expanding, so that group can never be collapsed. Otherwise the height
     * is recomputed for the state after the toggle, and returning false lets the default expand or
     * collapse go ahead.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Handle the case when the parent list contains exactly one group
        // In this case we should not collapse the group, but instead expand it
        if (alternatives.size() == 1) {
            parent.expandGroup(groupPosition);
            return true;
        }
        resizeExpandableList(parent, groupPosition);
        return false;
    }

    /**
     * Subscriber for the notes request, run on the main thread; it is declared to throw Exception
     * to fit the Rx consumer. No notes hides both the container and the button. Otherwise rows are
     * rendered, and only with more than two text rows is the height tied to the saved preference,
     * with the button labelled to match.
     */
    private void onNotesLoaded(List<FormularyNote> notes) throws Exception {
        if (notes.size() == 0) {
            notesContainer.setVisibility(View.GONE);
            seeMoreButton.setVisibility(View.GONE);
        } else {
            notesContainer.setVisibility(View.VISIBLE);

            createNotesAdapter(notes);
            fillNotesContainer();

            if (countNoteItems() > 2) {
                seeMoreButton.setVisibility(View.VISIBLE);
                updateSeeMoreLabel();
                setContainerExpanded(FormularyHelper.isFullFormulationPrefEnabled());
            } else {
                seeMoreButton.setVisibility(View.GONE);
                setContainerExpanded(true);
            }
        }
    }

    /**
     * Applies the saved see-full-formulation preference: unlimited height when it is set,
     * otherwise the 70dp cap (140 px at density 2.0). It changes the existing LayoutParams object
     * in place.
     */
    private void updateContainerHeight() {
        final ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();
        if (FormularyHelper.isFullFormulationPrefEnabled()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 70dp constraint
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        }
    }

    /**
     * Renders every adapter row straight into the container, tagging each view with its position.
     * Existing children are removed first, so a repeated load doesn't duplicate rows.
     */
    private void fillNotesContainer() {
        // Fill container in any case
        notesContainer.removeAllViews();
        for (int i = 0; i < notesAdapter.getCount(); i++) {
            final View view = notesAdapter.getView(i, null, notesContainer);
            view.setTag(i);
            notesContainer.addView(view);
        }
    }

    /**
     * Uses the same height rule as updateContainerHeight but is driven by the argument instead of
     * the preference. This lets onNotesLoaded force full height when there are two rows or fewer.
     */
    private void setContainerExpanded(boolean expanded) {
        final ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();
        if (expanded) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // 70dp constraint
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        }
    }

    /**
     * The label follows the saved preference: see_less when the full view is on, since the button
     * would then collapse it.
     */
    private void updateSeeMoreLabel() {
        final String label = FormularyHelper.isFullFormulationPrefEnabled() ?
            getResources().getString(R.string.see_less) :
            getResources().getString(R.string.see_more);
        seeMoreButton.setText(label);
    }

    /*
     * Based on the number of sub rows, resize the expandable list box; and dynamically allocate
     * the height corresponding to the rows that need to be displayed
     */
    private void resizeExpandableList(ExpandableListView grpList, int groupPosition) {
        // Views come from the adapter without a convertView, so each one is newly created just to
        // be measured at the list's exact width and unbounded height.
        ExpandableListAdapter ad = grpList.getExpandableListAdapter();

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(grpList.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < ad.getGroupCount(); i++) {
            View groupItem = ad.getGroupView(i, false, null, grpList);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Because onGroupClick calls this before the toggle happens, a group's children are
            // counted when it is expanded and is not the clicked one, or collapsed and is the
            // clicked one. This is the expansion state each group will have afterwards.
            if ((grpList.isGroupExpanded(i) && (i != groupPosition)) || (((grpList
                .isGroupExpanded(i) == false)) && (i == groupPosition))) {
                for (int j = 0; j < ad.getChildrenCount(i); j++) {
                    View listItem = ad.getChildView(i, j, false, null, grpList);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }

            }
        }

        ViewGroup.LayoutParams params = grpList.getLayoutParams();
        // Adds one divider between each pair of groups and 100 px of extra room. For example,
        // three 50 px groups with none expanded and 2 px dividers give 150 + 4 + 100 = 254.
        // Results below 10 fall back to 200.
        int height = totalHeight + (grpList.getDividerHeight() * (ad.getGroupCount() - 1)) + 100;

        if (height < 10) height = 200;

        params.height = height;

        grpList.setLayoutParams(params);
        grpList.requestLayout();

    }

    /**
     * Sums the measured heights of the rows the adapter currently reports, plus the dividers
     * between them, and fixes the list to that height. measure(0, 0) passes UNSPECIFIED specs, so
     * each row takes its natural size.
     */
    private void measureListHeight(ListView listView) {
        ListAdapter myListAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (myListAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Disposing an earlier subscription first means only one notes request can deliver results.
     * The request uses drugId plus one, the same offset nextIndex applies. Results switch to the
     * main thread because the handlers touch views, and any error just hides the notes container.
     */
    private void loadNotes() {
        if (notesSubscription != null) {
            notesSubscription.dispose();
        }

        notesSubscription = new FormularyNoteRepository(Epoc.getInstance().appListener.getRepository())
            .getNotesForDrug(String.valueOf(Integer.parseInt(drugId) + 1))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNotesLoaded, error -> notesContainer.setVisibility(View.GONE));
    }

    /**
     * Chooses the direction from the button's current text: showing see_more means expand. The new
     * state is saved, so updateSeeMoreLabel and updateContainerHeight restore it on later loads.
     */
    private void toggleSeeMore() {
        final String seeMore = getResources().getString(R.string.see_more);
        final String seeLess = getResources().getString(R.string.see_less);
        final ViewGroup.LayoutParams layoutParams = notesContainer.getLayoutParams();

        if (seeMoreButton.getText().toString().equals(seeMore)) {
            seeMoreButton.setText(seeLess);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            FormularyHelper.saveSeeFullFormulation(true);
        } else {
            seeMoreButton.setText(seeMore);
            // 70dp constraint
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
            FormularyHelper.saveSeeFullFormulation(false);
        }
    }

    /**
     * Reads drug.getName(), so it relies on initActionBar having loaded the drug record.
     */
    private void trackAlternativeSelected(String alternativeDrugName) {
        String eventId = "taxo371.0";
        Map<String, String> params = Maps.mapOf("Event ID", eventId);
        params.put("Drug Name", drug.getName());
        params.put("Alternative Selected", alternativeDrugName);
        TrackerRegistry.trackEvent("Drugs - Drug Monograph - Alternatives - Drug - Select", params);
    }

    private void trackFormularyView() {
        String eventId = "taxo366.0";
        TrackerRegistry.trackEvent("Drugs - Drug Monograph - Formulary - Click",
            buildEventParams(eventId));
    }

    /* (non-Javadoc)
     * @see com.melsanex.activities.BaseActivity#initActionBar(android.os.Bundle)
     */
    @Override
    protected void initActionBar(Bundle savedInstanceState) {
        // The layout must be set before the lookups below, which search it for the button and
        // notes views.
        super.initActionBar(savedInstanceState);
        setContentView(R.layout.alternatives_view);

        View formularyButton = this.findViewById(R.id.formulary_button);
        formularyButton.setOnClickListener(this);

        drugId = currentPage.getSubcategory();

        notesContainer = findViewById(R.id.formularyNotesItemsContainer);
        seeMoreButton = findViewById(R.id.btn_see_more);
        seeMoreButton.setOnClickListener(this);

        // the content database may be unavailable
        boolean refreshOK = Epoc.getInstance().getDAO() != null;

        // Without the content database only the error dialog is shown, and drug and alternatives
        // stay null.
        if (!refreshOK) {
            showDialogSafely(46);
        } else {
            // Gets the drug record and its alternatives
            drug = Epoc.getInstance().getDatabaseManager().getDrug(Integer.parseInt(drugId));
            // The drug's subclass is the only possible group. When none is found the list is empty
            // and the expandable view shows no groups.
            NavigationItem drugClass = Epoc.getInstance().getDataHandler().getDrugSubclassFromDrugId(drugId);
            alternatives = drugClass != null ? Collections.singletonList(drugClass) : new ArrayList<NavigationItem>();
            trackFormularyView();
        }
    }

    /* (non-Javadoc)
     * @see com.melsanex.adapter.TermListAdapter.Listener#onCodeSelected(java.lang.String)
     */
    @Override
    public void onCodeSelected(final String code) {
        FormularyHelper.showMonographDialog(this, code);
    }

    /* (non-Javadoc)
     * @see com.melsanex.adapter.TermListAdapter.Listener#onIconSelected(com.melsanex.core.NavigationItem)
     */
    @Override
    public void onIconSelected(NavigationItem item) {
        showDialogSafely(12);
    }

    /* (non-Javadoc)
     * @see com.melsanex.adapter.TermListAdapter.Listener#onItemSelected(com.melsanex.core.NavigationItem)
     */
    @Override
    public void onItemSelected(NavigationItem item) {
        // Navigates to the chosen item by its id, then records which alternative was picked.
        canNavigateTo(item, item.getId());
        trackAlternativeSelected(item.getTitle());
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Two clickable views share this listener and are told apart by view id.
        final int id = v.getId();
        if (id == R.id.formulary_button) {
            Map<String, String> parameters;
            // Analytics parameters travel with the formulary screen request; Formulary Name and
            // Drug Class are added only when available. The screen is keyed by the drug id plus
            // one, e.g. drug 41 opens entry 42.
            parameters = Maps.mapOf("Source", "Drug Monograph", "Drug Name", drug.getName());
            Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
            if (formulary != null) {
                parameters.put("Formulary Name", formulary.getName());
            }

            if (alternatives != null && !alternatives.isEmpty() && alternatives.get(0) != null) {
                parameters.put("Drug Class", alternatives.get(0).getTitle());
            }
            openScreenWithParams("epoc://prefs/formularyinfo", Integer.toString(nextIndex(drugId)), parameters);
        } else if (id == R.id.btn_see_more) {
            toggleSeeMore();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending notes request keeps onNotesLoaded from touching views after the
        // screen is gone.
        super.onDestroy();

        if (notesSubscription != null) {
            notesSubscription.dispose();
        }
    }

    @Override
    public void onExtrasLoaded() {
        // Reads drug without a null check, so this depends on the database branch of initActionBar
        // having run.
        TextView drugName = (TextView) this.findViewById(R.id.alternative_drugName);
        TextView drugCode = (TextView) this.findViewById(R.id.alternative_Code);
        groupList = (ExpandableListView) this.findViewById(R.id.expandableListView);
        groupList.setFocusable(false);

        drugName.setText(drug.getName());

        Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
        if (formulary != null) {
            String formularyName = "";
            String cdy = "";

            // A formulary id of "-1" skips the lookups. That leaves cdy and formularyName empty,
            // so the code line shows nothing and no coverage warning appears.
            if (!formulary.getId().equals("-1")) {
                Integer drugKey = Integer.parseInt(drugId);
                cdy = formulary.getDisplayName(drugKey);
                formularyName = formulary.lookupName(cdy);
                formulary.lookupCode(drugKey);
            }

            // With a name found, e.g. name "Preferred" and cdy "T2*", the line reads "Preferred
            // (T2*) ". The asterisk makes the coverage warning below visible, and an empty name
            // yields an empty line.
            formularyName = !TextUtils.isEmpty(formularyName) ? formularyName + " (" + cdy + ") " : "";

            drugCode.setText(formularyName);

            TextView formularyNameTextView = (TextView) this.findViewById(R.id.alternative_formularyName);
            formularyNameTextView.setText(formulary.getName());

            TextView coverageWarningView = (TextView) this.findViewById(R.id.coverage_warning_view);
            coverageWarningView.setVisibility(cdy.contains("*") ? View.VISIBLE : View.GONE);
        }

        // The notes load runs asynchronously while the list is built below.
        loadNotes();

        List<NavigationItem> children = new ArrayList<NavigationItem>();

        // For each alternative group, load and sort its children.
        if (alternatives != null && alternatives.size() > 0) {
            for (Iterator<NavigationItem> iter = alternatives.iterator();
                 iter.hasNext(); ) {
                // Get the children under this root item
                NavigationItem categoryItem = iter.next();
                // Each group's children come from the next navigation level and are sorted by a
                // FormularyComparator built on the selected formulary, which may be null. An empty
                // or null list is stored unsorted.
                List<NavigationItem> cList = Epoc.getInstance().getDataHandler().getNextLevel(categoryItem).getList();

                if (cList != null && cList.size() > 0) {
                    Collections.sort(cList, new FormularyComparator(formulary));
                }

                childrenByGroup.put(categoryItem, cList);

            }
        }

        alternativesAdapter = new TermListAdapter(getApplicationContext(), alternatives, childrenByGroup);
        alternativesAdapter.setListener(this);
        groupList.setAdapter(alternativesAdapter);
        // The height is fixed right after the adapter is set, from the rows the new adapter shows
        // at that point. Later group clicks resize through resizeExpandableList.
        measureListHeight(groupList);
        groupList.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));

        alternativesAdapter.notifyDataSetChanged();
        // Applies the saved preference to the notes container. onNotesLoaded may override it once
        // notes arrive.
        updateContainerHeight();
    }
}
