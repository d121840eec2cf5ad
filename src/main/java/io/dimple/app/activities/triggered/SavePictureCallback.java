package io.dimple.app.activities.triggered;

import android.content.ContentValues;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import io.dimple.app.util.DimpleLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the JPEG from takePicture to a new DCIM file and registers it with MediaStore.
 */
class SavePictureCallback implements Camera.PictureCallback {
  final TakePhotoActivity activity;

  SavePictureCallback(TakePhotoActivity activity) {
    this.activity = activity;
  }

  /**
   * Receives raw JPG/JPEG data and stores it into a file
   */
  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    File pictureFile = activity.createMediaFile();
    // With no file, or when writing it fails, a log line is written and the screen closes without
    // adding anything to the gallery.
    if (pictureFile == null) {
      DimpleLog.log("Error creating media file, check storage permissions: ");
      activity.finish();
    }
    else {
      try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
        fos.write(data);
      }
      catch (FileNotFoundException e) {
        DimpleLog.log("File not found: " + e.getMessage());
        activity.finish();
        return;
      }
      catch (IOException e) {
        DimpleLog.log("Error accessing file: " + e.getMessage());
        activity.finish();
        return;
      }
      // To make the image immediately visible in the Gallery
      ContentValues image = new ContentValues();
      // _data is the file path. lastModified() gives milliseconds since epoch.
      image.put("_data", pictureFile.getPath());
      image.put("datetaken", pictureFile.lastModified());
      activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
      activity.getContentResolver().notifyChange(Uri.parse("file://" + pictureFile.getPath()), null);
      // Closing here ends the one-shot capture.
      activity.finish();
    }
  }
}
