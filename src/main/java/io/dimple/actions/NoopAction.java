/*
 * Action that does nothing and stores no data. A shared INSTANCE is available, and
 * FourButtonAction drops these entries after reading its children.
 */
package io.dimple.actions;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class NoopAction extends Action {

    public static final NoopAction INSTANCE = new NoopAction();

    @Override
    public String getName() {
        return "NOOP";
    }

    /*
    *
    * Empty implementations
    *
    * */

    @Override
    public void execute(Context context) { }

    @Override
    public void readData(ByteArrayInputStream is) {
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
    }

    @Override
    public String toString() {
        return "NOOPAction{" +
                '}';
    }
}
