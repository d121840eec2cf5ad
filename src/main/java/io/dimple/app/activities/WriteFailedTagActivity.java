/*
 * Reports a tag write that did not succeed and offers one button that starts writing again.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;

public class WriteFailedTagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        setContentView(R.layout.tag_result);
        // tag_result holds both a success and a fail section; only the fail one is made visible
        // here.
        findViewById(R.id.layout_fail).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.text)).setText(getString(R.string.tag_error_write_not_successful));

        final Button oneButton = (Button) findViewById(R.id.button_one);
        oneButton.setVisibility(View.VISIBLE);
        oneButton.setText(getString(R.string.button_write_failed_action));
        oneButton.setOnClickListener(new WriteFailedTagClickListener(this));
    }
}
