/*
 * Gson model of the features for one product, read from the prd_id, features_available and
 * all_features keys. Only the product id and the available list can be read back through getters.
 */
package com.belrino.developer.royaltst.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Features {

    @SerializedName(value = "prd_id") private String productId;
    @SerializedName(value = "features_available") private List<String> availableFeatures;
    @SerializedName(value = "all_features") private List<String> allFeatures;

    public String getProductId() {
        return productId;
    }

    public List<String> getAvailableFeatures() {
        return availableFeatures;
    }

}
