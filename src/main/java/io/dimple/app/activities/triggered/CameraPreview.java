package io.dimple.app.activities.triggered;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.dimple.app.util.DimpleLog;

import java.io.IOException;
import java.util.List;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Preview that picks the supported size whose aspect ratio is closest to the view's.
   */
  final TakePhotoActivity activity;
  private Camera camera;
  private SurfaceHolder holder;

  public CameraPreview(TakePhotoActivity activity, Context context, Camera camera) {
    super(context);
    this.activity = activity;
    this.camera = camera;

    // Install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed.
    holder = getHolder();
    holder.addCallback(this);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    //If your preview can change or rotate, take care of those events here.
    //Make sure to stop the preview before resizing or reformatting it.

    if (this.holder.getSurface() == null) {
      //preview surface does not exist
      return;
    }

    // stop preview before making changes
    try {
      camera.stopPreview();
    } catch (Exception e){
      // ignore: tried to stop a non-existent preview
    }
    // set preview size and make any resize, rotate or
    // reformatting changes here

    try {
      Camera.Parameters par = camera.getParameters();
      List<Camera.Size> previewSizes = par.getSupportedPreviewSizes();
      // Starting from the first supported size means a valid size is set even if no candidate
      // beats the initial error.
      int bestW = previewSizes.get(0).width;
      int bestH = previewSizes.get(0).height;
      float bestError = 1000L;

      // Go through list and find smallest aspect ratio change
      for (Camera.Size s : previewSizes) {
        int cameraH = s.height;
        int cameraW = s.width;
        // er1 and er2 are the height and width scale factors, and er is their larger ratio, always
        // 1 or more, where 1 means the same shape. For a 1000x1000 view, 640x480 gives 0.48 and
        // 0.64, so er is 1.33. A 480x480 size would score 1.0. Area is ignored, and ties keep the
        // earlier size.
        float er1 = 1f * cameraH / height;
        float er2 = 1f * cameraW / width;
        float er = Math.max(er1 / er2, er2 / er1);
        DimpleLog.log(s.width, s.height, "error", er, er1, er2);
        if (er < bestError) {
          bestError = er;
          bestW = cameraW;
          bestH = cameraH;
          DimpleLog.log("Choosen:", cameraH, cameraW);
        }
      }

      // Only applied through setParameters, while the preview is stopped above.
      par.setPreviewSize(bestW, bestH);
      camera.setParameters(par);

      // start preview with new settings
      camera.setPreviewDisplay(this.holder);
      camera.startPreview();
    }
    catch (Exception e) {
      DimpleLog.log("Error starting camera preview: " + e.getMessage());
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    try {
      // The preview starts as soon as the surface exists. surfaceChanged then restarts it with the
      // chosen size.
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException e) {
      DimpleLog.log("Error setting camera preview: " + e.getMessage());
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    try {
      camera.stopPreview();
    } catch (Exception e){
      // ignore: tried to stop a non-existent preview or non-initiated camera
    }
  }
}
