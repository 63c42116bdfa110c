/*
 * Gson wrapper for a JSON object whose chatrooms key holds the room list.
 */
package com.belrino.developer.royaltst.model;

import java.util.List;

public class ChatRooms {

    private List<ChatRoom> chatrooms;

    public List<ChatRoom> getChatRooms() {
        return chatrooms;
    }

}
