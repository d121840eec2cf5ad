/*
 * Base for actions configured by a single string, which is stored as UTF-8 bytes behind a one-byte
 * length.
 */
package io.dimple.actions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class DataAction extends Action {

    /**
     * A no-arg instance holds an empty string rather than null.
     */
    private String data = "";

    public DataAction() {
    }

    public DataAction(String data) {
        this.data = data;
    }

    @Override
    public void readData(ByteArrayInputStream is) {
        // The format is one length byte followed by that many bytes; for example, "abc" is read
        // from 3, 'a', 'b', 'c'.
        int length = is.read();
        byte[] dest = new byte[length];
        is.read(dest, 0, length);
        setData(new String(dest, Charset.forName("UTF-8")));
    }

    @Override
    public void writeData(ByteArrayOutputStream os) {
        try {
            byte[] dest = getData().getBytes(Charset.forName("UTF-8"));
            // write(int) emits only the low byte of the length, matching the single byte that
            // readData consumes.
            os.write(dest.length);
            os.write(dest);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }


    @Override
    public String toString() {
        return getName() + "Action{" +
                "data='" + data + '\'' +
                '}';
    }
}
