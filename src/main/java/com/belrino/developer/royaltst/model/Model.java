package com.belrino.developer.royaltst.model;

import com.google.gson.annotations.SerializedName;

/**
 * One model of a brand; either field is null when the response leaves it out.
 */
public class Model {

    @SerializedName(value = "mod_id")
    private String id;
    @SerializedName(value = "mod_title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
