/*
 * Tests the three sell-car steps against the mock server. Step one fills brand and model spinners,
 * step two lists features, and step three posts the details and then uploads images as a multipart
 * request. Each step gets the earlier steps' JSON in the "data" extra and passes an extended copy
 * on. open and passedOn use this to test each step alone. The tests also check that a late model
 * answer for an earlier brand is dropped, that errors stop the upload, and that ImageUtils turns
 * images upright.
 */
package com.belrino.developer.royaltst;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.belrino.developer.royaltst.ui.MainActivity;
import com.belrino.developer.royaltst.ui.SellCar1Activity;
import com.belrino.developer.royaltst.ui.SellCar2Activity;
import com.belrino.developer.royaltst.ui.SellCar3Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.RecordedRequest;
import unnamed.Contracts;
import unnamed.ImageUtils;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SellCarTest extends BackendTest {

    /**
     * Starts a step with the JSON a previous step would have passed.
     */
    private static <T extends Activity> T open(Class<T> screen, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Asserts that the next started activity is the given step and returns its data extra.
     */
    private static String passedOn(Activity activity, Class<?> next) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("data");
    }

    @Test
    public void stepOnePassesTheTypedFieldsAndChosenItems() throws Exception {
        answer("getbrands", "{\"brands\":[{\"brd_id\":\"1\",\"brd_title\":\"Toyota\"},{\"brd_id\":\"2\",\"brd_title\":\"Honda\"}]}");
        answer("getmodel/2", "[{\"mod_id\":\"21\",\"mod_title\":\"City\"},{\"mod_id\":\"22\",\"mod_title\":\"Civic\"}]");
        SellCar1Activity activity = Robolectric.buildActivity(SellCar1Activity.class).setup().get();
        final Spinner brands = (Spinner) activity.findViewById(R.id.spinner_brands);
        final Spinner models = (Spinner) activity.findViewById(R.id.spinner_model);
        // The model spinner stays disabled until a brand's models arrive.
        assertFalse(models.isEnabled());
        await(brands::isEnabled);
        // The brand spinner has one entry ahead of the brands, so position 2 is Honda, id 2. The
        // model spinner's count of 3 is its two models plus that entry.
        brands.setSelection(2);
        await(() -> models.isEnabled() && models.getCount() == 3);
        assertEquals("/api/v1/getbrands", next().getPath());
        assertEquals("/api/v1/getmodel/2", next().getPath());
        // Position 2 is Civic, id 22.
        models.setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinner_colors)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.spinner_owner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.edit_price)).setText("550000");
        ((EditText) activity.findViewById(R.id.edit_year)).setText("2015");
        ((EditText) activity.findViewById(R.id.edit_kms)).setText("40000");
        activity.findViewById(R.id.button_continue).performClick();
        // Keys keep insertion order. Mileage is "" because its field was never filled. Owner
        // position 1 and colour position 2 give First and Blue.
        assertEquals("{\"price\":\"550000\",\"year\":\"2015\",\"mileage\":\"\",\"km\":\"40000\",\"owner\":\"First\","
                + "\"brd_id\":\"2\",\"mod_id\":\"22\",\"color\":\"Blue\"}", passedOn(activity, SellCar2Activity.class));
    }

    @Test
    public void aLateOrFailedModelLoadLeavesNoModelOfAnotherBrand() throws Exception {
        answer("getbrands", "{\"brands\":[{\"brd_id\":\"1\",\"brd_title\":\"Toyota\"},{\"brd_id\":\"2\",\"brd_title\":\"Honda\"}]}");
        answer("getmodel/1", "[{\"mod_id\":\"11\",\"mod_title\":\"Corolla\"}]");
        // Honda's models are held back 500 ms so that Toyota's answer, asked later, arrives first.
        answer("getmodel/2", "[{\"mod_id\":\"21\",\"mod_title\":\"City\"}]").setHeadersDelay(500, TimeUnit.MILLISECONDS);
        SellCar1Activity activity = Robolectric.buildActivity(SellCar1Activity.class).setup().get();
        final Spinner brands = (Spinner) activity.findViewById(R.id.spinner_brands);
        final Spinner models = (Spinner) activity.findViewById(R.id.spinner_model);
        await(brands::isEnabled);
        brands.setSelection(2);
        // Runs the main looper so the Honda request is sent before the brand changes.
        shadowOf(Looper.getMainLooper()).idle();
        brands.setSelection(1);
        await(() -> models.isEnabled() && models.getCount() == 2);
        models.setSelection(1);
        // Honda's models, asked for first, come after Toyota's and are dropped.
        Thread.sleep(1000);
        // The sleep outlasts the 500 ms delay, and idling delivers the stale answer, which must
        // not replace Toyota's models.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_continue).performClick();
        // Text fields pass "" when empty, while the unselected colour and owner are left out
        // altogether.
        String empty = "{\"price\":\"\",\"year\":\"\",\"mileage\":\"\",\"km\":\"\",";
        assertEquals(empty + "\"brd_id\":\"1\",\"mod_id\":\"11\"}", passedOn(activity, SellCar2Activity.class));

        // When the Honda model load fails, continuing passes brd_id 2 with no mod_id, so Toyota's
        // model is not carried over.
        answer("getmodel/2", 500, "{}");
        brands.setSelection(2);
        await(() -> ShadowToast.getLatestToast() != null);
        activity.findViewById(R.id.button_continue).performClick();
        assertEquals(empty + "\"brd_id\":\"2\"}", passedOn(activity, SellCar2Activity.class));
    }

    @Test
    public void stepTwoAddsTheCheckedFeatures() throws Exception {
        answer("getfeature", "[{\"ftr_id\":\"4\",\"feature\":\"Airbags\"},{\"ftr_id\":\"5\",\"feature\":\"Sunroof\"},"
                + "{\"ftr_id\":\"6\",\"feature\":\"Alloy wheels\"}]");
        SellCar2Activity activity = open(SellCar2Activity.class, "{\"price\":\"550000\"}");
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        await(() -> list.getCount() == 3);
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        activity.findViewById(R.id.button_continue).performClick();
        // Checked rows 0 and 2 give ids 4 and 6 in list order, added as "features" after the
        // incoming keys.
        assertEquals("{\"price\":\"550000\",\"features\":[\"4\",\"6\"]}", passedOn(activity, SellCar3Activity.class));
    }

    /** A content uri of the picture, as the gallery gives (the decoder of ImageView can't open a file uri here). */
    private static Uri gallery(SellCar3Activity activity, final File picture) {
        Uri uri = Uri.parse("content://gallery/" + picture.getName());
        // Each open of the uri reads the temp file anew. A missing file fails the test.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    private static void pick(SellCar3Activity activity, Uri uri) {
        activity.findViewById(R.id.button_add_image_file).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Clicks add, then answers the recorded pick request with RESULT_OK and the uri as its
        // data.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(uri));
    }

    @Test
    public void stepThreeSubmitsTheCarThenUploadsItsScaledImages() throws Exception {
        File picture = File.createTempFile("car", ".jpg");
        // A blank 2400x1800 JPEG, larger than the 1024x768 the upload is expected to scale it to.
        ImageIO.write(new BufferedImage(2400, 1800, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The stored user id is added to the details post as user_id.
        SessionManager.setUserId(RuntimeEnvironment.getApplication(), "5");
        answer("user/productdetails", "{\"status\":\"success\",\"image_upload_id\":\"7\"}");
        answer("user/imageandroid", "{\"status\":\"success\"}");
        final SellCar3Activity activity = open(SellCar3Activity.class, "{\"price\":\"550000\",\"brd_id\":\"2\",\"mod_id\":\"22\"}");
        Uri car = gallery(activity, picture);
        pick(activity, car);
        // The second pick fills the first extra slot, whose close button is then shown and used to
        // empty it.
        pick(activity, car);
        // A uri whose provider holds no file gives no image to send.
        pick(activity, Contracts.Favourites.CONTENT_URI);
        View close = activity.findViewById(R.id.text_close_sub1);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, close.getVisibility());
        ((EditText) activity.findViewById(R.id.edit_desc)).setText("Clean car");
        activity.findViewById(R.id.button_continue).performClick();

        RecordedRequest details = next();
        assertEquals("/api/v1/user/productdetails", details.getPath());
        // The body is the incoming data plus user_id and description, in that order.
        assertEquals("{\"price\":\"550000\",\"brd_id\":\"2\",\"mod_id\":\"22\",\"user_id\":\"5\",\"description\":\"Clean car\"}",
                details.getBody().readUtf8());
        // The upload is sent only after the details answer arrives.
        await(() -> server.getRequestCount() == 2);
        RecordedRequest upload = next();
        assertEquals("/api/v1/user/imageandroid", upload.getPath());
        byte[] body = upload.getBody().readByteArray();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The image_upload_id part carries "7" from the details answer, one byte long.
        assertTrue(text.matches("(?s).*name=\"image_upload_id\".*Content-Length: 1\r\n\r\n7\r\n.*"));
        // The closed slot and the uri with no file add no image parts.
        assertFalse(text.contains("name=\"image1\""));
        assertFalse(text.contains("name=\"image2\""));
        // The main image bytes run from the blank line after its part headers to the next
        // boundary. Scaling 2400x1800 to width 1024 gives 1800 × 1024 / 2400 = 768.
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"mainimage\"")) + 4;
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(body, start, text.indexOf("\r\n--", start) - start));
        assertEquals(1024, sent.getWidth());
        assertEquals(768, sent.getHeight());

        // A successful upload toasts and returns to the home screen.
        await(() -> "Successfully submitted...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorOrNoUploadIdInTheAnswerIsShownAndNothingIsUploaded() throws Exception {
        // An "error" in the details answer is toasted, and no upload follows, so the request count
        // stays 1.
        answer("user/productdetails", "{\"error\":\"price is missing\"}");
        SellCar3Activity activity = open(SellCar3Activity.class, "{}");
        activity.findViewById(R.id.button_continue).performClick();
        await(() -> "price is missing".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.getRequestCount());

        // An empty upload id counts as none: a second toast, the progress dialog dismissed, and no
        // upload. The two requests are both detail posts.
        answer("user/productdetails", "{\"status\":\"success\",\"image_upload_id\":\"\"}");
        activity.findViewById(R.id.button_continue).performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void imagesAreTurnedUprightByTheirOrientation() {
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A 90° turn swaps 40x20 to 20x40, a 180° turn keeps width 40, and normal orientation
        // returns the same bitmap.
        assertEquals(20, ImageUtils.rotateBitmap(ExifInterface.ORIENTATION_ROTATE_90, wide).getWidth());
        assertEquals(40, ImageUtils.rotateBitmap(ExifInterface.ORIENTATION_ROTATE_180, wide).getWidth());
        assertEquals(wide, ImageUtils.rotateBitmap(ExifInterface.ORIENTATION_NORMAL, wide));
    }
}
