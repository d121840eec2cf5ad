/*
 * Tests that TagSerialStore looks up a registered uid on a local TagInfoServer and stores the data
 * of that uid's whole group. Before each test the server is started from a JSON file, and its base
 * URL is placed in the system property nfcbuttons.api, which points the lookup at it. After each
 * test the server stops and the property is restored. The lookup runs in the background, so the
 * tests poll with await before checking.
 */
package io.dimple.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import io.dimple.app.AppHarness;
import io.dimple.app.R;
import io.dimple.app.activities.ButtonConfigActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import taginfo.TagInfoServer;

/** A button's uid is looked up on the tag-info server and its group's data stored. */
public class TagInfoLookupTest extends AppHarness {

    private TagInfoServer server;
    private String oldApi;

    @Before
    public void startServer() throws Exception {
        server = new TagInfoServer(new File("stubs/taginfo/tag_groups.json"));
        // setProperty returns the previous value, which is kept for the restore after the test.
        oldApi = System.setProperty("nfcbuttons.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // With no earlier value the property is cleared rather than set back, because setProperty
        // rejects a null value.
        if (oldApi == null) {
            System.clearProperty("nfcbuttons.api");
        } else {
            System.setProperty("nfcbuttons.api", oldApi);
        }
    }

    /** One button of a 4-button group stores serial, colour and count for all four; the main screen shows the standard tag. */
    @Test
    public void knownButtonStoresItsWholeGroup() throws Exception {
        TagSerialStore store = new TagSerialStore(app);
        // The seven bytes become the uid as upper-case hex with no separators.
        store.registerBytes(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, 0x02});
        assertEquals("04A1B2C3D4E502", store.getLastTagUid());

        // A non-zero count means the answer for this uid has been stored.
        await(() -> store.getButtonCount("04A1B2C3D4E502") != 0);
        // Colour is read straight from the store's preferences under tag_c_<uid>.
        SharedPreferences prefs = app.getSharedPreferences("tag_serial_store_21", Context.MODE_PRIVATE);
        // The group's members differ only in the last digit, 01 to 04, and the registered uid is
        // 02.
        for (int i = 1; i <= 4; i++) {
            String uid = "04A1B2C3D4E50" + i;
            assertEquals("DIMPLE-0001", store.getSerial(uid));
            assertEquals("violet", prefs.getString("tag_c_" + uid, null));
            assertEquals(4, store.getButtonCount(uid));
        }

        ButtonConfigActivity main = Robolectric.buildActivity(ButtonConfigActivity.class).setup().get();
        ImageView graphic = main.findViewById(R.id.dimpleGraphic);
        assertEquals(R.drawable.frontpage_tag_standart, shadowOf(graphic.getDrawable()).getCreatedFromResId());
    }

    /** An unknown uid stores nothing, checked once a known uid queued after it has been answered. */
    @Test
    public void unknownButtonStoresNothing() throws Exception {
        TagSerialStore store = new TagSerialStore(app);
        store.register("04DEADBEEF0001");
        store.register("04C0FFEE000001");

        // A count of 2 comes from the known uid's two-button group.
        await(() -> store.getButtonCount("04C0FFEE000001") == 2);
        assertEquals("UNKNOWN", store.getSerial("04DEADBEEF0001"));
        assertEquals(0, store.getButtonCount("04DEADBEEF0001"));
        // Pins the total number of entries in the preferences, so any entry stored for the unknown
        // uid would show up here.
        assertEquals(7, app.getSharedPreferences("tag_serial_store_21", Context.MODE_PRIVATE).getAll().size());
    }
}
