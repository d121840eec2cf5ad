/*
 * Robolectric tests of DimplePressService, started the way the app starts it. start serializes a
 * LongPressPluginAction, runs it through ActionSerializer.executeActions with a FakeTag's Tag and
 * picks up the service intent that call started. While the tag stays present, the service works on
 * its own thread and broadcasts io.dimple.action.PLUGIN_LONGPRESS intents whose event extra is
 * DOWN, HOLD or UP. presses and events read those broadcasts back in order. Tests end a press by
 * setting the fake's present flag to false, then poll until the service has stopped itself.
 */
package io.dimple.s.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;

import io.dimple.actions.LongPressPluginAction;
import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.config.ActionSerializer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class DimplePressServiceTest extends AppHarness {

    /** A long-press action on a held tag sends DOWN, HOLDs while it stays, UP when it leaves, then the service stops. */
    @Test
    public void heldTagSendsDownHoldUpThenStops() throws Exception {
        FakeTag fake = new FakeTag((byte) 4, (byte) 2);
        // A hold interval of 20 lets several HOLD events arrive before the tag is taken away.
        DimplePressService service = press(fake, 20);
        // At least one HOLD must be seen before the tag is removed.
        await(() -> events().contains("HOLD"));
        fake.present = false;
        await(() -> shadowOf(service).isStoppedBySelf());

        List<String> events = events();
        assertEquals("DOWN", events.get(0));
        assertEquals("UP", events.get(events.size() - 1));
        // The number of HOLDs equals everything between the first and last event, so no other
        // event sits in the middle.
        assertEquals(events.size() - 2, events.stream().filter("HOLD"::equals).count());
        for (Intent sent : presses()) {
            // The package comes from the component com.example.plugin/.Long, and the data comes
            // from the action.
            assertEquals("com.example.plugin", sent.getPackage());
            assertArrayEquals(new byte[]{7}, sent.getByteArrayExtra("data"));
        }
    }

    /** A start without a tag stops at once; a hold interval of -1 gives no HOLD between DOWN and UP. */
    @Test
    public void bareStartStopsAndNegativeIntervalNeverHolds() throws Exception {
        // An intent without a tag ends at once with stopSelf for the start id it was given, here
        // 3.
        DimplePressService bare = Robolectric.buildService(DimplePressService.class, new Intent()).create().startCommand(0, 3).get();
        assertEquals(3, shadowOf(bare).getStopSelfId());

        FakeTag fake = new FakeTag((byte) 5);
        DimplePressService service = press(fake, -1);
        // Gives any HOLD time to appear before the tag leaves; with -1, none may appear.
        Thread.sleep(100);
        fake.present = false;
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(Arrays.asList("DOWN", "UP"), events());
    }

    /** A second tag arrives while the first one is read, then the first is gone: the first worker's end does not end the new press. */
    @Test
    public void newTagKeepsItsPressWhenTheOldWorkerEnds() throws Exception {
        // reading opens once the first worker is inside ndefRead, and switched holds it there
        // until the second start has been delivered.
        CountDownLatch reading = new CountDownLatch(1);
        CountDownLatch switched = new CountDownLatch(1);
        FakeTag first = new FakeTag((byte) 1) {
            @Override
            public NdefMessage ndefRead(int handle) {
                reading.countDown();
                try {
                    switched.await();
                } catch (InterruptedException ignore) {
                }
                // Once released, the first tag reports itself gone and its read returns no
                // message.
                present = false;
                return null;
            }
        };
        FakeTag second = new FakeTag((byte) 2);
        ServiceController<DimplePressService> controller = Robolectric.buildService(DimplePressService.class, start(first, -1)).create().startCommand(0, 1);
        reading.await();
        // withIntent replaces the intent for the next start command, which uses start id 2.
        controller.withIntent(start(second, -1)).startCommand(0, 2);
        switched.countDown();
        Thread.sleep(200);
        // 200 ms after the first tag left, both presses have sent DOWN but neither has sent UP, so
        // the first worker's end did not close the press.
        assertEquals(Arrays.asList("DOWN", "DOWN"), events());
        second.present = false;
        await(() -> shadowOf(controller.get()).isStoppedBySelf());
        // Both UPs come only after the second tag goes, and then the service stops.
        assertEquals(Arrays.asList("DOWN", "DOWN", "UP", "UP"), events());
    }

    private DimplePressService press(FakeTag fake, long holdInterval) {
        return Robolectric.buildService(DimplePressService.class, start(fake, holdInterval)).create().startCommand(0, 1).get();
    }

    private Intent start(FakeTag fake, long holdInterval) {
        // The fake's message is set to one a/i.d record before its Tag is made and handed to
        // executeActions.
        fake.message = new NdefMessage(NdefRecord.createMime("a/i.d", new byte[]{1}));
        Tag tag = fake.tag();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ActionSerializer.writeAction(new LongPressPluginAction("com.example.plugin/.Long", new byte[]{7}, holdInterval), bytes);

        ActionSerializer.executeActions(bytes.toByteArray(), app, tag);
        // executeActions must have started DimplePressService, and the tests then start the
        // service with this intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DimplePressService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private List<Intent> presses() {
        List<Intent> presses = new ArrayList<>();
        // Broadcasts are filtered to the long-press action, keeping the order in which they were
        // sent.
        for (Object sent : shadowOf(app).getBroadcastIntents().toArray()) {
            if (sent instanceof Intent && "io.dimple.action.PLUGIN_LONGPRESS".equals(((Intent) sent).getAction())) {
                presses.add((Intent) sent);
            }
        }
        return presses;
    }

    private List<String> events() {
        return presses().stream().map(sent -> sent.getStringExtra("event")).collect(Collectors.toList());
    }
}
