/*
 * Gson model of a car listing, mapping the server's JSON keys (such as prd_id, mod_title and
 * prd_year) onto fields. Each value is kept as a string, including price, year and kilometres.
 * Besides reading listings, a Car can be turned into a ContentValues row that stores its id and
 * its whole self as JSON, which is how it is written into a local table.
 */
package com.belrino.developer.royaltst.model;

import android.content.ContentValues;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class Car {
    @SerializedName(value = "prd_id")
    private String id;
    @SerializedName(value = "brd_title")
    private String brand;
    @SerializedName(value = "mod_title")
    private String model;
    @SerializedName(value = "prd_year")
    private String year;
    @SerializedName(value = "prd_color")
    private String color;
    @SerializedName(value = "price")
    private String price;
    /**
     * Gson accepts either "kms" or "km" from the server, but always writes "kms" when serialising.
     */
    @SerializedName(value = "kms", alternate = {"km"})
    private String kms;
    @SerializedName(value = "fuel")
    private String fuel;
    @SerializedName(value = "image")
    private String image;
    @SerializedName(value = "images")
    private List<String> images;
    @SerializedName(value = "description")
    private String desc;
    @SerializedName(value = "ownership")
    private String ownership;
    /**
     * Never filled from the server's keys; set only through setFavourite. Gson writes it under its
     * field name "isFavourite" in the stored JSON.
     */
    private boolean isFavourite;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }

    public String getKms() {
        return kms;
    }

    public String getFuel() {
        return fuel;
    }

    /**
     * Prefers the single image; if that is null it falls back to the first of images. For example,
     * image null and images ["a.jpg","b.jpg"] gives "a.jpg", and null or empty images gives null.
     */
    public String getImage() {
        return image != null ? image : images != null && images.size() > 0 ? images.get(0) : null;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Builds one row with the car id and the whole car from mapper.toJson; no _id is put, so any _id
     * column is left to the table.
     */
    public ContentValues getAsContentValues() {
        Gson mapper = new Gson();
        ContentValues values = new ContentValues();
        values.put("car_id", id);
        // Gson uses the @SerializedName keys here, so the stored text has the same shape as the
        // server JSON plus isFavourite.
        values.put("data", mapper.toJson(this));
        return values;
    }

}
