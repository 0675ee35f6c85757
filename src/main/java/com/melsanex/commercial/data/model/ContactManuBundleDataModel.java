/*
 * Wraps one row of the ContactManuBundle table and lazily turns its stored JSON into services,
 * drugs and text fields. The row is either handed in or looked up through the ContactManu DAO by
 * epocDrugId. Each JSON-backed accessor calls parseJsonIfNecessary, which fetches the resource by
 * the row's bundle id and version, parses it once and caches the results in fields. The core drug
 * record is loaded separately and cached the first time getDrug or getGenericName runs. Services
 * are kept sorted by display order, and only setDisclaimerShown writes anything back, persisting
 * the row's flag through the DAO.
 */
package com.melsanex.commercial.data.model;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.data.DbContactManuBundleData;
import com.melsanex.commercial.sqllite.data.DbContactManuResourceData;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class to retrieve and access bundle data with a JSON and parsed representation.
 * Only creates a backing representation of a row in the ContactManuBundle table.
 * This model requires a valid ContactManu DAO to exist.
 * 
 * However, the drug information is fetched via the core DAO, and thus the core DAO must have the
 * drug specified by the epocDrugId.
 *
 */
public class ContactManuBundleDataModel {
  /**
   * Holds one entry of the JSON "drugs" array. It is a non-static inner class, so instances are
   * tied to an enclosing model.
   */
  public class BundleDrug {
    long drugId;
    String mfrDrugName;
    String title;
    boolean bExcluded;

    public boolean isExcluded() {
      return bExcluded;
    }

    public void setExcluded(boolean bIsExcluded) {
      this.bExcluded = bIsExcluded;
    }

    public long getDrugId() {
      return drugId;
    }

    public void setDrugId(long drugId) {
      this.drugId = drugId;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getMfrDrugName() {
      return mfrDrugName;
    }

    public void setMfrDrugName(String mfrDrugName) {
      this.mfrDrugName = mfrDrugName;
    }
  }

  /**
   * Holds one entry of the JSON "services" array, filled by parseJsonIfNecessary. Since optString
   * returns an empty string for absent keys, missing text fields read as "" rather than null when
   * built there.
   */
  public class BundleService {
    long displayOrder;
    String emailAddress;
    String emailDisclaimer;
    String emailLabel;
    String emailSubject;
    String phoneLabel;
    String phoneNumber;
    String phramaMessage;
    long serviceId;

    public boolean hasEmail() {
      boolean bHasEmail = false;

      // Any non-empty address counts, so a service whose JSON lacks "email-address" (parsed as "")
      // reports no email.
      if (this.emailAddress != null && this.emailAddress.length() > 0) {
        bHasEmail = true;
      }

      return bHasEmail;
    }

    public boolean hasPhone() {
      boolean bHasPhone = false;

      // Same rule as hasEmail: an absent "phone-number" becomes "" during parsing and yields
      // false.
      if (this.phoneNumber != null && this.phoneNumber.length() > 0) {
        bHasPhone = true;
      }

      return bHasPhone;
    }

    public long getDisplayOrder() {
      return displayOrder;
    }

    public void setDisplayOrder(long displayOrder) {
      this.displayOrder = displayOrder;
    }

    public long getServiceId() {
      return serviceId;
    }

    public void setServiceId(long serviceId) {
      this.serviceId = serviceId;
    }

    public String getEmailAddress() {
      return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
      this.emailAddress = emailAddress;
    }

    public String getEmailDisclaimer() {
      return emailDisclaimer;
    }

    public void setEmailDisclaimer(String emailDisclaimer) {
      this.emailDisclaimer = emailDisclaimer;
    }

    public String getEmailLabel() {
      return emailLabel;
    }

    public void setEmailLabel(String emailLabel) {
      this.emailLabel = emailLabel;
    }

    public String getEmailSubject() {
      return emailSubject;
    }

    public void setEmailSubject(String emailSubject) {
      this.emailSubject = emailSubject;
    }

    public String getPhramaMessage() {
      return phramaMessage;
    }

    public void setPhramaMessage(String phramaMessage) {
      this.phramaMessage = phramaMessage;
    }

    public String getPhoneLabel() {
      return phoneLabel;
    }

    public void setPhoneLabel(String phoneLabel) {
      this.phoneLabel = phoneLabel;
    }

    public String getPhoneNumber() {
      return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
    /**
     * Filled from the service's "title" key like the other string fields.
     */
    String title;

  }

