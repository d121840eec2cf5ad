/*
 * Robolectric tests of the screen that edits one action. open starts EditFunctionActivity with the
 * action type's ordinal as an extra and returns the fragment placed in R.id.fragment, and each
 * test drives that fragment's views as a user would. assertSaved then reloads PendingActions and
 * compares it with the expected actions by class name and by the bytes each writeData produces. It
 * also requires the current host to be finishing. The pending list is emptied before each test,
 * and the providers Rows and Contacts serve fixed Tasker and contacts rows.
 */
package io.dimple.apps;

import static io.dimple.app.config.ActionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import io.dimple.actions.*;
import io.dimple.app.AppHarness;
import io.dimple.app.R;
import io.dimple.app.activities.EditFunctionActivity;
import io.dimple.app.config.ActionType;
import io.dimple.app.config.PendingActions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ActionSettingsTest extends AppHarness {

    /**
     * Tasker's flattened component name; its package is what the screen checks for and what the
     * store link names.
     */
    private static final String TASKER = "net.dinglisch.android.taskerm/.Main";
    private static final String PLUGIN = "com.example.plugin/.Plugin";
    /**
     * Kept so pluginReplies can save state and destroy this instance; host is replaced whenever a
     * screen is opened or rebuilt.
     */
    private ActivityController<EditFunctionActivity> screen;
    private Activity host;

    /**
     * Answers only a uri ending in tasks, with one row whose project is Home and name Lights. Any
     * other uri gets an empty cursor with the same columns, and writes are ignored.
     */
    public static class Rows extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{"name", "project_name"});
            if ("tasks".equals(uri.getLastPathSegment())) rows.addRow(new Object[]{"Lights", "Home"});
            return rows;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Contacts where every number but 5551234 is Ann's, who has a photo; it keeps each cursor it hands out. */
    public static class Contacts extends Rows {
        /**
         * Holds every cursor handed out, so the test can check that the screen closed each one.
         */
        final List<Cursor> given = new ArrayList<>();
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "display_name"});
            // Only the path ending in 5551234 gets no row, so that number has no contact.
            if (!"5551234".equals(uri.getLastPathSegment())) rows.addRow(new Object[]{1, "Ann"});
            given.add(rows);
            return rows;
        }
    }

    @Before
    public void emptyList() {
        // Saving an empty list means assertSaved sees only what the current test stored.
        new PendingActions(app).reset().save();
    }

    /**
     * The cast is unchecked: the caller's variable type decides the fragment class, and a mismatch
     * throws ClassCastException where the result is assigned. Each call replaces screen and host
     * without destroying the earlier activity.
     */
    @SuppressWarnings("unchecked")
    private <F> F open(ActionType type) {
        screen = Robolectric.buildActivity(EditFunctionActivity.class, new Intent().putExtra("action", type.ordinal())).setup();
        host = screen.get();
        return (F) host.getFragmentManager().findFragmentById(R.id.fragment);
    }

    private <V extends View> V view(int id) {
        return host.findViewById(id);
    }

    /**
     * Passes the adapter's item id, as a real tap would, so listeners that read the id get the
     * right one.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list, position, list.getAdapter().getItemId(position));
    }

    /**
     * An OpenUrlAction whose writeData yields bytes b becomes "OpenUrlAction" followed by
     * Arrays.toString(b), so two actions match only when both class and stored bytes match.
     */
    private static List<String> forms(List<? extends Action> actions) {
        return actions.stream().map(action -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            action.writeData(out);
            return action.getClass().getSimpleName() + Arrays.toString(out.toByteArray());
        }).collect(Collectors.toList());
    }

    /**
     * Order counts here, and only the latest host is checked for finishing.
     */
    private void assertSaved(Action... expected) {
        assertEquals(forms(List.of(expected)), forms(new PendingActions(app).load().getActions()));
        assertTrue(host.isFinishing());
    }

    /**
     * The toast uses a custom view whose text sits in the TextView with id R.id.text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Registers the component if absent and adds the filter, so intent queries and install checks
     * find it.
     */
    private void addActivity(String name, IntentFilter filter) {
        ComponentName component = ComponentName.unflattenFromString(name);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** 6a: the grid lists launchable apps only; a click stores OpenAppAction for that package. */
    @Test
    public void openAppStoresTheClickedPackage() throws Exception {
        // Only the game has MAIN with LAUNCHER. The service has MAIN alone and must be left out of
        // the grid.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.example.game/.Main", launcher);
        addActivity("com.example.service/.Main", new IntentFilter(Intent.ACTION_MAIN));
        LaunchableAppListFragment fragment = open(OPEN_APP);
        // The app list is filled off the main thread, so await polls until the adapter exists.
        await(() -> fragment.adapter != null);
        List<ApplicationInfo> apps = ((AppAdapter) fragment.adapter).apps;
        List<String> packages = apps.stream().map(info -> info.packageName).collect(Collectors.toList());
        assertFalse(packages.contains("com.example.service"));
        // The position comes from the adapter's own list, so the click hits the game whatever the
        // sort order.
        click(fragment.grid, packages.indexOf("com.example.game"));
        assertSaved(new OpenAppAction("com.example.game"));
    }

    /** 6b: save stores ChangeSettingsAction with the spinners' selection. */
    @Test
    public void settingChangeStoresTheSelection() {
        open(SETTINGS_CHANGER);
        // The positions are the enum ordinals, so this relies on the spinners listing values in
        // enum order. false turns off the selection animation.
        this.<Spinner>view(R.id.setting).setSelection(SettingType.BLUETOOTH.ordinal(), false);
        this.<Spinner>view(R.id.action).setSelection(ChangeType.OFF.ordinal(), false);
        view(R.id.button_save).performClick();
        assertSaved(new ChangeSettingsAction(SettingType.BLUETOOTH, ChangeType.OFF));
    }

    /** 6c: an empty URL field is stored as it is. */
    @Test
    public void emptyUrlIsStoredToo() {
        open(OPEN_URL);
        // Nothing is typed before save.
        view(R.id.button_save).performClick();
        assertSaved(new OpenUrlAction(""));
    }

    /** 6d: with Tasker installed, rows read "project/name"; a click stores the task name. */
    @Test
    public void taskerTaskIsStoredByName() {
        addActivity(TASKER, new IntentFilter());
        // Rows is registered under the authority the Tasker screen queries. The Tasker activity
        // added above is what makes Tasker count as installed.
        Robolectric.setupContentProvider(Rows.class, "net.dinglisch.android.tasker");
        open(TASKER_USER_TASK);
        AdapterView<?> list = view(R.id.tasker_tasks);
        // The row text joins project and task name with a slash.
        assertEquals("Home/Lights", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        click(list, 0);
        assertSaved(new TaskerUserAction("Lights"));
    }

    /** 6d: without Tasker: toast, its store page, closed; without the run permission: toast, closed. */
    @Test
    public void taskerMissingOrForbiddenClosesTheScreen() {
        open(TASKER_USER_TASK);
        // Tasker is not registered yet, so the screen toasts and starts a market intent for
        // Tasker's package.
        assertEquals(app.getString(R.string.tasker_error_not_installed), toast());
        assertEquals("market://details?id=net.dinglisch.android.taskerm", shadowOf(host).getNextStartedActivity().getDataString());
        assertTrue(host.isFinishing());
        addActivity(TASKER, new IntentFilter());
        // Empties the app's requested permissions, so the check for Tasker's run permission fails.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
        open(TASKER_USER_TASK);
        assertEquals(app.getString(R.string.tasker_error_permissions_fail), toast());
        assertTrue(host.isFinishing());
    }

    /** 6e: a typed number shows "Call <number>", also while contacts can't be read, or a known contact's name; each contacts cursor is closed; save stores the number. */
    @Test
    public void callStoresTheTypedNumber() {
        open(CALL_NUMBER);
        // Contacts permission is not granted yet and no provider exists, yet the label still shows
        // the number.
        this.<TextView>view(R.id.phone_number).setText("5551234");
        assertEquals("Call 5551234", this.<TextView>view(R.id.name).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Reopened after the grant, so this screen can read the Contacts provider.
        open(CALL_NUMBER);
        TextView name = view(R.id.name);
        // An empty number shows the none text.
        assertEquals(app.getString(R.string.tag_row_settings_call_none), name.getText().toString());
        this.<TextView>view(R.id.phone_number).setText("5550100");
        // 5550100 matches Ann's row, so her name is added in parentheses.
        assertEquals("Call 5550100 (Ann)", name.getText().toString());
        this.<TextView>view(R.id.phone_number).setText("5551234");
        assertEquals("Call 5551234", name.getText().toString());
        // Every cursor the screen asked for, one per text change, must be closed by now.
        assertTrue(contacts.given.stream().allMatch(Cursor::isClosed));
        view(R.id.button_save).performClick();
        assertSaved(new CallContactAction("5551234"));
    }

    /** 6f: a media key row stores ButtonIntentAction with its key code. */
    @Test
    public void mediaKeyStoresItsKeyCode() {
        open(BUTTON_INTENT);
        // Row 1 is the play key, so the stored action carries KEYCODE_MEDIA_PLAY.
        click(view(R.id.buttons_listview), 1);
        assertSaved(new ButtonIntentAction(KeyEvent.KEYCODE_MEDIA_PLAY));
    }

    /** 6g: flashlight and photo have no settings and are stored at once; no action extra stores nothing. */
    @Test
    public void actionsWithoutSettingsAreStoredAtOnce() {
        // Each of these two types stores its action and finishes as the screen opens, so
        // assertSaved sees both in order.
        open(FLASHLIGHT);
        open(TAKE_PICTURE);
        assertSaved(new FlashlightAction(), new TakePhotoAction());
        // Without an action extra nothing is added, so the list still holds exactly the two
        // actions.
        host = Robolectric.buildActivity(EditFunctionActivity.class).setup().get();
        assertSaved(new FlashlightAction(), new TakePhotoAction());
    }

    /**
     * Registers a plugin activity that answers io.dimple.action.PLUGIN, opens the plugin list,
     * clicks its only row and captures the intent the screen started for a result. With recreated,
     * the activity is saved, torn down and rebuilt from that state before the result arrives, so
     * the new instance must still know which plugin it asked. The result goes to the current host,
     * and the asked intent is returned for checks.
     */
    private Intent pluginReplies(int result, Intent reply, boolean recreated) throws InterruptedException {
        addActivity(PLUGIN, new IntentFilter("io.dimple.action.PLUGIN"));
        AppListFragment fragment = open(THIRD_PARTY_PLUGIN);
        await(() -> fragment.adapter != null);
        // A device leaves this optional field empty in an ordinary query result.
        ((ResolveHolder) fragment.adapter.getItem(0)).info.resolvePackageName = null;
        // The label still shows the package even though resolvePackageName was just cleared.
        TextView pack = fragment.adapter.getView(0, null, fragment.appsGrid).findViewById(R.id.app_pack);
        assertEquals("com.example.plugin", pack.getText().toString());
        click(fragment.appsGrid, 0);
        // peek leaves the request queued, and receiveResult later pairs the reply with this
        // intent.
        Intent asked = shadowOf(host).peekNextStartedActivityForResult().intent;
        if (recreated) {
            Bundle state = new Bundle();
            screen.saveInstanceState(state).pause().stop().destroy();
            // The rebuilt activity gets the old intent and the saved state, and becomes host.
            host = Robolectric.buildActivity(EditFunctionActivity.class, host.getIntent()).setup(state).get();
        }
        shadowOf(host).receiveResult(asked, result, reply);
        return asked;
    }

    /** 6h: a plugin row names its package; the plugin is asked with PLUGIN/"create"; OK with data stores PluginAction, with longPress a LongPressPluginAction, also after the screen is recreated; cancel toasts. */
    @Test
    public void pluginRepliesBecomeActions() throws Exception {
        // An OK reply with data {7} adds PluginAction(PLUGIN, {7}), the first action assertSaved
        // expects.
        Intent asked = pluginReplies(Activity.RESULT_OK, new Intent().putExtra("data", new byte[]{7}), false);
        assertEquals("io.dimple.action.PLUGIN", asked.getAction());
        assertEquals("create", asked.getStringExtra("type"));
        assertEquals(PLUGIN, asked.getStringExtra("callIntent"));
        // A cancelled reply adds nothing and only shows a toast.
        pluginReplies(Activity.RESULT_CANCELED, null, false);
        assertEquals(app.getString(R.string.error_plugin_write), toast());
        // An OK reply carrying only longPress, delivered after recreation, adds a
        // LongPressPluginAction with empty data and interval -1.
        pluginReplies(Activity.RESULT_OK, new Intent().putExtra("longPress", true), true);
        assertSaved(new PluginAction(PLUGIN, new byte[]{7}), new LongPressPluginAction(PLUGIN, new byte[0], -1));
    }
}
