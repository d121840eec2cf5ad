/*
 * Shared base of the action-list screens: a read tag closes the screen only when isEditMode is
 * true, and loading buttons refreshes the memory gauge.
 */
package io.dimple.app.activities;

/**
 * Base of the screens that list a button's actions: the main screen and the editor. A tag held to
 * either is read into the editor.
 */
public abstract class ButtonListActivity extends TagReadingActivity {

	protected ButtonListActivity() {
		super();
	}

	protected ButtonListActivity(boolean showMenu, boolean displayHomeUp) {
		super(showMenu, displayHomeUp);
	}

	public abstract boolean isEditMode();

	/**
	 * The editor is replaced by the one opened for the new tag; the main screen stays.
	 */
	@Override
	public boolean shouldFinishAfterTag() {
		return isEditMode();
	}

	/**
	 * Only the memory view is refreshed here.
	 */
	public void loadButtons() {
		refreshMemoryView();
	}
}
