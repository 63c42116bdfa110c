package com.belrino.developer.royaltst.model;

import android.content.ContentValues;

import java.util.List;

import unnamed.adp;
import unnamed.aei;

/**
 * One car listing; every field is null when the response leaves it out.
 */
public class Car {
    @aei(wg = "prd_id")
    private String id;
    @aei(wg = "brd_title")
    private String brand;
    @aei(wg = "mod_title")
    private String model;
    @aei(wg = "prd_year")
    private String year;
    @aei(wg = "prd_color")
    private String color;
    @aei(wg = "price")
    private String price;
    @aei(wg = "kms", wh = {"km"})
    private String kms;
    @aei(wg = "fuel")
    private String fuel;
    @aei(wg = "image")
    private String image;
    @aei(wg = "images")
    private List<String> images;
    @aei(wg = "description")
    private String desc;
    @aei(wg = "ownership")
    private String ownership;
    /**
     * This field has no annotation and is only set through setFavourite.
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
     * Prefers image, then the first entry of images, else null. Example: image null and images
     * ["a","b"] returns "a".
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
     * Builds one row with the car id and the whole car from mapper.ax; no _id is put, so any _id
     * column is left to the table.
     */
    public ContentValues getAsContentValues() {
        adp mapper = new adp();
        ContentValues values = new ContentValues();
        values.put("car_id", id);
        values.put("data", mapper.ax(this));
        return values;
    }

}
