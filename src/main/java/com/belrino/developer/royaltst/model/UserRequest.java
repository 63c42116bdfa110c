package com.belrino.developer.royaltst.model;

/**
 * Registration details sent to the backend.
 */
public class UserRequest {

    private String email;
    private String phonenumber;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
