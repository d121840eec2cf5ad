/*
 * Tutorial steps form a sequence taken from declaration order. Each step gives its text resources
 * and can override hooks for moving on by itself, for an action button and for a discovered tag.
 * TutorialActivity asks a step for its neighbours, its button labels and whether it should switch
 * on its own.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.provider.Settings;

import io.dimple.app.R;

/**
 * The tutorial's steps, in order. Past the last one the tutorial is marked seen and closes.
 */
enum TutorialState {
	STATE_INTRO(R.string.tut_intro, 0),
	/**
	 * Moves on by itself once NFC is on.
	 */
	STATE_NFC(R.string.tut_nfc, R.string.tut_nfc_action) {
		@Override
		TutorialState getAutoSwitchState(TutorialActivity activity) {
			return activity.isNfcEnabled() ? getNext() : null;
		}

		@Override
		void performAction(TutorialActivity activity) {
			activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
		}
	},
	/**
	 * A discovered tag moves on.
	 */
	STATE_TAG(R.string.tut_tag, 0) {
		@Override
		void onTagDiscovered(Tag tag, Ndef ndef, TutorialActivity activity) {
			activity.showNextState();
		}
	};

	final int textRes;
	/**
	 * 0 on the steps that have no action.
	 */
	final int actionTextRes;

	TutorialState(int textRes, int actionTextRes) {
		this.textRes = textRes;
		this.actionTextRes = actionTextRes;
	}

	int getBackTextRes() {
		// 0 on the first step, which has nothing to go back to.
		return getPrevious() == null ? 0 : R.string.tut_back;
	}

	int getNextTextRes() {
		return getNext() == null ? R.string.tut_done : R.string.tut_next;
	}

	TutorialState getNext() {
		// Neighbours come from ordinal, so reordering the constants reorders the tutorial. The
		// last step returns null, which turns Next into Done.
		return ordinal() + 1 < values().length ? values()[ordinal() + 1] : null;
	}

	TutorialState getPrevious() {
		return ordinal() > 0 ? values()[ordinal() - 1] : null;
	}

	/**
	 * The step Back goes to. A previous step that would switch straight back here is passed over,
	 * so Back shows a change (the NFC step while NFC is on).
	 */
	TutorialState getBackState(TutorialActivity activity) {
		TutorialState previous = getPrevious();
		// Example: from STATE_TAG with NFC on, previous is STATE_NFC. Its auto-switch returns
		// STATE_TAG, so Back lands on STATE_INTRO.
		return previous != null && previous.getAutoSwitchState(activity) == this ? previous.getPrevious() : previous;
	}

	TutorialState getAutoSwitchState(TutorialActivity activity) {
		return null;
	}

	void performAction(TutorialActivity activity) {
	}

	void onTagDiscovered(Tag tag, Ndef ndef, TutorialActivity activity) {
	}
}
