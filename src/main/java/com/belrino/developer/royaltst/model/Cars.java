package com.belrino.developer.royaltst.model;

import java.util.List;

import unnamed.aei;

/**
 * Wrapper for the car list, which may be null.
 */
public class Cars {

    @aei(wg = "cars")
    private List<Car> cars;

    public List<Car> getCars() {
        return cars;
    }

}
