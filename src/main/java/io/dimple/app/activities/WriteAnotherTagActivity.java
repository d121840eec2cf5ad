/*
 * Reports that the scanned tag is not the same one and offers two choices that lead back to
 * writing. Both buttons share one listener, which tells them apart by view id.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;

public class WriteAnotherTagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        setContentView(R.layout.tag_result);
        findViewById(R.id.layout_fail).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.text)).setText(getString(R.string.tag_error_not_the_same));

        final Button oneButton = (Button) findViewById(R.id.button_one);
        oneButton.setVisibility(View.VISIBLE);
        oneButton.setText(getString(R.string.button_try_again));

        final Button twoButton = (Button) findViewById(R.id.button_two);
        twoButton.setVisibility(View.VISIBLE);
        twoButton.setText(getString(R.string.button_let_me_be));

        // One listener for both buttons: button_one restarts writing plainly, while button_two
        // passes this screen's uid extra on.
        final View.OnClickListener listener = new WriteAnotherTagClickListener(this);
        oneButton.setOnClickListener(listener);
        twoButton.setOnClickListener(listener);
    }
}
