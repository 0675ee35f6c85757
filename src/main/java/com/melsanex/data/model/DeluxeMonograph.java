/*
 * Base for monographs written as HTML into a StringBuilder. Subclasses supply pushHTMLContent and
 * may override several hooks whose defaults do nothing, return an empty string, return false, or
 * allow favoriting. Popup HTML is looked up by URL in the popups map, and bridge stays null until
 * setBridge is called.
 */
package com.melsanex.data.model;

import android.net.Uri;

import com.melsanex.activities.monograph.DeluxeJsBridge;

import java.util.HashMap;

public abstract class DeluxeMonograph {
	protected HashMap<String, popupContent> popups;
	protected DeluxeJsBridge bridge;
	protected String uri;
	
	public DeluxeMonograph(String title, String uri){
		popups = new HashMap<String, popupContent>();
		this.uri = uri;
		this.bridge = null;
	}
	
	public abstract void pushHTMLContent(StringBuilder sb);
	
	public void setBridge(DeluxeJsBridge b){
		bridge = b;		
	}
	
	public class popupContent {
		protected String content;
		
		popupContent(String title, String content) {
			this.content = content;
		}
		
		public String getContent(){
			return this.content;  
		}

	}
	
	public void contentLoaded(){
		
	}
	
	public void onResume(){
		
	}
	
	public String getPopupContentForUrl(String url){
		String content = null;
		// An unknown URL returns null.
		popupContent c = popups.get(url);
		if(c!=null)
			content = c.getContent();
		return content;
	}
	
	public String getDelayedContent(String callbackName){
		return "";
	}
	
	public void handleJSAction(String action){
		
	}
	
	public boolean processCurrentRequest(Uri requestUri) {
      return false;  
	}
    
    /*
     * This is the default implementation
     */
    public boolean canFavoriteMonograph(){
      return true;
    }
}
