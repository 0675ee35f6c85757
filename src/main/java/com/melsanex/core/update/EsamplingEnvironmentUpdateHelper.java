package com.melsanex.core.update;

import com.melsanex.Epoc;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.model.ESamplingItemGroupDataModel;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;
import com.melsanex.net.engine.Response;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.request.EsamplingDiscoveryRequest;
import com.melsanex.net.response.data.EsamplingJsonDiscoveryData;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Writes ESampling item groups and resources inside one sampling DAO transaction. It commits only
 * if every write succeeded, then starts an essentials sync.
 */
public class EsamplingEnvironmentUpdateHelper extends GenericEnvironmentUpdateHelper implements
		WebServiceInvocationListener {
	private EsamplingJsonDiscoveryData mDiscoveryData = null;
	private boolean mSuccessfulWritingResources = true;
	private ESamplingWebServiceManager mgr = null;
	
	
	public  EsamplingEnvironmentUpdateHelper(String env) {
		super(env);
	}

	
	@Override
	public void beginTransaction() {
		// If getSamplingDAOForce() returns null, no transaction begins and no item groups are
		// written.
		if (Epoc.getInstance().getSamplingDAOForce() != null) {
			// Start a transaction
            Epoc.getInstance().getSamplingDAO().beginTransaction();
			Epoc.log.d("Alex: ESampling BEGIN TRANSACTION =========================================================");

			// Now that we are in a transaction, remove old item groups.
			if (mDiscoveryData != null) {
				// Runs after beginTransaction, so the delete and the store that follows are both
				// undone if endTransaction rolls back.
				if (mDiscoveryData.shouldDeleteAllItemGroups()) {
					Epoc.getInstance().getSamplingDAO().deleteAllItemGroups();
				}
				// Write out the item groups delivered with the discovery data.
				if (mDiscoveryData.getItemGroups() != null) {
					Epoc.log.d("Item group data exists, writing to database now.");
					try {
                        ESamplingItemGroupDataModel.storeItemGroups(
                                mDiscoveryData.getItemGroups(), false);
					} catch (Exception e) {
						Epoc.log.e("EsamplingEnvironmentUpdateHelper - beginTransaction: Error storing item groups. Rolling back sync.");
						// The exception is swallowed; clearing the flag makes endTransaction roll
						// back instead of committing.
						mSuccessfulWritingResources = false;
					}
				}
			}
		}
	}

	/**
	 * Keeps the discovery data for beginTransaction, which runs later and writes the item groups.
	 */
	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud, JsonDiscoveryData discoveryData, DataBaseSettings settings, boolean useTransactions)
			throws EPOCException {
		Epoc.log.d("Alex: EsamplingEnvironmentUpdateHelper parseDiscoveryResponse entry");

		// Grab the version.
		discoveryVersion = discoveryData.getVersion();
		// A missing version is stored as "0". The cast above throws ClassCastException for any
		// other JsonDiscoveryData subclass.
		if (discoveryVersion == null) {
			discoveryVersion = "0";
		}
		
		// Grab a reference to the discovery data for later processing.
		mDiscoveryData = (EsamplingJsonDiscoveryData) discoveryData;
		
		// Add the resources into the dirty list.
		if (mDiscoveryData != null) {
			Epoc.log.d("We got a valid discovery data object.");
			// resources.size() is read below, so a null resource list would throw here.
			ArrayList<DbDirtyList> resources = mDiscoveryData.getResources();
			
			// First add all the resources into the dirty list
			addResources2DirtyList(resources, useTransactions);
			
			// Then set the total dirty list item count.
			eud.setTotalDirtyListItems( resources.size() );

			
			// If the item groups to process are sent over, then need to do a sync, otherwise, not.
			if (mDiscoveryData.getItemGroups() != null
					&& mDiscoveryData.getItemGroups().size() > 0 || mDiscoveryData.shouldDeleteAllItemGroups()) {
				// && binds tighter than ||, so the update is forced for a non-empty group list, or
				// whenever delete-all is set, even with no groups.
				setForceUpdate( true );
			}
		}
		
		Epoc.log.d("Alex: EsamplingEnvironmentUpdateHelper parseDiscoveryResponse exit");
		
	} // parseDiscoveryResponse()

	
	@Override
	public void populateDirtyListByEnvironment( Vector<DbDirtyList> dirtyList, String environment ) {
        dirtyList.clear();
        // Replaces the caller's vector contents rather than appending to them.
        dirtyList.addAll(Epoc.getInstance().getDAO().getDirtyListItems(8, environment));
    }
	
	
	@Override
	public void storeJsonBaseData( JsonBaseResponseData data, boolean isLazy, DataBaseSettings settings ) throws EPOCException {
		// Data without a JSON body is not stored, but its item is still removed from the dirty
		// list.
		JSONObject json = data.getJsonObject();
		Epoc.log.d("JSON downloaded: " + json);

		// If downloaded data is in JSON form, then process it.
		if (json != null) {
			try {
				mSuccessfulWritingResources &= ESamplingItemGroupDataModel.storeOneResourceUriJSON(json, false);
			} catch (EPOCException e) {
				throw new EPOCException(e, e.getMessage(), 0, getClass().getName(), "storeJsonBaseData");
			}
		}
		
		// Remove from dirty list.
		removeItemFromDirtyList(data.getDbDirtyList());
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	@Override
	public void endTransaction(boolean success) throws EPOCException {
		// Commits only when both this helper's writes and the caller's run succeeded; otherwise it
		// rolls back.
		boolean bCommitTransaction = false;
		
		// Read the value of the flag for transaction commit here.
		if (mSuccessfulWritingResources && success) {
			// Commit the transaction if both booleans are true.
			bCommitTransaction = true;
		}

		// Commit/rollback the transaction
		try {
			// If the DAO fails to end the transaction, the exception is swallowed and the outcome
			// counts as a rollback. No sync is started and super receives false.
			Epoc.getInstance().getSamplingDAO().endTransaction(bCommitTransaction);
		} catch (EPOCException e) {
			// We changed the return state of bCommitTransaction because endTransaction did not happen.
			bCommitTransaction = false;
		}
		Epoc.log.d("Alex: sampling END TRANSACTION: " + (bCommitTransaction ? "COMMITTED" : "ROLLED BACK") + "==============================================");
		
		// If we successfully committed, trigger an ess sync.
		if (bCommitTransaction) {
			mgr = new ESamplingWebServiceManager(this);
			// The sync and the home tools refresh happen only after a confirmed commit.
			mgr.doESamplingSync(true, ESamplingWebServiceManager.ServiceType.ESSENTIALS_SYNC);

            // Refresh the homeTools data.
            Epoc.getInstance().getApplicationManager().getHomeTools(true);
		}
		
		// Always called, with the actual commit outcome rather than the caller's success flag.
		super.endTransaction(bCommitTransaction);
	}
	
	@Override
	public DiscoveryRequest getDiscoveryRequest( String host, String env, String version, NetworkService.UpdateListener updateListener, String sessionToken ) {
		// previousVersion defaults to "0", but the request receives the version as given, which
		// may be null.
		if (version == null) {
			previousVersion = "0";
		} else {
			previousVersion = version;
		}
		return new EsamplingDiscoveryRequest(host, env, version, updateListener, Epoc.getInstance().getDAO(), sessionToken);
	}
	
	
	/**
	 * A null error counts as success. Any other error stops the sync, provided mgr is set.
	 */
	@Override
	public void invocationDidFinish( Response response, EpocCommercialErrors.EpocEssErrorCode error ) {
		// Check to see if there were any errors that we need to react to
		if (error != null && error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
            if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssNetworkError) {
            } else if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError) {
            }
			if (mgr != null) {
				mgr.stopSync();
			}
		}
	} // invocationDidFinish()
	
}
