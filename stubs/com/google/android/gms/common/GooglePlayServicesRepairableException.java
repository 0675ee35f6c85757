// Stands in for Google Play services' exception when the services need an update (not on Maven Central).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int errorCode, String message) {
        super(message);
    }
}
