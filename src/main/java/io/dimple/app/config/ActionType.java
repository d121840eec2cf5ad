/*
 * Links each kind of action to its implementing class, an optional settings screen class and
 * optional ActionInfo display data. ActionSerializer saves the ordinal as the type byte, so the
 * order of the constants defines the stored format. Reordering the constants or inserting one in
 * the middle changes what existing data decodes to. Entries with null info have hasInfo false.
 */
package io.dimple.app.config;

import io.dimple.app.R;
import io.dimple.apps.AppListFragment;
import io.dimple.apps.LaunchableAppListFragment;
import io.dimple.apps.ButtonsFragment;
import io.dimple.apps.CallSetupFragment;
import io.dimple.apps.TaskerFragment;
import io.dimple.apps.ToggleFragment;
import io.dimple.apps.UrlFragment;
import io.dimple.actions.ButtonIntentAction;
import io.dimple.actions.CallContactAction;
import io.dimple.actions.ChangeSettingsAction;
import io.dimple.actions.FlashlightAction;
import io.dimple.actions.FourButtonAction;
import io.dimple.actions.NoopAction;
import io.dimple.actions.OpenAppAction;
import io.dimple.actions.OpenUrlAction;
import io.dimple.actions.LongPressPluginAction;
import io.dimple.actions.TakePhotoAction;
import io.dimple.actions.TaskerUserAction;
import io.dimple.actions.PluginAction;

public enum ActionType {
    /**
     * Index 0 is also the value ActionSerializer.writeAction writes for classes that are not
     * listed here.
     */
    NOOP(NoopAction.class, null, null),
    OPEN_APP(OpenAppAction.class, LaunchableAppListFragment.class, new ActionInfo(R.string.action_open_app, R.string.instruction_now_choose_app, R.drawable.ic_action_next_item, 0)),
    SETTINGS_CHANGER(ChangeSettingsAction.class, ToggleFragment.class, new ActionInfo(R.string.action_settings_changer, R.string.instruction_settings, R.drawable.ic_action_settings, 0)),
    OPEN_URL(OpenUrlAction.class, UrlFragment.class, new ActionInfo(R.string.action_open_url, R.string.instruction_url, R.drawable.ic_action_web_site, 0)),
    /**
     * FOUR_BUTTON has no screen or info. It is the marker that PendingActions.buildWriter puts
     * first in sequential mode.
     */
    FOUR_BUTTON(FourButtonAction.class, null, null),
    TASKER_USER_TASK(TaskerUserAction.class, TaskerFragment.class, new ActionInfo(R.string.action_tasker_user_task, R.string.instruction_tasker, R.drawable.dimple_action_action_bar_icon, 0)),
    /**
     * FLASHLIGHT and TAKE_PICTURE have info but no settings screen, and 0 as their instruction id.
     */
    FLASHLIGHT(FlashlightAction.class, null, new ActionInfo(R.string.action_flashlight, 0, R.drawable.ic_action_flash_on, 0)),
    CALL_NUMBER(CallContactAction.class, CallSetupFragment.class, new ActionInfo(R.string.action_call_number, R.string.instruction_call_number, R.drawable.ic_action_person, 0)),
    BUTTON_INTENT(ButtonIntentAction.class, ButtonsFragment.class, new ActionInfo(R.string.action_button_intent, R.string.instruction_buttons, R.drawable.ic_action_play_over_video, 0)),
    TAKE_PICTURE(TakePhotoAction.class, null, new ActionInfo(R.string.action_take_picture, 0, R.drawable.ic_action_camera, 0)),
    THIRD_PARTY_PLUGIN(PluginAction.class, AppListFragment.class, new ActionInfo(R.string.action_third_party_plugin, R.string.instruction_plugin, R.drawable.ic_action_next_item, 0)),
    THIRD_PARTY_PLUGIN_LONG(LongPressPluginAction.class, null, null);

    public final Class actionClass;
    public final ActionInfo info;
    public final Class settingsClass;
    /**
     * Set in the constructor from info; for example, it is false for NOOP, FOUR_BUTTON and
     * THIRD_PARTY_PLUGIN_LONG.
     */
    public boolean hasInfo;

    private ActionType(Class actionClass, Class settingsClass, ActionInfo info) {
        this.actionClass = actionClass;
        this.settingsClass = settingsClass;
        this.info = info;
        hasInfo = info != null ? true : false;
    }
};
