/*
 * Lights the camera flash as a torch through the old Camera API, on a kept-on screen at full
 * brightness, and closes on any tag, close tap or pause. onCreate opens the camera, sets torch
 * mode and registers itself as callback of the layout's SurfaceView. The preview is then started
 * in surfaceCreated and stopped in surfaceDestroyed. onPause stops and releases the camera and
 * then finishes, so the activity never outlives a pause.
 */
package io.dimple.app.activities.triggered;

import android.hardware.Camera;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import io.dimple.app.R;
import io.dimple.app.activities.BaseTagActivity;

public class FlashlightActivity extends BaseTagActivity implements SurfaceHolder.Callback {
  /**
   * Null if Camera.open failed; every later use sits inside a try that only prints the stack
   * trace.
   */
  Camera camera;

  @Override
  public void onTagDiscovered(Tag tag, Ndef ndef) {
    // Any tag scanned while the screen is open ends it; finishing leads to onPause, which releases
    // the camera.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.act_flashlight);

    SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
    preview.getHolder().addCallback(this);

    try {
      camera = Camera.open();
      Camera.Parameters parameters = camera.getParameters();
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
      camera.setParameters(parameters);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    findViewById(R.id.close).setOnClickListener(new FlashlightCloseListener(this));

    // Maximize the screen brightness
    final WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
    getWindow().setAttributes(attributes);
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      camera.stopPreview();
      camera.release();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Close for any reason or error
    finish();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // ORs the sticky immersive flag into the decor view's current flags instead of replacing them.
    if (hasFocus) {
      // Re-apply sticky immersive mode
      getWindow().getDecorView().setSystemUiVisibility(
          getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    try {
      camera.stopPreview();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
