/*
 * An edit text that drives the DDx finding search. Each change to the trimmed text is passed to
 * DDxManager as a search query, and releasing Enter submits the text as a finding. Both
 * constructors run init, which attaches the text watcher, creates a DdxSearchAdapter bound to this
 * view and registers the key listener. setListView then shows that adapter in a list.
 */
package com.melsanex.ddx;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.identifiers.UiElement;
import com.melsanex.analytics.AnalyticsEvent;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;

import java.util.Map;

public class DDxSearchView extends androidx.appcompat.widget.AppCompatEditText implements View.OnKeyListener {

	private Context context = null;
	private ListView listView = null;
	/**
	 * Last trimmed query sent; it starts empty, so the first non-blank text is always sent.
	 */
	private String lastQuery = "";

	private DdxSearchAdapter resultAdapter = null;

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			EpocLogger.debug("DDxSearchView.afterTextChanged: "+s);
			if (s != null) {
				final String text = s.toString().trim();
				// Compares trimmed text, so a change only in leading or trailing spaces sends
				// nothing: going from "fever" to "fever " is ignored. When a change is sent, it is
				// the untrimmed string that goes to DDxManager.
				if (!lastQuery.equals(text)) {
					lastQuery = text;
					DDxManager.getInstance().updateSearchQuery(s.toString());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	public DdxSearchAdapter getAdapter() {
		return resultAdapter;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the release of Enter submits; the key-down returns false and is left to default
		// handling, so one press submits once.
		if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			return submitSearch();
		}
		return false;
	}

	public void setClearView(View clearButton) {
	}

	/**
	 * The list must be non-null; the adapter already exists because both constructors call init.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
		this.listView.setAdapter(resultAdapter);
	}

	public DDxSearchView(Context context) {
		super(context);
		this.init(context);
	}

	public DDxSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.addTextChangedListener(textWatcher);
		this.resultAdapter = new DdxSearchAdapter(this, this.context,
				R.layout.ddx_search_result_item);
		this.setOnKeyListener(this);
	}

	private boolean submitSearch() {
		final String text = this.getText().toString().trim();
		// Blank input closes the search instead of adding a finding.
		if ((text != null) && (text.length() > 0)) {
			Map<String, Object> eventData = Epoc
					.getInstance()
					.getAnalytics()
					.buildEventData(new Object[] { ViewId.DDxSuggestedFindingsView,
							"view", UiElement.SelectableList, "control", text,
							"Text", "Suggested", "searchType" });
			Epoc.getInstance().getAnalytics().logEvent(AnalyticsEvent.search, eventData);

			boolean addedFinding = DDxManager.getInstance().addFinding(text);
			if (addedFinding) {
				EpocLogger.debug("Requesting Contradictions");
                // Contradictions are requested only for a finding DDxManager reports as newly
                // added, with -1 as its id.
                DDxManager.getInstance().requestContradictions(new DDxFinding(-1, text));
			}

			DDxManager.getInstance().refreshResults();
			// Clearing the field fires the text watcher with an empty string, which resets
			// lastQuery and sends an empty query.
			this.setText("");
		} else {
			// The cast fails when the view's context is not a WorksheetActivity; the exception is
			// logged and the search stays open.
			try {
			((WorksheetActivity) this.context).hideSearchView();
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}
		}
		// Always reports the key as consumed, whichever branch ran.
		return true;
	}
	
}
