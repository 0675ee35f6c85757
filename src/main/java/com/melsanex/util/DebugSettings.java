package com.melsanex.util;

/**
 * Hard-coded debug settings.
 */
public class DebugSettings {


    /**
     * Not final, so verbose can be switched at runtime; logLevel cannot.
     */
    public static boolean verbose = false;
    public static final k.k0.a_2.a_3 logLevel = k.k0.a_2.a_3.NONE;
    
}
