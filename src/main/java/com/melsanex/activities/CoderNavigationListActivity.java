package com.melsanex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationItemList;
import com.melsanex.data.adapters.CoderNavigationAdapter;
import com.melsanex.data.adapters.CoderSearchAdapter;
import com.melsanex.data.adapters.NavigationAdapter;
import com.melsanex.data.adapters.SearchAdapter;
import com.melsanex.data.model.CoderCategory;
import com.melsanex.data.model.CoderCode;
import com.melsanex.data.model.CoderKeyword;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

/**
 * List screen for a coder source. An empty section browses the category tree from its root.
 * "keyword" lists the codes of one keyword. Any other section lists the children of one category.
 */
public class CoderNavigationListActivity extends NavigationListActivity implements CoderNavigationAdapter.IconProvider {
    protected String title;
    /** the coders own header */
    protected TextView categoryNameField = null;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.coder_navigation_list);
    }

    @Override
    protected void initHeader(Bundle savedInstanceState) {
        findViewById(R.id.coder_header);
        
        categoryNameField = (TextView)findViewById(R.id.category_name_text_field);
        
        String type = navigationItem.getSection();
        
        // All three branches hide the category field. The title is shown only through
        // showTitleInContainer.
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
                CoderCategory cat = Epoc.getInstance().getCoderDatabase().getCategory(navigationItem.getSource(), navigationItem.getItemId());
                // If the category is not found, title stays null and showTitleInContainer leaves
                // the container title unset.
                if(cat != null){
                    title = cat.getName();
                }
            }
        }
        
        super.initHeader(savedInstanceState);
    }

    @Override
    protected SearchAdapter createListAdapter() {
        return new CoderSearchAdapter(this, searchField, getActiveSource().getDatabaseId());
    }

    @Override
    protected void onDataReady() {
    }

    @Override
    public int getItemIcon(NavigationItem item) {
        return R.drawable.icon_icd9;
    }

    @Override
    protected NavigationAdapter createResultAdapter(NavigationItemList source) {
        return new CoderNavigationAdapter(this.getApplicationContext(), source.getItems(), false, this);
    }

    @Override
    protected void openSelectedItem() { 
        
        // A CoderCode opens by its code and a CoderKeyword by its numeric id. Any other item
        // leaves code null, so nothing opens.
        Object item = resultAdapter.getItem(selectedPosition);
        String code = null;
        String type = null;
        
        if(item instanceof CoderCode){
        	CoderCode monograph = (CoderCode)item;      
            code = monograph.getCode();
            type = "monograph";					
        }
        else if (item instanceof CoderKeyword){
            CoderKeyword keyword = (CoderKeyword)item;
            code = Integer.valueOf(keyword.getId()).toString();
            type = "keyword";
        }
        
        if (code != null) {
            String CplusplusURI = "epoc://" + navigationItem.getSource() + "/" + type + "/" + code;
            
            String listCodeBase  = "epoc://ul/" + navigationItem.getSource() + "?select=" + resultAdapter.getSelectedKey() + "&id=";
            String listMemberID = listCodeBase + code;
            
            Epoc.getInstance().getUriLogger().logUri(listMemberID);
            
            EpocLogger.debug(this,
					"URI: "
							+ CplusplusURI);

			openItem(Epoc.getInstance().getNavigationManager().getNavigationItem(CplusplusURI), code);
        
        }else{
        	EpocLogger.debug("NOT A CODE");
        }
    }

    @Override
    protected NavigationItemList buildItemList() {
        NavigationItemList tocList = new NavigationItemList();
        
        String source = navigationItem.getSource();
        String coderCat = navigationItem.getSection();;
        String categoryId = navigationItem.getItemId();
        
        //initial browse lies one step above list
        if(isBrowsingCategories()){
            categoryId = "-";
        }
        
        String BaseItemUri = "epoc://" + source + "/monograph/";
        
        if(coderCat != null && coderCat.equals("keyword")){
            
        if (Epoc.getInstance().getCoderDatabase() == null || navigationItem == null) {
            return tocList;
        }
        
        // In the keyword branch the item id must be a decimal integer, or parseInt throws
        // NumberFormatException.
        ArrayList<CoderCode> codes = Epoc.getInstance().getCoderDatabase()
        .getCodes(navigationItem.getSource(), Integer.parseInt(categoryId));
        
        if (codes != null) {
				for (CoderCode code : codes) {
					NavigationItem coder_code = Epoc
							.getInstance().getNavigationManager().createItem(BaseItemUri + code.getCode());
					coder_code.setTitle(code.getName());
					coder_code.setCode(code.getCode());

					tocList.add(coder_code);
				}
			}
        
        }else{
            if (Epoc.getInstance().getCoderDatabase() == null || navigationItem == null) {
                return tocList;
            }
            
            ArrayList<CoderCategory> childs = Epoc.getInstance().getCoderDatabase().getChildCategories(navigationItem.getSource(), categoryId);
            
            String ListItemUri = "epoc://" + source + "/list/";
            
            if(childs!=null){
               
                NavigationItem evCode = null;
                NavigationItem vCode = null;
                // "E Codes" and "V Codes" (case-insensitive) are held back and added after all
                // other rows, E before V. If either title occurs twice, only the last one is kept.
                for(CoderCategory child : childs){
                    NavigationItem temp = null;
                    // A code row links to its monograph. A category row links to a nested list.
                    if(child.isCode()){
                        temp = Epoc.getInstance().getNavigationManager().createItem(BaseItemUri + child.getCoderCode().getCode());
                        temp.setTitle(child.getCoderCode().getName());
                        temp.setCode(child.getCoderCode().getCode());
                    }
                    else{
                        temp = Epoc.getInstance().getNavigationManager().createItem(ListItemUri + child.getId());
                        temp.setTitle(child.getName());
                        // Root-level categories get no code. Deeper categories carry theirs.
                        if(!categoryId.equals("-")){
                          temp.setCode(child.getCode());
                        }    
                    }
                    
                    if(temp.getTitle().equalsIgnoreCase("E Codes")){
                        evCode = temp;
                    }
                    else if(temp.getTitle().equalsIgnoreCase("V Codes")){
                        vCode = temp;
                    }else{
                        tocList.add(temp);
                    }
                }
                 if(evCode != null){
                    tocList.add(evCode);
                 }
                 if(vCode != null){
                    tocList.add(vCode);
                 }
            }  
        }
        
        return tocList;
    }
    
    @Override
    protected boolean shouldShowHint() {
        // The hint appears only when browsing from the root.
        return isBrowsingCategories();    
    }
    
    @Override
    protected void showTitleInContainer(){
        if(title != null){
            setContainerTitle(R.id.nav_lists_container, title);
        }
    }
    
    @Override
    protected void setSearchHint(){
        if(shouldShowHint()){
            // Only source "icd9" (any case) gets the ICD-9 hint. Every other source gets the CPT
            // hint.
            if(navigationItem.getSource().equalsIgnoreCase("icd9")){
                searchField.setHint("Enter ICD-9 code or name");
            }else{
                searchField.setHint("Enter CPT code or name");
            }
        }
    }

    private boolean isBrowsingCategories() {
        String coderCat = navigationItem.getSection();
        return coderCat == null || coderCat.length() == 0;
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }
}
