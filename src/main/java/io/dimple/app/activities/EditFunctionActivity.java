/*
 * Opens for one action type chosen by its ordinal in the intent. Types without a settings class
 * are instantiated and appended to the saved pending actions at once, and the screen closes; other
 * types get their settings fragment shown under the type's title. A failure while creating these
 * objects is logged and also closes the screen.
 */
package io.dimple.app.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.app.activities.base.BaseActivity;
import io.dimple.app.config.ActionType;
import io.dimple.app.config.PendingActions;
import io.dimple.actions.Action;
import io.dimple.app.util.DimpleLog;

public class EditFunctionActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_function);

        final Intent intent = getIntent();
        if (!intent.hasExtra("action")) {
            finish();
            return;
        }

        // An ordinal outside ActionType.values() throws here, before the try block, so it is not
        // caught below.
        final ActionType action = ActionType.values()[intent.getExtras().getInt("action")];
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        final TextView title = (TextView) findViewById(R.id.title);

        try {
            if (action.settingsClass == null) {
                // Actions without settings are stored right away.
                new PendingActions(this).load().add((Action) action.actionClass.newInstance()).save();
                finish();
            } else {
                // newInstance needs an accessible no-argument constructor; its exceptions reach
                // the catch below.
                transaction
                        .add(R.id.fragment, (Fragment) action.settingsClass.newInstance(), transaction.getClass().getCanonicalName())
                        .commit();
                // A title resource of 0 means none, so the layout's own title stays.
                if (action.info.titleRes != 0)
                    title.setText(action.info.titleRes);
            }
        } catch (final Exception e) {
            DimpleLog.log(e.getMessage());
            finish();
        }
    }
}
