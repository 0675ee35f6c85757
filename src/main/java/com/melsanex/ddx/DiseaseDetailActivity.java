/*
 * Shows one disease from the results: its name, an evidence icon chosen from its score, an urgency
 * marker, subtype links and a search link. onLoad resolves the disease from the launching intent,
 * binds the views and starts a SubtypesLoadTask with the findings read when the activity was
 * built. If the task returns pertinent findings, they are joined into a label. Otherwise the
 * shared handler reruns the load through refreshRunnable after the next delay in
 * DDxDemographicsData.RETRY_DELAYS, with retryIndex tracking the position. resetRetry restarts
 * that series, and onDestroy drops any queued retry and cancels the task.
 */
package com.melsanex.ddx;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.identifiers.UiElement;
import com.melsanex.identifiers.ViewId;
import com.melsanex.ddx.animation.AnimationUtil;
import com.melsanex.ddx.model.SubtypeResult;
import com.melsanex.ddx.task.SubtypesLoadTask;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;

public class DiseaseDetailActivity extends DDxBaseActivity implements
		View.OnClickListener 
{
	/**
	 * Read once, when the activity object is built, and given to every subtypes task and to
	 * buildFindingsText.
	 */
	final DDxFinding[] findings = DDxManager.getInstance().getFindings(true);
	private DDxDisease disease;
	private Drawable searchIcon = null;
	private View progressView = null;
	
	private Handler handler = null;
	private Runnable refreshRunnable = null;
	/**
	 * -1 means no retry has been scheduled; otherwise it is the index into RETRY_DELAYS used for
	 * the next wait.
	 */
	private int retryIndex = -1;
	
	private SubtypesLoadTask subtypesTask = null;
	
	public DiseaseDetailActivity()
	{
		super(true);
	}
	
	private void loadSubtypes()
	{
		// Runs while no retry has happened or delays remain; once retryIndex reaches the number of
		// delays, further refreshes start no task.
		if (retryIndex<0 || retryIndex<DDxDemographicsData.RETRY_DELAYS.length) {
			if (subtypesTask!=null) {
				// A task that is still loading is left alone, so a refresh during a load does
				// nothing.
				if (subtypesTask.loading)
				// busy loading subtypes...wait...
				{
					return;
				}
				else
				{
					// A finished task is cancelled and any queued retry removed before the counter
					// advances, so at most one retry is ever queued. With three delays: the first
					// load fails and waits RETRY_DELAYS[0] at index 0, retries move the index to 1
					// and 2 with matching waits, and the third retry runs at index 3 and schedules
					// nothing if it fails.
					subtypesTask.cancel(true);
					if (this.handler != null && this.refreshRunnable != null)
					{
						this.handler.removeCallbacks(this.refreshRunnable);
					}
					++retryIndex;
				}
			}
			
			subtypesTask = new SubtypesLoadTask(findings, this.disease) {
				@Override
				protected void onPostExecute(SubtypeResult result) {
					// The progress indicator collapses whatever the outcome.
					if (progressView!=null) AnimationUtil.animate(progressView, AnimationUtil.AnimationType.COLLAPSE_AND_FADE_OUT);
					ArrayList<String> contained = result.getPertinentFindings();
					if (contained!=null && contained.size()>0) {
						// we got some findings that are pertinent to this disease...
						DiseaseDetailActivity.this.onRefreshSucceeded();
						TextView textView = (TextView)findViewById(R.id.ddx_disease_detail_finding_label);
						View findingsContainer = findViewById(R.id.ddx_pertinent_findings_container);
						if (textView!=null) {
							textView.setText(buildFindingsText(DiseaseDetailActivity.this.findings,contained));
						}
						if (findingsContainer!=null) AnimationUtil.animate(findingsContainer, AnimationUtil.AnimationType.EXPAND_FROM_TOP);
					} else {
						// no findings are pertinent...retry after the next delay
						DiseaseDetailActivity.this.onRefreshFailed();
						if (handler!= null && refreshRunnable!=null)
						{
							// The first failure finds retryIndex at -1 and uses delay 0; later
							// failures use the index loadSubtypes advanced.
							if (retryIndex<0) retryIndex=0;
							if (retryIndex < DDxDemographicsData.RETRY_DELAYS.length) {
								handler.postDelayed(refreshRunnable, DDxDemographicsData.RETRY_DELAYS[retryIndex]);
							}
						}
					}
					// The flag is cleared last so loadSubtypes may start a new task. onCancelled
					// clears it too, so a cancelled task never blocks later loads.
					super.loading = false;
				}
				@Override
				protected void onCancelled() {
					super.onCancelled();
					super.loading = false;
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					super.loading = true;
					// Marks the activity as loading before the background work starts.
					DiseaseDetailActivity.this.setLoading(true);
				}
			};
			subtypesTask.execute();
		}
	}
	
	/**
	 * Sets the layout and fills it from this.disease, which must already be resolved. The search
	 * row and every subtype row all use this activity as their click listener.
	 */
	private void bindViews() {
		this.setContentView(R.layout.ddx_disease_detail);
		
		TextView diseaseName = (TextView)this.findViewById(R.id.ddx_disease_detail_disease_name);
		diseaseName.setText(this.disease.getName());
				
		final TextView searchText = (TextView)this.findViewById(R.id.search);
        searchText.setText("Search for \"" + this.disease.getName() + "\"");
        
        this.findViewById(R.id.search).setOnClickListener(this);
        if (searchIcon!=null) searchText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        this.updateEvidenceIcon(this.disease.getScore());
        this.populateSubtypes();
	}
	
	private void resolveDisease(Intent intent)
	{
		if (intent!=null) {
			// The extra carries the disease id. It is removed from the activity's own intent after
			// reading, so a later resolve with that intent keeps the current disease.
			final String diseaseID = intent.getStringExtra("extraInfo");
            if ((diseaseID != null) && (diseaseID.length() > 0)) {
                this.getIntent().removeExtra("extraInfo");
                this.disease = DDxManager.getDisease(diseaseID);
                if (this.disease != null) {
                    // assign the matching disease object from current list
                	final ArrayList<DDxDisease> results = DDxManager.getInstance().getCommonDiseases(true);
                    if (results.size() > 0) {
                        for (DDxDisease d : results) {
                        	if (this.isSameDisease(d, this.disease)) {
                                this.disease = d;
                                break;
                            }
                        }
                    }
                }
            }
		} else {
			// resolve the disease object using the current list
            if (this.disease != null) {
            	// With no intent, a disease that is already set is matched again against the
            	// current list.
            	final ArrayList<DDxDisease> results = DDxManager.getInstance().getCommonDiseases(true);
                if (results.size() > 0) {
                    for (DDxDisease d : results) {
                    	if (this.isSameDisease(d, this.disease)) {
                            this.disease = d;
                            break;
                        }
                    }
                }
            }
		}
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		// Track the view, initialize and dispatch to super
		Epoc.getInstance().getAnalytics().logView(this.getAnalyticsView());
		// This handler runs refreshRunnable, whose onRefresh restarts loadSubtypes.
		this.handler = new Handler();
		this.refreshRunnable = new Runnable() {

			@Override
			public void run() {
				onRefresh();
			}};
		// Looked up before bindViews sets the layout; onResume repeats the lookup while this is
		// null.
		this.progressView = findViewById(R.id.progress);
		this.searchIcon = createSearchIcon();
		resolveDisease(getIntent());
		// Without a disease the screen closes at once, before any view is bound or super.onLoad
		// runs.
		if (this.disease == null) {
			finish();
			return;
		}
		bindViews();
		loadSubtypes();
		super.onLoad(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (this.progressView==null) {
			this.progressView = findViewById(R.id.progress);
		}
		// Collapses the progress view when it is visible or partly faded.
		if (this.progressView!=null && 
			(this.progressView.getAlpha()!=1f || this.progressView.getVisibility()==View.VISIBLE))
		{
			AnimationUtil.animate(this.progressView, AnimationUtil.AnimationType.COLLAPSE_AND_FADE_OUT);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops a queued retry and cancels the running task, so neither calls back into the
		// destroyed activity.
		if (this.handler != null && this.refreshRunnable != null) {
			this.handler.removeCallbacks(this.refreshRunnable);
		}
		if (this.subtypesTask != null) {
			this.subtypesTask.cancel(true);
		}
		super.onDestroy();
	}
	
	private Drawable createSearchIcon()
	{
		final int tintColor = Color.parseColor("#5A6377");
		final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_search_suggestion);
		if(drawable==null) return null;
		
		// Tinting a mutated copy leaves the shared resource drawable untouched; SRC_IN keeps the
		// icon's shape and replaces its colour.
		Drawable mutable = drawable.getConstantState().newDrawable().mutate();
		mutable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN); 
		return mutable;
	}
	
	private boolean isSameDisease(DDxDisease d1, DDxDisease d2)
	{
		// Diseases match by name alone, ignoring case.
		return (d1.getName().equalsIgnoreCase(d2.getName()));
	}
	
	private void populateSubtypes()
	{
		LinearLayout subtypesLayout = (LinearLayout)this.findViewById(R.id.ddx_disease_detail_relevant_subtypes);
		if (subtypesLayout==null) return;
		ContextThemeWrapper cthemew = new ContextThemeWrapper(this, R.style.textview_ddx_subtype);
		JSONArray strings = this.disease.getSubtypes();
		if (strings!=null && strings.length()>0) {
			for (int i=0; i<strings.length(); ++i) {
				String string = strings.optString(i);
				TextView textView = new TextView(cthemew, null, 0);
				textView.setText(string);
				// Tag 1 marks a subtype row for onClick.
				textView.setTag(1);
				if (this.searchIcon!=null) textView.setCompoundDrawablesWithIntrinsicBounds(this.searchIcon, null, null, null);
				textView.setOnClickListener(this);
				subtypesLayout.addView(textView);
				
				// Each subtype row is followed by a full-width divider of the divider_height
				// dimension.
				View divider = new View(this);
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
	                    , getResources().getDimensionPixelSize(R.dimen.divider_height)));
				divider.setBackgroundColor(getResources().getColor(R.color.divider));
				subtypesLayout.addView(divider);
			}
			// The section is made visible only when at least one subtype exists.
			subtypesLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateEvidenceIcon(float score) {
		// Score bands: below 0.4 (including zero and negatives) gives the base icon, below 0.6
		// low, below 0.75 medium, and 0.75 or more high. For example, 0.5 shows low and 0.75 shows
		// high.
		if (score<=0) {
			((ImageView)this.findViewById(R.id.ddx_disease_detail_evidence)).setImageDrawable(getResources().getDrawable(R.drawable.ddx_ic_evidence_base));
		} else if (score<0.4f) {
			((ImageView)this.findViewById(R.id.ddx_disease_detail_evidence)).setImageDrawable(getResources().getDrawable(R.drawable.ddx_ic_evidence_base));
		} else if (score<0.6f) {
			((ImageView)this.findViewById(R.id.ddx_disease_detail_evidence)).setImageDrawable(getResources().getDrawable(R.drawable.ddx_ic_evidence_low));
		} else if (score<0.75f) {
			((ImageView)this.findViewById(R.id.ddx_disease_detail_evidence)).setImageDrawable(getResources().getDrawable(R.drawable.ddx_ic_evidence_medium));
		} else {
			((ImageView)this.findViewById(R.id.ddx_disease_detail_evidence)).setImageDrawable(getResources().getDrawable(R.drawable.ddx_ic_evidence_high));
		}
		// INVISIBLE hides the urgency marker but keeps its space; for an urgent disease the marker
		// keeps its layout visibility.
		if (this.disease!=null && !this.disease.isUrgent()) {
			this.findViewById(R.id.ddx_disease_detail_disease_urgent).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onReady() {
	}
	
	@Override
	public ViewId getAnalyticsView() {
		return ViewId.DDxDiseaseInfoView;
    }

	@Override
	public void onRefresh() {
		loadSubtypes();
	}

	@Override
	protected void finishActivity() {
		finish();
	}

	@Override
	protected void resetRetry() {
		// Setting -1 re-enables the full series of retry delays.
		retryIndex = -1;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			Epoc.getInstance().getAnalytics().logAction(this.getAnalyticsView(), UiElement.SearchButton, new Object[]{this.disease.getName(), "Text"});
			openUrl("epoc://ddx/consensual_search", this.disease.getName());
		} else {
			// handle relevant subtype click:
			final int tag = (Integer)v.getTag();
			switch (tag) {
			case 1:
				if (v instanceof TextView) {
					final String query = ((TextView)v).getText().toString();
					Epoc.getInstance().getAnalytics().logAction(this.getAnalyticsView(), UiElement.SearchButton, new Object[]{query, "Text"});
					openUrl("epoc://ddx/consensual_search", query);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private String buildFindingsText(DDxFinding[] findings, ArrayList<String> contained)
	{
		// A null or empty pertinent list gives an empty label.
		if (contained!=null && contained.size()!=0) {
			ArrayList<String> defaultFindings = DDxManager.getInstance().getDefaultFindings();
			HashSet<String> pertinentFindings = new HashSet<>(contained);
			ArrayList<String> cumulative = new ArrayList<>();
			boolean allPertinent = true;
			// if every non-default finding is pertinent, list them in finding order;
			// otherwise list all pertinent findings
			for (DDxFinding finding : findings) {
				String cond = finding.getName();
				if (!defaultFindings.contains(cond)) {
					if (!pertinentFindings.contains(cond)) {
						allPertinent = false;
						break;
					}
					cumulative.add(cond);
				}
			}
			StringBuilder builder = new StringBuilder();
			// Example: findings A, B, C with C a default finding and a pertinent list of [B, A]
			// give "A + B". If the pertinent list were only [A], the loop would stop at B and "A"
			// would be shown.
			if (allPertinent) {
				contained = cumulative;
			}
			// When every finding is a default one, cumulative is empty and the label is blank.
			if (contained.isEmpty()) {
				return "";
			}

			// Puts " + " between items and none after the last.
			for (int i=0, l_1=contained.size(); i<(l_1-1); ++i) {
				builder.append(contained.get(i)).append(" + ");
			}
			builder.append(contained.get(contained.size()-1));
			return builder.toString();
		} else {
			return "";
		}
	}
}
