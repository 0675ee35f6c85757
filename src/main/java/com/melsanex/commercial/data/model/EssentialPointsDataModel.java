package com.melsanex.commercial.data.model;

import com.melsanex.Epoc;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.epocutil.EPOCLogger;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is the model class for an EssentialPoint metadata.
 */
public class EssentialPointsDataModel {
  private int mdetailId;
  private String title;
  private boolean isRead;

  public EssentialPointsDataModel(DbEssentialPointData dbData) {
  }

  public int getMdetailId() {
    return mdetailId;
  }

  public void setMdetailId(int mdetailId) {
    this.mdetailId = mdetailId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isRead() {
    return isRead;
  }

  public void setRead(boolean isRead) {
    this.isRead = isRead;
  }

  public static boolean doesEPExist(String uri) {
    boolean exists = false;

    if (CommercialUtil.isNullOrZeroLenString(uri) == false && uri.startsWith("epoc://ep")) {

      // cases:
      // epoc://ep -> return true if there's an incomplete point, false otherwise.
      // epoc://ep/1777 -> compute mdetailid and check if complete, return opposite if so.

      // see if there's an integer part to this URL:
      // epoc://ep/(\d+)?

      String cIdOrMdetailId = "";
      String strPattern = "^epoc://ep/(\\d+)?";
      if (uri.matches(strPattern)) {
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(uri);
        // find() must run before group() can be read, even though matches() already succeeded.
        m.find();

        String strId = m.group(1);
        cIdOrMdetailId = CommercialUtil.isNullZeroLenOrEmptyString(strId) ? "" : strId;

      }

      EssentialPointsDAO epDAO = null;
      epDAO = Epoc.getInstance().getEssentialPointsDAO();
      if (epDAO != null) {
        try {
          if (epDAO.isDbOpened() == true) {
            DbEssentialPointData ep;
            ArrayList<DbEssentialPointData> eps = epDAO.getAllEPs();
            // With no points stored, the result stays false whatever the URI.
            if (eps.size() > 0) {
              if (CommercialUtil.isNullZeroLenOrEmptyString(cIdOrMdetailId)) {
                // no cid or mdetailId -- return true if there's an incomplete point:
                for (int i = 0; i < eps.size(); i++) {
                  ep = eps.get(i);
                  if (epDAO.isComplete(ep.id) == false) {
                    // Returns on the first incomplete point; if all are complete, the result stays
                    // false.
                    return true;
                  }
                }
              } else {
                // see if we can match. First try mapping it as a Cid to an mdetailId:
                int epId = epDAO.getMdetailIdByCid(cIdOrMdetailId);
                // An id that maps as a cid is replaced by its mdetailId. Otherwise the raw digits
                // are used directly as an mdetailId.
                cIdOrMdetailId = epId != -1 ? ("" + epId) : cIdOrMdetailId;

                // if we don't find the tuple by this ID then we're done:
                ep = epDAO.getMdetailTableRow(cIdOrMdetailId);
                if (ep == null) {
                  exists = false;
                } else {
                  // otherwise, we check the mdetail status:
                  exists = epDAO.isComplete(ep.id) == false;
                }
              }
            }
          } else {
            EPOCLogger.e("EssentialPoints DAO not opened. Cannot check if this message is valid for EP.");
          }
        } finally {

        }
      }
    }

    return exists;
  }

  public static String getRevisedEPUrl(String url) {
    String revisedUrl = null;
    try {
      URI uriObj = new URI(url);

      // split drops trailing empty strings. A path of "/" gives an empty array and the list URL,
      // while "/1777" gives ["", "1777"], so the last element is the cid.
      String[] splittedString = uriObj.getPath().trim().split("/");
      if (splittedString.length == 0) {
        revisedUrl = "epoc://ep/list";
        Epoc.getInstance().getTrackingManager().trackEvent(revisedUrl);
      } else {
        String mDetailId;
        EssentialPointsDAO epDao;
        String lastString = splittedString[splittedString.length - 1];
        epDao = Epoc.getInstance().getEssentialPointsDAO();
        if (epDao == null) {
          revisedUrl = null;
        } else {
          int id = epDao.getMdetailIdByCid(lastString);

          // Check if message is valid.
          // Invalid if the target ep does not exist or is deleted.
          if (id == -1 || epDao.isDeleted(id + "")) {
            revisedUrl = null;
          } else {
            mDetailId = id + "";
            revisedUrl = "epoc://ep/detail/" + mDetailId;
            // A tracking event is sent only when a non-null URL is produced.
            Epoc.getInstance().getTrackingManager().trackEvent(revisedUrl);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      revisedUrl = null;
    }

    return revisedUrl;
  }
}
