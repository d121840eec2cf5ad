/*
 * Lets the user review and remove a button's pending actions before saving it. onResume resets the
 * layout, fills a swipe-to-dismiss list from the saved PendingActions and wires the add and done
 * buttons. It then calls loadButtons, which syncs the sequential checkbox with the saved flag.
 * Leaving with back takes two presses.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.swipedismiss.SwipeDismissListViewTouchListener;

import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.actions.Action;
import io.dimple.actions.LongPressAction;
import io.dimple.app.util.DimpleLog;
import io.dimple.app.util.ToastHelper;

import java.util.ArrayList;

public class EditActivity extends ButtonListActivity {

    /**
     * Set by the first back press and not cleared in this class, so every later press leaves the
     * screen.
     */
    boolean backPressed = false;

    @Override
	public boolean isEditMode() {
		return true;
	}

	@Override
	public void loadButtons() {
        try {
            final PendingActions pendingActions = new PendingActions(this).load();
            ArrayList<Action> data = new ArrayList<Action>();
            data.addAll(pendingActions.getActions());
            CheckBox multiSwitchCheckBox = (CheckBox) findViewById(R.id.multi_button);
            // The listener is detached first so that setting the checkbox from saved state, or
            // unchecking it below, does not fire the change handler. It is attached again after
            // the loop.
            multiSwitchCheckBox.setOnCheckedChangeListener(null);
            multiSwitchCheckBox.setChecked(pendingActions.isSequential());
            multiSwitchCheckBox.setVisibility(View.VISIBLE);

            TextView multiSwitchText = (TextView) findViewById(R.id.window_text);
            multiSwitchText.setText(R.string.switch_buttons_list);

            for (Action action : data) {
                // Any LongPressAction makes sequential mode unavailable. The checkbox is unchecked
                // and hidden, the text changes, and a saved sequential flag is turned off and
                // persisted.
                if (action instanceof LongPressAction) {
                    multiSwitchCheckBox.setChecked(false);
                    multiSwitchCheckBox.setVisibility(View.GONE);
                    multiSwitchText.setText(R.string.switch_buttons_list_unav);
                    if (pendingActions.isSequential()) {
                        pendingActions.setSequential(false).save();
                    }
                }
            }
            multiSwitchCheckBox.setOnCheckedChangeListener(new EditCheckedChangeListener(this, pendingActions));
        } catch (NullPointerException npe) {
            DimpleLog.log("EditActivity", npe.getMessage());
        }
        super.loadButtons();
	}

    @Override
    public void onBackPressed() {
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
            ToastHelper.makeToast(this, getString(R.string.back_preventor_toast), Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastHelper.makeToast(this, R.string.swipe_to_delete, Toast.LENGTH_SHORT).show();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem help = menu.add("Help");
        help.setIcon(android.R.drawable.ic_menu_help).setOnMenuItemClickListener(new EditHelpListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is set again on each resume, so every view and listener below is bound to
		// fresh views.
		setContentView(R.layout.act_edit);

		final PendingActions pendingActions = new PendingActions(this).load();
		ArrayList<Action> data = new ArrayList<Action>();
		data.addAll(pendingActions.getActions());

		final ListView list = (ListView) findViewById(R.id.actions_list);
		final EditActionAdapter adapter = new EditActionAdapter(this, data);
		list.setAdapter(adapter);
		list.setEmptyView(findViewById(R.id.empty_view));

		// The dismiss callback gets the same data list and adapter the view uses, plus the loaded
		// pendingActions.
		SwipeDismissListViewTouchListener swipe = new SwipeDismissListViewTouchListener(list, new EditSelectionListener(this, pendingActions, data, adapter));
		list.setOnTouchListener(swipe);
		list.setOnScrollListener(swipe.makeScrollListener());

		findViewById(R.id.btn_left).setOnClickListener(new EditAddClickListener(this));
		findViewById(R.id.btn_right).setOnClickListener(new EditDoneClickListener(this));

        // Example: an empty list labels the left button "add"; one or more actions make it "add
        // more".
        if (data.size() == 0) {
			((Button) findViewById(R.id.btn_left)).setText(R.string.button_add);
		} else {
			((Button) findViewById(R.id.btn_left)).setText(getString(R.string.button_add_more));
		}

		((Button) findViewById(R.id.btn_right)).setText(getString(R.string.button_save_button));

		// Called last because loadButtons looks up views in the layout set above.
		loadButtons();
	}

}
