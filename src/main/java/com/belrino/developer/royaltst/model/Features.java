package com.belrino.developer.royaltst.model;

import java.util.List;

import unnamed.aei;

/**
 * productId uses the same "prd_id" key as Car.id.
 */
public class Features {

    @aei(wg = "prd_id") private String productId;
    @aei(wg = "features_available") private List<String> availableFeatures;
    @aei(wg = "all_features") private List<String> allFeatures;

    public String getProductId() {
        return productId;
    }

    public List<String> getAvailableFeatures() {
        return availableFeatures;
    }

}
