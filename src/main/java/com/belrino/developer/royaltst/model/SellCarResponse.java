/*
 * Gson model of the server's reply after a car is submitted for sale. It holds a status, details
 * or an error, plus an id for the image upload.
 */
package com.belrino.developer.royaltst.model;

import com.google.gson.annotations.SerializedName;

public class SellCarResponse {

    /**
     * Read from image_upload_id; it is null whenever the reply leaves that key out.
     */
    @SerializedName(value = "image_upload_id")
    private String imageUploadId;
    private String status;
    private String details;
    private String error;

    public String getImageUploadId() {
        return imageUploadId;
    }

    public String getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }

    public String getError() {
        return error;
    }

}
