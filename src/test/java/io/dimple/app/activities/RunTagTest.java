/*
 * Robolectric tests that run actions from a tapped tag. tap() writes actions into a FakeTag
 * through NdefWriter, builds an NDEF_DISCOVERED intent carrying the written message, tag and id,
 * and checks that ButtonActionActivity finishes during setup. Each test fakes the device state an
 * action needs through shadows such as the package manager, app ops, camera and granted
 * permissions. It then checks the started activity, broadcast, toast or stored file. State set
 * after tap() still matters for screens built later, like the torch and camera screens, which are
 * created from the intent ButtonActionActivity started.
 */
package io.dimple.app.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import io.dimple.actions.Action;
import io.dimple.actions.ButtonIntentAction;
import io.dimple.actions.CallContactAction;
import io.dimple.actions.ChangeSettingsAction;
import io.dimple.actions.ChangeType;
import io.dimple.actions.FlashlightAction;
import io.dimple.actions.OpenAppAction;
import io.dimple.actions.OpenUrlAction;
import io.dimple.actions.PluginAction;
import io.dimple.actions.SettingType;
import io.dimple.actions.TakePhotoAction;
import io.dimple.actions.TaskerUserAction;
import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;
import io.dimple.app.activities.triggered.FlashlightActivityV23;
import io.dimple.app.activities.triggered.FourButtonActivity;
import io.dimple.app.activities.triggered.TakePhotoActivity;
import io.dimple.app.config.NdefWriter;
import io.dimple.app.config.PendingActions;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

/** A tag holding actions is tapped, ButtonActionActivity runs each of them and closes. */
public class RunTagTest extends AppHarness {

