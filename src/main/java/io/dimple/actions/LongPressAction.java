/*
 * Base for actions driven by a press lifecycle of onDown, repeated onHold and onUp, instead of
 * execute, which throws.
 */
package io.dimple.actions;

import android.content.Context;

public abstract class LongPressAction extends Action {

    @Override
    public final void execute(Context context) {
        throw new RuntimeException("LongPressAction can't be executed");
    }

    public abstract void onDown(Context context, long startTimestamp);

    public abstract void onHold(Context context, long holdInterval, long duration);

    /**
     * Zero by default; subclasses return their own interval.
     */
    public long getHoldInterval() {
        return 0;
    }

    public abstract void onUp(Context context, long duration);

}
