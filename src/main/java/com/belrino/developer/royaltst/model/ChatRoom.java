/*
 * Gson model of a chat room, holding its chatroom id and the other party's email and phone.
 */
package com.belrino.developer.royaltst.model;

public class ChatRoom {

    private String chatroom;
    private String email;
    private String phone;

    public String getChatroom() {
        return chatroom;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

}
