/*
 * Shows a grid of the actions carried by a serialized FourButtonAction extra over a transparent
 * window, and runs the one tapped. The adapter field is shared with FourButtonItemClickListener,
 * which looks up the tapped action through it. A tap outside the grid, a pause, or a missing extra
 * closes the screen.
 */
package io.dimple.app.activities.triggered;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;
import io.dimple.actions.FourButtonAction;

public class FourButtonActivity extends BaseActivity {
  BaseAdapter adapter = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // Transparent window background
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.act_four_buttons);

    // Close if any TAP outside the work area
    findViewById(R.id.base_view).setOnClickListener(new FourButtonCloseListener(this));

    // No sense to go on without instructions
    try {
      // getExtras() returns null when no extras were sent; the catch turns that into the same
      // early finish as a missing key.
      if (!getIntent().getExtras().containsKey("extra_fba")) {
        finish();
        return;
      }
    }
    catch (NullPointerException npe) {
      finish();
      return;
    }
    FourButtonAction model = (FourButtonAction) getIntent().getExtras().getSerializable("extra_fba");

    adapter = new FourButtonAdapter(this, model);
    GridView grid = (GridView) findViewById(R.id.grid);
    grid.getStretchMode();

    grid.setAdapter(adapter);
    grid.setNumColumns(2);
    grid.setOnItemClickListener(new FourButtonItemClickListener(this));
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Close for any reason or error
    finish();
  }
}
