/*
 * Checks for interactions between the drugs named in the active navigation item's URI and shows
 * them as HTML. onCreate looks up the interactions navigation item and creates a
 * LoadInteractionsTask, which onStart starts once. The task loads either grouped drug-pair
 * interactions or a flat interaction list, depending on the database version. It then builds
 * category sections as HTML and posts message 343 with the row count and the HTML, or message 3343
 * when nothing was found, to the handler. The handler tracks usage, dismisses progress dialog 999,
 * and either appends the HTML or closes the activity with result 4. The loaded lists are then
 * copied into the activity so that notifySubsectionOpen, called from JavaScript, can log which
 * interaction was opened.
 */
package com.melsanex.activities.monograph;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.core.InteractionDetail;
import com.melsanex.core.DrugInteractionGroup;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.model.InteractionList;
import com.melsanex.data.model.InteractionsMonograph;
import com.melsanex.data.model.RxMonograph;
import com.melsanex.data.model.Section;
import com.melsanex.data.model.SubSection;
import com.melsanex.data.model.Text;
import com.melsanex.logging.EpocLogger;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.util.Maps;

import java.util.ArrayList;
import java.util.List;

public class InteractionsActivity extends AbstractMonographActivity{
  
  /** Current loading task */
  private LoadInteractionsTask loadTask = null;
  private NavigationItem request;
  private List<DrugRecord> drugs;
  private ArrayList<InteractionDetail> interactions;
  private ArrayList<DrugInteractionGroup> ddiList;
  
