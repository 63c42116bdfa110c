/*
 * Gson model of one chat message, holding its text and who sent it.
 */
package com.belrino.developer.royaltst.model;

import android.text.TextUtils;

public class Chat {
    private String messages;
    private String sendby;

    public String getMessage() {
        return messages;
    }

    /**
     * True only when sendby is exactly "0"; null, empty or any other value means false.
     */
    public boolean isSentByMe() {
        return !TextUtils.isEmpty(sendby) && TextUtils.equals(sendby, "0");
    }
}
