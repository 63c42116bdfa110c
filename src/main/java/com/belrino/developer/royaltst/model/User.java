/*
 * Gson model of a user as returned by the server, with email, phone, id, a new_user flag kept as
 * text, and whether a one-time code was sent.
 */
package com.belrino.developer.royaltst.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class User {

    private String email;
    @SerializedName(value = "new_user")
    private String newUser;
    private String phone;
    private String id;
    /**
     * The JSON key contains a hyphen, so it cannot be a Java field name and has to be mapped
     * explicitly.
     */
    @SerializedName(value = "send-otp")
    private String sendOtp;

    public String getNewUser() {
        return newUser;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    /**
     * True only when send-otp is exactly the string "true"; "TRUE", "1", null or a missing key all
     * give false.
     */
    public boolean isOtpSent() {
        return !TextUtils.isEmpty(sendOtp) && TextUtils.equals(sendOtp, "true");
    }
}
