/*
 * Forwards long-press events to a plugin package as io.dimple.action.PLUGIN_LONGPRESS broadcasts
 * that carry an event name, a time and the stored payload bytes. The plugin is named by a
 * flattened component string. Its package scopes each broadcast, and its activity supplies the
 * label and icon in bindView. The stored duration also serves as the hold interval. The
 * configuration is three length-prefixed fields: component, payload, and duration as decimal text.
 */
package io.dimple.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Sends long-press events (down, hold, up) to a plugin as broadcasts.
 */
public class LongPressPluginAction extends LongPressAction {

    /**
     * Flattened ComponentName in package/class form, parsed with
     * ComponentName.unflattenFromString.
     */
    String component;
    /**
     * Payload passed to the plugin unchanged in the data extra.
     */
    byte[] data;
    /**
     * Returned as the hold interval and stored as decimal text.
     */
    long duration;

    public LongPressPluginAction() {
    }

    public LongPressPluginAction(String component, byte[] data, long duration) {
        this.component = component;
        this.data = data;
        this.duration = duration;
    }

    private Intent buildIntent(String event, long timestamp) {
        // unflattenFromString returns null for a string without a slash, so component must be in
        // package/class form before any event is sent.
        ComponentName name = ComponentName.unflattenFromString(component);

        Intent intent = new Intent();
        // Only the package is set, not a component, so any receiver in that package that matches
        // the action gets the broadcast.
        intent.setPackage(name.getPackageName());
        intent.putExtra("event", event);
        intent.putExtra("time", timestamp);
        intent.putExtra("data", data);
        intent.setAction("io.dimple.action.PLUGIN_LONGPRESS");
        return intent;
    }

    @Override
    public String getName() {
        return "LP Plugin";
    }

    /**
     * The plugin's event frequency; -1 (none sent) disables hold events.
     */
    @Override
    public long getHoldInterval() {
        return duration;
    }

    @Override
    public void onDown(Context context, long startTimeStamp) {
        // DOWN sends 0 as its time, and the press start goes in a separate startTimestamp extra.
        Intent intent = buildIntent("DOWN", 0);
        intent.putExtra("startTimestamp", startTimeStamp);

        context.sendBroadcast(intent);
    }

    @Override
    public void onHold(Context context, long interval, long timestamp) {
        // The third argument, declared as duration in LongPressAction, is what goes into the time
        // extra.
        Intent intent = buildIntent("HOLD", timestamp);
        intent.putExtra("interval", interval);
        context.sendBroadcast(intent);
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        Context context = textView.getContext();
        PackageManager pm = context.getPackageManager();

        try {
            // Label and icon come from the plugin's activity. If it is not found, the raw
            // component string and the default icon are shown instead.
            ActivityInfo ai = pm.getActivityInfo(ComponentName.unflattenFromString(component), PackageManager.GET_META_DATA);
            CharSequence applicationName = ai.loadLabel(pm);

            textView.setText(context.getString(R.string.action_plugin_to_be_longpressed, applicationName));
            iconView.setImageDrawable(ai.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            textView.setText(context.getString(R.string.action_plugin_to_be_launched, component));
            iconView.setImageResource(R.drawable.dimple_icon);
        }
    }

    @Override
    public void readData(ByteArrayInputStream is) {
        int length = is.read();
        // data first holds the component bytes as scratch and is then replaced by the payload.
        data = new byte[length];
        is.read(data, 0, length);
        component = new String(data, Charset.forName("UTF-8"));

        length = is.read();

        data = new byte[length];

        // A zero length skips the read and leaves an empty array; for example, an empty payload is
        // stored as the single byte 0.
        if (length > 0) {
            is.read(data, 0, length);
        }

        length = is.read();
        byte[] longBytes = new byte[length];

        if (length > 0) {
            is.read(longBytes, 0, length);
        }

        duration = Long.valueOf(new String(longBytes, Charset.forName("UTF-8")));
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
        try {
            byte[] dest = component.getBytes(Charset.forName("UTF-8"));
            os.write(dest.length);
            os.write(dest);

            os.write(data.length);

            if (data.length > 0) {
                os.write(data);
            }

            // Duration is stored as decimal text; for example, -1 becomes the two bytes '-' and
            // '1', which readData parses back with Long.valueOf.
            byte[] longBytes = ("" + duration).getBytes(Charset.forName("UTF-8"));
            os.write(longBytes.length);

            if (longBytes.length > 0) {
                os.write(longBytes);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUp(Context context, long timestamp) {
        // UP carries only the shared extras, with no interval or start time.
        context.sendBroadcast(buildIntent("UP", timestamp));
    }

}
