/*
 * Base for HTTPS string requests against the ddx clinical path on the content host. Its
 * constructor sets the authority and scheme and then runs the subclass's configure hook.
 */
package com.melsanex.webservice;

import com.melsanex.net.engine.StringHttpRequest;
import com.melsanex.util.NetworkTypeHelper;

public abstract class DdxRequest extends StringHttpRequest {

  protected String endpoint;

  public DdxRequest() {
    setAuthority(NetworkTypeHelper.getContentUrl() + "/ccg" + "/clinical/epoc/clinical/ddx");
    setScheme("https");

    configure();
  }

  protected abstract void configure();

}
