/*
 * Runs the contact/manufacturer update in stages on one DAO. beginTransaction fetches the DAO.
 * parseDiscoveryResponse queues the discovered resources in the dirty list and forces an update
 * when bundles are listed. storeJsonBaseData writes each downloaded JSON resource in its own short
 * transaction and records any failure. endTransaction then writes the discovered bundles in one
 * final transaction, only if every resource write succeeded and the caller reports success, and
 * passes the commit result on to the generic helper.
 */
package com.melsanex.core.update;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.commercial.sqllite.data.DbContactManuBundleData;
import com.melsanex.core.DataBaseSettings;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.net.NetworkService;
import com.melsanex.net.request.ContactManuDiscoveryRequest;
import com.melsanex.net.request.DiscoveryRequest;
import com.melsanex.net.response.data.ContactManuJsonDiscoveryData;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.net.response.data.JsonDiscoveryData;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class ContactManuEnvironmentUpdateHelper extends
		GenericEnvironmentUpdateHelper {

	private ContactManuDAO mDao;
	/**
	 * Starts true and is only ever set to false, so a single failed resource blocks the bundle
	 * commit for the rest of this helper's life.
	 */
	private boolean mSuccessfulWritingResources = true;
	/**
	 * Set by parseDiscoveryResponse and read in endTransaction for its bundle list.
	 */
	private ContactManuJsonDiscoveryData mDiscoveryData = null;
	
	private static final boolean DEBUG_ENABLE_LOG = false;
	
	public ContactManuEnvironmentUpdateHelper(String env) {
		super(env);
	}

	@Override
	public DiscoveryRequest getDiscoveryRequest(String host, String env,
			String version, NetworkService.UpdateListener updateListener, String sessionToken) {

		// A null version is recorded as "0" in previousVersion, but the request itself is still
		// built with the version as given.
		if(version==null){
			previousVersion = "0";
		}else
			previousVersion = version;
		
		ContactManuDiscoveryRequest discoveryRequest = new ContactManuDiscoveryRequest(
				host, env, version, updateListener, Epoc.getInstance().getDAO(), sessionToken);
		
		return discoveryRequest;
	}

	@Override
	public void parseDiscoveryResponse(EnvironmentUpdateDescriptor eud,
			JsonDiscoveryData discoveryData, DataBaseSettings settings,
			boolean useTransactions) throws EPOCException {

		discoveryVersion = discoveryData.getVersion();
		if (discoveryVersion == null) {
			discoveryVersion = "0";
		}

		// The cast runs before the assertion, so a null input casts to null and is then caught by
		// the null check below.
		mDiscoveryData = (ContactManuJsonDiscoveryData) discoveryData;
		
		EPAssert.assertNotNull("Contact Manufacturer discovery data is null", discoveryData);
		
		if (null != mDiscoveryData) {

			ArrayList<DbDirtyList> resources = mDiscoveryData.getResources();

			addResources2DirtyList(resources, useTransactions);

			// The total counts resources only, because bundles arrive inside the discovery data
			// rather than as dirty items.
			eud.setTotalDirtyListItems(resources.size());

			ArrayList<DbContactManuBundleData> bundles = mDiscoveryData.getBundles();
			// Any bundle in the response forces the update, even when there are no resources to
			// download.
			if (null != bundles && bundles.size() > 0) {
				setForceUpdate(true);
			}
		}
	}

	@Override
	public void populateDirtyListByEnvironment(Vector<DbDirtyList> newList,
			String currentEnv) {
		// Replaces the caller's contents with the items getDirtyListItems returns for 9 and this
		// environment.
		newList.clear();
		newList.addAll(Epoc.getInstance().getDAO()
				.getDirtyListItems(9, currentEnv));
	}

	/**
	 * Each JSON contact/manu resource is attempted to be written at this point.
	 * Success/failure is noted such that any failure will prevent the final
	 * commit of the bundle data.
	 */
	@Override
	public void storeJsonBaseData(JsonBaseResponseData data,
			boolean isLazy, DataBaseSettings settings) throws EPOCException {

		JSONObject json = data.getJsonObject();
		EPAssert.assertNotNull("Invalid JSON response in dirty list", json);

		if (null != json) {
			// Missing keys read as -1, so a resource lacking either bundle-id or version is
			// skipped, yet it is still removed from the dirty list below.
			long bundleId = json.optLong("bundle-id", -1);
			long version = json.optLong("version", -1);
			
			EPAssert.assertTrue("JSON resource has invalid bundleId and/or version: " + json.toString(), (-1 != bundleId && -1 != version));
			
			if ( -1 != bundleId && -1 != version ) {
				mDao.beginTransaction();
				boolean bSuccess = false;
				try {
					bSuccess = ContactManuDAO.storeOneResource(bundleId, version, json);
					EPAssert.assertTrue("Error storing JSON resource with bundleId " + bundleId + " and version " + version, bSuccess);
				} finally {
					// Closes the per-resource transaction with the store result, also when
					// storeOneResource throws. In that case the exception leaves this method
					// before the dirty list is touched.
					mDao.endTransaction(bSuccess);	
				}
				if(bSuccess==false){
					mSuccessfulWritingResources = false;
				}
			}

		}

		// Removal happens whether or not the write succeeded, and a failure is remembered only
		// through mSuccessfulWritingResources.
		removeItemFromDirtyList(data.getDbDirtyList());
	}

	@Override
	public boolean supportZIP() {
		return false;
	}

	/**
	 * Upon successful writing of all supplied resources, the discovered
	 * bundles are written to the database and the data status is updated.
	 */
	@Override
	public void endTransaction(boolean success) throws EPOCException {
		boolean bCommitTransaction = false;

		// Needs mDao from beginTransaction. All bundles go into this one transaction, which
		// commits only when bCommitTransaction becomes true.
		mDao.beginTransaction();
		
		try {
			try {
				if ((true == mSuccessfulWritingResources) && success) {
					EPAssert.assertNotNull("Discovery data has not been supplied",
							mDiscoveryData);
					ArrayList<DbContactManuBundleData> bundles = (null == mDiscoveryData) ? null
							: mDiscoveryData.getBundles();
					EPAssert.assertNotNull("Bundles list is null", bundles);
					boolean successfulBundleUpdate = false;
					if (null != bundles) {
						successfulBundleUpdate = mDao
								.updateDatabaseWithBundles(bundles);
					}
					if (true == successfulBundleUpdate) {
						// An empty bundle list still commits when updateDatabaseWithBundles
						// reports success, but it skips the data-status update.
						if (bundles.size() > 0) {
							ContactManuDAO.updateDataStatus();
						}
						bCommitTransaction = true;
					}
				}
			} finally {
				mDao.endTransaction(bCommitTransaction);
			}
		} catch (EPOCException e) {
			e.logException();
		}

		super.endTransaction(bCommitTransaction);
	}

	/**
	 * Obtains the Contact Manu DAO used for storing the resources and bundles.
	 */
	@Override
	public void beginTransaction() {
		mDao = Epoc.getInstance().getContactManuDAOForce();
		EPAssert.assertNotNull("Contact Manu DAO is null", mDao);
	}

}
