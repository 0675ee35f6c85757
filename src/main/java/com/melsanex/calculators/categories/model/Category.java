/*
 * Gson model for one entry of the category asset: a numeric id, a title and an optional nested
 * list of the same type.
 */
package com.melsanex.calculators.categories.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @Expose
    @SerializedName("id")
    private int categoryId;
    @Expose
    @SerializedName("subcategory")
    private List<Category> subcategories = null;
    @Expose
    @SerializedName("title")
    private String title;

    public int getCategoryId() {
        return categoryId;
    }

    public List<Category> getSubcategories() {
        return subcategories;
    }

    public String getTitle() {
        return title;
    }
}
