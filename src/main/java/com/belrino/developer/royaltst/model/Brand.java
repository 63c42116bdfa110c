package com.belrino.developer.royaltst.model;

import unnamed.aei;

/**
 * Brand entry; either field is null when the response leaves it out.
 */
public class Brand {

    @aei(wg = "brd_id")
    private String id;
    @aei(wg = "brd_title")
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
