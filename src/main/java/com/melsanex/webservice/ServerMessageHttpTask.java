/*
 * HttpTask that runs a DdxKswRequest as soon as it is constructed and keeps the 200 response body
 * as its message. The message stays empty if the call fails or returns any other status.
 */
package com.melsanex.webservice;

import com.melsanex.logging.EpocLogger;
import com.melsanex.webservice.ddx.DdxKswRequest;

public class ServerMessageHttpTask extends HttpTask {

  private String message = "";

  public ServerMessageHttpTask(DdxKswRequest request) {
    super(request);
    execute();
  }

  @Override
  protected void handleResponse(String response) {
			EpocLogger.debug("ServerMessageHttpTask.handleResponse: " + response);
			message = response;
  }

  public String getMessage() {
    return message;
  }
}
