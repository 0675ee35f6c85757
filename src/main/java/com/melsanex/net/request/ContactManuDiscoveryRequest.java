/*
 * Builds a POST discovery request to the fixed endpoint "contactmfr"; the first constructor
 * argument becomes the host through the base init. After the base query parameters are in place,
 * it adds a hand-built JSON body holding user, platform, os and the on-device bundle list, and its
 * response goes to a contact-manufacturer specific parser.
 */
package com.melsanex.net.request;

import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.NetworkService;
import com.melsanex.net.response.ContactManuJsonDiscoveryResponse;
import com.melsanex.net.response.JsonDiscoveryResponse;

/**
 * Contact manufacturer discovery request
 */
public class ContactManuDiscoveryRequest extends DiscoveryRequest {

  private final static boolean DEBUG_ENABLE_LOG = false;

  public ContactManuDiscoveryRequest(String scheme, String token, String instanceCode, NetworkService.UpdateListener updateListener, DAO dao, String sessionToken) {
    super(scheme, "contactmfr", instanceCode, updateListener, sessionToken);
    init(dao);
    // Built by string concatenation with the values JSON-escaped. The bundle list is
    // spliced in right before the closing brace, so it must be empty or start with a comma.
    addPOSTRequestParam("data", "{\"user\":\"" + jsonEscape(this.getUser()) + "\",\"platform\":\"" + jsonEscape(this.getPlatform()) + "\", \"os\":\"" + jsonEscape(this.getOS()) + "\"" + ContactManuDAO.getOnDeviceBundleList() + "}");

  }

  @Override
  public JsonDiscoveryResponse getResponse(NetworkService networkService) {
    EPOCLogger.v(this, "Sam: getResponse() JsonDiscoveryResponse entry");

    JsonDiscoveryResponse jsonDiscoveryResponse = new ContactManuJsonDiscoveryResponse(networkService, updateListener);

    EPOCLogger.v(this, "Sam: getResponse() exit");

    return jsonDiscoveryResponse;
  }

  private static String jsonEscape(String value) {
    StringBuilder sb = new StringBuilder();
    for (char c : String.valueOf(value).toCharArray()) {
      if (c == '"' || c == '\\') {
        sb.append('\\').append(c);
      } else if (c < 0x20) {
        sb.append("\\u00").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  private void init(DAO dao) {
    setMethod("POST");
    setPostRDP("true");
  }

}
