/*
 * Gson wrapper for a JSON object whose cars key holds the car list.
 */
package com.belrino.developer.royaltst.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class Cars {

    @SerializedName(value = "cars")
    private List<Car> cars;

    public List<Car> getCars() {
        return cars;
    }

}
