/*
 * When run, switches Wi-Fi, Bluetooth or accelerometer screen rotation on, off or to its opposite.
 * The SettingType and ChangeType pair is saved as two bytes holding their ordinals.
 * computeNewState turns the current state and the ChangeType into the target state that each
 * branch of execute applies. bindView takes localized names from string arrays indexed by the same
 * ordinals.
 */
package io.dimple.actions;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.WriteSettingsChecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ChangeSettingsAction extends Action {
    SettingType setting;
    ChangeType change;

    /**
     * Defaults to toggling Wi-Fi, so an instance created for reading keeps valid values even if
     * readData rejects both bytes.
     */
    public ChangeSettingsAction() {
        setting = SettingType.WIFI;
        change = ChangeType.TOGGLE;
    }

    public ChangeSettingsAction(SettingType setting, ChangeType change) {
        this.setting = setting;
        this.change = change;
    }

    @Override
    public String getName() {
        return "ChangeSettings";
    }

    @Override
    public void execute(Context context) {
        switch (setting) {
            case WIFI: {
                WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // The current state is read first so that TOGGLE can invert it; ON and OFF ignore
                // it.
                wifi.setWifiEnabled(computeNewState(wifi.isWifiEnabled()));
                break;
            }
            case BLUETOOTH: {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (computeNewState(adapter.isEnabled()))
                        adapter.enable();
                    else
                        adapter.disable();
                break;
            }
            case ROTATION_ACCEL: {
                // Rotation changes only when WriteSettingsChecker.canWriteSettings returns true;
                // otherwise this case does nothing.
                if (WriteSettingsChecker.canWriteSettings(context)) {
                    boolean currentState = false;
                    try {
                        // A missing setting counts as rotation off, so TOGGLE then turns rotation
                        // on.
                        currentState = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
                    } catch (Settings.SettingNotFoundException e) { }
                    Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                            computeNewState(currentState) ? 1 : 0);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void bindView(TextView view, ImageView thumbView) {
        Context context = view.getContext();
        switch (change) {
            case ON:
            case OFF:
                // Both arrays must list entries in enum order, because ordinals index them. For
                // example, BLUETOOTH with OFF reads names[1] and actions[1].
                view.setText(context.getString(R.string.tag_row_settings_set_to,
                        context.getResources().getStringArray(R.array.tag_row_settings_names)[setting.ordinal()],
                        context.getResources().getStringArray(R.array.tag_row_settings_actions)[change.ordinal()]));
                break;
            case TOGGLE:
                view.setText(context.getString(R.string.tag_row_settings_toggle,
                        context.getResources().getStringArray(R.array.tag_row_settings_names)[setting.ordinal()]));
                break;
        }
        thumbView.setImageResource(R.drawable.ic_action_settings);
    }

    @Override
    public void readData(ByteArrayInputStream input) {
        // read returns -1 at the end of the stream. A missing or out-of-range byte leaves its
        // field unchanged.
        int i = input.read();
        int j = input.read();
        if (i >= 0 && i < SettingType.values().length) {
            setting = SettingType.values()[i];
        }
        if (j >= 0 && j < ChangeType.values().length) {
            change = ChangeType.values()[j];
        }
    }

    @Override
    public void writeData(ByteArrayOutputStream output) {
        // write(int) keeps only the low 8 bits, which is enough for these small ordinals.
        output.write(setting.ordinal());
        output.write(change.ordinal());
    }

    /**
     * For example, incoming true with TOGGLE gives false, and ON gives true whatever the incoming
     * value.
     */
    public boolean computeNewState(boolean incoming) {
        DimpleLog.log("Incoming state", incoming, "change", change.toString());
        boolean result;
        switch(change) {
            case ON:
                result = true;
                break;
            case OFF:
                result = false;
                break;
            default:
                result = !incoming;
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return "ChangeSettingsAction{" +
                "setting=" + setting +
                ", change=" + change +
                '}';
    }
}
