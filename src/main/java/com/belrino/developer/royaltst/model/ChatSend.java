package com.belrino.developer.royaltst.model;

/**
 * One message sent to a chat room.
 */
public class ChatSend {

    private String chatroom;
    private String message;

    public ChatSend(String chatroom, String message) {
        this.chatroom = chatroom;
        this.message = message;
    }
}
