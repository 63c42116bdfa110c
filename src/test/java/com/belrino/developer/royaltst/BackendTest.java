package com.belrino.developer.royaltst;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens under test talk to a MockWebServer through the app's URL settings; each answer is set
 * by path, and what the app sent is read back with next().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath().replaceFirst("^/(api/v1|sms)/", ""));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("backend.url", server.url("/api/v1/").toString());
        System.setProperty("sms.url", server.url("/sms/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        System.clearProperty("backend.url");
        System.clearProperty("sms.url");
    }

    protected MockResponse answer(String path, int code, String json) {
        MockResponse answer = new MockResponse().setResponseCode(code).setBody(json);
        answers.put(path, answer);
        return answer;
    }

    protected MockResponse answer(String path, String json) {
        return answer(path, 200, json);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The next request the app sent, with its path after the base URL. */
    protected RecordedRequest next() throws InterruptedException {
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no request was sent", request);
        return request;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    protected interface Condition {
        boolean holds() throws Exception;
    }
}
