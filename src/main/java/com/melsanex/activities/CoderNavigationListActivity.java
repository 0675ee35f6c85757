package com.melsanex.activities;

import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.adapters.CoderNavigationListAdapter;
import com.melsanex.adapter.NavigationListAdapter;
import com.melsanex.data.model.CoderCategory;
import com.melsanex.data.model.CoderCodeEntry;
import com.melsanex.data.model.CoderKeyword;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

public class CoderNavigationListActivity extends NavigationListActivity implements CoderNavigationListAdapter.CoderListItemIconSupplier {
    /**
     * Set by setupFormulary and read by setListTitle. If the category lookup returns null, it
     * keeps its earlier value (initially null) and no title is shown.
     */
    protected String title;
    /** the coders own header */
    protected TextView categoryNameField = null;

    @Override
    protected void setNavigationLayout() {
        setContentView(R.layout.coder_navigation_list);
    }

    @Override
    protected void setupFormulary() {
        findViewById(R.id.coder_header);
        
        categoryNameField = (TextView)findViewById(R.id.category_name_text_field);
        
        // The section decides the mode: null or empty means the root browse, "keyword" means
        // search results, and anything else means a single category.
        String type = currentPage.getSection();
        
        if (type == null || type.length() == 0){          
            categoryNameField.setVisibility(View.GONE);
            title = "CATEGORIES";
        } 
        else{
            if(type.equals("keyword")){
                categoryNameField.setVisibility(View.GONE);
                title = "Search Results";
            }
            else{
                categoryNameField.setVisibility(View.GONE);
                // Looks up the category by data source and page id only to use its concept as the
                // title.
                CoderCategory cat = Epoc.getInstance().getCoderDAO().getCategoryByUID(currentPage.getDataSource(), currentPage.getId());
                if(cat != null){
                    title = cat.getConcept();
                }
            }
        }
    }

    @Override
    public int getListItemIconResourceID(NavigationItem item) {
        // Every row gets the same icon, whatever the item.
        return R.drawable.icon_icd9;
    }

    @Override
    protected NavigationListAdapter createListAdapter(BrowseItemGroup source) {
        // This activity is passed as the icon supplier, so the adapter asks
        // getListItemIconResourceID for each row's icon.
        return new CoderNavigationListAdapter(this.getApplicationContext(), source.getItems(), false, this);
    }

    @Override
    protected void onSuggestionSelected() { 
        
        // A CoderCodeEntry opens by its code and a CoderKeyword by its numeric id. Any other item
        // leaves code null, so nothing opens.
        Object item = suggestionAdapter.getItem(selectedPosition);
        String code = null;
        String type = null;
        
        if(item instanceof CoderCodeEntry){
        	CoderCodeEntry monograph = (CoderCodeEntry)item;      
            code = monograph.getCode();
            type = "monograph";					
        }
        else if (item instanceof CoderKeyword){
            CoderKeyword keyword = (CoderKeyword)item;
            // Keyword ids are ints; turning one into a string lets both kinds share the URI
            // building below, e.g. id 42 becomes code "42".
            code = Integer.valueOf(keyword.getID()).toString();
            type = "keyword";
        }
        
        if (code != null) {
            String CplusplusURI = "epoc://" + currentPage.getDataSource() + "/" + type + "/" + code;
            
            String listCodeBase  = "epoc://ul/" + currentPage.getDataSource() + "?select=" + suggestionAdapter.getQuery() + "&id=";
            String listMemberID = listCodeBase + code;
            
            Epoc.getInstance().getTrackingManager().trackEvent(listMemberID);
            
            EpocLogger.debug(this,
					"URI: "
							+ CplusplusURI);

			canNavigateTo(Epoc.getInstance().getNavigationManager().resolveNavigationItem(CplusplusURI), code);
        
        }else{
        	EpocLogger.debug("NOT A CODE");
        }
    }