  /**
   * Gets called when the task is finished. Shows the correct view 
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg){
      // no navigation item to show: close the activity
      if (getActivePage() == null) {
        finish();
        return;
      }

      Uri params = getActivePage().getUri();
      List<DrugRecord> drugs = getDrugsFromRequest(getActivePage());
      String ids= "";
      // Rebuilds the query string from the drugs, adding 1 to each drug id. For example, drug ids
      // 4 and 9 give "id=5&id=10".
      for(int i = 0;i < drugs.size();i ++) {
        ids += "id=" + (drugs.get(i).getDrugId() + 1);
        if(i < drugs.size() - 1) ids += "&";
      }
      
      switch(msg.what){
        // interactions found
        case 343:
          // arg1 carries the number of result rows set in publishResults.
          int ddcount = msg.arg1;
          Epoc.getInstance().getCLTrackManager().trackViewAppeared(getAnalyticsView(), ddcount, "ICInteractionCount");
          // Builds the usage event URL from the active page's scheme, host and path, with eventID
          // 11 and the row count as numres.
          Epoc.getInstance().getTrackingManager().trackEvent(params.getScheme() + "://" + params.getHost() + params.getPath() + "/usage?view=results&" + ids + "&eventID=11&numres="+ msg.arg1);
          dismissDialog(999);
          appendHTML(String.valueOf(msg.obj));
          break;
        // no interactions found
        case 3343:
          Epoc.getInstance().getCLTrackManager().trackViewAppeared(getAnalyticsView(), 0, "ICInteractionCount");
          Epoc.getInstance().getTrackingManager().trackEvent(params.getScheme() + "://" + params.getHost() + params.getPath() + "/usage?view=results&" + ids + "&eventID=11&numres=0");
          dismissDialog(999);
          // Result code 4 tells the calling screen that no interactions were found before the
          // activity closes.
          setResult(4);
          finish();
          break;
      }
    }
  };
  public String resultHtml = null;
  
  public InteractionsActivity() {
    super(true);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The item looked up here is also what getDisplayItem returns.
    request = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://rx/interactions");
    loadTask = new LoadInteractionsTask();
  }
    
  @Override
  protected void onStart(){
    super.onStart();
    // The task is nulled after starting. This way a later onStart, for example after returning to
    // the screen, does not run it again, and an AsyncTask instance can only execute once.
    if (loadTask != null){ 
      loadTask.start();
      loadTask = null;
    }
  }
  
  @Override
  protected void trackClose() {
    TrackerRegistry.trackEvent("Interaction Check - Close",
        Maps.mapOf("Event ID", "taxo143.0"));
  }
  
  public CLView getAnalyticsView() {
     return CLView.ICDrugPairView;
  }
  
  protected NavigationItem getDisplayItem() {
    return request;
  }
  
  @Override 
  @JavascriptInterface
  public void viewLoaded(){
    super.viewLoaded();
    //hide search
    mWebView.loadUrl("javascript:EPOC.Dom.detach('headerarea');");
  }
  
  private String formatDrugPair(String drug1id, String drug2id)
  {
    return MonographActivity.lookupDrugName(drug1id) + ", " + MonographActivity.lookupDrugName(drug2id);
  }
  
  @JavascriptInterface
  public void notifySubsectionOpen(String subsection){
    try {
      // Subsection ids look like "DRUG_12_34", so arr[1] is "12" and arr[2] is "34". Any id that
      // is too short or not numeric is caught below and logged as a warning.
      String [] arr = subsection.split("_");
      int firstDrugId = Integer.parseInt(arr[1]);
      int secondDrugId = Integer.parseInt(arr[2]);
      String drugPair = formatDrugPair(arr[1], arr[2]);

      // The grouped list is checked first when it was loaded. In the flat list, severity and count
      // are compared with the two numbers because the flat branch of publishResults builds the
      // subsection id from exactly those values.
      if (ddiList != null) {
    	  for(DrugInteractionGroup interaction: ddiList) {
    		  if (interaction.getFirstDrugId() == firstDrugId && interaction.getSecondDrugId() == secondDrugId) {
    			  String category = interaction.getCategoryName();
    			  String firstType = interaction.getFirstDrugName() +", " +interaction.getSecondDrugName();
    			  logInteractionSelected(drugPair, category, firstType);
    			  break;
    		  }
    	  }

      } else if (interactions != null) {
	      for(InteractionDetail interaction: interactions) {
	        if (interaction.getSeverity() == firstDrugId && interaction.getCount() == secondDrugId) {
	          String category = interaction.getTitle();
	          String firstType = interaction.getFromDrug() +", " +interaction.getToDrug();
	          logInteractionSelected(drugPair, category, firstType);
	          break;
	        }
	      }
      }
    } catch (Exception e) {
      EpocLogger.warn(e.getMessage());
    }
  }

  private void logInteractionSelected(String drugPair, String firstCategory, String firstType) {
    TrackerRegistry.trackEvent("Interaction Check - Interactions List - Interaction - select",
        Maps.mapOf("Event ID", "taxo149.0",
            "Interaction Category", firstCategory,
            "Drug IDs", drugPair,
            "Drug Names", firstType,
            "Source", "Interactions Found"));
  }

  @Override
  protected Dialog onCreateDialog(int id){
    // Dialog 999 is an indeterminate, non-cancelable progress dialog. onPreExecute shows it and
    // the handler dismisses it.
    if (id == 999) {
      ProgressDialog dialog = new ProgressDialog(this);
      dialog.setMessage("Searching...");
      dialog.setCancelable(false);
      dialog.setIndeterminate(true);
      return dialog;
    }
    return super.onCreateDialog(id); 
  }
  
  /**
   * Gets the drugs from a NavigationItem for the interaction page. The url's query parameters hold one "id" for
   * each of the drugs; the "id" parameter is 1-based.
   */
  private List<DrugRecord> getDrugsFromRequest(NavigationItem item) {
    Uri uri = item.getUri();
    // A non-numeric id throws out of the loop uncaught, while a database failure for one id is
    // logged and only that drug is left out.
    List<String> ids = uri.getQueryParameters("id");
    List<DrugRecord> drugs = new ArrayList<DrugRecord>();
    for(String id : ids) {
      int iid = Integer.parseInt(id);
      try {
        DrugRecord drug = Epoc.getInstance().getDatabaseManager().getDrugWithParent(iid);
        if (null != drug) {
          drugs.add(drug);
        }
      } catch (Throwable e) {
        EpocLogger.error(e);
      }
    }
    return drugs;
    
  }
  

