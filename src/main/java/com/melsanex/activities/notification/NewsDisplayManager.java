/*
 * Builds the ordered headline list for the notification screen from the alerts that the messages
 * notifications manager reports as valid. refresh runs generateOrderedMessages, which sorts the
 * alerts by notificationListOrder from highest down and hides those past the device headline
 * limit. It then splits off the top batch and hands it to orderBatch. orderBatch moves a zone of
 * unread enhanced-featured, unread featured and regular alerts to the front of the batch, and
 * writes the zone boundary and enhanced order back to settings. V2 users read the result through
 * getCurrentList until the next refresh; other users get the manager's list directly.
 */
package com.melsanex.activities.notification;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.core.ApplicationManager;
import com.melsanex.data.model.DocAlert;
import com.melsanex.epocexception.EPOCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NewsDisplayManager 
{
	private static final boolean DEBUG_EPOC_LOG_OUTPUT = false;
	
	/**
	 * Holds the visible alerts in display order; after a refresh currentList refers to this same
	 * list object, so both fields change together.
	 */
	private ArrayList<DocAlert> orderedList = new ArrayList<DocAlert>();
	private ArrayList<DocAlert> currentList = new ArrayList<DocAlert>();
	
	private static NewsDisplayManager singleton = null;
	
	/**
	 * Math.signum reduces the difference to -1, 0 or 1 before the int cast, so a difference of 0.3
	 * gives 1 instead of truncating to 0; it is wrapped in Collections.reverseOrder to sort
	 * highest first.
	 */
	private static Comparator<DocAlert> DocAlertOrderComparator = new Comparator<DocAlert>(){
		public int compare(DocAlert da1, DocAlert da2){
			return (int) Math.signum( da1.notificationListOrder() - da2.notificationListOrder() );
		}};
		
	protected NewsDisplayManager() {
	}
	
	/**
	 * Creates the instance on first call and returns that same instance afterwards.
	 */
	public static NewsDisplayManager getInstance()
	{
		if (singleton == null)
		{
			singleton = new NewsDisplayManager();
		}
		return singleton;
	}
	
	public void clearAllList(){
		orderedList.clear();
		currentList.clear();
	}
	
	/**
	 * Removes every alert with a matching id from both lists; TextUtils.equals also matches when
	 * both ids are null. Iterator.remove lets the list shrink during the loop without a
	 * ConcurrentModificationException. When both fields refer to one list, the second pass finds
	 * nothing left.
	 */
	public void removeDocAlertFromLists(String idDocAlert){
		
		Iterator<DocAlert> dalistIterator = orderedList.iterator();
		while( dalistIterator.hasNext() ){
			DocAlert docAlert = dalistIterator.next();
			if( TextUtils.equals(docAlert.getId(), idDocAlert) ){
				dalistIterator.remove();
			}
		}
		
		dalistIterator = currentList.iterator();
		while( dalistIterator.hasNext() ){
			DocAlert docAlert = dalistIterator.next();
			if( TextUtils.equals(docAlert.getId(), idDocAlert) ){
				dalistIterator.remove();
			}
		}
	}
	
	/**
	 * Asks the manager to reload before fetching its valid alerts; the result may be null or
	 * empty, which generateOrderedMessages handles.
	 */
	private ArrayList<DocAlert> getValidDAList(){
		
		ApplicationManager appManager = Epoc.getInstance().getApplicationManager();
		
		try {
			appManager.getMessagesNotificationsManager().loadData();			
		} catch (EPOCException e){
			// ignored: the previously loaded list is used
		}
		
		return appManager.getMessagesNotificationsManager().getValidDocAlertsList();
	}	
	
	public void updateAllValidDocAlerts2Shown(ArrayList<DocAlert> list){
		
		ApplicationManager appManager = Epoc.getInstance().getApplicationManager();
		appManager.getMessagesNotificationsManager().updateAllValidDocAlerts2Shown(list);
		
	}
	
	public void refresh(){
		generateOrderedMessages();		
	}
	
	private int getBatchSize(){
		return Epoc.getInstance().getSettings().getDocAlertV2BatchSize();
	}
	
	/**
	 * Both fields are cleared first so alerts from a previous refresh cannot carry into the new
	 * order.
	 */
	private void generateOrderedMessages(){
				
		orderedList.clear();
		currentList.clear();
		
		// get all messages
		ArrayList<DocAlert> initialList = getValidDAList();
		
		// Both fields then refer to the returned list itself, or to a new empty list when it is null.
		if(initialList == null || initialList.size() < 1){
			orderedList = initialList != null ? initialList : new ArrayList<DocAlert>();
			currentList = orderedList;
		} else {
			DocAlert[] daList = new DocAlert[initialList.size()];
			
			// Sorting an array copy leaves the manager's own list in its original order.
			daList = initialList.toArray(daList);
			// sorted so highest messages are at start of list
			Arrays.sort(daList, Collections.reverseOrder( DocAlertOrderComparator ));
		
			// for each message, in order of priority
			
			int count = 0;
			
			for(DocAlert da : daList){
				
				// Alerts past the device headline limit are marked hidden and left out; with a
				// limit of 10 and 14 alerts, the last four in sorted order are hidden.
				if(count >= Epoc.getInstance().getSettings().getDocAlertMaxHeadlinesOnDevice()){
					da.setHidden(true);
				} 
				else{				
					// append to orderedMessagesList
					orderedList.add(da);	
				}
				
				count += 1;
			}
			
			// Capping at the visible count keeps the get(i) loop in range: a batch setting of 5
			// with only 3 visible alerts gives a batch of 3.
			int batchSize = getBatchSize();
			if(orderedList.size() < batchSize){
				batchSize = orderedList.size();
			}

			// take batchOrder top docAlerts from orderedMessageList
			ArrayList<DocAlert> batchMessages = new ArrayList<DocAlert>();
						
			for(int i = 0; i < batchSize; ++i){
				DocAlert da = orderedList.get(i);
				batchMessages.add(da);
			}
			
			// The batch alerts come out of orderedList here so they are not listed twice once the
			// reordered batch is prepended.
			for(DocAlert da : batchMessages)
			{
				orderedList.remove(da);
			}						
			
			// ensure messages below batch are ordered w/o override
			boolean thereWereOverridesBelowNewBatch = false;
			
			// Alerts below the batch lose any order override (set to 0); if any did, the rest are
			// sorted again because their order values may have changed.
			for(DocAlert da : orderedList)
			{
				if(da.hasOrderOverride())
				{
					da.setDeliveryQueueOverrideOrder(0);
					thereWereOverridesBelowNewBatch = true;
				}
			}
			
			if(thereWereOverridesBelowNewBatch)
			{
				DocAlert[] daBelowBatch = new DocAlert[orderedList.size()];
				daBelowBatch = orderedList.toArray(daBelowBatch);
				
				// sorted so highest messages are at start of list
				Arrays.sort(daBelowBatch, Collections.reverseOrder( DocAlertOrderComparator ));

				orderedList.clear();
				// for each message, in order of priority
				for(DocAlert da : daBelowBatch){
					// append to current Messages List
					orderedList.add(da);
				}
				
			}	
			
			// call orderBatch(batchMessages)
			orderBatch(batchMessages);
			
			// orderedList prepend batchMessages
			orderedList.addAll(0, batchMessages);  
			
			currentList = orderedList;
		}
	}
	/**
	 * Reorders batchMessages in place. Each of the three passes walks the batch from the top and
	 * stops at the first alert below the stored zone boundary; since the batch is sorted highest
	 * first, every later alert is below it too. The passes collect unread enhanced-featured, then
	 * unread featured, then regular alerts, up to maxZoneSize in total.
	 */
	private void orderBatch(ArrayList<DocAlert> batchMessages){
		double currentZoneBoundary = Epoc.getInstance().getSettings().getCurrentZoneBoundary();
		ArrayList<DocAlert> zoneMessages = new ArrayList<DocAlert>();
		 
		int maxZoneSize = Epoc.getInstance().getSettings().getMaxZoneSize();
		
		int indexInZone = 0;
		
		// enhanced-featured "zone"
		for(int i = 0; i < batchMessages.size(); ++i){
			
			DocAlert da = batchMessages.get(i);
			double notificationListOrder = da.notificationListOrder();

			if(notificationListOrder < currentZoneBoundary){
				break;
			}
			
			if(da.isEnhancedFeatured() && !da.isRead()){
				
				zoneMessages.add(da);
				indexInZone += 1;
				
				if(indexInZone >= maxZoneSize){
					break;
				}
			}
		}
		
		// featured "zone"
		if(indexInZone < maxZoneSize ){
				
			for(int i = 0; i < batchMessages.size(); ++i){
				
				DocAlert da = batchMessages.get(i);
				double notificationListOrder = da.notificationListOrder();
				
				if(notificationListOrder < currentZoneBoundary){
					break;
				}
				
				if(da.isFeatured() && !da.isRead()){
						
					zoneMessages.add(da);
					indexInZone += 1;
					
					if(indexInZone >= maxZoneSize){
						break;
					}
				}
			}
		}
		
		if(indexInZone < maxZoneSize ){
			
			// regular "zone"
			for(int i = 0; i < batchMessages.size(); ++i){
				
				DocAlert da = batchMessages.get(i);
				double notificationListOrder = da.notificationListOrder();
				
				if(notificationListOrder < currentZoneBoundary){
					break;
				}
				
				if(da.isRegular()){
					
					zoneMessages.add(da);
					indexInZone += 1;
					
					if(indexInZone >= maxZoneSize){
						break;
					}
				}
			}
		}
		
		// Zone alerts are taken out here and prepended again below, in zone order.
		for(DocAlert da : zoneMessages){
			batchMessages.remove(da);
		}
		
		if(zoneMessages.size() > 0){
			
			// generate new zone boundary value
			double nextOverrideOrder = -1.0;
			
			// The new boundary starts just above the highest remaining batch alert, or at -1 when
			// the zone took the whole batch, and is raised to the last zone alert's order if that
			// is higher. Example: a remaining top order of 5 gives 5.01; a last zone order of 7
			// makes the boundary 7.
			if(batchMessages.size() > 0){
				nextOverrideOrder = batchMessages.get(0).notificationListOrder() + 0.01;
			}
			
			// get queue order of last message in zone
			double lastZoneMessageOrder = zoneMessages.get( zoneMessages.size() - 1 ).notificationListOrder();
			
			// zone boundary is greater of nextOvrrideOrder and lastMessageOrder
			if(lastZoneMessageOrder > nextOverrideOrder){
				nextOverrideOrder = lastZoneMessageOrder;
			}
			double zoneBoundary = nextOverrideOrder;
			Epoc.getInstance().getSettings().setCurrentZoneBoundary(zoneBoundary);
			
			// set order override for messages in zone & prepend batch messages
			for(int i = zoneMessages.size() - 1; i >= 0; --i){
				
				// Walking the zone from last to first gives each alert a value above the one after
				// it. Continuing the example with zone [E at 3, R at 7]: R is not below 7, so the
				// next value becomes 7.01; E at 3 is below 7.01 and gets override 7.01. Prepending
				// each in turn leaves E, R at the front.
				DocAlert da = zoneMessages.get(i);
				
				double order = da.notificationListOrder();
				
				if(order < nextOverrideOrder){
					
					// need to set override order for this message
					da.setDeliveryQueueOverrideOrder(nextOverrideOrder);
					nextOverrideOrder += 0.01;				
				} else{
					nextOverrideOrder = order + 0.01;
				}
				
				batchMessages.add( 0, da );
			}
			
			// ensure batch has only one enhanced featured message (taken from top of current messages)
			
			double enhancedMessageOrder = Epoc.getInstance().getSettings().getEnhancedMessageOrder();
			
			// The stored enhanced order is raised to at least the new zone boundary before the
			// first alert is tested against it.
			if(enhancedMessageOrder < zoneBoundary){
				enhancedMessageOrder = zoneBoundary;
				Epoc.getInstance().getSettings().setEnhancedMessageOrder(enhancedMessageOrder);
			}
			
			// The batch is non-empty here because the zone was just prepended. Only its first
			// alert can be shown as enhanced, and only if its order is at least the stored
			// enhanced order, which then moves up to that order.
			DocAlert firstDA = batchMessages.get(0);
			
			if(firstDA.isEnhancedFeatured()){
				
				double firstBatchMessageOrder = firstDA.notificationListOrder();
				
				if(firstBatchMessageOrder >= enhancedMessageOrder){
					
					firstDA.setDisplayAsEnhanced(true);
					enhancedMessageOrder = firstBatchMessageOrder;
					Epoc.getInstance().getSettings().setEnhancedMessageOrder(enhancedMessageOrder);
				}
			}
			
			// Every later batch alert is cleared, so at most one alert in the batch displays as
			// enhanced.
			for(int i = 1; i < batchMessages.size(); ++i){
				
				DocAlert da = batchMessages.get(i);
				
				da.setDisplayAsEnhanced(false);
			}
		}
	
	}
	
	/**
	 * V2 users get the list built by the last refresh; others get the manager's valid list,
	 * reloaded on each call, with none of this ordering applied.
	 */
	public ArrayList<DocAlert> getCurrentList(){
		
		if (Epoc.getInstance().getSettings().isDocAlertV2User()){
			return currentList;
		}
		
		return getValidDAList();		
	}
	
	/**
	 * Returns the position of the first alert with a matching id in whatever getCurrentList
	 * returns, or -1 when none matches.
	 */
	public int indexInCurrentListForDocAlertId(String docAlertId){
		
		ArrayList<DocAlert> list = getCurrentList();
		int index = -1;
		
		for(int i = 0; i < list.size(); ++i){
			if(list.get(i).getId().equals(docAlertId)){
				index = i;
				break;
			}
		}
		
		return index;
	}
	
}
