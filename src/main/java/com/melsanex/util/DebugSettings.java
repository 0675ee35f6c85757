/*
 * Holds global debug switches: a mutable verbose flag and a fixed OkHttp logging level of NONE.
 */
package com.melsanex.util;

/**
 * Hard-coded debug settings.
 */
public class DebugSettings {


    public static boolean verbose = false;
    public static final okhttp3.logging.HttpLoggingInterceptor.Level logLevel = okhttp3.logging.HttpLoggingInterceptor.Level.NONE;
    
}
