package com.melsanex.activities.monograph;

import com.melsanex.appconfig.AppConfigManager;

public final class MonographActivity_MembersInjector {
  /**
   * Writes the config manager into the activity's pendingModel field.
   */
  public static void injectConfigManager(MonographActivity instance, AppConfigManager configManager) {
    instance.pendingModel = configManager;
  }
}
