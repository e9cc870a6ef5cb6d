/*
 * Applies a 3x3 convolution to an Android Bitmap one pixel at a time. A kernel object holds the
 * weight matrix plus a divisor and an offset. applyConfig or setAll fill its top-left 3x3 weights,
 * and computeConvolution3x3 reads those weights to build a new bitmap, leaving the input bitmap
 * unchanged.
 */
package com.midevex.beautifyplus.classes;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionKernel {
    public double[][] matrix;
    public double offset;
    public double divisor;

    /**
     * With the defaults, an unconfigured kernel has all weights 0 and adds 1 to every channel.
     * size must be at least 3, because every other method indexes 0..2.
     */
    public ConvolutionKernel(int size) {
        offset = 1.0;
        divisor = 1.0;
        matrix = new double[size][size];

    }

    public static Bitmap computeConvolution3x3(Bitmap bmp, ConvolutionKernel kernel) {

        int w = bmp.getWidth();
        int h = bmp.getHeight();


        // Results go only to centres from 1..w-2 and 1..h-2, so the outer one-pixel border is
        // never written. A bitmap under 3 pixels in either dimension comes back with no pixel
        // written.
        Bitmap workingBitmap = Bitmap.createBitmap(w, h, bmp.getConfig());

        int pixels[][] = new int[3][3];// here back up original pixels

        int bitmapX = 0, bitmapY = 0;
        for (int y = 0; y < h - 2; ++y) {
            for (int x = 0; x < w - 2; ++x) {


                //backup original pixels
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // i steps along x and j along y, so matrix[i][j] weights the pixel at
                        // column offset i and row offset j; the matrix is read column-first.
                        pixels[i][j] = bmp.getPixel(x + i, y + j);
                    }
                }

                bitmapX = x + 1;
                bitmapY = y + 1;

                // Alpha is copied from the centre pixel and is not convolved.
                int newAlpha = Color.alpha(pixels[1][1]);
                int newRed = 0;
                int newGreen = 0;
                int newBlue = 0;


                // process kernel
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // newRed is an int, so each += truncates the running sum: 0 + 100*0.5
                        // gives 50, then 50 + 101*0.333 (83.633) gives 83.
                        newRed += (Color.red(pixels[i][j]) * kernel.matrix[i][j]); //fetch red value
                        newGreen += (Color.green(pixels[i][j]) * kernel.matrix[i][j]); //fetch green value
                        newBlue += (Color.blue(pixels[i][j]) * kernel.matrix[i][j]); //fetch blue value
                    }
                }
                //Normalize red
                newRed = (int) (newRed / kernel.divisor + kernel.offset);
                if (newRed < 0) {
                    newRed = 0;
                } else if (newRed > 255) {
                    newRed = 255;
                }
                //Normalize green
                newGreen = (int) (newGreen / kernel.divisor + kernel.offset);
                if (newGreen < 0) {
                    newGreen = 0;
                } else if (newGreen > 255) {
                    newGreen = 255;
                }
                //Normalize blue
                newBlue = (int) (newBlue / kernel.divisor + kernel.offset);
                if (newBlue < 0) {
                    newBlue = 0;
                } else if (newBlue > 255) {
                    newBlue = 255;
                }

                // write the result to the centre pixel of the 3x3 area
                workingBitmap.setPixel(bitmapX, bitmapY,
                        Color.argb(newAlpha, newRed, newGreen, newBlue));
            }

        }

        return workingBitmap;
    }

    /**
     * Change the values of the kernel
     *
     * @param KERNEL
     */
    public void applyConfig(double[][] KERNEL) {
        // Copies only the first 3x3 entries; a KERNEL smaller than 3x3 throws
        // ArrayIndexOutOfBoundsException after a partial copy.
        int i, j;
        for (i = 0; i < 3; ++i)
            for (j = 0; j < 3; ++j)
                matrix[i][j] = KERNEL[i][j];
    }

    /**
     * Set all kernel values with a paramteric value
     *
     * @param n
     */
    public void setAll(double n) {
        // Fills only the top-left 3x3. For example, setAll(1) with divisor set to 9 averages the
        // nine neighbours before the offset is added.
        int i, j;
        for (i = 0; i < 3; ++i)
            for (j = 0; j < 3; ++j)
                matrix[i][j] = n;
    }
}