  /**
   * This AsyncTask class is used to fetch the list of DrugInteractions from
   * the database and once the fetch is complete, it displays them to the User. 
   */
  private class LoadInteractionsTask extends AsyncTask<Void, Void, Void> {

    /**
     * These fields shadow the activity's fields of the same name and are copied to them at the end
     * of publishResults.
     */
    private ArrayList<DrugInteractionGroup> ddiList;
    private ArrayList<InteractionDetail> interactions;

    LoadInteractionsTask(){}

    public void start(){
      this.execute((Void[]) null);
    }

    @Override
    /**
     * Show the progress dialog
     */
    protected void onPreExecute() {
      super.onPreExecute();
      InteractionsActivity.this.showDialog(999);
    }
    
    @Override
    /**Where all the work is done*/
    protected Void doInBackground(Void... params){
      
      // Nothing is loaded without an active page, which leaves both lists null so that
      // publishResults reports an empty result. Only the list that matches the database version is
      // filled.
      if (getActivePage() != null) {
        drugs = getDrugsFromRequest(getActivePage());
        EpocLogger.debug(this, "DRUGS ASKED " + String.valueOf(drugs));
        if (RxMonograph.databaseVersion() == RxMonograph.RXDatabaseVersionTag.kRXDatabase2013DDIVersion) {
          ddiList = Epoc.getInstance().getDatabaseManager().getInteractionGroups(drugs);
        } else {
          interactions = Epoc.getInstance().getDatabaseManager().computeInteractions(drugs);
        }

        // An empty result from either list waits one second before the task finishes.
        if ((ddiList != null && ddiList.isEmpty()) || (interactions != null && interactions.isEmpty())) {
          try {
            // short pause before reporting an empty result
            Thread.sleep(1000L);
          } catch (InterruptedException e) {
            EpocLogger.error("InteractionsActivity", e);
          }
        }
      }
      
      return null;
    }

    protected void onPostExecute(final Void arg) {
      super.onPostExecute(arg);
      // Then publish the results
      publishResults(arg);
    }

