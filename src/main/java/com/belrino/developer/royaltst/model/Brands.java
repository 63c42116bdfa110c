/*
 * Gson wrapper for a JSON object whose brands key holds the brand list.
 */
package com.belrino.developer.royaltst.model;

import java.util.List;

public class Brands {

    private List<Brand> brands;

    public List<Brand> getBrands() {
        return brands;
    }

}
