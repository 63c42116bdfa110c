/*
 * Tests registration and the SMS code check against the mock server. form fills the four sign-up
 * fields and presses the button in one go. A valid form posts to newuser and, when the answer has
 * send-otp "true", opens OtpActivity with the phone number. Incomplete or mismatched forms only
 * toast. OtpActivity puts a six-digit code in its SMS request path, and the test reads the code
 * back from that path to check verification.
 */
package com.belrino.developer.royaltst;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belrino.developer.royaltst.ui.MainActivity;
import com.belrino.developer.royaltst.ui.OtpActivity;
import com.belrino.developer.royaltst.ui.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends BackendTest {

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh activity on each call, so forms never share field state.
     */
    private SignUpActivity form(String email, String phone, String password, String confirm) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(activity, R.id.edit_email, email);
        fill(activity, R.id.edit_phone, phone);
        fill(activity, R.id.edit_password, password);
        fill(activity, R.id.edit_conf_password, confirm);
        activity.findViewById(R.id.button_sign_up).performClick();
        return activity;
    }

    @Test
    public void registeringSendsTheUserAndOpensTheCodeCheck() throws Exception {
        answer("newuser", "{\"id\":\"5\",\"send-otp\":\"true\"}");
        final SignUpActivity activity = form("asha@example.com", "9000000001", "secret", "secret");
        RecordedRequest request = next();
        assertEquals("/api/v1/newuser", request.getPath());
        // The confirm field is checked locally and not sent.
        assertEquals("{\"email\":\"asha@example.com\",\"phonenumber\":\"9000000001\",\"password\":\"secret\"}",
                request.getBody().readUtf8());
        // Peeking waits for the start without using up the intent that the next line reads.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9000000001", otp.getStringExtra("phone"));
    }

    @Test
    public void incompleteOrUnequalFormsSendNothing() throws Exception {
        form("asha@example.com", "", "secret", "secret");
        // No await is needed: the empty-field check toasts before any request. It fires before the
        // password comparison.
        assertEquals("Please enter all the details", ShadowToast.getTextOfLatestToast());
        form("asha@example.com", "9000000001", "secret", "secrets");
        assertEquals("Passwords are not matching", ShadowToast.getTextOfLatestToast());
        // Neither rejected form reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedRegistrationShowsTheGenericError() throws Exception {
        // A 409 answer toasts the generic error and opens no code screen.
        answer("newuser", 409, "{\"error\":\"exists\"}");
        SignUpActivity activity = form("asha@example.com", "9000000001", "secret", "secret");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.msg_generic_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theCodeSentBySmsOpensTheHomeScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpActivity.class).putExtra("phone", "9000000001");
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        String path = next().getPath();
        // The path holds the key segment as written, the phone number, then a six-digit code.
        assertTrue(path, path.matches("/sms/V1/YOUR_SMS_API_KEY/SMS/9000000001/\\d{6}"));
        String code = path.substring(path.lastIndexOf('/') + 1);

        activity.findViewById(R.id.button_verify).performClick();
        assertEquals("Please enter the code", ShadowToast.getTextOfLatestToast());
        // Types a code sure to differ from the sent one: 000001 if the sent code happens to be
        // 000000.
        fill(activity, R.id.edit_otp, code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.button_verify).performClick();
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fill(activity, R.id.edit_otp, code);
        activity.findViewById(R.id.button_verify).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