  /**
   * Orders services ascending by displayOrder, e.g. orders 3, 1, 2 sort to 1, 2, 3.
   * Collections.sort is stable, so services with equal display orders keep their JSON order.
   */
  public class CustomBundleServiceComparator implements Comparator<BundleService> {
    @Override
    public int compare(BundleService object1, BundleService object2) {
      // Compares services by their displayOrder.
      long displayOrder1 = object1.getDisplayOrder();
      long displayOrder2 = object2.getDisplayOrder();
      int retValue = 0;

      if (displayOrder1 == displayOrder2) {
        retValue = 0;
      } else if (displayOrder1 > displayOrder2) {
        retValue = 1;
      } else {
        retValue = -1;
      }

      return retValue;
    }
  }

  // Generated via JSON parsing -- available via accessors
  String mClinicalContent;
  String mDisclaimer;
  /**
   * Comes from the core DAO rather than the JSON. It stays null until getDrug or getGenericName
   * triggers the lookup.
   */
  DbDrug mDrug;
  /**
   * Stays null when the JSON has no "drugs" array, so readers must check for null.
   */
  ArrayList<BundleDrug> mDrugs;
  String mFooter;
  String mMfrShortName;
  /**
   * Null before the first parse or when there is no backing row. After a parse it is sorted by
   * display order.
   */
  ArrayList<BundleService> mServices;
  /**
   * Set only after the services array has been read and sorted without a JSONException. A failed
   * parse leaves it false, so the next accessor tries again.
   */
  boolean mJsonParsed;

  /**
   * Null only when the epocDrugId constructor found no bundle. The accessors that read it directly
   * (getBundleId, getEpocDrugId, getVersion, getDisclaimerShown) need dataExists() to be true
   * first.
   */
  DbContactManuBundleData mBundleDbRow;

  /**
   * Creates a representation of the bundle whose backing data is encapsulated by this db representation
   * 
   * @param bundleDbRow
   */
  public ContactManuBundleDataModel(DbContactManuBundleData bundleDbRow) {
    EPAssert.assertNotNull("Caller supplied a null bundle to this constructor", bundleDbRow);
    this.mBundleDbRow = bundleDbRow;
    // Parsing is deferred until a JSON accessor is first called.
    mJsonParsed = false;
  }

  /**
   * Creates a model for the bundle matching the passed-in epocDrugId.
   * @param epocDrugId
   * In the case that there is no bundle data present for the passed-in
   * drug Id, the underlying representation will be null; users should check with {@link #dataExists()}
   */
  public ContactManuBundleDataModel(long epocDrugId) {
    // The value -1 is the only id this constructor rejects.
    EPAssert.assertTrue("You've passed a invalid epocDrugid (-1).", epocDrugId != -1);
    mJsonParsed = false;
    // With no ContactManu DAO the row stays null, so dataExists() reports false instead of this
    // throwing.
    if (Epoc.getInstance().getContactManuDAO() != null) {
      this.mBundleDbRow = Epoc.getInstance().getContactManuDAO().getBundleByEpocDrugId(epocDrugId);
    }
  }

  /**
   * Fetch the drug associated with this bundle and stores it in {@link #mDrug}.
   * Use {@link #getDrug} to access; this method doesn't return anything
   */
  private void populateRxDrugIfNecessary() {
    // Caches the lookup result. If the lookup returned null, each later call queries the DAO
    // again.
    if (this.mDrug == null) {
      // The null check below still guards the call, whether or not the assertion stops execution.
      EPAssert.assertNotNull("DAO doesn't exist; should never happen.", Epoc.getInstance().getDAO());
      if (Epoc.getInstance().getDAO() != null) {
        int epocDrugId = (int) (this.mBundleDbRow.getEpocDrugId());
        // The core DAO is queried with the id one below the bundle's epocDrugId, e.g. bundle id
        // 1777 looks up 1776. The assertion message still reports the unadjusted id.
        int adjustedEpocDrugId = epocDrugId - 1;
        this.mDrug = Epoc.getInstance().getDAO().getDrugWithGeneric(adjustedEpocDrugId);

        EPAssert.assertNotNull("Unable to find a drug matching Melsanex Drug ID " + epocDrugId, this.mDrug);
      }
    }
  }

  /** Set this bundle instance's disclaimer shown flag, and persist that information. */
  public void setDisclaimerShown(boolean bShown) {
    // The in-memory row changes before the write, so getDisclaimerShown returns the new value even
    // if the update throws.
    this.mBundleDbRow.setDisclaimerShown(bShown);
    long retVal = 0;
    try {
      retVal = Epoc.getInstance().getContactManuDAO().updateData(this.mBundleDbRow);
    } catch (EPOCException e) {
      e.printStackTrace();
    }
    // A return of -1 from updateData is what this check treats as a failed update.
    EPAssert.assertTrue("Error updating a row in ContactManuBundles table for epocDrugId " + mBundleDbRow.getEpocDrugId(), -1 != retVal);
  }

