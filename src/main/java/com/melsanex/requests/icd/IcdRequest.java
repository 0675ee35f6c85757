package com.melsanex.requests.icd;

import com.melsanex.Epoc;
import com.melsanex.util.NetworkTypeHelper;

import java.util.HashMap;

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

    public String getUrl() {
        return "https://" + NetworkTypeHelper.getContentUrl(epoc)
                + "/ccg/term/codesystem/ICD10/entity/" + code + "/broaderproperties_children_properties";
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", Epoc.getAuthCredentials().getUserName());
        params.put("token", Epoc.getAuthCredentials().getToken());
        return params;
    }
}
