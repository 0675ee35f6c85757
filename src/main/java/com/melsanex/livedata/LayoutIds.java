/*
 * Republishes five layout resource ids under fixed names; permissionDenied and permissionRequest
 * are camel-case names for permission_denied and permission_request, while the rest keep their
 * resource names.
 */
package com.melsanex.livedata;

import com.melsanex.R;

public final class LayoutIds {
    public static final int activity_base = R.layout.activity_base;
    public static final int activity_rebrand_base = R.layout.activity_rebrand_base;
    public static final int default_refresh_view = R.layout.default_refresh_view;
    public static final int permissionDenied = R.layout.permission_denied;
    public static final int permissionRequest = R.layout.permission_request;
}
