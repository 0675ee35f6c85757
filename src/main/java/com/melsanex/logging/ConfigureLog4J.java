/*
 * Sets up log4j output to a file and to logcat, and records in static state that this has been
 * done. configure builds the log path from the storage handler's main-memory path and stores it so
 * getAbsoluteLogPath can return it. It then applies size, pattern and root-level settings.
 */
package com.melsanex.logging;

import com.melsanex.Epoc;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

public class ConfigureLog4J {

  private static String absoluteLogPath_;
  private static boolean isConfigured_ = false;

  public static void setAbsoluteLogPath(String absoluteLogPath) {
    ConfigureLog4J.absoluteLogPath_ = absoluteLogPath;
  }

  public static String getAbsoluteLogPath() {
    return ConfigureLog4J.absoluteLogPath_;
  }

  public static boolean isConfigured() {
    return isConfigured_;
  }

  public static void setConfigured(boolean isConfigured) {
    isConfigured_ = isConfigured;
  }

  public static void configure() {

    LogConfigurator logConfigurator = new LogConfigurator();
    ConfigureLog4J.setAbsoluteLogPath(Epoc.getInstance().getStorageHandler().getStoragePathOnMainMemory() + "melsanex.log");
    logConfigurator.setFileName(ConfigureLog4J.getAbsoluteLogPath());
    logConfigurator.setMaxBackupSize(0);
    // Caps the log file at 256000 bytes. The root level ALL lets every message through.
    logConfigurator.setMaxFileSize(256000);
    logConfigurator.setFilePattern("%d{yyyy-MM-dd HH:mm:ss.SSS Z} - [%-5p %c] - %m%n");
    logConfigurator.setLogCatPattern("%m%n");
    logConfigurator.setRootLevel(Level.ALL);
    logConfigurator.configure();
    // The flag is set only after the configurator returns, so a setup that throws leaves it false.
    ConfigureLog4J.setConfigured(true);

  }

}