  /**
   * If the JSON hasn't been parsed yet, parse it and populate the members
   * with the data therein.
   */
  private void parseJsonIfNecessary() {

    // Does nothing once parsing has succeeded or when no row backs this model.
    if (!mJsonParsed && this.mBundleDbRow != null) {

      long epocDrugId = this.mBundleDbRow.getEpocDrugId();
      long bundleId = this.mBundleDbRow.getBundleId();
      long version = this.mBundleDbRow.getVersion();

      // need to grab the JSON from the resource table
      DbContactManuResourceData resourceData = Epoc.getInstance().getContactManuDAO().getResource(bundleId, version);
      // The JSON lives in a separate resource table keyed by the row's bundle id and version, so a
      // version change points at a different resource.
      EPAssert.assertNotNull("Unable to fetch epocDrugId " + epocDrugId + "" + " resource at bundleId=" + bundleId + ""
          + ", version=" + version + "", resourceData);

      if (resourceData != null) {

        String resourceJsonString = resourceData.getJson();
        EPAssert.assertTrue("null or empty JSON for epocDrugId " + epocDrugId + "" + " resource at bundleId=" + bundleId + ""
            + ", version=" + version + "", resourceJsonString != null && resourceJsonString.length() > 0);

        // An empty string skips all parsing, leaving every JSON-backed field null.
        if (resourceJsonString != null && resourceJsonString.length() > 0) {

          JSONObject resourceJson = null;

          try {
            /*
             * Parse the JSON string into a JSONObject and populate
             * appropriate members with the resulting data.
             */
            resourceJson = new JSONObject(resourceJsonString);

            // Retrieve info for services available for this drug.
            JSONArray services = resourceJson.optJSONArray("services");
            // Sizes the list to the array so the loop below adds without regrowing.
            int numServices = services.length();
            mServices = new ArrayList<BundleService>(numServices);

            for (int idx = 0; idx < numServices; idx++) {
              JSONObject curService = services.optJSONObject(idx);
              EPAssert.assertNotNull("Invalid service JSON", curService);
              // Non-object entries are skipped, so the list can be shorter than the array.
              if (curService != null) {
                BundleService sb = new BundleService();
                // optLong yields 0 for a missing "display-order" or "service-id", so such services
                // sort with order 0.
                sb.setDisplayOrder(curService.optLong("display-order"));
                sb.setEmailAddress(curService.optString("email-address"));
                sb.setEmailDisclaimer(curService.optString("email-disclaimer"));
                sb.setEmailLabel(curService.optString("email-label"));
                sb.setEmailSubject(curService.optString("email-subject"));
                sb.setPhoneLabel(curService.optString("phone-label"));
                sb.setPhoneNumber(curService.optString("phone-number"));
                sb.setPhramaMessage(curService.optString("pharma-message"));
                sb.setServiceId(curService.optLong("service-id"));
                sb.setTitle(curService.optString("title"));

                mServices.add(sb);
              }
            }
            // Sort our Bundle services based on display order
            Collections.sort(mServices, new CustomBundleServiceComparator());

            // The flag is set before the drugs and text fields are read below. Those reads do not
            // throw JSONException, so they complete in the same call.
            mJsonParsed = true;
          } catch (JSONException e) {
            EPOCLogger.e("CM: Invalid JSON stored for epocDrugId " + epocDrugId + ": " + resourceJsonString);
            e.printStackTrace();
          }

          // Runs whenever the string parsed into an object. A failed constructor leaves
          // resourceJson null and skips this block.
          if (resourceJson != null) {
            // Parse the drugs portion, which may not be present.
            JSONArray drugs = resourceJson.optJSONArray("drugs");
            // The drugs part is optional. When absent, mDrugs stays null and isExcluded reports
            // false.
            if (drugs != null) {
              int numDrugs = drugs.length();
              mDrugs = new ArrayList<BundleDrug>(numDrugs);

              for (int idx = 0; idx < numDrugs; idx++) {
                JSONObject curDrug = drugs.optJSONObject(idx);
                EPAssert.assertNotNull("Invalid drug JSON", curDrug);
                if (curDrug != null) {
                  BundleDrug bd = new BundleDrug();
                  // Any non-zero "exclude-drug" marks the drug excluded, e.g. 1 gives true; 0 or a
                  // missing key gives false.
                  bd.setExcluded(curDrug.optInt("exclude-drug", 0) != 0);
                  bd.setDrugId(curDrug.optLong("drug-id"));
                  bd.setMfrDrugName(curDrug.optString("mfr-drug-name"));
                  bd.setTitle(curDrug.optString("title"));

                  mDrugs.add(bd);
                }
              }
            }

            // Missing keys yield empty strings from optString, so these fields are non-null after
            // a successful parse.
            this.mClinicalContent = resourceJson.optString("clinical-content");
            this.mDisclaimer = resourceJson.optString("disclaimer");
            this.mFooter = resourceJson.optString("footer");
            this.mMfrShortName = resourceJson.optString("mfr-short-name");
          }
        }
      }
    }
  }

