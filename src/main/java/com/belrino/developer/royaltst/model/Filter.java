/*
 * Holds the search criteria for a car listing query. Each value is set as a string through a
 * setter and there are no getters, so the values leave the object only through its field names.
 * Those names are brand, keyword, pricelow, pricehigh, year, km_driven, fuel and orderby.
 */
package com.belrino.developer.royaltst.model;

public class Filter {
    private String brand;
    private String keyword;
    private String pricelow;
    private String pricehigh;
    private String year;
    private String km_driven;
    private String fuel;
    private String orderby;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPricelow(String pricelow) {
        this.pricelow = pricelow;
    }

    public void setPricehigh(String pricehigh) {
        this.pricehigh = pricehigh;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setKm_driven(String km_driven) {
        this.km_driven = km_driven;
    }

    /**
     * Stores into the field fuel, even though the setter is named fuel_type.
     */
    public void setFuel_type(String fuel) {
        this.fuel = fuel;
    }

    /**
     * Stores into the field orderby, even though the setter is named sort.
     */
    public void setSort(String orderby) {
        this.orderby = orderby;
    }
}
