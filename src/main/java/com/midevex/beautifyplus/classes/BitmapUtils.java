/*
 * Holds the editor's shared image state in static fields and supplies helpers for loading and
 * resizing bitmaps. Loading from a content Uri takes two passes: calculateInSampleSize opens the
 * Uri, decodes only the bounds, records them in sourceWidth and sourceHeight and picks a
 * power-of-two sample size; decodeSampledBitmapFromUri then decodes its own stream with that size.
 * getMaxSize derives a size cap from the GL texture limit, and getScaledBitmap resizes an existing
 * bitmap to exact dimensions.
 */
package com.midevex.beautifyplus.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class BitmapUtils {
    public static Bitmap originalBitmap;
    public static Bitmap editedBitmap;
    public static Bitmap croppedBitmap;
    public static Bitmap filteredBitmap;
    public static String imagePath;
    public static int scale = 1;
    public static Uri sourceUri;
    public static boolean pendingFlag = false;
    public static ArrayList<Bitmap> undoHistory = new ArrayList<>();
    public static ArrayList<Bitmap> redoHistory = new ArrayList<>();

    public static ArrayList<Bitmap> cacheBitmaps = new ArrayList<>();
    public static final String placeholder = null;
    public static int sourceWidth = 0, sourceHeight = 0;

    /**
     * Captured once, when the class is initialised, as milliseconds since the epoch.
     */
    public static long launchTime = new Date().getTime();


    public static int calculateInSampleSize(Context context, Uri uri,
                                            int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
        } finally {
            closeQuietly(in);
        }

        // Written as a side effect, so any call to this method or to decodeSampledBitmapFromUri
        // replaces the shared source size.
        sourceWidth = options.outWidth;
        sourceHeight = options.outHeight;
        int w = sourceWidth;
        int h = sourceHeight;
        int size = 1;
        // Integer division; size doubles until both sides fit. For 5000x3000 with maxSize 2048,
        // 5000/2 = 2500 is still too big, but 5000/4 = 1250 and 3000/4 = 750 fit, so 4 is
        // returned.
        while (w / size > maxSize || h / size > maxSize) {
            size *= 2;
        }
        return size;
    }

    /**
     * Swallows any Throwable from close, Errors included, so the caller never sees a close
     * failure.
     */
    public static void closeQuietly(Closeable obj) {
        if (obj == null)
            return;
        try {
            obj.close();
        } catch (Throwable e) {

        }
    }


    /**
     * reqWidth caps both width and height, not only width. A second stream is opened here because
     * the bounds pass inside calculateInSampleSize reads and closes its own stream.
     */
    public static Bitmap decodeSampledBitmapFromUri(Context context, Uri uri,
                                                    int reqWidth) {

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(context, uri, reqWidth);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        closeQuietly(in);
        return bitmap;

    }

    public static int getMaxSize() {
        int[] maxSize = new int[1];
        // The GL query needs a current GL context on the calling thread to report a real limit; a
        // result of 0 or less falls back to 2048, and larger limits are capped, so 8192 gives
        // 4096.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int max = maxSize[0];
        if (max > 0) {
            return Math.min(max, 4096);
        }
        return 2048;
    }

    public static Bitmap getScaledBitmap(Bitmap bit, int newWidth,
                                         int newHeight) {
        int width = bit.getWidth();
        int height = bit.getHeight();

        // Float division gives an independent factor per axis: 1000x500 to 500x500 gives 0.5 and
        // 1.0, so the aspect ratio changes unless the caller passes matching sizes.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bit, 0, 0, width, height,
                matrix, true);

    }
}
