/*
 * Base type for serializable actions that run against an Android Context, draw themselves into a
 * title and icon view, and read or write their own configuration bytes. Subclasses supply the
 * name, the run behaviour and the byte format, while bindView picks title and icon by matching the
 * concrete class against ActionType values.
 */
package io.dimple.actions;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.config.ActionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public abstract class Action implements Serializable {

    public abstract String getName();

    public abstract void execute(Context context);

    public void bindView(TextView textView, ImageView iconView) {
        Class current = getClass();
        boolean found = false;

        for (ActionType at : ActionType.values()) {
            if (current.equals(at.actionClass)) {
                textView.setText(at.info.titleRes);
                iconView.setImageResource(at.info.iconRes);
                found = true;
                break;
            }
        }

        // Classes with no ActionType entry fall back to the toString text and the default app
        // icon.
        if (!found) {
            textView.setText(toString());
            iconView.setImageResource(R.drawable.dimple_icon);
        }
    }

    public abstract void readData(ByteArrayInputStream is);

    public abstract void writeData(ByteArrayOutputStream os);

    @Override
    public String toString() {
        return getName() + "{}";
    }
}
