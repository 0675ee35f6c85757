/*
 * Gson model of a discount with a display name, a numeric id and a name. Each field is marked
 * @Expose, so Gson maps it even when unexposed fields are excluded.
 */
package com.melsanex.user.discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {

    @Expose
    @SerializedName("displayName")
    private String displayName;
    /**
     * Gson fills this field, but no getter here returns it.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

}
