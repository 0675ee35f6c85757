/*
 * Reads an Essential Points discovery response, keeps the local mdetails tables in step with it
 * and queues zip downloads. parseData first makes sure the mdetails and mdetails_status tables
 * exist through the DAO, then walks the deliverables. A deleted deliverable has its table row and
 * local folder removed. Any other deliverable gets its expiration date refreshed when it is
 * already known, and a DbDirtyList of type 7 is added to the inherited resources list. Nothing is
 * parsed when the DAO is missing or the tables cannot be confirmed, and a failure while walking
 * deliverables ends the whole parse with an EPOCException.
 */
package com.melsanex.net.response.data;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.util.DateUtil;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.epocexception.EPOCDBException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse Essential Points (Mdetails) JSON Discovery response data
 */
public class EssentialPointsJsonDiscoveryData extends JsonDiscoveryData {

    public EssentialPointsJsonDiscoveryData(String resultStr, String env, NetworkService.UpdateListener updateListener) throws EPOCException {
        super(resultStr, env, updateListener);
    }

    /**
     * True only for a plain file name: non-empty, not . or .., with no forward or back slash, and
     * unchanged by File.getName. For example "ep12" passes while "../ep12" and "a/b" fail, which
     * keeps the folder removal below inside the MDetail directory.
     */
    private static boolean isSingleName(String name) {
        return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.equals(new File(name).getName());
    }

    protected void parseData(JSONObject epJSONDataObject) throws EPOCException {
        
        // Stays true when both tables already exist. It is set false when either table had to be
        // created, and set true again only if both tables exist afterwards.
        boolean tablesExist = true;
        EssentialPointsDAO essPointsDAO = Epoc.getInstance().getEssentialPointsDAO();
        
        if (essPointsDAO == null) {
            EPOCLogger.e("Essentials Points DAO not opened");
        } else {
            try {
                
                if(!essPointsDAO.doesTableExist("mdetails")){
                    tablesExist = false;
                    essPointsDAO.createEssentialPointsTable("mdetails");
                }
                if(!essPointsDAO.doesTableExist("mdetails_status")){
                    tablesExist = false;
                    essPointsDAO.createEssentialPointsTable("mdetails_status");
                }
                if(!tablesExist && essPointsDAO.doesTableExist("mdetails")
                        && essPointsDAO.doesTableExist("mdetails_status")){
                    tablesExist = true;
                }
            } catch (Exception ex) {
                // Any DAO failure here is rethrown as a database exception before any deliverable
                // is read.
                throw new EPOCDBException(ex, "Error with database", 1, getClass().getName(), "parseData");
            }
            if(tablesExist){
                try {
                    EPOCLogger.d("deliverables: " + epJSONDataObject.toString());
                    JSONArray deliverables = epJSONDataObject.getJSONArray("deliverables");
                    EPOCLogger.d("deliverables count: " + deliverables.length());
                    for (int i = 0; i < deliverables.length(); ++i) {
                        JSONObject jsonDeliverableData = deliverables.getJSONObject(i);
                        String id = jsonDeliverableData.getString("id");
                        String deleteFlag = jsonDeliverableData.getString("delete");
                        EPOCLogger.d("discovery data: Essential Point id: " + id + " has delete flag = " + deleteFlag);
                        
                        // The delete flag is read as a string and compared ignoring case, so only
                        // "true" in any letter case counts as a delete.
                        if(deleteFlag.equalsIgnoreCase("true")){
                            // delete entry in the essential points table
                            essPointsDAO.deleteRow(id);
                            
                            // delete contents from the sdcard directory attached to this path
                            String localRootDir = CommercialConstants.getMDetailPath() + "/" + id;
                            File pathEP = new File(localRootDir);
                            // The table row is already gone at this point. An id that is not a
                            // plain name only skips the folder removal, and the skip is logged.
                            if(!isSingleName(id)){
                                EPOCLogger.e("Essential Point id " + id + " does not name a folder; nothing removed from sdcard.");
                            }else if(pathEP != null && pathEP.exists()){
                                EPOCLogger.d("Deleting " + pathEP.toString() + " from sdcard.");
                                EPOCFileUtils.removeDirectory(pathEP);
                            }
                        }else{
                            // get the PID for this Essential Points (EP thereafter)
                            if(essPointsDAO.getPid(id) != -1){
                                // update expiration date in the mdetails table, if expiration date is present in server response
                                if(jsonDeliverableData.has("expiration")){
                                    // Updated Expiration date.
                                    String sExpDateInLongFormat = jsonDeliverableData.getString("expiration");
                                    
                                    if(sExpDateInLongFormat != null){
                                        // The expiration is a number carried in a string and
                                        // parsed to a long for DateUtil.getDate. A non-numeric
                                        // value throws, and the outer handler turns that into an
                                        // EPOCException for the whole response.
                                        String sNewExpirationDate = DateUtil.getDate(Long.parseLong(sExpDateInLongFormat));
                                        essPointsDAO.updateEssentialPointDetailsTable(id, "expire_dt", sNewExpirationDate);
                                    }
                                    
                                }
                            }
                            
                            // Only the first resource's baseuri is used; it points to the main zipfile path.
                            JSONArray jsonResources = jsonDeliverableData.getJSONArray("resources");
                            // A missing or empty resources array throws and ends the parse. An
                            // empty baseuri only skips this deliverable.
                            String baseUrl = jsonResources.getJSONObject(0).getString("baseuri");
                            if(baseUrl==null || baseUrl.length()==0)
                                continue;
                            // For example, baseuri "content/ep7" becomes "content/ep7.zip".
                            String zipFilename = baseUrl + ".zip";
                            EPOCLogger.d("discovered zipFilename = "+zipFilename);
                            
                            // Now add this new resource to the DbDirtyList.
                            DbDirtyList resource = new DbDirtyList(env, id, 7, zipFilename, "", 1);
                            // The whole deliverable JSON is carried with the download entry.
                            resource.setJson(jsonDeliverableData);
                            resources.add(resource);		
                        }
                    }
                } catch (Exception e) {
                    // This method does not remove entries it added to resources before the
                    // failure.
                    throw new EPOCException(e, "Error processing server response", 1, getClass().getName(), "parseData");
                }
            }
        }
    }
}
