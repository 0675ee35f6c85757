/*
 * Builds the ksw.do request to the host returned by the app preferences' getProxy, carrying user
 * identity, device details and the latest sync stamp. The superclass constructor first sets the
 * ddx authority and calls configure, which adds username and userId. This constructor then
 * replaces the scheme, authority and path and appends the device parameters.
 */
package com.melsanex.webservice.ddx;

import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.appversion.AppVersion;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.logging.EpocLogger;
import com.melsanex.webservice.DdxRequest;

public class DdxKswRequest extends DdxRequest {

  public DdxKswRequest() {
    super();

    // Replaces the ddx authority set by the super constructor with the app server host.
    endpoint=Epoc.getInstance().getAppPreferences().getProxy();
    setScheme("https");
    setAuthority(endpoint);
    setPath("ksw.do");

    addDeviceInfo();
  }


  /**
   * Returns the largest numeric table list version across the allowed essentials products, or "0"
   * if none parse. For example, a stamp of "1,12345678901234" uses the 14-character part,
   * "12345678901234".
   */
  private String computeLastSyncTimeStamp() {
    long result = 0;
    for (final String pane : AuthorizationLevel.ESSENTIALS.getEligibleProducts()) {
      if(Epoc.getAuthCredentials().isEnvAllowed(pane)) {
        String panelStamp = Epoc.getInstance().getSettings().getTableListVersion(pane);
        // continue skips only this product, so products after an empty or "0" stamp are still
        // read.
        if (TextUtils.isEmpty(panelStamp) || panelStamp.equals("0")) {
          continue;
        }

        if (panelStamp.contains(",")) {
          for (String v : panelStamp.split(",")) {
            // If no part is 14 characters long, the whole comma-separated string is parsed
            // instead. That parse fails, is logged, and leaves the result unchanged.
            if (v.length() == 14) {
              panelStamp = v;
              break;
            }
          }
        }

        try {
          final long r = Long.parseLong(panelStamp);
          result = Math.max(result, r);
        } catch (NumberFormatException ex) {
          EpocLogger.error(ex);
        }
      }
    }

    return String.valueOf(result);

  }

  @Override
  protected void configure() {
    String name = Epoc.getAuthCredentials().getUserName();
    // Missing values are sent as empty strings, so the username and userId parameters are always
    // present.
    addQueryParam("username", name != null ? name : "");

    String userId = Epoc.getAuthCredentials().getUserIdObj();
    addQueryParam("userId", userId != null ? userId : "");
  }

  protected void addDeviceInfo() {
    String device = android.os.Build.MODEL;
    addQueryParam("device_model", device != null ? device : "");
    addQueryParam("platform", "15");
    String version = android.os.Build.VERSION.RELEASE;
    addQueryParam("os", version != null ?  version : "");
    addQueryParam("appVersion", AppVersion.INSTANCE.getVersionName());
    // The stamp is computed when the request is built, from the settings as they stand at that
    // moment.
    String defaultSyncTimestamp =  computeLastSyncTimeStamp();
    addQueryParam("lastSyncTimeStamp",defaultSyncTimestamp);
  }

}
