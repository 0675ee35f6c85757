/*
 * Gives a NavRouter its AppConfigManager by directly assigning the router's package-visible
 * configManager field.
 */
package com.melsanex.navigation;

import com.melsanex.appconfig.AppConfigManager;

public final class DependencyMembersInjector {

  public static void injectDependency(
      NavRouter dependencyInjectedclass,AppConfigManager configManager) {
          dependencyInjectedclass.configManager = configManager;
  }
}
