/*
 * Runs a front-camera preview on a SurfaceView and toggles MP4 recording with one button. The
 * camera opens when the surface is created and is released in onStop. Whether recording is on is
 * known only from whether mediaRecorder is non-null, and each tap checks that. Recording borrows
 * the camera: it is unlocked before the MediaRecorder takes it and locked again when the recorder
 * is released.
 */
package com.midevex.beautifyplus;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Selfie video: a front-camera preview and one button. The first tap records video with sound,
 * the second stops and saves Video-N.mp4 under external storage/app_name.
 */
public class VedioActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    Camera camera;
    MediaRecorder mediaRecorder;
    SurfaceHolder surfaceHolder;
    Button recordButton;
    File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.vedioview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // This setting is deprecated on later Android versions, which set the type themselves;
        // older versions need it for a camera preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        recordButton = (Button) findViewById(R.id.recordbtn);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaRecorder != null) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }

    /**
     * As in CameraActivity, the facing constant is passed as the camera ID.
     */
    private void openCamera() {
        // Releasing first means a repeat call never leaves an earlier camera open.
        releaseCamera();
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name));
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs();
        // N is the current time in milliseconds, so each recording gets its own name.
        videoFile = new File(mediaStorageDir, "Video-" + System.currentTimeMillis() + ".mp4");

        try {
            // The camera must be unlocked before MediaRecorder can use it. If Camera.open failed,
            // camera is null, this line throws, and the catch leaves mediaRecorder null so the
            // next tap tries again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and the
            // output file, then prepare and start. Reordering these calls makes them throw.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordButton.setText("Stop");
        } catch (Exception e) {
            e.printStackTrace();
            // This frees a half-configured recorder and relocks the camera, and the button keeps
            // its old label.
            releaseRecorder();
        }
    }

    private void stopRecording() {
        try {
            // stop throws if no valid audio or video arrived, for example after a very short take.
            // The recorder is still released and the file is scanned and reported.
            mediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        recordButton.setText("Record");
        MediaScannerConnection.scanFile(this, new String[]{videoFile.toString()},
                new String[]{"video/mp4"}, null);
        Toast.makeText(this, "Saved " + videoFile, Toast.LENGTH_LONG).show();
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseRecorder();
        // The recorder is released first so its relock runs while camera is still set; in the
        // reverse order, camera would be null and the relock skipped.
        releaseCamera();
    }
}
