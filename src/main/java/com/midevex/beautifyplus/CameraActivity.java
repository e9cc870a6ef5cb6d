/*
 * Runs a camera screen: a SurfaceView shows the live preview of the camera held in the static
 * field camera, which openCamera, releaseCamera, setTorch and takePicture all share. Buttons
 * switch between front and back cameras, toggle the torch and tint the top and bottom bars, and a
 * strip of five thumbnails sets a camera color effect when tapped. surfaceCreated opens the first
 * camera, and onStart and onStop release whatever is open. A capture decodes the JPEG, rotates it
 * by the angle setCameraDisplayOrientation last computed, shares it through capturedBitmap and
 * BitmapUtils, and blends a mask over it for the thumbnail. It then writes the unmasked photo to a
 * folder named after the app on external storage; tapping the thumbnail opens the edit screen.
 */
package com.midevex.beautifyplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.midevex.beautifyplus.classes.BitmapUtils;
import com.midevex.beautifyplus.classes.RecyclerItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class CameraActivity extends AppCompatActivity implements OnTouchListener,
        SurfaceHolder.Callback {

    /**
     * Static, so the static releaseCamera can reach it. Every use checks for null, because a
     * failed open and every release leave it null.
     */
    static Camera camera;
    /**
     * The rotated photo of the last capture. scaleMask and blendMask read its size, so they must
     * run after a picture has been taken.
     */
    static Bitmap capturedBitmap;
    RelativeLayout cameraLayout, imageLayout;
    LinearLayout topLayout, galleryLayout, bottomLayout;
    ImageView firstImageView;
    /**
     * displayRotation first holds the Surface rotation constant and is then overwritten with the
     * preview angle in degrees, which takePicture reuses to rotate the photo; cameraFacing records
     * which way the last oriented camera faces.
     */
    int screenWidth, cameraFacing, screenHeight, displayRotation;
    Button okButton, scaleButton, flashButton, cameraToggleButton, crossButton;
    /**
     * Holds the facing constant passed to openCamera, which setCameraDisplayOrientation then
     * passes to getCameraInfo as the camera id.
     */
    private int currentCameraId;
    private boolean hasFlash;
    private boolean torchOn;
    private File savedFile;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    /**
     * Set to the parameters of the camera that releaseCamera last closed.
     */
    private static Parameters savedParameters;

    private final String videoServerTag = "VideoServer";
    protected static final String defaultTag = null;
    /**
     * Set while a picture is pending, so repeated taps or touches do not start a second capture.
     */
    boolean isCapturing = false;
    boolean usingFrontCamera = false;
    /**
     * onCreate's loop over the cameras leaves this equal to the camera count, for example 2 on a
     * device with two cameras, and takePicture then uses it to pick maskResources[2].
     */
    int maskIndex = 0;
    /**
     * Alternates between 1 (bars filled with bottom_color) and 2 (bars transparent) on each
     * scale-button click.
     */
    int effectState = 1;
    private int maxWidth = 2048;
    private int maxHeight = 4096;
    private final boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
    private final Handler handler = new Handler();
    /**
     * overlayBitmap is built only on the pre-Honeycomb path; resultBitmap is the masked image
     * shown in the thumbnail after a capture.
     */
    Bitmap overlayBitmap, resultBitmap;
    String picturePath;
    /**
     * Serves both as the thumbnails in the effect strip and as the masks blended over captured
     * photos; the gallery tap handler maps these five positions to color effects.
     */
    int[] maskResources = {R.drawable.mask2, R.drawable.mask3,
            R.drawable.mask12, R.drawable.texture7, R.drawable.texture2, };
    int selectedIndex = 0;
    Boolean galleryShown = false;
    RecyclerView galleryRecycler;
    EffectAdapter effectAdapter;
    /**
     * 1 while the effect strip is hidden and 2 while it is shown, flipped by the cross button.
     */
    int galleryState = 1;
    /**
     * takePicture makes this thumbnail visible; taps open the edit screen only while it is
     * visible.
     */
    ImageView capturedImageView;

    public static int cameraCount = 0;
    Camera previewCamera = null;

    public CameraActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautify);

        // Button and bar sizes below are fractions of the screen width: on a 1080-pixel-wide
        // screen, /7 gives 154 px, /10 gives 108 px and /3 gives 360 px.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        topLayout = (LinearLayout) findViewById(R.id.toprel);
        surfaceView = (SurfaceView) findViewById(R.id.cameraview);
        cameraLayout = (RelativeLayout) findViewById(R.id.camerarelative);
        galleryLayout = (LinearLayout) findViewById(R.id.galeff);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);
        okButton = (Button) findViewById(R.id.ok);
        capturedImageView = (ImageView) findViewById(R.id.camimg);
        imageLayout = (RelativeLayout) findViewById(R.id.imagerellayfirst);
        // This second lookup replaces the one above, so every later size and background change on
        // bottomLayout applies to R.id.bottomlayoutb.
        bottomLayout = (LinearLayout) findViewById(R.id.bottomlayoutb);

        flashButton = (Button) findViewById(R.id.bulbbtn);
        scaleButton = (Button) findViewById(R.id.scalebtn);
        cameraToggleButton = (Button) findViewById(R.id.camraon);
        final Button backButton = (Button) findViewById(R.id.backbtn);
        SeekBar brightnessBar = (SeekBar) findViewById(R.id.sekfilter);
        crossButton = (Button) findViewById(R.id.cross);
        firstImageView = (ImageView) findViewById(R.id.firstimage1);
        final LinearLayout effectLayout = (LinearLayout) findViewById(R.id.effectlayout);
        final LinearLayout filterLayout = (LinearLayout) findViewById(R.id.filterayout);

        capturedImageView.getLayoutParams().width = screenWidth / 7;
        capturedImageView.getLayoutParams().height = screenWidth / 7;

        galleryRecycler = (RecyclerView) findViewById(R.id.relgal);

        crossButton.getLayoutParams().width = screenWidth / 7;
        crossButton.getLayoutParams().height = screenWidth / 7;

        okButton.getLayoutParams().width = screenWidth / 7;
        okButton.getLayoutParams().height = screenWidth / 7;

        bottomLayout.getLayoutParams().height = screenWidth / 3;

        flashButton.getLayoutParams().width = screenWidth / 10;
        flashButton.getLayoutParams().height = screenWidth / 10;

        scaleButton.getLayoutParams().width = screenWidth / 10;
        scaleButton.getLayoutParams().height = screenWidth / 10;

        cameraToggleButton.getLayoutParams().width = screenWidth / 10;
        cameraToggleButton.getLayoutParams().height = screenWidth / 10;

        // Both bars start colored, matching the starting effectState of 1.
        topLayout.setBackgroundColor(getResources().getColor(R.color.bottom_color));
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.bottom_color));

        backButton.getLayoutParams().width = screenWidth / 10;
        backButton.getLayoutParams().height = screenWidth / 10;

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Non-cancelable, so the dialog closes only through Yes, which finishes the
                // activity, or No.
                new AlertDialog.Builder(CameraActivity.this)
                        .setMessage("Are you sure you want to exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                CameraActivity.this.finish();
                            }
                        }).setNegativeButton("No", null).show();
            }
        });

        flashButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // hasFlash is set later in onCreate, before any click can arrive. setTorch leaves
                // torchOn unchanged when the camera lacks the requested mode, so the next click
                // requests the same mode again.
                if (hasFlash) {
                    if (torchOn) {
                        setTorch(false);
                    } else {
                        setTorch(true);
                    }
                } else {
                    AlertDialog alert = new AlertDialog.Builder(
                            CameraActivity.this).create();
                    alert.setTitle("Error");
                    alert.setMessage("Sorry, your device doesn't support flash light!");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });

        scaleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (effectState == 1) {
                    topLayout.setBackgroundColor(Color.TRANSPARENT);
                    bottomLayout.setBackgroundColor(Color.TRANSPARENT);
                    effectState += 1;
                } else {
                    topLayout.setBackgroundColor(getResources().getColor(R.color.bottom_color));
                    bottomLayout.setBackgroundColor(getResources().getColor(R.color.bottom_color));
                    effectState -= 1;
                }
            }
        });

        cameraToggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks the facing opposite to the current one; openCamera releases the open
                // camera before opening this one.
                int cameraId;
                if (!usingFrontCamera) {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
                currentCameraId = cameraId;
                openCamera(cameraId);
                // Set from the requested id, not from whether the open succeeded.
                usingFrontCamera = cameraId != Camera.CameraInfo.CAMERA_FACING_BACK;
            }
        });

        // The camera is opened in surfaceCreated, once the holder has a surface to show the
        // preview on.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (maskIndex = 0; maskIndex < Camera.getNumberOfCameras(); maskIndex++) {
            Camera.getCameraInfo(maskIndex, cameraInfo);
        }
        if (torchOn) {
            setTorch(true);
        }

        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                takePicture();

            }
        });

        capturedImageView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Only a capture makes the thumbnail visible, so the edit screen opens only after
                // a photo has been stored in BitmapUtils.
                if (capturedImageView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(CameraActivity.this, BeautiFy_EditActivity.class);
                    startActivity(intent);
                }
            }
        });

        crossButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click flips the strip's visibility and also rebuilds the adapter and a
                // one-row horizontal layout manager.
                if (galleryState == 1) {
                    galleryRecycler.setVisibility(View.VISIBLE);
                    galleryState = galleryState + 1;
                } else {
                    galleryRecycler.setVisibility(View.INVISIBLE);
                    galleryState = galleryState - 1;
                }

                effectLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.INVISIBLE);
                effectAdapter = new EffectAdapter(CameraActivity.this, maskResources);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                galleryRecycler.setLayoutManager(staggeredGridLayoutManager);
                galleryRecycler.setAdapter(effectAdapter);
            }
        });

        // Positions 0-4 match the five entries of maskResources. A tap replaces any earlier color
        // effect, and does nothing without an open camera or with an effect the camera lacks.
        galleryRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, galleryRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view, int position) {
                if (camera == null) {
                    return;
                }
                List<String> effects = camera.getParameters().getSupportedColorEffects();
                if (position == 0 && isSupported(effects, Camera.Parameters.EFFECT_MONO)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_MONO);
                    camera.setParameters(params);
                }
                if (position == 1 && isSupported(effects, Camera.Parameters.EFFECT_NEGATIVE)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                    camera.setParameters(params);
                }
                if (position == 2 && isSupported(effects, Camera.Parameters.EFFECT_SOLARIZE)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
                    camera.setParameters(params);
                }
                if (position == 3 && isSupported(effects, Camera.Parameters.EFFECT_WHITEBOARD)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
                    camera.setParameters(params);
                }
                if (position == 4 && isSupported(effects, Camera.Parameters.EFFECT_SEPIA)) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
                    camera.setParameters(params);
                }
            }
        }));

        // Checks the device as a whole; a camera without a torch is still caught by setTorch's
        // mode check.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);

        // Progress runs from 0 to 100; setBrightness turns each value into the tint applied to the
        // thumbnail.
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                capturedImageView.setColorFilter(setBrightness(progress));
            }
        });
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // info is never filled by Camera.getCameraInfo, so facing keeps the field's default 0,
        // which is CAMERA_FACING_BACK, and this opens the back camera.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Log.e("on surface is", "created");
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } else {
            openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        // openCamera has already oriented the preview and this repeats it;
        // setCameraDisplayOrientation skips the camera call when opening failed and camera is
        // null.
        setCameraDisplayOrientation(camera);
    }

    /**
     * The camera is released in onStop, not here.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Computes the clockwise angle the preview must turn to look upright at the current display
     * rotation, and stores it in displayRotation along with cameraFacing for takePicture. For a
     * back camera mounted at 90 on a display at ROTATION_0, (90 - 0 + 360) % 360 = 90; for a front
     * camera at 270, (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90. Requires currentCameraId
     * to be set first.
     */
    private void setCameraDisplayOrientation(Camera lastCamera) {

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, camInfo);
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        displayRotation = rotation;
        // Stays 0 for any value other than the four Surface constants.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            result = (camInfo.orientation + degrees) % 360;
            // front camera preview is mirrored
            result = (360 - result) % 360;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            // Adding 360 before the modulo keeps the result non-negative: orientation 0 with the
            // display at 270 gives 90 rather than -270.
            result = (camInfo.orientation - degrees + 360) % 360;
        }
        displayRotation = result;

        if (lastCamera != null) {
            lastCamera.setDisplayOrientation(result);
        }
    }

    /**
     * Starts an asynchronous capture; the photo arrives later in onPictureTaken, which also clears
     * isCapturing.
     */
    private void takePicture() {
        // The preview stays stopped until the picture arrives, and takePicture throws meanwhile.
        if (isCapturing || camera == null) {
            return;
        }
        isCapturing = true;

        camera.takePicture(null, null, new PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                try {

                    // data is the JPEG passed to the third callback of takePicture, still in the
                    // sensor's orientation.
                    Bitmap returnedBitmap = BitmapFactory.decodeByteArray(data,
                            0, data.length);

                    capturedImageView.setVisibility(View.VISIBLE);
                    Matrix matrix = new Matrix();
                    // For the front camera the extra 180 degrees and the vertical flip (applied
                    // before the rotation) undo the mirrored sensor image.
                    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        matrix.postRotate(displayRotation);
                    } else {
                        matrix.postRotate(displayRotation + 180);
                        matrix.preScale(1.0f, -1.0f);
                    }
                    // With a 90 or 270 degree angle the result has width and height swapped;
                    // filtering smooths the rotated pixels.
                    capturedBitmap = Bitmap.createBitmap(returnedBitmap, 0, 0,
                            returnedBitmap.getWidth(),
                            returnedBitmap.getHeight(), matrix, true);
                    // Shared through BitmapUtils so the edit screen can read the unmasked photo.
                    BitmapUtils.filteredBitmap = capturedBitmap;

                    // From Honeycomb on, the mask is blended into one bitmap. Older versions stack
                    // the scaled mask in firstImageView at alpha 100 of 255 over the photo and
                    // snapshot imageLayout's drawing cache to get the combined image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        firstImageView.setVisibility(View.GONE);
                        capturedImageView.setImageBitmap(blendMask(maskResources[maskIndex]));
                        BitmapDrawable drawable = (BitmapDrawable) capturedImageView.getDrawable();
                        // Reads the blended bitmap back from the view, so resultBitmap is the
                        // bitmap blendMask returned.
                        resultBitmap = drawable.getBitmap();
                    } else {
                        overlayBitmap = scaleMask(maskResources[maskIndex]);
                        capturedImageView.setImageBitmap(BitmapUtils.filteredBitmap);
                        firstImageView.setVisibility(View.VISIBLE);
                        firstImageView.setImageBitmap(overlayBitmap);
                        firstImageView.setAlpha(100);
                        imageLayout.setDrawingCacheEnabled(true);
                        resultBitmap = Bitmap.createBitmap(imageLayout.getDrawingCache());
                        imageLayout.setDrawingCacheEnabled(false);
                    }

                    // sourceUri is set to the output folder path, not to the saved file;
                    // picturePath keeps its string form.
                    String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name);
                    Log.e("path", "" + folderPath);
                    Uri folderUri = Uri.parse(folderPath);
                    Log.e("selectedimagepath", "" + folderUri);
                    BitmapUtils.sourceUri = folderUri;
                    Log.e("BitmapUtils.sourceUri", "" + BitmapUtils.sourceUri);
                    picturePath = BitmapUtils.sourceUri.toString();

                    // The thumbnail shows the masked result, while the file written below holds
                    // capturedBitmap without the mask.
                    capturedImageView.setImageBitmap(resultBitmap);

                    File mediaStorageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/" + getString(R.string.app_name));
                    if (!mediaStorageDir.exists())
                        mediaStorageDir.mkdirs();

                    // The time in milliseconds names the file, so no picture replaces an earlier one.
                    String mediaImageFile = "Image-" + System.currentTimeMillis() + ".jpg";
                    savedFile = new File(mediaStorageDir, mediaImageFile);

                    // A failed write is only logged, and then no path is recorded or scanned.
                    try {
                        Log.e("file is ", "" + savedFile);

                        FileOutputStream pictureFileStream = new FileOutputStream(
                                savedFile);

                        try {
                            // JPEG at quality 100. The finally block closes the stream even when
                            // compress or flush throws, and the outer catch then logs the
                            // exception.
                            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, pictureFileStream);
                            pictureFileStream.flush();
                        } finally {
                            pictureFileStream.close();
                        }

                        Log.e("file is ", "" + pictureFileStream);

                        BitmapUtils.imagePath = savedFile.toString();

                        // Lets the media store index the new file so gallery apps can list it; the
                        // callback only logs the result.
                        MediaScannerConnection.scanFile(CameraActivity.this,
                                new String[]{savedFile.toString()},
                                new String[]{"image/jpeg"},
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path
                                                + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Restarting the preview is what lets the next takePicture run.
                try {
                    camera.stopPreview();
                    camera.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both stages catch Exception, so exceptions in decoding, saving or restarting
                // still reach this reset.
                isCapturing = false;
            }
        });
    }

    @SuppressLint("NewApi")
    private void openCamera(int facing) {
        // Set before orienting, because setCameraDisplayOrientation reads it.
        currentCameraId = facing;
        releaseCamera();
        try {
            camera = Camera.open(facing);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (camera != null) {

            try {
                setCameraDisplayOrientation(camera);

                // Camera errors are received but ignored.
                camera.setErrorCallback(new ErrorCallback() {

                    @Override
                    public void onError(int error, Camera camera) {
                    }
                });

                // Attaches the preview to the SurfaceView whose holder onCreate registered.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
                releaseCamera();
            }
        }
    }

    /**
     * Does nothing without an open camera or when the camera lacks the mode (front cameras often
     * have no torch). torchOn mirrors the last mode set here, so the flash button can toggle it.
     */
    private void setTorch(boolean enable) {
        if (camera == null || !isSupported(camera.getParameters().getSupportedFlashModes(),
                enable ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF)) {
            return;
        }
        if (enable) {
            torchOn = true;
            Parameters params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
        } else {
            torchOn = false;
            Parameters params = camera.getParameters();
            params.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
        }
    }

    /**
     * setParameters throws on a value the camera does not list, so each is checked first.
     */
    private static boolean isSupported(List<String> values, String value) {
        return values != null && values.contains(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases any camera still held in the static field and clears isCapturing, so a capture
     * interrupted by leaving the screen does not block takePicture afterwards.
     */
    @Override
    protected void onStart() {
        super.onStart();
        releaseCamera();
        isCapturing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Released directly here, without the stopPreview and callback clearing that releaseCamera
        // does; the null tells every other method that the camera is closed.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Clears the callbacks and saves the parameters before stopping and releasing. If any step
     * throws, camera is still set to null, so later calls see no camera.
     */
    public static void releaseCamera() {

        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.setErrorCallback(null);
                savedParameters = camera.getParameters();
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
        }
    }

    /**
     * Every touch event, whether down, move or up, requests a capture and is consumed; the
     * isCapturing guard in takePicture drops the extra requests while a picture is pending.
     */
    public boolean onTouch(View v, MotionEvent motionEvent) {
        takePicture();

        return true;
    }

    /**
     * Maps the bar position to a tint. Below 100 it darkens with black at alpha (100 - progress) *
     * 255 / 100 using SRC_ATOP: 40 gives 153, and 0 gives 255, turning the image's pixels fully
     * black. At 100 it returns white with alpha 0, which leaves the image unchanged. Values above
     * 100 would lighten with white, but the bar's maximum is 100.
     */
    public static PorterDuffColorFilter setBrightness(int progress) {

        if (progress >= 100) {
            int value = (progress - 100) * 255 / 100;

            return new PorterDuffColorFilter(Color.argb(value, 255, 255, 255),
                    PorterDuff.Mode.SRC_OVER);
        } else {
            int value = (100 - progress) * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 0, 0, 0),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Feeds the effect strip with one square item per entry of maskResources, each showing that
     * drawable as its thumbnail.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
        int itemCount;

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.cusiv);
            }
        }

        /**
         * Only the array's length is kept, and onBindViewHolder reads the activity's maskResources
         * field, so the two must have the same length, as they do when the cross button passes
         * that field.
         */
        public EffectAdapter(Context context, int[] maskResources) {
            this.itemCount = maskResources.length;
        }

        @Override
        public void onBindViewHolder(EffectAdapter.EffectViewHolder holder, final int position) {

            // The image is screenWidth / 6 inside an item of screenWidth / 5: 180 px inside 216 px
            // on a 1080-pixel-wide screen.
            holder.imageView.getLayoutParams().width = screenWidth / 6;
            holder.imageView.getLayoutParams().height = screenWidth / 6;

            holder.imageView.setImageResource(maskResources[position]);

        }

        @Override
        public EffectAdapter.EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.custom_gal, parent, false);
            v.getLayoutParams().width = screenWidth / 5;
            v.getLayoutParams().height = screenWidth / 5;
            return new EffectViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

    }

    /**
     * Stretches the mask to the captured photo's exact size, ignoring its aspect ratio, for the
     * pre-Honeycomb overlay; needs capturedBitmap to be set.
     */
    public Bitmap scaleMask(int drawableRes) {
        Bitmap mask = BitmapFactory
                .decodeResource(getResources(), drawableRes);
        int width = capturedBitmap.getWidth();
        int height = capturedBitmap.getHeight();
        return Bitmap.createScaledBitmap(mask, width, height, true);
    }

    /**
     * Requires capturedBitmap to be set. The mask is stretched to the photo's size and blended
     * over the whole photo.
     */
    public Bitmap blendMask(int drawableRes) {
        Bitmap mask = BitmapFactory
                .decodeResource(getResources(), drawableRes);
        int width = capturedBitmap.getWidth();
        int height = capturedBitmap.getHeight();
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, width, height, true);

        // Drawing into a new bitmap leaves capturedBitmap untouched, which matters because
        // capturedBitmap is what gets saved to the file.
        Bitmap blended = Bitmap.createBitmap(capturedBitmap.getWidth(), capturedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blended);
        canvas.drawBitmap(capturedBitmap, 0, 0, null);

        Paint paint = new Paint();
        // Alpha 100 of 255, about 39%, with OVERLAY mode mixes the mask's texture into the photo
        // rather than painting over it.
        paint.setAlpha(100);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(scaledMask, 0, 0, paint);
        paint.setXfermode(null);
        return blended;
    }
}
