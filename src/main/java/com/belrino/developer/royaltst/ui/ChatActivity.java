package com.belrino.developer.royaltst.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrino.developer.royaltst.R;
import com.belrino.developer.royaltst.model.Chat;
import com.belrino.developer.royaltst.model.ChatSend;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.GenericResponse;
import unnamed.ToolbarActivity;

/**
 * One chat room, picked by the "chat_room_id" extra: its messages, the user's own on the right,
 * and a box to send more.
 */
public class ChatActivity extends ToolbarActivity {

    private String chatRoomId;
    private ChatAdapter adapter;
    private EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle("Chat");
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        chatRoomId = getIntent().getStringExtra("chat_room_id");
        adapter = new ChatAdapter(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        messageEdit = (EditText) findViewById(R.id.edit_message);

        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        HashMap<String, String> body = new HashMap<>();
        body.put("chatroom", chatRoomId);
        ApiClient.getBackendClient().create(ApiService.class).getChatMessages(body)
                .enqueue(new Callback<List<Chat>>() {
                    @Override
                    public void onResponse(Call<List<Chat>> call, Response<List<Chat>> response) {
                        if (response.isSuccessful()) {
                            findViewById(R.id.view_progressbar).setVisibility(View.GONE);
                            adapter.clear();
                            if (response.body() != null) {
                                adapter.addAll(response.body());
                            }
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Chat>> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void sendMessage() {
        String text = messageEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ApiClient.getBackendClient().create(ApiService.class).sendMessage(new ChatSend(chatRoomId, text))
                .enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                        if (response.isSuccessful()) {
                            messageEdit.setText("");
                            loadMessages();
                        } else {
                            Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t) {
                        Toast.makeText(self(), getString(R.string.msg_generic_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rows use the platform one-line layout; the user's own messages sit at the end of the row.
     */
    class ChatAdapter extends ArrayAdapter<Chat> {

        public ChatAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = (TextView) super.getView(position, convertView, parent);
            Chat chat = getItem(position);
            text.setText(chat.getMessage());
            text.setGravity(chat.isSentByMe() ? Gravity.END : Gravity.START);
            return text;
        }
    }
}
