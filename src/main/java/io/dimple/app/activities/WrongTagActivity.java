/*
 * Tells the user the scanned tag does not belong to this app and lets them go on to the edit
 * screen anyway.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.dimple.app.R;

public class WrongTagActivity extends ExitAwareActivity {

    @Override
    public boolean allowsExit() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        setContentView(R.layout.tag_result);
        findViewById(R.id.layout_fail).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.text)).setText(R.string.tag_error_not_ours);

        final Button continueBtn = (Button) findViewById(R.id.button_one);
        continueBtn.setVisibility(View.VISIBLE);
        continueBtn.setText(R.string.button_im_sure);
        // Confirming opens EditActivity through WrongTagClickListener, which also closes this
        // screen.
        continueBtn.setOnClickListener(new WrongTagClickListener(this));
    }
}
