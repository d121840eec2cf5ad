/*
 * The three ways a setting can change, each with an English label; ordinals are saved and used as
 * indexes, so the order matters.
 */
package io.dimple.actions;

public enum ChangeType
{
    ON("Turn on"), OFF("Turn off"), TOGGLE("Toggle");
    String label;

    private ChangeType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
};