    @Override
    protected BrowseItemGroup loadNavigationList() {
        BrowseItemGroup tocList = new BrowseItemGroup();
        
        String source = currentPage.getDataSource();
        String coderCat = currentPage.getSection();;
        String categoryId = currentPage.getId();
        
        //initial browse lies one step above list
        if(isBrowsingCategories()){
            // The root browse uses "-" as the parent id for the DAO query. The range check further
            // down also tests for it.
            categoryId = "-";
        }
        
        // Code entries always resolve under the monograph path, in both modes.
        String BaseItemUri = "epoc://" + source + "/monograph/";
        
        if(coderCat != null && coderCat.equals("keyword")){
            
        // Without a coder DAO, an empty group is returned.
        if (Epoc.getInstance().getCoderDAO() == null || currentPage == null) {
            return tocList;
        }
        
        // In keyword mode the page id is a keyword id; Integer.parseInt throws
        // NumberFormatException if it is not numeric.
        ArrayList<CoderCodeEntry> codes = Epoc.getInstance().getCoderDAO()
        .getCodeEntryListByKeywordId(currentPage.getDataSource(), Integer.parseInt(categoryId));
        
        if (codes != null) {
				for (CoderCodeEntry code : codes) {
					NavigationItem coder_code = Epoc
							.getInstance().getNavigationManager().resolveNavigationItem(BaseItemUri + code.getCode());
					// Each entry row shows the code text as its title and the code itself as
					// additional info.
					coder_code.setTitle(code.getText());
					coder_code.setAdditionalInfo(code.getCode());

					tocList.addItem(coder_code);
				}
			}
        
        }else{
            if (Epoc.getInstance().getCoderDAO() == null || currentPage == null) {
                return tocList;
            }
            
            ArrayList<CoderCategory> childs = Epoc.getInstance().getCoderDAO().getCategorySubListByUID(currentPage.getDataSource(), categoryId);
            
            String ListItemUri = "epoc://" + source + "/list/";
            
            if(childs!=null){
               
                // Categories titled E Codes and V Codes are held back and appended after all the
                // others, E before V, whatever order the DAO returns.
                NavigationItem evCode = null;
                NavigationItem vCode = null;
                for(CoderCategory child : childs){
                    NavigationItem temp = null;
                    // A category that carries a code entry links straight to its monograph;
                    // otherwise it links to a sub-list by UID.
                    if(child.hasCode()){
                        temp = Epoc.getInstance().getNavigationManager().resolveNavigationItem(BaseItemUri + child.getCodeEntry().getCode());
                        temp.setTitle(child.getCodeEntry().getText());
                        temp.setAdditionalInfo(child.getCodeEntry().getCode());
                    }
                    else{
                        temp = Epoc.getInstance().getNavigationManager().resolveNavigationItem(ListItemUri + child.getUID());
                        temp.setTitle(child.getConcept());
                        // The range is shown only on rows below the root, not on top-level rows.
                        if(!categoryId.equals("-")){
                          temp.setAdditionalInfo(child.getRange());
                        }    
                    }
                    
                    // The title match ignores case. If several rows share one of these titles,
                    // only the last one is kept.
                    if(temp.getTitle().equalsIgnoreCase("E Codes")){
                        evCode = temp;
                    }
                    else if(temp.getTitle().equalsIgnoreCase("V Codes")){
                        vCode = temp;
                    }else{
                        tocList.addItem(temp);
                    }
                }
                 if(evCode != null){
                    tocList.addItem(evCode);
                 }
                 if(vCode != null){
                    tocList.addItem(vCode);
                 }
            }  
        }
        
        return tocList;
    }
    
    /**
     * The search hint is shown only during the root category browse.
     */
    protected boolean shouldShowHint() {
        return isBrowsingCategories();    
    }
    
    @Override
    protected void setListTitle(){
        if(title != null){
            setGroupTitleText(R.id.nav_lists_container, title);
        }
    }
    
    @Override
    protected void updateSearchHint(){
        if(shouldShowHint()){
            // Any data source other than icd9 (ignoring case) gets the CPT hint.
            if(currentPage.getDataSource().equalsIgnoreCase("icd9")){
                searchView.setHint("Enter ICD-9 code or name");
            }else{
                searchView.setHint("Enter CPT code or name");
            }
        }
    }

    private boolean isBrowsingCategories() {
        String coderCat = currentPage.getSection();
        return coderCat == null || coderCat.length() == 0;
    }

    @Override
    protected boolean hasSearch() {
        // Returning false turns off search for this list screen.
        return false;
    }
}
