package com.belrino.developer.royaltst.model;

import unnamed.aei;

/**
 * One feature choice; either field may be null.
 */
public class FilterFeature {

    @aei(wg = "ftr_id")
    private String id;
    private String feature;

    public String getFeature() {
        return feature;
    }

    public String getId() {
        return id;
    }

}
