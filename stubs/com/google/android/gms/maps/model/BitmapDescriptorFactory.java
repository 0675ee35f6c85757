// Stands in for Google Maps (com.google.android.gms:play-services-maps, not on Maven Central); see SupportMapFragment.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_BLUE = 240.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0 || hue >= 360) {
            throw new IllegalArgumentException("hue must be in [0, 360)");
        }
        return new BitmapDescriptor(hue);
    }
}
