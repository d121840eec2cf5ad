/*
 * Runs the factory-format flow against FakeTag. The settings entry and its confirmation open
 * FactoryFormatActivity, and a discovered tag is delivered to it as a new intent. toastAfter
 * starts the screen, delivers the tag and returns the text of the last toast shown.
 */
package io.dimple.app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import io.dimple.app.AppHarness;
import io.dimple.app.FakeTag;
import io.dimple.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FactoryFormatTest extends AppHarness {

    /** Settings "format tags", confirmed, then a tag: padding fills the tag, then the app record is left on it. */
    @Test
    public void formatTagsFillsThenMarksTheTag() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        FragmentManager fragments = settings.getFragmentManager();
        ListView list = fragments.findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
        // Searches the preference list by key, so the test still works if the settings are
        // reordered.
        int position = 0;
        while (!"format_tags".equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
            position++;
        }
        list.performItemClick(null, position, position);
        // The dialog is added by a transaction; running the pending ones makes it findable by tag.
        fragments.executePendingTransactions();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag("format_dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets main-thread work from the confirm click run before the started intent is read.
        pass(100);
        Intent format = shadowOf(app).getNextStartedActivity();
        assertEquals(FactoryFormatActivity.class.getName(), format.getComponent().getClassName());

        List<NdefMessage> written = new ArrayList<>();
        // Records every message written, since message keeps only the last one.
        FakeTag fake = new FakeTag((byte) 7) {
            @Override
            public int ndefWrite(int handle, NdefMessage message) {
                written.add(message);
                return super.ndefWrite(handle, message);
            }
        };
        assertEquals(app.getString(R.string.button_write_succeeded), toastAfter(format, fake));
        // Two writes: the padding message first, then the app record.
        assertEquals(2, fake.writes);
        // The first message is exactly maxSize bytes long, so it fills the tag completely.
        assertEquals(fake.maxSize, written.get(0).toByteArray().length);
        assertEquals(NdefRecord.createApplicationRecord("io.dimple.app"), fake.message.getRecords()[0]);
        assertEquals(1, fake.message.getRecords().length);
    }

    /** A read-only tag is left alone and the failure is shown. */
    @Test
    public void readOnlyTagFails() {
        FakeTag readOnly = new FakeTag((byte) 8);
        readOnly.writable = false;
        // A null start intent opens the screen without going through the settings flow.
        assertEquals(app.getString(R.string.button_write_failed), toastAfter(null, readOnly));
        assertEquals(0, readOnly.writes);
    }

    /** A size the padding can't fill exactly (the record's length field grows at 256) is filled as far as it fits. */
    @Test
    public void tagInTheLengthFieldGapIsFilledAsFarAsItFits() {
        FakeTag gap = new FakeTag((byte) 9);
        gap.maxSize = 260;
        assertEquals(app.getString(R.string.button_write_succeeded), toastAfter(null, gap));
        // Still two writes: the padding falls short of the capacity, and the app record is written
        // after it.
        assertEquals(2, gap.writes);
    }

    private String toastAfter(Intent start, FakeTag fake) {
        // newIntent delivers the tag the way foreground dispatch would, after setup has resumed
        // the screen.
        Robolectric.buildActivity(FactoryFormatActivity.class, start).setup().newIntent(fake.discovered());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }
}
