/*
 * Keeps the stored billboards in step with a discovery response. parseDiscoveryResponse adds new
 * billboards, deletes stored ones flagged for deletion and queues the listed resources on the
 * dirty list. storeJsonBaseData then applies each downloaded resource to its billboard and takes
 * it off that list. Version fields fall back to "0" when absent.
 */
package com.melsanex.core.update;

import android.database.sqlite.SQLiteDiskIOException;

import com.melsanex.Epoc;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.model.BillBoard;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.BillBoardsDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.BillBoardsJsonDiscoveryData;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Discovery and resource handling for the billboards environment, which is stored through
 * Epoc.getInstance().getDAO().
 */
public class BillBoardsEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper{

	public BillBoardsEnvironmentUpdateHelper(String env) {
		super(env);
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,JsonDiscoveryData discoveryData,DataBaseSettings dataBaseSettings, boolean isLazyLoad) throws SQLiteDiskIOException, EPOCException {

		// A missing discovery version is stored as "0", so later code never sees null here.
		discoveryVersion = discoveryData.getVersion();
		if (discoveryVersion == null) {
			discoveryVersion = "0";
		}
		
		BillBoardsJsonDiscoveryData billBoardsDiscoveryData = (BillBoardsJsonDiscoveryData)discoveryData;
		ArrayList<BillBoard> billboards = billBoardsDiscoveryData.getBillBoards();
		BillBoard bb;
		// A billboard already stored is deleted only when flagged; otherwise the stored copy is
		// left unchanged. A billboard not yet stored is added.
		for (BillBoard billboard: billboards) {
			bb = Epoc.getInstance().getDAO().getBillBoardById(billboard.getId());
			if (bb != null) {
				if (billboard.isToDelete()) bb.delete(Epoc.getInstance().getDAO());		
			}
			else billboard.add2DataBase(Epoc.getInstance().getDAO());
		}
				
		ArrayList<DbDirtyList> resources = discoveryData.getResources();
		addResources2DirtyList (resources,isLazyLoad);
		// The total counts every resource in the response, whatever addResources2DirtyList did
		// with each one.
		eud.setTotalDirtyListItems(resources.size());		 		
	}
	
	@Override
	public void populateDirtyListByEnvironment(Vector<DbDirtyList> dirtyList,String envCode) {
		// The caller's vector is cleared and refilled in place, so any code holding that same
		// vector sees the new items.
		dirtyList.clear();
		dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(4,envCode));
	}	
	
	@Override
	public void storeJsonBaseData(JsonBaseResponseData data, boolean isLazyLoad,DataBaseSettings dataBaseSettings) {
		
		// The id is expected as "<billboard id>-<resource id>"; for example, "12-3" updates
		// resource "3" of billboard "12". A resource id may itself hold dashes.
		String[] ids = data.getId().split("-", 2);
		BillBoard bb = Epoc.getInstance().getDAO().getBillBoardById(ids[0]);
		if (bb != null) {
			// The billboard's stored resources are loaded first, so the new raw data is applied to
			// and written back with them.
			bb.loadResources(Epoc.getInstance().getDAO());
			bb.resourceLoaded(ids[1],data.getRawData());
			bb.updateResourceOnDataBase(ids[1], Epoc.getInstance().getDAO());
		}
		// The item leaves the dirty list even when no billboard matches the id.
		removeItemFromDirtyList(data.getDbDirtyList());	
		
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String discoveryUrl, String env, String prevVersion, 
			  									NetworkService.UpdateListener callback, String sessionToken)  {
		
		if ( prevVersion == null) {
		   	previousVersion = "0";
		  } else
			 previousVersion = prevVersion;

		return new BillBoardsDiscoveryRequest(discoveryUrl, env,prevVersion,callback,Epoc.getInstance().getDAO(),sessionToken);
	}

}
