/*
 * The settings ChangeSettingsAction can change, with English labels; ordinals are saved and index
 * string arrays, so the order matters.
 */
package io.dimple.actions;

public enum SettingType {
    WIFI("WiFi"), BLUETOOTH("Bluetooth"), ROTATION_ACCEL("Screen rotation");
    String label;

    private SettingType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
};
