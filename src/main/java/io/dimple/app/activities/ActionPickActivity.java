/*
 * Lists the available actions under an instruction title. Taps go to ActionPickItemListener, which
 * receives this activity.
 */
package io.dimple.app.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.s.adapters.ActionAdapter;
import io.dimple.app.activities.base.BaseActivity;

public class ActionPickActivity extends BaseActivity {

	/**
	 * Built with the instance and attached to the list once in onCreate.
	 */
	ActionAdapter adapter = new ActionAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_pick_action);

		final ListView list = (ListView) findViewById(R.id.actions_list);
		list.setAdapter(adapter);

        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.instruction_what_will_this_button_do);

        list.setOnItemClickListener(new ActionPickItemListener(this));
	}

}
