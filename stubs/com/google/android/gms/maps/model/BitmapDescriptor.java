// Stands in for Google Maps (com.google.android.gms:play-services-maps, not on Maven Central); see SupportMapFragment.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
