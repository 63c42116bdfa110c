/*
 * Parses backend JSON into the model classes with a plain Gson that has no custom adapters, so the
 * keys tested here are the ones each model must map. Covers Car's fallbacks for its image and
 * mileage keys, string flags that hold only for one exact value, and ValidateUser reading its
 * nested valid-user or invalid-user object.
 */
package com.belrino.developer.royaltst;

import com.belrino.developer.royaltst.model.Brands;
import com.belrino.developer.royaltst.model.Car;
import com.belrino.developer.royaltst.model.Chat;
import com.belrino.developer.royaltst.model.Features;
import com.belrino.developer.royaltst.model.SellCarResponse;
import com.belrino.developer.royaltst.model.User;
import com.belrino.developer.royaltst.model.ValidateUser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private final Gson gson = new Gson();

    private <T> T read(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    @Test
    public void carsReadTheBackendKeysAndFallBackToTheFirstImage() {
        Car car = read("{\"prd_id\":\"3\",\"brd_title\":\"Honda\",\"mod_title\":\"City\",\"prd_year\":\"2018\",\"prd_color\":\"Red\","
                + "\"km\":\"1200\",\"description\":\"Neat\",\"ownership\":\"Second\",\"images\":[\"a.jpg\",\"b.jpg\"]}", Car.class);
        // All fields are joined in one assert, so a single mismatch shows every value at once.
        assertEquals("3 Honda City 2018 Red 1200 Neat Second", car.getId() + " " + car.getBrand() + " " + car.getModel() + " "
                + car.getYear() + " " + car.getColor() + " " + car.getKms() + " " + car.getDesc() + " " + car.getOwnership());
        // With no "image" key, getImage falls back to the first entry of "images".
        assertEquals("a.jpg", car.getImage());
        // An explicit "image" wins over the list. No image and an empty list give null.
        assertEquals("main.jpg", read("{\"image\":\"main.jpg\",\"images\":[\"a.jpg\"]}", Car.class).getImage());
        assertNull(read("{\"images\":[]}", Car.class).getImage());
        // A lone "kms" key is also read as the mileage.
        assertEquals("77", read("{\"kms\":\"77\"}", Car.class).getKms());
        assertEquals("Toyota", read("{\"brands\":[{\"brd_id\":\"1\",\"brd_title\":\"Toyota\"}]}", Brands.class).getBrands().get(0).getTitle());
        assertEquals("4", read("{\"image_upload_id\":\"4\"}", SellCarResponse.class).getImageUploadId());
        // Feature ids arrive as strings and print as [1, 2].
        assertEquals("[1, 2]", read("{\"prd_id\":\"3\",\"features_available\":[\"1\",\"2\"]}", Features.class).getAvailableFeatures().toString());
    }

    @Test
    public void flagsHoldOnlyForTheirExactValues() {
        // "0" means the message was sent by this user. "1" or a missing key means it was not.
        assertTrue(read("{\"sendby\":\"0\"}", Chat.class).isSentByMe());
        assertFalse(read("{\"sendby\":\"1\"}", Chat.class).isSentByMe());
        assertFalse(read("{}", Chat.class).isSentByMe());
        // Only lowercase "true" counts; "True" does not.
        assertTrue(read("{\"send-otp\":\"true\"}", User.class).isOtpSent());
        assertFalse(read("{\"send-otp\":\"True\"}", User.class).isOtpSent());
        assertEquals("1", read("{\"new_user\":\"1\"}", User.class).getNewUser());
    }

    @Test
    public void validateUserTellsAdminsAndErrors() {
        // The id and account come from inside "valid-user". Only the exact value "admin" makes an
        // admin, so "Admin" does not.
        ValidateUser admin = read("{\"valid-user\":{\"id\":\"5\",\"account\":\"admin\"}}", ValidateUser.class);
        assertEquals("5", admin.getId());
        assertTrue(admin.isAdmin());
        assertFalse(read("{\"valid-user\":{\"id\":\"6\",\"account\":\"Admin\"}}", ValidateUser.class).isAdmin());
        // An "invalid-user" object supplies the error, leaving id null and admin false.
        ValidateUser refused = read("{\"invalid-user\":{\"error\":\"bad password\"}}", ValidateUser.class);
        assertEquals("bad password", refused.getError());
        assertNull(refused.getId());
        assertFalse(refused.isAdmin());
    }
}
