// Stand-in for Google Play Core's in-app review (com.google.android.play:core, not served on Maven Central); see ReviewManager.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
