package com.belrino.developer.royaltst.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The car being sold, filled in over the three sell steps; a field left unset is left out of the
 * JSON.
 */
public class SellCar {

    private String price;
    private String year;
    private String mileage;
    private String km;
    private String owner;
    @SerializedName(value = "brd_id")
    private String brandId;
    @SerializedName(value = "mod_id")
    private String modelId;
    private String color;
    private String fuel;
    private List<String> features;
    @SerializedName(value = "user_id")
    private String userId;
    private String description;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
