/*
 * Builds the POST request that submits the current user's in-progress sampling order with action
 * "placeOrder". The constructor reads the user row, last-used address and licenses, the signature
 * file and the order items through the sampling DAO, and gathers them into one JSONObject. That
 * object becomes the "data" POST parameter only when at least one order item is found. When the
 * order holds only e-literature, the address, license and signature values are sent as empty
 * strings. Each build that gets far enough stores a new time-based client key in a static field,
 * which getClientKey exposes.
 */
package com.melsanex.commercial.net.request;

import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.data.model.ESamplingOrderDataModel;
import com.melsanex.commercial.sqllite.data.DbESamplingAddressData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemData;
import com.melsanex.commercial.sqllite.data.DbESamplingItemGroupData;
import com.melsanex.commercial.sqllite.data.DbESamplingLicenseData;
import com.melsanex.commercial.sqllite.data.DbESamplingUserData;
import com.melsanex.commercial.sqllite.data.DbOrderItemData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.data.Constants;
import com.melsanex.net.engine.Request;
import com.melsanex.epocutil.EPOCFileUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderRequest extends Request

{
    /**
     * This static field is shared by all instances and is overwritten by every construction that
     * reaches the client-key step. It stays "" until the first such construction.
     */
    private static String clientKey = "";
    
    public PlaceOrderRequest()
    {
        setScheme("https");
        setDefaultWebViewUserAgent(true);
        setMethod("POST");
        setPostRDP("true");
        setHost(Constants.Net.BASE_HOST);
        setEndpoint("esampling");

        addPOSTRequestParam("action", "placeOrder");
        JSONObject jsonObj = new JSONObject();
        
        // Without a sampling DAO only the action parameter is set, and the request carries no
        // data.
        if (Epoc.getInstance().getSamplingDAO() != null)
        {
            try 
            {
                jsonObj.put("user", Epoc.getAuthCredentials().getUserName());
                jsonObj.put("password", Epoc.getAuthCredentials().getComputedPassword());
                jsonObj.put("platform", "15");
    
                DbESamplingUserData userData = 
                    Epoc.getInstance().getSamplingDAO().getUserById(Long.parseLong(Constants.getUserId()));
                
                // When no user row exists for the current user id, no data parameter is added.
                if (userData != null)
                {
                    jsonObj.put("email", userData.emailAddress);
                    
                    // A null or empty phone number is replaced by the literal "No number", so the
                    // phone key is always present once a user row is found.
                    if ((userData.phoneNumber != null) && (userData.phoneNumber.length() > 0))
                    {
                        jsonObj.put("phone", userData.phoneNumber);
                    }
                    else
                    {
                        jsonObj.put("phone", "No number");
                    }
                    
                    // Computed once here and reused to blank the address, license and signature
                    // values.
                    boolean isELitOnly = ESamplingOrderDataModel.inProgressOrderContainsELiteratureOnly
                                            (Epoc.getInstance().getSamplingDAO());
                    
                    // if it's e-literature only, send blank address fields
                    long addrId = userData.getLastUsedAddressid();

                    // The address keys are added only when the last-used address id is above zero
                    // and its row exists; otherwise they are left out entirely rather than sent
                    // empty. Each null field is sent as "".
                    if (addrId > 0)
                    {
                        DbESamplingAddressData addr = 
                            Epoc.getInstance().getSamplingDAO().getAddressById(addrId);
                        
                        if (addr != null)
                        {
                            jsonObj.put("address1", 
                                ((addr.getAddress1() != null) && (!isELitOnly))? addr.getAddress1() : "");
                            jsonObj.put("address2",
                                ((addr.getAddress2() != null) && (!isELitOnly))? addr.getAddress2() : "");
                            jsonObj.put("address3", 
                                ((addr.getAddress3() != null) && (!isELitOnly))? addr.getAddress3() : "");
                            jsonObj.put("city", 
                                ((addr.getCity() != null) && (!isELitOnly))? addr.getCity() : "");
                            jsonObj.put("country", 
                                ((addr.getCountry() != null) && (!isELitOnly))? addr.getCountry() : "");
                            jsonObj.put("state", 
                                ((addr.getState() != null) && (!isELitOnly))? addr.getState() : "");
                            jsonObj.put("zip", 
                                ((addr.getZip() != null) && (!isELitOnly))? addr.getZip() : "");
                        }
                    }
                    
                    // always send DEA if we have it

                    long stateId = userData.getLastUsedSLNLicenseId();
                    long deaId = userData.getLastUsedDEALicenseId();
                    DbESamplingLicenseData stateLicense = null;
                    DbESamplingLicenseData deaLicense = null;
                    // A missing state license row only logs a warning; the order is still built
                    // without stateLicense or licenseState.
                    if (stateId > 0)
                    {
                        stateLicense = Epoc.getInstance().getSamplingDAO().getLicenseById(stateId);
                        
                        if (stateLicense != null)
                        {
                            jsonObj.put("stateLicense", 
                                (!isELitOnly) ? stateLicense.getNumber() : "");
                            jsonObj.put("licenseState", 
                                (!isELitOnly) ? stateLicense.getState() : "");
                        }
                        else
                        {
                            Epoc.log.w("Warning: We didn't get the state license info. Your request might not go through");
                        }
                    }
                    
                    // licenseState falls back to the DEA license's state only when no state
                    // license was loaded. Example: stateId 0 and a DEA row with state "CA" give
                    // licenseState "CA".
                    if (deaId > 0)
                    {
                        deaLicense = Epoc.getInstance().getSamplingDAO().getLicenseById(deaId);
                        if (deaLicense != null)
                        {
                            jsonObj.put("deaLicense", 
                                (!isELitOnly) ? deaLicense.getNumber() : "");

                            // IF we haven't added the state license, use this one
                            if (stateLicense == null)
                            {
                                jsonObj.put("licenseState", 
                                        (!isELitOnly) ? deaLicense.getState() : "");
                            }
                                
                        }
                    }
                    
                    // add an empty signature if it's missing
                    if (EPOCFileUtils.isFileExist(CommercialConstants.SIGNATURE_PNG_PATH) && (!isELitOnly))
                    {
                        // The PNG bytes are sent as a hex string produced by
                        // CommercialUtil.toHexFromBytes.
                        byte[] sigEnc = EPOCFileUtils.readFileToByteArray(CommercialConstants.SIGNATURE_PNG_PATH);
                        String sig = CommercialUtil.toHexFromBytes(sigEnc);
                        jsonObj.put("signature", sig);
                    }
                    else
                    {
                        // Reached when the signature file is absent or the order holds only
                        // e-literature.
                        jsonObj.put("signature","");
                    }
                    // signatureType is "PNG" even when the signature is empty.
                    jsonObj.put("signatureType", "PNG");
                    // The key is the current epoch milliseconds as a decimal string. It is set
                    // before the put, so getClientKey returns this request's key. Two builds in
                    // the same millisecond get the same key.
                    clientKey = "" + System.currentTimeMillis();
                    jsonObj.put("clientKey", getClientKey());
                    JSONObject orderItemJSON = null;
                    JSONArray orderList = new JSONArray();
                    
                    long orderId = userData.getInProgressOrderId();
                    
                    if (orderId > 0)
                    {
                        ArrayList <DbOrderItemData> orderItemList = 
                            Epoc.getInstance().getSamplingDAO().getValidOrderItemsforESamplingOrder(orderId);

                        // Each valid item becomes an object whose productCode and quantityOrdered
                        // are turned into strings by "" +. Example: quantity 3 is sent as "3".
                        for (int i = 0; i < orderItemList.size(); ++i)
                        {
                            DbOrderItemData orderItem = orderItemList.get(i);
                            orderItemJSON = new JSONObject();
                            orderItemJSON.put("productCode", "" + orderItem.getItemProductCode());
                            orderItemJSON.put("quantityOrdered", "" + orderItem.getQuantityRequested());
                            
                            // using ESamplingItemData, need to get the itemGroup (for E-Lit) to get 
                            // the resourceUri
                            DbESamplingItemData item = 
                               Epoc.getInstance().getSamplingDAO().getItemByProductCode(orderItem.getItemProductCode());
                            // resourceUri is added only when both the item and its item group are
                            // found; otherwise the key is left out for that entry.
                            if (item != null)
                            {
                                DbESamplingItemGroupData itemGroup = 
                                    Epoc.getInstance().getSamplingDAO().getItemGroupById(item.itemGroupId);
                                if (itemGroup != null)
                                {
                                    orderItemJSON.put("resourceUri", itemGroup.resourceUri);
                                }
                            }
                            
                            orderList.put(orderItemJSON);
                        
                        } // end for loop through items
                        
                        // An order with no valid items only logs an error, and the request goes
                        // out without a data parameter.
                        if (orderList.length() > 0)
                        {
                            jsonObj.put("orders", orderList);

                            // The data parameter is taken from the unmasked object before the
                            // masked copy below is made.
                            addPOSTRequestParam("data", jsonObj.toString());
                            
                            // mask the password before logging
                            JSONObject loggedJson = new JSONObject(jsonObj.toString());
                            loggedJson.put("password", "********");
                            Epoc.log.d("Deliverable JSON string is: " + loggedJson.toString());
                        }
                        else
                        {
                            Epoc.log.e("PlaceOrderRequest: No order to submit");
                        }
                    }
                    else
                    {
                        // The in-progress order id is zero or below, so nothing is sent.
                        Epoc.log.e("PlaceOrderRequest: There is no in-progress order for Dr. "
                                + userData.lastName + "; unexpected.");
                    }
                }
            }
            catch (JSONException jse)
            {
                // A JSON failure stops the build. Parameters already added remain, and data is
                // missing if the failure came before it was added.
                Epoc.log.e("Error creating the placeOrder request string: " + jse.getMessage());
                jse.printStackTrace();
            }

        } 
   }

    /**
     * Returns the key from the most recent build, or "" if no build has reached that step.
     */
    public static String getClientKey() {
        return clientKey;
    }

}
