/*
 * Runs one full recording cycle of VedioActivity under Robolectric, with no device. It creates the
 * preview surface, taps the record button once to start and once to stop, then finishes the
 * activity. Along the way it checks that the front camera was opened and fed to the recorder, and
 * where the file was written. It also checks that the recorder was released, the file was handed
 * to the media scanner, and the camera was released at the end.
 */
package com.midevex.beautifyplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VedioTest {

    @Test
    public void twoTapsRecordOneVideoWithTheFrontCameraAndFinishingReleasesIt() {
        ActivityController<VedioActivity> controller = Robolectric.buildActivity(VedioActivity.class).setup();
        VedioActivity activity = controller.get();
        // The surface callback is called directly with the activity's own holder, so camera setup
        // runs before the camera field is read.
        activity.surfaceCreated(activity.surfaceHolder);
        // Kept so the camera's release can still be checked after the activity is destroyed.
        Camera camera = activity.camera;
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, org.robolectric.shadows.ShadowCamera.getLastOpenedCameraId());

        activity.findViewById(R.id.recordbtn).performClick();
        // Taken after the first tap; the same shadow is read again after the second tap.
        ShadowMediaRecorder recorder = shadowOf(activity.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(camera, recorder.getCamera());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File video = new File(recorder.getOutputPath());
        assertEquals(folder, video.getParentFile());
        // Accepts names such as Video-123.mp4: digits only between the prefix and the extension.
        assertTrue(video.getName().matches("Video-\\d+\\.mp4"));

        activity.findViewById(R.id.recordbtn).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // The scanned path must equal the output File's string form exactly.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.toString()));

        // Runs the normal teardown order; the camera may only be released somewhere in these
        // steps.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
