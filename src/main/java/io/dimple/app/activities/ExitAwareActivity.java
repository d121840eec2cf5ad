/*
 * Base activity whose subclasses each state whether leaving is allowed.
 */
package io.dimple.app.activities;

import io.dimple.app.activities.base.BaseActivity;

public abstract class ExitAwareActivity extends BaseActivity {

	public abstract boolean allowsExit();
}
