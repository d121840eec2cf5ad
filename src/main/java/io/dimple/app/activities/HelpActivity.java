/*
 * Shows one of two help layouts picked by the help extra, and closes on a tap anywhere in its
 * content or when a tag is scanned.
 */
package io.dimple.app.activities;

import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import io.dimple.app.R;

public class HelpActivity extends BaseTagActivity {
    @Override
    public void onTagDiscovered(Tag tag, Ndef ndef) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra counts as 0, which reaches the default branch and closes the screen at
        // once.
        final int helpType = getIntent().hasExtra("help")
                ? getIntent().getIntExtra("help", 0)
                : 0;

        switch(helpType) {
            case 1:
                setContentView(R.layout.help_main);
                break;
            case 2:
                setContentView(R.layout.help_edit);
                break;
            default:
                finish();
                // Returning here skips attaching the close listener, since no layout was set.
                return;
        }

        getWindow().getDecorView().findViewById(android.R.id.content).
                setOnClickListener(new HelpCloseClickListener(this));
    }
}
