package com.melsanex.requests.icd;

import com.melsanex.Epoc;
import com.melsanex.di.HostSelectionInterceptorKt;
import com.melsanex.util.NetworkTypeHelper;

import java.util.HashMap;

import okhttp3.HttpUrl;

/**
 * Request for one ICD-10 entity (its broader properties, children and properties) from the
 * content server, signed with the user's name and token.
 */
public class IcdRequest {

    private final String code;
    private final Epoc epoc;

    public IcdRequest(String code, Epoc epoc) {
        this.code = code;
        this.epoc = epoc;
    }

    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    /** Over https on the content host; a host:port setting (a server on this machine) over http, as the app's host interceptor sends it. */
    public String getUrl() {
        String host = NetworkTypeHelper.getContentUrl(epoc);
        return HostSelectionInterceptorKt.pointedAt(HttpUrl.get("https://" + host
                + "/ccg/term/codesystem/ICD10/entity/" + code + "/broaderproperties_children_properties"), host).toString();
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", Epoc.getAuthCredentials().getUserName());
        params.put("token", Epoc.getAuthCredentials().getToken());
        return params;
    }
}
