/*
 * Shows the success section of the shared tag_result layout with a single continue button.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;

public class WriteSuccessTagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        setContentView(R.layout.tag_result);
        findViewById(R.id.layout_success).setVisibility(View.VISIBLE);

        final Button continueBtn = (Button) findViewById(R.id.button_one);
        continueBtn.setVisibility(View.VISIBLE);
        continueBtn.setText(R.string.button_continue);
        // The listener only finishes this screen, returning to whatever screen lies below it.
        continueBtn.setOnClickListener(new WriteSuccessTagClickListener(this));
    }
}