    /** Writes the tag and taps it. */
    private void tap(NdefWriter writer) {
        FakeTag fake = new FakeTag((byte) 0x04, (byte) 0x42);
        Tag written = fake.tag();
        // write() must return status 1, or the test stops here before any intent is built.
        assertEquals(1, writer.write(written).getStatus());
        // The intent carries the message just written to fake, so the activity reads exactly what
        // the writer produced.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("a/i.d")
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{fake.message})
                .putExtra(NfcAdapter.EXTRA_TAG, written).putExtra(NfcAdapter.EXTRA_ID, fake.id);
        // ButtonActionActivity must run its actions and finish within setup(); a screen that
        // waited for input would fail here.
        assertTrue(Robolectric.buildActivity(ButtonActionActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Appends the actions in the given order, so the tag lists them as passed.
     */
    private void tap(Action... actions) {
        NdefWriter writer = new NdefWriter();
        for (Action action : actions) {
            writer.append(action);
        }
        tap(writer);
    }

    private Intent started(Class<?> activity) {
        // Consumes the next started intent and compares its component's class name.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view holding R.id.text is read from that view. When getView() is
        // null, custom is null and the shadow's plain toast text is returned instead.
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** An app action starts the launcher activity of the installed package. */
    @Test
    public void openAppStartsItsLauncherActivity() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
        // The activity needs both an entry and a MAIN/LAUNCHER filter before the package manager
        // resolves it as the package's launcher.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);

        tap(new OpenAppAction("com.example.notes"));

        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /** Toggles flip WiFi and Bluetooth; rotation flips only while the app may write settings. */
    @Test
    public void settingsToggleWifiBluetoothAndRotationOnlyWhenWritable() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        boolean wifiBefore = wifi.isWifiEnabled();
        boolean bluetoothBefore = bluetooth.isEnabled();
        // Rotation starts at 0, so a toggle that writes must leave it at 1.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        Action[] toggles = {new ChangeSettingsAction(SettingType.WIFI, ChangeType.TOGGLE),
                new ChangeSettingsAction(SettingType.BLUETOOTH, ChangeType.TOGGLE),
                new ChangeSettingsAction(SettingType.ROTATION_ACCEL, ChangeType.TOGGLE)};

        // With WRITE_SETTINGS allowed, all three toggles flip: WiFi and Bluetooth invert and
        // rotation goes from 0 to 1.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        tap(toggles);
        assertEquals(!wifiBefore, wifi.isWifiEnabled());
        assertEquals(!bluetoothBefore, bluetooth.isEnabled());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        // With the op errored, the same three toggles run again. WiFi and Bluetooth go back to
        // their starting states. Rotation stays at 1 from the first pass, which shows it was not
        // written.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(toggles);
        assertEquals(wifiBefore, wifi.isWifiEnabled());
        assertEquals(bluetoothBefore, bluetooth.isEnabled());
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
    }

    /** A URL without scheme that nothing opens gets a toast; once a browser is there, it is retried with http://. */
    @Test
    public void urlWithoutSchemeIsRetriedWithHttpOrToasted() throws Exception {
        // checkActivities(true) makes startActivity fail when nothing resolves the intent; this is
        // how the no-app toast is reached.
        shadowOf(app).checkActivities(true);
        tap(new OpenUrlAction("example.org/menu"));
        // The toast names the URL as written on the tag, without any added scheme.
        assertEquals(app.getString(R.string.error_uri_no_app, "example.org/menu"), toast());

        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // An http VIEW filter with the DEFAULT category makes the prefixed URL resolvable while
        // the bare one still is not. The intent that gets started therefore shows the retry.
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
        tap(new OpenUrlAction("example.org/menu"));

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org/menu", view.getDataString());
    }

    /** A sequential tag opens the grid of its actions; tapping one runs it. */
    @Test
    public void sequentialTagShowsGridAndTapRunsTheChosenAction() {
        // setSequential(true) marks the tag sequential, so the tap opens the grid instead of
        // running both actions.
        tap(new PendingActions(app).reset().add(new OpenUrlAction("http://example.org")).add(new FlashlightAction())
                .setSequential(true).buildWriter());
        Intent chooser = started(FourButtonActivity.class);
        assertTrue(chooser.hasExtra("extra_fba"));

        FourButtonActivity activity = Robolectric.buildActivity(FourButtonActivity.class, chooser).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // Two actions give two grid cells. Cell 0 shows the URL because it was added first.
        assertEquals(2, grid.getAdapter().getCount());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
        assertEquals("http://example.org", first.getText().toString());
        // Position 1 is the flashlight action, the second one added, so its torch screen starts.
        grid.performItemClick(grid, 1, 1);

        started(FlashlightActivityV23.class);
    }

    /** With Tasker installed and allowed the task is broadcast; without Tasker a toast says so. */
    @Test
    public void taskerTaskIsBroadcastOrNotInstalledToasted() {
        // With no package installed under the name this action checks, it only toasts.
        tap(new TaskerUserAction("Lights"));
        assertEquals(app.getString(R.string.tasker_error_not_installed), toast());

        PackageInfo tasker = new PackageInfo();
        tasker.packageName = "net.dinglisch.android.taskerm";
        shadowOf(app.getPackageManager()).installPackage(tasker);
        // Both the package and the run-tasks permission are in place before the second tap.
        shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
        tap(new TaskerUserAction("Lights"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked.
        Intent task = sent.get(sent.size() - 1);
        assertEquals("net.dinglisch.android.tasker.ACTION_TASK", task.getAction());
        assertEquals("Lights", task.getStringExtra("task_name"));
    }

    /** The flashlight action opens the torch screen, which switches the flash camera's torch on. */
    @Test
    public void flashlightScreenTurnsTheTorchOn() {
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) shadowOf(flash)).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", flash);

        tap(new FlashlightAction());
        // The torch screen is built from the intent ButtonActionActivity started, and setup()
        // alone must switch the torch on.
        Robolectric.buildActivity(FlashlightActivityV23.class, started(FlashlightActivityV23.class)).setup();

        assertTrue(shadowOf(cameras).getTorchMode("0"));
    }

    /** A call action dials only once CALL_PHONE is granted. */
    @Test
    public void callStartsOnlyWithPermission() {
        // The number has spaces around it; the call URI expected later is "tel:5550100", so they
        // must be trimmed.
        tap(new CallContactAction(" 5550100 "));
        Intent denied = shadowOf(app).getNextStartedActivity();
        // Without CALL_PHONE, either nothing starts or the intent that starts is not a call.
        assertTrue(denied == null || !Intent.ACTION_CALL.equals(denied.getAction()));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(new CallContactAction(" 5550100 "));

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    /** A media key action sends the key down, then up, as media button broadcasts. */
    @Test
    public void mediaKeyIsBroadcastDownThenUp() throws Exception {
        tap(new ButtonIntentAction(KeyEvent.KEYCODE_MEDIA_NEXT));

        // Broadcasts can be sent after the tap returns, so the test waits until both key events
        // are recorded.
        await(() -> keys().size() == 2);
        List<KeyEvent> keys = keys();
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertTrue(keys.stream().allMatch(key -> key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT));
    }

    private List<KeyEvent> keys() {
        // Keeps only media button broadcasts and pulls out each KeyEvent in broadcast order, so
        // index 0 is the first one sent.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()))
                .map(i -> (KeyEvent) i.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).collect(Collectors.toList());
    }

    /** The photo action opens the camera screen, which shoots after a second, saves a JPEG in DCIM/Dimple and adds it to the gallery. */
    @Test
    public void photoIsSavedInDcimDimple() {
        // Registers Gallery under the "media" authority, so inserts into the media store land in
        // gallery.added.
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        tap(new TakePhotoAction());
        Intent photo = started(TakePhotoActivity.class);
        // The camera feature and permissions are set after tap() but before the camera screen is
        // built from the started intent.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class, photo).setup().get();
        shoot();

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Dimple");
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        // The name must be IMG_, 8 digits, an underscore, 6 digits and .jpg, for example
        // IMG_12345678_123456.jpg.
        assertTrue(saved[0], saved[0].matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The gallery row's _data column must be the full path of that one file.
        assertEquals(new File(dir, saved[0]).getPath(), gallery.added.getAsString("_data"));
        assertTrue(activity.isFinishing());
    }

    /** Lets the camera screen open the camera and take its shot. */
    private static void shoot() {
        // Time passes in three steps of 1100 ms, 3300 ms in all, which is more than the one-second
        // delay before the shot.
        for (int step = 0; step < 3; step++) {
            pass(1100);
        }
    }

    /** Storage denied, the screen left during the preview delay, or a folder that takes no file: nothing is added to the gallery. */
    @Test
    public void photoThatCannotBeSavedIsNotAdded() throws Exception {
        Gallery gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        TakePhotoActivity denied = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        // The result is delivered by hand, with camera granted and storage denied; the screen must
        // finish at once.
        denied.onRequestPermissionsResult(543, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<TakePhotoActivity> left = Robolectric.buildActivity(TakePhotoActivity.class).setup();
        ViewGroup preview = left.get().findViewById(R.id.camera_preview);
        // Waits until a preview view is added, so that pause() falls inside the delay before the
        // shot.
        await(() -> preview.getChildCount() > 0);
        left.pause();
        shoot();
        assertNull(gallery.added);

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A plain file named Dimple in DCIM takes the place of the folder, so the photo cannot be
        // stored there.
        new File(dcim, "Dimple").createNewFile();
        TakePhotoActivity unwritable = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        shoot();
        assertNull(gallery.added);
        assertTrue(unwritable.isFinishing());
    }

    /** Stand-in for the device's media store, which takes the legacy "_data" path column. */
    public static class Gallery extends ContentProvider {
        /**
         * Values of the last insert; null means nothing was inserted.
         */
        ContentValues added;

        @Override public boolean onCreate() { return true; }
        /**
         * Keeps the values and returns the given uri unchanged.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { added = values; return uri; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A plugin action starts the plugin's component with its stored data and type "execute". */
    @Test
    public void pluginIsStartedWithItsData() {
        // The component string uses the short form with a leading dot, which resolves to
        // com.example.plugin.Run in the package com.example.plugin.
        tap(new PluginAction("com.example.plugin/.Run", new byte[]{7, 8, 9}));

        Intent plugin = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.plugin", "com.example.plugin.Run"), plugin.getComponent());
        assertArrayEquals(new byte[]{7, 8, 9}, plugin.getByteArrayExtra("data"));
        assertEquals("execute", plugin.getStringExtra("type"));
    }
}
