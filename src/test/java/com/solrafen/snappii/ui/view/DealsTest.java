/*
 * Drives the deals screen end to end against a local ProcessorServer. serve writes a JSON array of
 * deals and a PNG into a temporary folder and restarts the server on the port of the processorUrl
 * string; open then pushes a one-control form and builds the FormActivity it starts. When the
 * shown view is an SNotificationView, open also keeps its RecyclerView and its refresh listener,
 * which the tests call directly. Loads finish off the main thread, so waitFor alternates idling
 * the main looper with short real sleeps until a condition holds. The tests cover paging with a
 * progress row, pull to refresh, the details screen with its link and image, marking a deal read,
 * and empty and error messages with retry.
 */
package com.solrafen.snappii.ui.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.goodwill.goodwill_app.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.TestConfigs;
import com.solrafen.snappii.ui.adapters.NotificationsAdapter;
import com.solrafen.snappii.values.SDealValue;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import processorserver.ProcessorServer;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    /**
     * Holds the deals JSON file and logo.png; its root folder is handed to the server, and JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final SnappiiApplication app = SnappiiApplication.getInstance();
    private final String url = app.getString(R.string.processorUrl);
    /**
     * Replaced by each serve call and stopped after each test; null while no server runs, as in
     * the error test before its first serve.
     */
    private ProcessorServer server;
    private RecyclerView list;
    /**
     * Read from the SwipeRefreshLayout's private mListener field in open, so tests can trigger a
     * refresh without a swipe gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener refresh;
    /**
     * First child of the activity's content layout; the deals screen casts it to
     * SwipeRefreshLayout, the details screen to SNotificationItemView.
     */
    private View shown;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Writes count deals with ids 1 to count; only deal 1 carries a link in its text, an image and
     * an offer URL. With count 0 the array is empty, which the screen reports as no offers.
     */
    private void serve(int count) throws Exception {
        JsonArray deals = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject deal = new JsonObject();
            deal.addProperty("id", "" + i);
            deal.addProperty("notificationText", i == 1 ? "Deal 1 at http://snappii.com/deal" : "Deal " + i);
            // Odd ids are unread, so deals 1, 3, 5 and so on are drawn bold and even ones are not.
            deal.addProperty("unread", i % 2 == 1);
            deals.add(deal);
        }
        if (count > 0) {
            deals.get(0).getAsJsonObject().addProperty("notificationImage", url + "files/logo.png");
            deals.get(0).getAsJsonObject().addProperty("notificationURL", "example.com/deals/summer-sale-2026");
        }
        File file = tmp.newFile();
        Files.write(file.toPath(), deals.toString().getBytes(StandardCharsets.UTF_8));
        try (OutputStream out = new FileOutputStream(new File(tmp.getRoot(), "logo.png"))) {
            // A 40 by 20 PNG in the folder root gives the details image a real size to load.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The new server listens on the same port, so the old one is stopped first.
        if (server != null) {
            server.stop();
        }
        server = new ProcessorServer(Uri.parse(url).getPort(), tmp.getRoot(), file);
        server.start();
    }

    /**
     * Pushing the form makes the application start an activity; the intent it started is used to
     * build the FormActivity.
     */
    private FormActivity open(SValue value) {
        SFormValue form = new SFormValue("f");
        form.addControlValue(value);
        SnappiiApplication.getFormManager().pushForm(form);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private FormActivity open(Intent intent) {
        // Builds the activity through setup, so onCreate, onStart and onResume have run before the
        // views are read.
        FormActivity screen = Robolectric.buildActivity(FormActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        shown = layout.getChildAt(0);
        if (shown instanceof SNotificationView) {
            list = shown.findViewById(R.id.notification_list);
            try {
                // SwipeRefreshLayout has no getter for its listener, so it is read by reflection;
                // a missing field fails the test with an AssertionError.
                Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(shown);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return screen;
    }

    /**
     * Tries up to 300 rounds, each moving the main looper 20 ms ahead and sleeping 10 ms of real
     * time so background loads can finish; after about 3 s of real time the final assertTrue fails
     * if the condition is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    // scrolls to the end and runs main-thread tasks one by one until the next-page load has begun
    private void scrollToEnd() {
        int before = count();
        list.scrollBy(0, 100000);
        for (int i = 0; i < 50 && count() == before; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * A row with no typeface counts as not bold.
     */
    private boolean bold(int position) {
        Typeface face = row(position).getTypeface();
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    /**
     * Throws if the row at position is not laid out, since findViewHolderForAdapterPosition then
     * returns null.
     */
    private TextView row(int position) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Serves 60 deals and waits for the first page, which holds 50 of them.
     */
    private void openList() throws Exception {
        serve(60);
        TestConfigs.load(TestConfigs.read("inputs-config.json"));
        open(new SValue("deals", null));
        waitFor(() -> count() == 50);
    }

    @Test
    public void dealListPagesAndReloads() throws Exception {
        openList();
        assertTrue(list.getAdapter() instanceof NotificationsAdapter);
        assertEquals("Deal 1 at http://snappii.com/deal", row(0).getText().toString());
        assertTrue(bold(0));
        assertFalse(bold(1));

        // end of the list: page 50 / 50 = 1 with a progress row meanwhile
        scrollToEnd();
        assertEquals(51, count());
        assertEquals(1, list.getAdapter().getItemViewType(50));
        // a pull to refresh meanwhile is dropped, and its spinner stops
        ((SwipeRefreshLayout) shown).setRefreshing(true);
        // Called while the next page is still loading, so the count stays 51 and the spinner is
        // turned off.
        refresh.onRefresh();
        assertEquals(51, count());
        assertFalse(((SwipeRefreshLayout) shown).isRefreshing());
        // The ten remaining deals replace the progress row: 50 + 10 = 60 items, and position 59 is
        // an item row of type 0 again.
        waitFor(() -> count() == 60 && list.getAdapter().getItemViewType(59) == 0);
        // 60 items ask for page 2, which is empty: the short last page is not added again
        scrollToEnd();
        assertEquals(61, count());
        // The progress row is removed again and the count returns to 60.
        waitFor(() -> count() == 60 && list.getAdapter().getItemViewType(59) == 0);
        refresh.onRefresh();
        // A refresh reloads from the first page, so only 50 deals remain.
        waitFor(() -> count() == 50);
    }

    @Test
    public void dealClickMarksReadAndShowsDetails() throws Exception {
        openList();
        row(0).performClick();
        // The click started the details screen; its intent builds the next FormActivity, and shown
        // now holds the item view.
        FormActivity details = open(shadowOf(app).getNextStartedActivity());
        SNotificationItemView item = (SNotificationItemView) shown;
        TextView text = item.findViewById(R.id.txt_notification_text);
        // The plain URL in deal 1's text is turned into a link span.
        assertEquals("http://snappii.com/deal", text.getUrls()[0].getURL());
        ImageView image = item.findViewById(R.id.img_notification_details);
        // The image comes from the local server, so the test waits until a drawable with a nonzero
        // width arrives.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
        TextView link = item.findViewById(R.id.txt_notification_url);
        assertEquals(VISIBLE, link.getVisibility());
        // Labels longer than 40 characters are cut: 11 characters of prefix plus 26 of the URL
        // plus three dots gives 40 in all.
        assertEquals("Open offer example.com/deals/summer-s...", link.getText().toString());
        link.performClick();
        assertEquals(Uri.parse("http://example.com/deals/summer-sale-2026"), shadowOf(details).getNextStartedActivity().getData());
        // a link that no app opens shows an error instead of crashing
        shadowOf(app).checkActivities(true);
        link.performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // label of exactly 40 characters is kept
        item.setValue(new SDealValue("9", "x", null, "example.com/ab/cdefghijklmnop", false));
        assertEquals("Open offer example.com/ab/cdefghijklmnop", link.getText().toString());
        assertEquals(GONE, image.getVisibility());

        // the click marked deal 1 read on the server
        waitFor(() -> {
            refresh.onRefresh();
            return count() == 50 && list.findViewHolderForAdapterPosition(0) != null && !bold(0);
        });
        row(1).performClick();
        open(shadowOf(app).getNextStartedActivity());
        // Deal 2 has no offer URL, so its details screen hides the link.
        assertEquals(GONE, shown.findViewById(R.id.txt_notification_url).getVisibility());
    }

    @Test
    public void emptyAndErrorMessagesWithRetry() throws Exception {
        TestConfigs.load(TestConfigs.read("inputs-config.json"));
        // No server is running yet, so the first load fails.
        FormActivity screen = open(new SValue("deals", null));
        TextView message = screen.findViewById(R.id.empty_text);
        View empty = screen.findViewById(R.id.empty_view);
        waitFor(() -> "Something went wrong.".equals(message.getText().toString()));
        assertEquals(VISIBLE, empty.getVisibility());
        // An empty array turns the error text into the no-offers message.
        serve(0);
        screen.findViewById(R.id.retry_btn).performClick();
        waitFor(() -> "No offers currently available.".equals(message.getText().toString()));
        serve(60);
        screen.findViewById(R.id.retry_btn).performClick();
        waitFor(() -> count() == 50);
        assertEquals(GONE, empty.getVisibility());
        assertEquals(VISIBLE, list.getVisibility());

        // Later requests now fail while the loaded items stay on screen; clearing the field keeps
        // stop in the After method from running on it again.
        server.stop();
        server = null;
        // a failed next page keeps the items
        scrollToEnd();
        assertEquals(51, count());
        // The failed page load removes the progress row and keeps the 50 items and the hidden
        // empty view.
        waitFor(() -> count() == 50);
        assertEquals(GONE, empty.getVisibility());
        refresh.onRefresh();
        // A failed refresh, unlike a failed next page, clears the list and shows the error view.
        waitFor(() -> "Something went wrong.".equals(message.getText().toString()) && count() == 0);
        assertEquals(VISIBLE, empty.getVisibility());
    }
}
