/*
 * Gson model of a response that holds an error code and a Discount. Only the discount can be read
 * through a getter.
 */
package com.melsanex.user.discount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveDiscount {

	/**
	 * Gson fills this field, but no method here reads it.
	 */
	@Expose
	@SerializedName("errcode")
	private String errcode;
	
    @Expose
    @SerializedName("discount")
    private Discount discount;

    /**
     * 
     * @return
     *     The discount
     */
    public Discount getDiscount() {
        return discount;
    }

}
