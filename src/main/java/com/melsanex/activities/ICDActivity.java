/*
 * Shows one ICD-10 page. Pages without a description get a plain navigation list. Other pages
 * fetch their code over the network and fill in a title, code and billable labels, a one-item
 * notes list and a collapsible description. initActionBar builds the view model, looks up views,
 * subscribes to its LiveData and calls fetchIcd. The HTTP callback moves to the UI thread, parses
 * the JSON into the shared response object and passes control to handleResponse. handleResponse
 * rewrites currentPage, reloads the list adapter and binds the views. Favorite menu items appear
 * only once responseReceived has been set.
 */
package com.melsanex.activities;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.api.core.HttpClient;
import com.melsanex.api.core.ResponseCallback;
import com.melsanex.adapter.HighlightingListAdapter;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.icd10.viewmodel.ICDViewModel;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.ICDResponse;
import com.melsanex.requests.icd.IcdRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ICDActivity extends NavigationListActivity implements LifecycleOwner
{
    private ViewGroup navHomeContainer;
    private ViewGroup titleContainer;
    private TextView descriptionLabel;
    private View progressView;
    private ListView notesList;
    private HttpClient request;
    private ICDViewModel presenter;

    /**
     * Toggled by each tap on titleContainer; the animator's end listener reads it to decide
     * whether to restore the fade shader.
     */
    private boolean expanded = false;
    private boolean smallScreen = false;
    private boolean responseReceived = false;
    /**
     * Starts empty and is filled in place by handleJSON, so loadNavigationList builds from an
     * empty response until a fetch succeeds.
     */
    private ICDResponse response = new ICDResponse();
    /**
     * Code of the most recent fetch, kept so handleResponse can derive a parent code when a range
     * comes back empty.
     */
    private String requestedCode;

    @Override
    protected void initActionBar(Bundle savedInstanceState)
    {
        // Created before super.initActionBar so that overridden hooks which read presenter, such
        // as setNavigationLayout and isFavoritable, find it set if the base class calls them.
        presenter = new ICDViewModel(new TrackerRegistry(), Epoc.getInstance());
        super.initActionBar(savedInstanceState);

        navHomeContainer = (ViewGroup) findViewById(R.id.nav_list_home);
        titleContainer = (ViewGroup) findViewById(R.id.icd10_title_container);
        descriptionLabel = (TextView) findViewById(R.id.icd10_description_label);
        notesList = (ListView) findViewById(R.id.icd10_notes);
        progressView = findViewById(R.id.progress);

        presenter.getExtraInfo(currentPage, extras, extraInfo);

        // Masks out the size bits of screenLayout; small screens later collapse the description to
        // 2 lines instead of 4.
        smallScreen = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                           Configuration.SCREENLAYOUT_SIZE_SMALL);

        // Subscribes before the fetch starts, so events posted by the view model during loading
        // are observed.
        observeViewModel();

        // Only description pages use the icd_main layout and fetch data; landing pages skip all of
        // this.
        if (!presenter.isEmptyDescription(currentPage))
        {
            hideGroupTitle();
            if (com.melsanex.data.Constants.NetworkInfo.isConnected())
            {
                if (titleContainer != null)
                {
                    titleContainer.setVisibility(View.VISIBLE);
                }
                // The page's subcategory is the code sent to the server.
                fetchIcd(currentPage.getSubcategory());
            }
            else
            {
                // Offline description pages show the error text and never request data.
                showError(R.string.icd_no_internet);
            }
        }
    }

    @Override
    protected boolean isFavoritable()
    {
        // Only detail pages, not the landing list, can be favorited.
        return !presenter.isEmptyDescription(currentPage);
    }

    @Override
    protected com.melsanex.adapter.NavigationListAdapter createListAdapter(BrowseItemGroup items)
    {
        return new HighlightingListAdapter(getApplicationContext(), items.getItems());
    }

    @Override
    protected BrowseItemGroup loadNavigationList()
    {
        // Called again from handleResponse after a successful fetch, so the list is rebuilt from
        // the filled response.
        return presenter.buildMonographItems(response, currentPage);
    }

    @Override
    public String getTitleFor(NavigationItem item)
    {
        // Every item gets the same chapter-browsing title, whatever the item.
        return getResources().getString(R.string.browse_by_chapters);
    }

    @Override
    protected NavigationItem onPrepareItem(NavigationItem item, String searchTerm)
    {
        return presenter.enrichNavItem(item, searchTerm, extras);
    }

    @Override
    protected void setNavigationLayout()
    {
        // Uses the same test as initActionBar, so the views looked up there exist only in
        // icd_main; in navigation_list findViewById returns null, which the null checks below
        // allow for.
        if(presenter.isEmptyDescription(currentPage))
        {
            setContentView(R.layout.navigation_list);
        }
        else
        {
            setContentView(R.layout.icd_main);
        }
    }

    @Override
    protected void openSearch(androidx.appcompat.app.ActionBar actionMode, String[] labels)
    {
        super.openSearch(actionMode, labels);
        // The view label is "Landing" for the list page, "Details" when notes are shown (leaf
        // codes), otherwise "Chapter block".
        String currentView = presenter.isEmptyDescription(currentPage) ? "Landing"
                             : (notesList.getVisibility() == View.VISIBLE) ? "Details" : "Chapter block";
        presenter.trackSearchClick(currentView);
    }

    @Override
    protected void updateSearchHint()
    {
        searchView.setHint(R.string.search_icd_10);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_ic_list, menu);

        return true;
    }

    @Override
    protected void onDestroy()
    {
        if(request != null)
        {
            // Uses the tag that fetchIcd passes to getWithParams; request holds only the client
            // made by the latest fetch.
            request.cancelRequests("ICD10", true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Both favorite items are removed first so repeated invalidateOptionsMenu calls never add
        // a second copy; id 2 means remove and id 3 means add.
        menu.removeItem(2);
        menu.removeItem(3);
        // responseReceived is set for any status code, so after an error status the toggle still
        // appears.
        if (this.isFavoritable() && this.responseReceived)
        {
            if (Epoc.getInstance().getSettings().isFavorite(getActivePage()))
            {
                // The value 2 passed to setShowAsAction is MenuItem.SHOW_AS_ACTION_ALWAYS.
                menu.add(0, 2, 2, getString(R.string.removeFromFavorites)).setIcon(
                        R.drawable.ic_favorite_filled).setShowAsAction(2);
            }
            else
            {
                menu.add(0, 3, 2, getString(R.string.addToFavorites)).setIcon(
                        R.drawable.ic_favorites).setShowAsAction(2);
            }
        }

        return true;
    }

    private void bindResponseLabels()
    {
        if(presenter.isEmptyDescription(currentPage))
        {
            return;
        }

        View v = findViewById(R.id.icd10_description_label);
        if(v != null && v instanceof TextView)
        {
            ((TextView) v).setText(response.getTitle());
        }

        v = findViewById(R.id.icd10_code_label);
        if(v != null && v instanceof TextView)
        {
            TextView label = (TextView) v;
            label.setText(response.getCode());
            // Billable codes get the accent color on the code label; non-billable codes keep the
            // layout's default color.
            if(response.isBillable())
            {
                label.setTextColor(getResources().getColor(R.color.accent));
            }
        }

        // The billable label is written only for billable codes; otherwise it keeps whatever the
        // layout defines.
        if(response.isBillable())
        {
            v = findViewById(R.id.icd10_billable_label);
            if(v != null && v instanceof TextView)
            {
                ((TextView) v).setText("Billable");
                ((TextView) v).setTextColor(getResources().getColor(R.color.accent));
            }
        }
    }

    private void showNotes()
    {
        // Only leaf codes have notes; the adapter holds a single Spannable built by the presenter.
        if(response.isLeaf() && notesList != null)
        {
            ArrayAdapter<Spannable> notesAdapter =
                    new NoteAdapter(this, R.layout.icd_note, new Spannable[]{presenter.buildNotesText(response)});
            notesList.setAdapter(notesAdapter);
            notesList.setVisibility(View.VISIBLE);
            // The chapter view is tracked only when notes are actually shown.
            presenter.trackChapterView(currentPage, extras, extraInfo);
        }
    }

    /**
     * Replaces the detail header with the home navigation and the given message; the views are
     * optional, so on the landing layout only the ones that exist are changed.
     */
    private void showError(int message)
    {
        if(navHomeContainer != null)
        {
            navHomeContainer.setVisibility(View.VISIBLE);
        }
        if(titleContainer != null)
        {
            titleContainer.setVisibility(View.GONE);
        }

        TextView errorView = (TextView) findViewById(R.id.icd10_error_message);
        if(errorView != null)
        {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(getString(message));
        }
    }

    private void fetchIcd(String code)
    {
        if(progressView != null)
        {
            progressView.setVisibility(View.VISIBLE);
        }
        IcdRequest icdRequest = new IcdRequest(code, Epoc.getInstance());
        // Set before the request so handleResponse sees the code that produced this response,
        // including a parent-code retry.
        requestedCode = code;
        // A new client for each fetch replaces the field, which onDestroy uses to cancel.
        request = new HttpClient(this);
        request.addHeader("Content-Type", icdRequest.getContentType());
        request.getWithParams("ICD10", icdRequest.getUrl(), icdRequest.getParams(), new ResponseCallback()
        {
            @Override
            public void onSuccess(int statusCode, String responseString)
            {
                super.onSuccess(statusCode, responseString);
                // Handling is posted to the UI thread because it changes views, whichever thread
                // the client calls back on.
                runOnUiThread(() -> handleSuccess(responseString, statusCode));
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable)
            {
                super.onFailure(statusCode, responseString, throwable);
                runOnUiThread(() -> showFailure());
            }

            private void showFailure() {
                showError(R.string.icd_problem);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }

            private void handleSuccess(String responseString, int statusCode) {
                try {
                    // If the body is not valid JSON the exception is logged and an error is
                    // shown instead of handling the response.
                    response.handleJSON(new JSONObject(responseString));
                } catch (JSONException ex) {
                    EpocLogger.error(ex);
                    showFailure();
                    return;
                }

                // Runs for whatever status reached onSuccess; handleResponse itself branches on
                // 200, 408 and 401.
                handleResponse(statusCode);
            }
        });
    }

    // Collapses a long description behind a fading gradient; tapping the title toggles the full text.
    private void setupExpandableText()
    {
        // Example: with a line height of 40 px, 6 lines, a normal screen (4 lines) and 16 px
        // bottom padding, defaultHeight is 16 + 240 = 256 and expandedHeight is (int)(40 × 4.75) =
        // 190. expandedHeight is the clipped height shown while collapsed, and defaultHeight is
        // the full height.
        int lines = smallScreen ? 2 : 4;

        if(descriptionLabel != null && descriptionLabel.getLineCount() > lines)
        {
            View parent = (View) descriptionLabel.getParent();
            int defaultHeight = parent.getPaddingBottom() +
                                (descriptionLabel.getLineHeight() * descriptionLabel.getLineCount());
            int expandedHeight = (int) (descriptionLabel.getLineHeight() * (lines + 0.75));
            int linesHeight = descriptionLabel.getLineHeight();
            descriptionLabel.setHeight(expandedHeight);

            // The parent's bottom padding is already counted in defaultHeight, so it is removed
            // from the parent.
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), 0);

            int color = descriptionLabel.getCurrentTextColor();
            // Covers only the last visible line (from 150 to 190 px in the example) and fades the
            // text color to 30% alpha, (int)(255 × .3) = 76.
            Shader shader = new LinearGradient(0, expandedHeight - linesHeight, 0, expandedHeight,
                                               new int[]{color, Color
                                                       .argb((int) (255 * .3), Color.red(color), Color.green(color), Color
                                                               .blue(color))}, new float[]{0, 1},
                                               Shader.TileMode.CLAMP);

            descriptionLabel.getPaint().setShader(shader);

            // Runs from collapsed to full height; reverse() plays the same 200 ms in the opposite
            // direction to collapse.
            final ValueAnimator heightAnimator = ValueAnimator.ofInt(expandedHeight, defaultHeight);
            ValueAnimator.setFrameDelay(1);
            heightAnimator.setDuration(200);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    int newHeight = (Integer) animation.getAnimatedValue();
                    descriptionLabel.setHeight(newHeight);
                }
            });

            heightAnimator.addListener(new ValueAnimator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // onAnimationEnd fires after both start() and reverse(); the shader is put
                    // back only once a collapse has finished, because expanded is already toggled
                    // when the animation begins.
                    if(!expanded)
                    {
                        descriptionLabel.getPaint().setShader(shader);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {
                }
            });

            // Registered only when the text overflows, so short descriptions are not tappable.
            titleContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    expanded = !expanded;
                    if(expanded)
                    {
                        // Removed before expanding so the full text draws without the fade.
                        descriptionLabel.getPaint().setShader(null);
                        heightAnimator.start();
                    }
                    else
                    {
                        heightAnimator.reverse();
                    }
                }
            });
        }
    }

    /**
     * Shows each note as a disabled row with no click listener, while LinkMovementMethod still
     * makes the links inside the Spannable tappable.
     */
    private class NoteAdapter extends ArrayAdapter<Spannable>
    {
        LayoutInflater inflater;

        private NoteAdapter(Context context, int resource, Spannable[] objects)
        {
            super(context, resource, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if(convertView == null)
            {
                // Inflated without a parent; existing rows are reused through convertView.
                convertView = inflater.inflate(R.layout.icd_note, null);
            }

            TextView note = (TextView) convertView.findViewById(R.id.icd10_note_text);
            if(note != null)
            {
                note.setText(getItem(position));
                note.setMovementMethod(LinkMovementMethod.getInstance());
            }

            convertView.setEnabled(false);
            convertView.setOnClickListener(null);

            return convertView;
        }
    }

    private void hideGroupTitle()
    {
        View groupTitle = findViewById(R.id.groupTitle);
        if(groupTitle != null)
        {
            groupTitle.setVisibility(View.GONE);
        }
    }

    private void observeViewModel()
    {
        // Search text from the view model opens a URI; navigation events are re-applied through
        // onPrepareItem.
        presenter.getSearchText().observe(this, title -> applyTitle(title));
        presenter.getNavigationEvent().observe(this, pair -> applyPair(pair));
    }

    private void applyTitle(String title)
    {
        openUri2(title);
    }

    private void applyPair(kotlin.Pair pair)
    {
        // Unpacks the pair as (item, search term); the returned item is discarded.
        onPrepareItem((NavigationItem) pair.getFirst(), (String) pair.getSecond());
    }

    private void handleResponse(Integer statusCode)
    {
        // Set to false only when a parent-code retry starts, so the spinner stays up for that
        // follow-up request.
        boolean hideProgressBar = true;
        responseReceived = true;
        // Calls onPrepareOptionsMenu again now that responseReceived allows the favorite toggle.
        invalidateOptionsMenu();
        if(statusCode == 200)
        {
            if(response.isEmpty())
            {
                String subcategory = (requestedCode == null) ? "" : requestedCode;
                // Example: an empty answer for "A00-A09" retries with "A00". The part before the
                // first hyphen contains no hyphen, so at most one retry happens. An empty answer
                // for a code without a hyphen shows nothing and hides the spinner.
                if(subcategory.contains("-"))
                {
                    // empty response: request the parent code instead
                    hideProgressBar = false;
                    String parentCode = subcategory.substring(0, subcategory.indexOf('-'));
                    fetchIcd(parentCode);
                }
            }
            else
            {
                // For an ICD-10 page with a code and no "icd10" extra, the fetched title becomes
                // extraInfo and the page is re-prepared with it.
                if((currentPage != null) && "ICD-10".equalsIgnoreCase(currentPage.getExtra()) &&
                   (!currentPage.getSubcategory().isEmpty()) && (extras.get("icd10") == null))
                {
                    extraInfo = response.getTitle();
                    onPrepareItem(currentPage, extraInfo);
                }

                if(currentPage != null)
                {
                    // The page now carries the code and title the server returned; after a retry
                    // that is the parent code.
                    currentPage.setExtra(response.getTitle());
                    currentPage.setSubcategory(response.getCode());
                }

                if(listAdapter != null)
                {
                    // Replaces the list contents with items built from the new response.
                    listAdapter.setItems(loadNavigationList().getItems());
                    listAdapter.notifyDataSetChanged();
                }

                bindResponseLabels();
                showNotes();

                // Runs after the labels are bound so getLineCount reflects the fetched
                // description.
                setupExpandableText();
            }
        }
        else if(statusCode == 408)
        {
            showError(R.string.icd_problem);
        }
        else if(statusCode == 401)
        {
            // Authorization failures show a dialog and the error text; a 408 timeout gets the same
            // generic message as other failures.
            showDialogSafely(44);
            showError(R.string.icd_auth_failed);
        }
        else
        {
            showError(R.string.icd_problem);
        }

        if(hideProgressBar && progressView != null)
        {
            progressView.setVisibility(View.GONE);
        }
    }
}
