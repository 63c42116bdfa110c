package com.belrino.developer.royaltst;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrino.developer.royaltst.ui.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends BackendTest {

    @Test
    public void roomsAreListedAndATapOpensTheRoom() throws Exception {
        answer("chatrooms", "{\"chatrooms\":[{\"chatroom\":\"1\",\"email\":\"asha@example.com\",\"phone\":\"9000000001\"},"
                + "{\"chatroom\":\"2\",\"email\":\"ravi@example.com\",\"phone\":\"9000000002\"}]}");
        ChatRoomsActivity activity = Robolectric.buildActivity(ChatRoomsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.view_progressbar).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ravi@example.com", text(row, android.R.id.text1));
        assertEquals("9000000002", text(row, android.R.id.text2));

        shadowOf(list).performItemClick(1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("chat_room_id"));
    }

    @Test
    public void aRoomShowsItsMessagesAndSendsTypedText() throws Exception {
        answer("chatrooms/chat", "[{\"messages\":\"Is it available?\",\"sendby\":\"1\"},{\"messages\":\"Yes\",\"sendby\":\"0\"}]");
        answer("sendmessage", "{\"status\":\"success\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chat_room_id", "2");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getCount() == 2);
        RecordedRequest load = next();
        assertEquals("/api/v1/chatrooms/chat", load.getPath());
        assertEquals("{\"chatroom\":\"2\"}", load.getBody().readUtf8());
        TextView theirs = (TextView) list.getAdapter().getView(0, null, list);
        TextView mine = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Is it available?", theirs.getText().toString());
        assertEquals(Gravity.START, theirs.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, mine.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        activity.findViewById(R.id.button_send).performClick();
        final EditText message = (EditText) activity.findViewById(R.id.edit_message);
        message.setText("Deal");
        activity.findViewById(R.id.button_send).performClick();
        RecordedRequest send = next();
        assertEquals("/api/v1/sendmessage", send.getPath());
        assertEquals("{\"chatroom\":\"2\",\"message\":\"Deal\"}", send.getBody().readUtf8());
        await(() -> server.getRequestCount() == 3);
        assertEquals("/api/v1/chatrooms/chat", next().getPath());
        assertEquals("", message.getText().toString());
    }
}