    /**
     * Builds the interactions HTML and hands it to the handler.
     */
    protected void publishResults(final Void nil) {
      // An empty or missing result sends 3343 and builds no HTML.
      if ((ddiList == null && interactions == null) || (ddiList != null && ddiList.isEmpty()) || (interactions != null && interactions.isEmpty())) {
        handler.sendEmptyMessage(3343);
        return;
      }
      
      InteractionDetail di;
      
      int currentCategoryId;
      if (RxMonograph.databaseVersion() == RxMonograph.RXDatabaseVersionTag.kRXDatabase2013DDIVersion) {
        // The first interaction's category seeds currentCategoryId, so the first row does not
        // close an empty section.
        di = ddiList.get(0).getInteractions().get(0);
      } else {
        di = interactions.get(0);
      }
      currentCategoryId = di.getInteractionCategory();
      
      
      InteractionList currentSection = new InteractionList(di.getTitle());
      Section currentLeadIn = new Section(di.getTitle(), currentSection);      
      InteractionsMonograph list = new InteractionsMonograph();
      
  	  if (RxMonograph.databaseVersion() == RxMonograph.RXDatabaseVersionTag.kRXDatabase2013DDIVersion) {
	        for (DrugInteractionGroup nddi : ddiList) {
	        	EpocLogger.debug(this, "INTERACTIONLIST "+nddi);
	        	// A new section starts whenever the category changes from the previous group. For
	        	// example, categories A, A, B give section A with two entries and section B with
	        	// one. Input that is not sorted by category would split one category into several
	        	// sections.
	        	if (nddi.getCategoryId() != currentCategoryId) {
	        		list.addSection(currentLeadIn);
	        		currentCategoryId = nddi.getCategoryId();
	        		currentSection = new InteractionList(nddi.getCategoryName());
	        		currentLeadIn = new Section(nddi.getCategoryName(), currentSection);
	        	}
	
	        	StringBuffer buffer = new StringBuffer();
	        	int categoryId = -1;
	        	for (InteractionDetail detail : nddi.getInteractions()) {
	        		int newCategoryId = detail.getInteractionCategory();
				
	        		// Inside one drug pair, a bold category heading is written each time the
	        		// detail's category differs from the previous detail's category.
	        		if (newCategoryId != categoryId) {
	        			buffer.append("<div class=\"category\"><b>" + detail.getTitle() + "</b></div>");
	        			categoryId = newCategoryId;
	        		}
	        	buffer.append("<div class=\"detail\">");
	        	buffer.append("<div class=\"ingredient\">" + detail.getIngredientName()+" + ");
	        	buffer.append(detail.getDrugType() );
	        	buffer.append("</div>");
	        	String content = detail.getHtmlContent();
	        	// The text up to and including the first colon is made bold. For example, "Effect:
	        	// raises levels" becomes "<b>Effect:</b> raises levels".
	        	int colonIndex = content.indexOf(":");
	        	if (colonIndex != -1) {	
	        		buffer.append("<b>");
	        		buffer.append(content.substring(0, colonIndex + 1));
	        		buffer.append("</b>");
	        		buffer.append(content.substring(colonIndex + 1));
	        	} else {
	        		buffer.append(content);
	        	}
	        	buffer.append("</div>");
	        }
		      
	        // The "DRUG_first_second" id is the value that notifySubsectionOpen later splits and
	        // matches against the drug ids.
	        currentSection.addSection(new SubSection(
	        		"DRUG_"+nddi.getFirstDrugId() + "_" + nddi.getSecondDrugId(),
	        		nddi.getFirstDrugName() + ";" + nddi.getSecondDrugName(),
	        		nddi.getFirstDrugDetail() + ";" + nddi.getSecondDrugDetail(),
	        		new Text(buffer.toString(), false)));
        }
	  } else {
	        for (InteractionDetail nnddi : interactions) {
	        	EpocLogger.debug(this, "INTERACTION "+nnddi);
	        	if (nnddi.getInteractionCategory() != currentCategoryId) {
	        		list.addSection(currentLeadIn);
	        		currentCategoryId = nnddi.getInteractionCategory();
	        		currentSection = new InteractionList(nnddi.getTitle());
	        		currentLeadIn = new Section(nnddi.getTitle(), currentSection);
	        	}
	
	        	StringBuffer buffer = new StringBuffer();
	        	
	        	buffer.append("<div class=\"detail\">");	        	
	        	buffer.append(nnddi.getHtmlContent());
	        	buffer.append("</div>");	        		
		      
	        	// In the flat layout, severity and count take the place of the two drug ids in the
	        	// subsection id.
	        	currentSection.addSection(new Section("DRUG_"+nnddi.getSeverity()+"_" + nnddi.getCount(), nnddi.getFromDrug() + ";" + nnddi.getToDrug(),
		          new Text(buffer.toString(), false)));
        }
	  }
      // The last open section is added here, because inside the loops a section is only added when
      // the next category begins.
      list.addSection(currentLeadIn);
      StringBuilder builder = new StringBuilder();
      list.pushHTMLContent(builder);
      // Whatever HTML string is stored under "OtherInfoResultStr" is appended after the
      // interaction list. An empty string is used when nothing is stored.
      SharedPreferences notesPrefs = Epoc.getAppContext().getSharedPreferences("OtherInfoResultStr", Context.MODE_PRIVATE);
      String resultStr = notesPrefs.getString("OtherInfoResultStr", "");
      builder.append(resultStr);
      resultHtml=builder.toString();
      // Hand the result to the handler
      int rowcount;
      // For grouped data the count is the number of drug-pair groups, and for flat data it is the
      // number of interactions.
      if (RxMonograph.databaseVersion() == RxMonograph.RXDatabaseVersionTag.kRXDatabase2013DDIVersion)
    	rowcount =     ddiList.size();
      else
        rowcount =     interactions.size();
      handler.sendMessage(handler.obtainMessage(343, rowcount, 0, builder.toString()));
      
      // The handler runs the posted message only after this UI-thread method returns, so these
      // fields are set before the HTML is shown and before any subsection can be opened.
      InteractionsActivity.this.ddiList=ddiList;
      InteractionsActivity.this.interactions=interactions;
    }
  }
}
