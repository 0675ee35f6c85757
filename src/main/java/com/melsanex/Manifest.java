/*
 * Holds the custom permission name as a string constant for code to reference.
 */
package com.melsanex;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.melsanex.permission.MAPS_RECEIVE";
    }
}
