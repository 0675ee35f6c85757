package com.melsanex.net.request;

import com.melsanex.net.engine.Request;

/**
 * Request whose socket timeout is raised to 60000; everything else is inherited.
 */
public class EnvironmentZipRequest extends Request {

  @Override
  public int getSocketTimeout() {
    return 60000;
  }
}
