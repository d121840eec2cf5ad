/*
 * Lights the flash with setTorchMode by camera id, without opening a camera, on a kept-on screen
 * at full brightness. onCreate scans the camera list for a flash-capable id and switches its torch
 * on. onPause switches that same id off and finishes, so a tag scan, a close tap or any pause all
 * end with the light off.
 */
package io.dimple.app.activities.triggered;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import io.dimple.app.R;
import io.dimple.app.activities.BaseTagActivity;

/**
 * Turns the torch on through the CameraManager on Android 6.0+
 */
public class FlashlightActivityV23 extends BaseTagActivity {

  CameraManager cameraManager;
  /**
   * Stays null when no camera reports a flash, in which case neither onCreate nor onPause touches
   * the torch.
   */
  String torchCameraId = null;

  @Override
  public void onTagDiscovered(Tag tag, Ndef ndef) {
    finish();
  }

  /**
   * The annotation only tells lint that these calls target API 23.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.act_flashlight);

    cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
    try {
      // The loop does not stop at the first match, so with several flash-capable cameras the last
      // id in the list wins.
      for (String cameraId : cameraManager.getCameraIdList()) {
        CameraCharacteristics cc = cameraManager.getCameraCharacteristics(cameraId);
        if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
          torchCameraId = cameraId;
        }
      }
      if (torchCameraId != null) {
        cameraManager.setTorchMode(torchCameraId, true);
      }
    }
    catch (CameraAccessException e) {
      e.printStackTrace();
    }

    findViewById(R.id.close).setOnClickListener(new FlashlightV23CloseListener(this));

    // Maximize the screen brightness
    final WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
    getWindow().setAttributes(attributes);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  protected void onPause() {
    super.onPause();
    try {
      if (torchCameraId != null) {
        // Only the recorded id is switched off; exceptions are printed and finish still runs.
        cameraManager.setTorchMode(torchCameraId, false);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Close for any reason or error
    finish();
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Re-apply sticky immersive mode
      getWindow().getDecorView().setSystemUiVisibility(
          getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

}
