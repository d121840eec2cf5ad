/*
 * Converts actions to and from a flat byte stream in which each action is a one-byte ActionType
 * ordinal followed by the bytes from that action's writeData. Reading creates the class listed in
 * ActionType through its no-arg constructor, so those classes need one. executeActions decodes the
 * same format and runs each action. It sends LongPressAction instances with the tag to
 * DimplePressService instead of executing them directly.
 */
package io.dimple.app.config;

import android.content.Context;
import android.content.Intent;
import android.nfc.Tag;

import com.google.android.gms.analytics.HitBuilders;

import io.dimple.app.App;
import io.dimple.actions.Action;
import io.dimple.actions.LongPressAction;
import io.dimple.s.services.DimplePressService;
import io.dimple.app.util.DimpleLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActionSerializer {

    public static Action readAction(ByteArrayInputStream stream) {
        int index = stream.read();
        Action action = null;
        // A missing or unknown type byte gives null, and no further bytes are read for that entry.
        if (index < 0 || index >= ActionType.values().length) {
            return null;
        }
        try {
            // If creating the instance fails, the error is printed and action stays null.
            action = (Action)ActionType.values()[index].actionClass.newInstance();
            action.readData(stream);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return action;
    }

    public static List readActions(byte[] data) {
        List actions = new ArrayList();
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        // Reads until the stream is empty. A null result is skipped, but its type byte has still
        // been consumed, so parsing continues with the next byte.
        while (stream.available() > 0) {
            Action action = ActionSerializer.readAction(stream);
            if (action != null)
                actions.add(action);
        }
        return actions;
    }


    public static void writeAction(Action action, ByteArrayOutputStream stream) {
        byte id = 0;
        // A class that is not listed is written as 0, which is NOOP.
        for (ActionType type : ActionType.values()) {
            if (type.actionClass.equals(action.getClass())) {
                id = (byte)type.ordinal();
            }
        }
        stream.write(id);
        action.writeData(stream);
    }

    public static void executeActions(byte[] data, Context context, Tag tag) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        while (stream.available() > 0) {
            Action action = ActionSerializer.readAction(stream);
            if (action != null) {
                DimpleLog.log(action);
                if (action instanceof LongPressAction) {
                    // The action itself is put into the intent extras, so Action must be
                    // Parcelable or Serializable for this to compile.
                    Intent service = new Intent(context, DimplePressService.class);
                    service.putExtra("tag", tag);
                    service.putExtra("nfcaction", action);
                    context.startService(service);
                }
                else {
                    action.execute(context);
                }
                // Every decoded action, whether long-press or not, is reported to App.tracker with
                // its name as the event action and its toString as the label.
                App.tracker.send(new HitBuilders.EventBuilder().setCategory("executeAction").setAction(action.getName()).setLabel(action.toString()).setValue(0L).build());
            }
        }
    }
}