  /** Check to see if this bundle data exists, or if the backing db row is null */
  public boolean dataExists() {
    return this.mBundleDbRow != null;
  }

  public long getBundleId() {
    return this.mBundleDbRow.getBundleId();
  }

  public BundleDrug getBundleDrugIfExists(long epocDrugId) {
    BundleDrug bundleDrug = null;

    // Parsing fills mDrugs. Without it the list would still be null on the first call.
    parseJsonIfNecessary();

    // With no drugs array this returns null.
    if (this.mDrugs != null) {
      for (BundleDrug curDrug : this.mDrugs) {
        if (curDrug.getDrugId() == this.getEpocDrugId()) {
          bundleDrug = curDrug;
          break;
        }
      }
    }
    return bundleDrug;
  }

  public String getClinicalContent() {
    // Returns null if there is no row or the JSON could not be parsed.
    parseJsonIfNecessary();
    return mClinicalContent;
  }

  public String getDisclaimer() {
    parseJsonIfNecessary();
    return mDisclaimer;
  }

  public boolean getDisclaimerShown() {
    return this.mBundleDbRow.getDisclaimerShown();
  }

  public DbDrug getDrug() {
    // Triggers the cached core-DAO lookup described on populateRxDrugIfNecessary.
    populateRxDrugIfNecessary();
    return mDrug;
  }

  public long getEpocDrugId() {
    return this.mBundleDbRow.getEpocDrugId();
  }

  public String getFooter() {
    parseJsonIfNecessary();
    return mFooter;
  }

  public String getGenericName() {
    populateRxDrugIfNecessary();
    // Returns an empty string when the core drug has no generic counterpart.
    String genericDrugName = "";
    DbDrug genericDrug = this.mDrug.getGenericDrug();
    if (genericDrug != null) {
      genericDrugName = genericDrug.getName();
    }

    return genericDrugName;
  }

  public String getMfrShortName() {
    parseJsonIfNecessary();
    return mMfrShortName;
  }

  /**
   * Utility method to create a model for the service bundle identified by this pair
   * @return
   */
  public static BundleService getServiceBundle(long epocDrugId, long serviceId) {

    EPAssert.assertTrue("Invalid epocDrugId passed in", -1 != epocDrugId);
    EPAssert.assertTrue("Invalid serviceId passed in", -1 != serviceId);

    // A fresh model is built on each call, so every lookup reads the bundle row and parses the
    // JSON again.
    ContactManuBundleDataModel bundleModel = new ContactManuBundleDataModel(epocDrugId);
    BundleService bundle = null;
    // The first service whose id matches wins. If none match, the method returns null after the
    // assertion.
    for (BundleService curService : bundleModel.getServices()) {
      if (curService.getServiceId() == serviceId) {
        bundle = curService;
        break;
      }
    }

    EPAssert.assertNotNull("Unable to find service bundle with epocDrugId " + epocDrugId + " and serviceId " + serviceId, bundle);
    return bundle;
  }

  public ArrayList<BundleService> getServices() {
    parseJsonIfNecessary();
    return mServices;
  }

  public long getVersion() {
    return this.mBundleDbRow.getVersion();
  }

  public boolean hasEmail() {
    // The parse is triggered here and again inside getServices; the second call returns at once
    // because the flag is already set.
    parseJsonIfNecessary();
    boolean bHasEmail = false;

    if (this.mBundleDbRow != null) {
      ArrayList<BundleService> services = this.getServices();

      // A null services list is replaced by an empty one, giving false.
      for (BundleService service : services != null ? services : new ArrayList<BundleService>()) {
        if (service.hasEmail()) {
          bHasEmail = true;
          break;
        }
      }
    }

    return bHasEmail;
  }

  public boolean hasPhone() {
    parseJsonIfNecessary();
    boolean bHasPhone = false;

    if (this.mBundleDbRow != null) {
      ArrayList<BundleService> services = this.getServices();
      // A null or empty services list leaves the result false.
      if (services != null && services.size() != 0) {
        for (BundleService service : services) {

          if (service.hasPhone()) {
            bHasPhone = true;
            break;
          }
        }
      } else {
        bHasPhone = false;
      }
    }

    return bHasPhone;
  }

  public boolean isExcluded() {

    boolean bIsExcluded = false;
    // True only when this bundle's drug has an entry in the JSON drugs array marked excluded. A
    // missing array or entry gives false.
    BundleDrug bundleDrug = this.getBundleDrugIfExists(this.getEpocDrugId());
    if (bundleDrug != null && bundleDrug.isExcluded()) {
      bIsExcluded = true;
    }

    return bIsExcluded;
  }
}
