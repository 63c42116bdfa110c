/*
 * Gson model of a car brand, read from JSON keys brd_id and brd_title.
 */
package com.belrino.developer.royaltst.model;

import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName(value = "brd_id")
    private String id;
    @SerializedName(value = "brd_title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
