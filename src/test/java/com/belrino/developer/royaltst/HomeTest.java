/*
 * Tests the home screen, its detail screen, its menu and the admin approval lists against a mock
 * web server. Each test registers a server answer per path before starting an activity. It then
 * waits with await until the screen shows the expected rows or toast, and checks row text and the
 * intents the screen started. Recorded requests are read in arrival order with next(). A test that
 * skips a request must still take it before reading a later one, as the approval test does right
 * after start.
 */
package com.belrino.developer.royaltst;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrino.developer.royaltst.ui.DetailsActivity;
import com.belrino.developer.royaltst.ui.MainActivity;
import com.belrino.developer.royaltst.ui.SellCar1Activity;
import com.belrino.developer.royaltst.ui.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends BackendTest {

    /**
     * Two cars for the list. The second gives its mileage under "kms" rather than "km", and only
     * its title is checked here.
     */
    private static final String CARS = "{\"cars\":["
            + "{\"prd_id\":\"1\",\"brd_title\":\"Toyota\",\"mod_title\":\"Corolla\",\"prd_year\":\"2015\",\"km\":\"40000\",\"price\":\"550000\"},"
            + "{\"prd_id\":\"2\",\"brd_title\":\"Honda\",\"mod_title\":\"City\",\"prd_year\":\"2018\",\"kms\":\"12000\",\"price\":\"800000\"}]}";

    /**
     * Resolving the package's launch intent first checks that the manifest's launcher is
     * MainActivity, so a launcher change fails here. setup() runs create, start and resume, which
     * is what starts the car list load.
     */
    private MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrino.developer.royaltst");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Returns once the RecyclerView under parent has exactly count child rows. Rows only appear
     * after the server answer is parsed and bound, so this also waits for the load.
     */
    private static RecyclerView loaded(final View parent, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) parent.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void homeListsTheCarsAndARowOpensItsDetails() throws Exception {
        answer("getcars", CARS);
        MainActivity activity = start();
        RecyclerView list = loaded(activity.getWindow().getDecorView(), 2);
        View row = list.getChildAt(0);
        assertEquals("Toyota Corolla", text(row, R.id.model_title));
        // The years field joins year and mileage with a slash: 2015 and 40000 give "2015/40000".
        assertEquals("2015/40000", text(row, R.id.years));
        assertEquals("550000", text(row, R.id.price));
        // A drawable must be set even though CARS carries no image url.
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        assertEquals("Honda City", text(list.getChildAt(1), R.id.model_title));

        // A row click starts DetailsActivity with the row's prd_id, "1" for the first car, in the
        // "id" extra.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));

        // The detail answer is registered after the click. DetailsActivity is then built by hand
        // from the recorded intent, because the shadow only records the start.
        answer("getcars/1", "{\"prd_id\":\"1\",\"brd_title\":\"Toyota\",\"mod_title\":\"Corolla\",\"prd_year\":\"2015\","
                + "\"km\":\"40000\",\"price\":\"550000\",\"prd_color\":\"Blue\",\"fuel\":\"Petrol\",\"ownership\":\"First\","
                + "\"description\":\"One careful owner\"}");
        final DetailsActivity screen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        // Price is filled only when the detail load ends, so waiting on it waits for the whole
        // answer.
        await(() -> text(screen.getWindow().getDecorView(), R.id.price).equals("550000"));
        View root = screen.getWindow().getDecorView();
        assertEquals("Toyota Corolla", text(root, R.id.model_title));
        // One labelled line per field, then a blank line before the description.
        assertEquals("Year: 2015\nKms: 40000\nColour: Blue\nFuel: Petrol\nOwnership: First\n\nOne careful owner",
                text(root, R.id.text_details));
        // The list request comes first, then the detail request for id 1.
        assertEquals("/api/v1/getcars", next().getPath());
        assertEquals("/api/v1/getcars/1", next().getPath());
    }

    @Test
    public void failedLoadShowsTheGenericError() throws Exception {
        // A 500 answer makes the home screen toast the generic error string.
        answer("getcars", 500, "{}");
        start();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_generic_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensEachScreen() throws Exception {
        answer("getcars", CARS);
        ShadowActivity home = shadowOf(start());
        // Parallel arrays: menu item i must start screens[i].
        Class<?>[] screens = {SellCar1Activity.class, ChatRoomsActivity.class, SignUpActivity.class};
        int[] items = {R.id.action_sell, R.id.action_chats, R.id.action_register};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(home.clickMenuItem(items[i]));
            assertEquals(screens[i].getName(), home.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void approvalListsMoveACarAndDropItsRow() throws Exception {
        answer("getcars", CARS);
        answer("admin/unapproved", CARS);
        answer("admin/approve", "{\"status\":\"success\"}");
        final MainActivity activity = start();
        // Takes the home list request so the next read is the unapproved list.
        next();
        shadowOf(activity).clickMenuItem(R.id.action_unapproved);
        // The approval lists are fragments placed in the container view.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        View shown = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView list = loaded(shown, 2);
        assertEquals("/api/v1/admin/unapproved", next().getPath());
        // Row 1 is the Honda, prd_id 2. Approving posts {"prd_id":"2"} and drops that row, leaving
        // only the Toyota.
        View button = list.getChildAt(1).findViewById(R.id.button);
        assertEquals("Approve", ((TextView) button).getText().toString());
        button.performClick();
        RecordedRequest approve = next();
        assertEquals("/api/v1/admin/approve", approve.getPath());
        assertEquals("{\"prd_id\":\"2\"}", approve.getBody().readUtf8());
        loaded(shown, 1);
        assertEquals("Toyota Corolla", text(list.getChildAt(0), R.id.model_title));

        // An unparsable answer held back 300 ms keeps the approved-list load pending while back is
        // pressed.
        answer("admin/approved", "not json").setHeadersDelay(300, TimeUnit.MILLISECONDS);
        shadowOf(activity).clickMenuItem(R.id.action_approved);
        // Four requests so far: home list, unapproved list, approve, approved list.
        await(() -> server.getRequestCount() == 4);
        assertEquals("/api/v1/admin/approved", next().getPath());
        // Back closes the list before its load fails; the failure must not need the gone screen.
        final View progress = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView()
                .findViewById(R.id.view_progressbar);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The progress bar must still be hidden when the late failure arrives after its fragment
        // was popped.
        await(() -> progress.getVisibility() == View.GONE);
    }
}
