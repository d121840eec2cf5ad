/*
 * Base activity shared by the app's screens. The constructor flags decide whether the options menu
 * gets the settings, buy and suggestion items, and whether the action bar shows the home-up arrow.
 * Choosing home finishes the activity. onStart and onStop report the activity to Google Analytics,
 * and onResume refreshes the memory gauge from the saved PendingActions.
 */
package io.dimple.app.activities.base;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;

import io.dimple.app.R;
import io.dimple.s.activities.views.MemoryView;
import io.dimple.app.config.PendingActions;

public class BaseActivity extends Activity {

	private final boolean showMenu;
	private final boolean displayHomeUp;

	public BaseActivity() {
		// The no-argument form shows both the menu and the home-up arrow.
		this(true, true);
	}

	public BaseActivity(boolean showMenu, boolean displayHomeUp) {
		this.showMenu = showMenu;
		this.displayHomeUp = displayHomeUp;
	}

	public void refreshMemoryView() {
		MemoryView memory = (MemoryView) findViewById(R.id.memory);
		if (memory != null) {
			// Returns without touching any state when the layout has no memory view.
			PendingActions pendingActions = new PendingActions(this).load();
			float level = pendingActions.getLength();
			float maxLevel = pendingActions.getDelay();
			// Progress is length divided by delay. For example, length 30 with delay 120 gives
			// 0.25, and the gauge shows full only once the length exceeds the delay.
			memory.setProgress(1f * level / maxLevel);
			memory.setFull(level > maxLevel);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		if (showMenu) {
			menu.add(getString(R.string.action_bar_settings)).setOnMenuItemClickListener(new SettingsMenuListener(this)).
					setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.add(getString(R.string.action_bar_buy)).setOnMenuItemClickListener(new WebsiteMenuListener(this)).
					setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			menu.add(getString(R.string.action_bar_suggestiosn)).setOnMenuItemClickListener(new SuggestionMenuListener(this)).
					setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
		// The added items carry their own click listeners, so onOptionsItemSelected only has to
		// handle home.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshMemoryView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// report the activity start to analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

		// show back button
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(displayHomeUp);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
}
