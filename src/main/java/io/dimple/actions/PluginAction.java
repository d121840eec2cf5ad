/*
 * Starts a plugin activity named by a flattened component string. The intent uses the action
 * io.dimple.action.PLUGIN and carries the stored payload bytes and a type extra of execute.
 * Failures are logged and shown as a short toast. The configuration is the component's UTF-8 bytes
 * followed by the payload, each behind a one-byte length.
 */
package io.dimple.actions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.dimple.app.R;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.ToastHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Takes the name of a plugin
 */
public class PluginAction extends Action {

    /**
     * Flattened ComponentName in package/class form.
     */
    String component;
    /**
     * Payload passed to the plugin unchanged in the data extra.
     */
    byte[] data;

    public PluginAction() {
    }

    public PluginAction(String component, byte[] data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public String getName() {
        return "Plugin";
    }

    @Override
    public void execute(Context context) {
        // Any exception while building or starting the intent, such as ActivityNotFoundException
        // when the activity is absent, is caught and reported.
        try {
            ComponentName name = ComponentName.unflattenFromString(component);

            Intent intent = new Intent("io.dimple.action.PLUGIN");
            // Setting the component makes the intent explicit, so only the named activity is
            // started even though an action string is also set.
            intent.setComponent(name);
            intent.putExtra("data", data);
            intent.putExtra("type", "execute");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            context.startActivity(intent);
        } catch (Exception e) {
            DimpleLog.log("PluginAction", e.getMessage());
            ToastHelper.makeToast(context, "Sorry, error executing plugin", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        Context context = textView.getContext();
        PackageManager pm = context.getPackageManager();

        try {
            ActivityInfo ai = pm.getActivityInfo(ComponentName.unflattenFromString(component), PackageManager.GET_META_DATA);
            CharSequence applicationName = ai.loadLabel(pm);

            // Label and icon come from the plugin's activity. The fallback shows the raw component
            // string with the default icon.
            textView.setText(context.getString(R.string.action_plugin_to_be_launched, applicationName));
            iconView.setImageDrawable(ai.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            textView.setText(context.getString(R.string.action_plugin_to_be_launched, component));
            iconView.setImageResource(R.drawable.dimple_icon);
        }
    }

    @Override
    public void readData(ByteArrayInputStream is) {
        // data first serves as scratch for the component bytes and is then replaced by the
        // payload; for example, an n-byte component with an empty payload is read from [n,
        // component bytes, 0].
        int length = is.read();
        data = new byte[length];
        is.read(data, 0, length);
        component = new String(data, Charset.forName("UTF-8"));

        length = is.read();

        data = new byte[length];

        // A zero length skips the read and leaves an empty payload array.
        if (length > 0) {
            is.read(data, 0, length);
        }
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
        try {
            byte[] dest = component.getBytes(Charset.forName("UTF-8"));
            os.write(dest.length);
            os.write(dest);

            // Each length is written as its low byte only, which is the single byte readData reads
            // back.
            os.write(data.length);

            if (data.length > 0) {
                os.write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
