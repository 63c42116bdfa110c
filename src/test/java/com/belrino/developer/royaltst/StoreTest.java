/*
 * Tests the favourites content provider through the ContentResolver, along with Logger and
 * SessionManager. A favourite row holds a car_id and the car's JSON in a data column, both taken
 * from Car.getAsContentValues. The test inserts two rows, reads one by its item uri, updates and
 * filters it, then deletes by item uri and by the collection uri. The session test checks that
 * SessionManager writes to the default shared preferences and that clearSession resets all three
 * values.
 */
package com.belrino.developer.royaltst;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belrino.developer.royaltst.model.Car;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.Contracts;
import unnamed.Logger;
import unnamed.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreAddedReadChangedAndDeleted() {
        ContentResolver resolver = context.getContentResolver();
        Uri all = Contracts.Favourites.CONTENT_URI;
        Car car = new Gson().fromJson("{\"prd_id\":\"9\",\"brd_title\":\"Honda\"}", Car.class);
        // The first insert into the empty table gets id 1, so the item uri ends in /favourites/1.
        Uri added = resolver.insert(all, car.getAsContentValues());
        assertEquals("content://com.belrino.developer.royaltst.provider/favourites/1", added.toString());
        // The same car inserted again becomes a second row, since car_id is not unique here.
        resolver.insert(all, car.getAsContentValues());

        Cursor cursor = resolver.query(added, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("9", cursor.getString(cursor.getColumnIndexOrThrow("car_id")));
        // The data column holds the car as JSON, which reads back to the same brand.
        assertEquals("Honda", new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("data")), Car.class).getBrand());
        assertEquals(2, resolver.query(all, null, null, null, null).getCount());

        ContentValues values = new ContentValues();
        values.put("car_id", "10");
        // Updating through the item uri changes only that row.
        assertEquals(1, resolver.update(added, values, null, null));
        assertEquals(1, resolver.query(all, null, "car_id=?", new String[]{"10"}, null).getCount());
        // A selection on an item uri is combined with its id, so row 1 no longer matches car_id 9.
        assertEquals(0, resolver.query(added, null, "car_id=?", new String[]{"9"}, null).getCount());
        assertEquals(1, resolver.delete(added, null, null));
        // Deleting the collection uri removes the one remaining row.
        assertEquals(1, resolver.delete(all, null, null));
        assertEquals(0, resolver.query(all, null, null, null, null).getCount());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownUriIsRefused() {
        // A path the provider does not match is refused with IllegalArgumentException.
        context.getContentResolver().query(Uri.parse("content://com.belrino.developer.royaltst.provider/cars"), null, null, null, null);
    }

    @Test
    public void debugWritesToTheLog() {
        Logger.debug("provider", "Item added : 1");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("provider").get(0);
        // Logger.debug logs at DEBUG level with the given tag and message.
        assertEquals(Log.DEBUG, item.type);
        assertEquals("Item added : 1", item.msg);
    }

    @Test
    public void sessionIsKeptInTheDefaultPreferencesAndClearedTogether() {
        SessionManager.setLoggedIn(context);
        SessionManager.setUserId(context, "5");
        SessionManager.setAdmin(context, true);
        assertTrue(SessionManager.isLoggedIn(context));
        assertTrue(SessionManager.isAdmin(context));
        // The user id is stored under "user_id" in the default shared preferences.
        assertEquals("5", PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null));
        SessionManager.clearSession(context);
        assertFalse(SessionManager.isLoggedIn(context));
        // After clearing, the user id is null and both flags read false.
        assertNull(SessionManager.getUserId(context));
        assertFalse(SessionManager.isAdmin(context));
    }
}
