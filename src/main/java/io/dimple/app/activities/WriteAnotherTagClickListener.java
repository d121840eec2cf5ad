/*
 * Sends either button of WriteAnotherTagActivity to ButtonWriteActivity and closes the error
 * screen.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.view.View;

import io.dimple.app.R;

class WriteAnotherTagClickListener implements View.OnClickListener {
	final WriteAnotherTagActivity activity;

	WriteAnotherTagClickListener(WriteAnotherTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final Intent intent = new Intent(activity, ButtonWriteActivity.class);
		// Only button_two copies the uid extra; the launching intent must carry extras, or
		// getExtras() returns null and this line throws.
		if(view.getId() == R.id.button_two)
			intent.putExtra("uid", activity.getIntent().getExtras().getByteArray("uid"));

		activity.startActivity(intent);
		activity.finish();
	}
}
