/*
 * Steps the user through tutorial states, each of which supplies a title text, button labels, its
 * neighbours and handlers for the action button and tag scans. setState stores a state and redraws
 * it, and updateState may hand over at once to an auto-switch state picked by the current one.
 * Going past the last state stores a seen flag in the tut_first preferences and closes the screen.
 * Tag scans and action taps go to the current state, which onCreate sets before either can arrive.
 */
package io.dimple.app.activities;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.dimple.app.R;

public class TutorialActivity extends BaseTagActivity {
    TextView titleView;
    Button actionButton;
    Button backButton;
    Button nextButton;

    /**
     * Current step; null until onCreate sets STATE_INTRO.
     */
    private TutorialState state;

    public TutorialActivity() {
        super(false, false);
    }

    /**
     * A resource id of 0 hides the matching button as INVISIBLE, so it keeps its space in the
     * layout.
     */
    private void applyLabels(final int text, final int actionButtonText, final int backButtonText, final int nextButtonText) {
        titleView.setText(text);

        if(actionButtonText != 0) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(actionButtonText);
        } else {
            actionButton.setVisibility(View.INVISIBLE);
        }

        if(backButtonText != 0) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(backButtonText);
        } else {
            backButton.setVisibility(View.INVISIBLE);
        }

        if(nextButtonText != 0) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(nextButtonText);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setState(final TutorialState state) {
        this.state = state;
        updateState();
    }

    /**
     * True once markTutorialSeen has stored the key; the stored value itself is never read.
     */
    public static boolean hasSeenTutorial(Context context) {
        return context
                .getSharedPreferences("tut_first", MODE_PRIVATE)
                .contains("tut_first_seen");
    }

    private void updateState() {
        applyLabels(state.textRes, state.actionTextRes, state.getBackTextRes(), state.getNextTextRes());

        // setState calls back into updateState, so a chain of auto-switch states is followed until
        // one returns null; a cycle of such states would recurse without end.
        final TutorialState toSwitch = state.getAutoSwitchState(this);
        if(toSwitch != null)
            setState(toSwitch);
    }

    final void showNextState() {
        // With no next state the tutorial is over: the seen flag is stored and the screen closes.
        if(state.getNext() != null) {
            setState(state.getNext());
        } else {
            markTutorialSeen();
            finish();
        }
    }

    final void showPreviousState() {
        if(state.getPrevious() != null) {
            // Only getPrevious is checked for null; the state moved to comes from
            // getBackState(this).
            setState(state.getBackState(this));
        }
    }

    final void performAction() {
        state.performAction(this);
    }

    public void markTutorialSeen() {
        getSharedPreferences("tut_first", MODE_PRIVATE)
                .edit().putBoolean("tut_first_seen", true).commit();
    }

    @Override
    public void onTagDiscovered(Tag tag, Ndef ndef) {
        state.onTagDiscovered(tag, ndef, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_tutorial);
        titleView = (TextView)findViewById(R.id.txt_tutorial);

        actionButton = (Button)findViewById(R.id.button_action);
        backButton = (Button)findViewById(R.id.button_back);
        nextButton = (Button)findViewById(R.id.button_next);

        actionButton.setOnClickListener(new TutorialActionListener(this));
        backButton.setOnClickListener(new TutorialBackListener(this));
        nextButton.setOnClickListener(new TutorialNextListener(this));

        setState(TutorialState.STATE_INTRO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume, which also re-runs the auto-switch check after returning from
        // another screen.
        updateState();
    }
}
