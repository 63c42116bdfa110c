/*
 * Shows the user's chat rooms in a list and opens a chat screen when one is tapped. onCreate sets
 * up the toolbar and binds a ChatRoomAdapter to the ListView before any data exists, then
 * loadChatRooms fetches the rooms asynchronously and fills that same adapter in the callback. The
 * adapter field is therefore shared by the click listener, the network callback and the list. A
 * tap reads the room at that position and passes its chatroom value to ChatActivity under the
 * "chat_room_id" extra.
 */
package com.belrino.developer.royaltst;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.model.ChatRoom;
import com.belrino.developer.royaltst.model.ChatRooms;
import com.belrino.developer.royaltst.ui.ChatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ToolbarActivity;

public class ChatRoomsActivity extends ToolbarActivity {

    /**
     * Created in onCreate before loadChatRooms runs, so the callback and the click listener can
     * both rely on it being non-null.
     */
    private ChatRoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_rooms);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be set up first, because the next three getSupportActionBar() calls
        // configure the bar that setSupportActionBar(toolbar) installs.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Chats");
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ChatRoomAdapter(this);
        listView.setAdapter(adapter);
        // The position is resolved through the adapter rather than the view, so the room read is
        // the one currently in the adapter's data at that index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatRoom item = adapter.getItem(position);
                Intent intent = new Intent(self(), ChatActivity.class);
                intent.putExtra("chat_room_id", item.getChatroom());
                startActivity(intent);
            }
        });
        // Called last, so the adapter is already attached when results arrive and addAll refreshes
        // the list straight away.
        loadChatRooms();
    }

    private void loadChatRooms() {
        ApiClient.getBackendClient().create(ApiService.class)
                .getChatRooms()
                .enqueue(new Callback<ChatRooms>() {
                    @Override
                    public void onResponse(Call<ChatRooms> call, Response<ChatRooms> response) {
                        // A non-2xx response shows a toast, while the progress bar stays visible
                        // and nothing is added.
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                // The progress view is hidden only on a successful response with a
                                // body; a null chatrooms list still hides it but leaves the list
                                // empty.
                                findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                                if (response.body() != null && response.body().getChatRooms() != null) {
                                    // addAll appends, so calling loadChatRooms again would list
                                    // the rooms a second time.
                                    adapter.addAll(response.body().getChatRooms());
                                }
                            }
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatRooms> call, Throwable t) {
                        // Network or parsing failures end up here and show the same generic
                        // message as an HTTP error.
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rows show a room's email on the first line and its phone on the second.
     */
    class ChatRoomAdapter extends ArrayAdapter<ChatRoom> {

        private LayoutInflater inflater;

        public ChatRoomAdapter(Context context) {
            // The layout given to super is never used, because getView inflates and fills its own
            // rows.
            super(context, android.R.layout.simple_list_item_2);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is, and both texts are overwritten below, so no stale
            // values remain.
            if (v == null) {
                v = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextView text1 = (TextView) v.findViewById(android.R.id.text1);
            TextView text2 = (TextView) v.findViewById(android.R.id.text2);
            ChatRoom chatRoom = getItem(position);
            text1.setText(chatRoom.getEmail());
            text2.setText(chatRoom.getPhone());
            return v;
        }
    }

}
