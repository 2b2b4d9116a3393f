/*
 * Holds one variant row that Gson reads from the variant list response, matching JSON properties
 * by each field's @SerializedName. Properties not named here are ignored, and missing ones leave
 * their field null.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

public class EcomItemInvariant {

    /**
     * The variant request filters on this property, comparing it with the parent item's number.
     */
    @SerializedName("Item_No")
    private String item_No;

    @SerializedName("Code")
    private String code;

    @SerializedName("Description")
    private String description;

    @SerializedName("Item_Category_Code")
    private String item_Category_Code;

    public String getItem_No() {
        return item_No;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getItem_Category_Code() {
        return item_Category_Code;
    }

    public void setItem_No(final String item_No) {
        this.item_No = item_No;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setItem_Category_Code(final String item_Category_Code) {
        this.item_Category_Code = item_Category_Code;
    }
}
