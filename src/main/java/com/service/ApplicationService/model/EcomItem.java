/*
 * Holds one item as Gson reads it from the remote list response, where each @SerializedName gives
 * the JSON property name. A property missing from the JSON leaves its field null.
 */
package com.service.ApplicationService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EcomItem {

    @SerializedName("No")
    private String no;

    @SerializedName("Description")
    private String description;

    @SerializedName("Country_of_Origin")
    private String country_of_Origin;

    /**
     * Carries no JSON name and is set afterwards by ItemService from a separate variant request,
     * so it stays null when that request finds no variants.
     */
    private List<EcomItemInvariant> variants;

    public String getNo() {
        return no;
    }

    public String getDescription() {
        return description;
    }

    public String getCountry_of_Origin() {
        return country_of_Origin;
    }

    public List<EcomItemInvariant> getVariants() {
        return variants;
    }


    public void setNo(final String no) {
        this.no = no;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setCountry_of_Origin(final String country_of_Origin) {
        this.country_of_Origin = country_of_Origin;
    }

    public void setVariants(final List<EcomItemInvariant> variants) {
        this.variants = variants;
    }
}
