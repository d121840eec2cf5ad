/*
 * Front screen from which the user starts configuring a button. onCreate shows the main layout,
 * starts the hand animation and may open the tutorial and splash screens. Click handlers open
 * editing, settings or writing. Both edit entry points reset and save the stored PendingActions
 * before EditActivity opens, so editing starts from a reset configuration.
 */
package io.dimple.app.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import io.dimple.app.R;
import io.dimple.app.config.PendingActions;
import io.dimple.app.util.DimpleLog;

/**
 * Primary activity to create a tag from
 */
public class ButtonConfigActivity extends ButtonListActivity {

    public ButtonConfigActivity() {
        super(true, false);
    }

    private void startHandAnimation() {
        Animation button = AnimationUtils.loadAnimation(this, R.anim.frontpage_hand_move);
        button.setAnimationListener(new ButtonConfigHandListener(this));
        findViewById(R.id.frontpage_hand).startAnimation(button);
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    public void newsClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://project.example/custom-android-nfc-buttons"));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        DimpleLog.log(getIntent());
        startHandAnimation();
        // The tutorial and splash checks are independent, so both screens may be started in the
        // same onCreate.
        if (!TutorialActivity.hasSeenTutorial(this)) {
            startActivity(new Intent(ButtonConfigActivity.this, TutorialActivity.class));
        }
        if (SplashActivity.shouldShowSplash(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem help = menu.add("Help");
        help.setIcon(android.R.drawable.ic_menu_help).setOnMenuItemClickListener(new ButtonConfigHelpListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences devPrefs = getSharedPreferences("dev", MODE_PRIVATE);
        // The developer toggle appears only when the private "dev" preferences file has "dev" set
        // to true. It is checked again on every resume.
        findViewById(R.id.btn_toggle_dev).setVisibility(devPrefs.getBoolean("dev", false) ? View.VISIBLE : View.GONE);
    }

    public void startEditActivity(View view) {
        new PendingActions(this).reset().save();
        startActivity(new Intent(ButtonConfigActivity.this, EditActivity.class));
    }

    public void startNewTag4but(View view) {
        // The reset state is saved first. A second instance then loads it back, turns sequential
        // mode on and saves, so EditActivity reads a reset configuration with sequential set.
        new PendingActions(this).reset().save();
        new PendingActions(this).load().setSequential(true).save();
        startActivity(new Intent(ButtonConfigActivity.this, EditActivity.class));
    }

    public void startPreferences(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void startWriterActivity(View view) {
        startActivity(new Intent(ButtonConfigActivity.this, ButtonWriteActivity.class));
    }

    public void toggleDevButtons(View view) {
        // Flips the developer button panel between visible and gone.
        findViewById(R.id.dev_buttons).setVisibility(findViewById(R.id.dev_buttons).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

}
