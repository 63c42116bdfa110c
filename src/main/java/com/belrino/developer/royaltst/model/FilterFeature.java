/*
 * Gson model of a filter feature, with its id read from ftr_id and its label from feature.
 */
package com.belrino.developer.royaltst.model;

import com.google.gson.annotations.SerializedName;

public class FilterFeature {

    @SerializedName(value = "ftr_id")
    private String id;
    private String feature;

    public String getFeature() {
        return feature;
    }

    public String getId() {
        return id;
    }

}
