/*
 * Gson model of a user-validation reply, where the server sends either a valid-user object or an
 * invalid-user object. The getters hide the nested objects, returning null or false for whichever
 * side is absent. Callers can read the id, the error and admin status without checking which
 * branch was returned.
 */
package com.belrino.developer.royaltst.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ValidateUser {

    @SerializedName(value = "valid-user")
    private ValidUserInfo user;
    @SerializedName(value = "invalid-user")
    private InvalidUserInfo invalidUser;

    /**
     * Null whenever the reply was invalid-user, so a null id also means validation did not
     * succeed.
     */
    public String getId() {
        return user == null ? null : user.getId();
    }

    public String getError() {
        return invalidUser == null ? null : invalidUser.getError();
    }

    /**
     * The account must equal "admin" exactly. For example, account "user", or no valid-user
     * object, gives false.
     */
    public boolean isAdmin() {
        return user == null || user.getAccount() == null ? false : TextUtils.equals(user.getAccount(), "admin");
    }

    /**
     * Only error is readable; fix is parsed but has no getter.
     */
    class InvalidUserInfo {
        private String error;
        private String fix;

        public String getError() {
            return error;
        }
    }

    /**
     * Only id and account are readable; the other parsed fields have no getters.
     */
    class ValidUserInfo {
        private String id;
        private String username;
        private String email;
        private String phone;
        private String account;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }
    }

}
