// Stands in for the AppsFlyer SDK's deep link (see com.appsflyer.AppsFlyerLib): its "deep_link_value" parameter
// and whether it was deferred (came through an install).
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLink {

    private final Uri uri;
    private final boolean deferred;

    public DeepLink(Uri uri, boolean deferred) {
        this.uri = uri;
        this.deferred = deferred;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public String getDeepLinkValue() {
        return uri.getQueryParameter("deep_link_value");
    }

    @Override
    public String toString() {
        return "DeepLink{" + uri + ", deferred=" + deferred + "}";
    }
}
