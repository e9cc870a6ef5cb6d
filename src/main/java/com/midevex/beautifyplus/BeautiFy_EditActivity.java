/*
 * Lets the user edit the photo held in BitmapUtils with a list of GPU effects, a strength bar, a
 * 3x3 smoothing pass and a pen overlay, then save the result. BitmapUtils.filteredBitmap is the
 * fixed source and BitmapUtils.editedBitmap is the current result shown in photoView. Effects
 * render from the source, while smoothing works on the current result. Strokes stay in drawView,
 * apart from the photo, until save draws them onto a copy of editedBitmap and writes that as a
 * JPEG over MainActivity.imageFile.
 */
package com.midevex.beautifyplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.midevex.beautifyplus.classes.BitmapUtils;
import com.midevex.beautifyplus.classes.ConvolutionKernel;
import com.midevex.beautifyplus.classes.EffectFactory;
import com.midevex.beautifyplus.classes.OnTouchView;

import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class BeautiFy_EditActivity extends AppCompatActivity implements EffectFactory.OnFilterChosenListener {
    public static float scaleFactor;
    /**
     * These are not read in this class, and every write below is followed by
     * drawView.invalidate().
     */
    public static int colorIndex, strokeWidth;

    ImageView photoView;
    OnTouchView drawView;
    SeekBar strengthBar, widthBar;
    /**
     * Holds the chosen row of R.array.effect_names. It is -1 until the first pick, so the strength
     * bar renders nothing until an effect has been chosen.
     */
    int effectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautify_edit);

        photoView = (ImageView) findViewById(R.id.editimage);
        drawView = (OnTouchView) findViewById(R.id.drawview);
        ListView effectList = (ListView) findViewById(R.id.effectlist);
        strengthBar = (SeekBar) findViewById(R.id.strengthbar);
        widthBar = (SeekBar) findViewById(R.id.widthbar);
        Button colorButton = (Button) findViewById(R.id.colorbtn);
        Button smoothButton = (Button) findViewById(R.id.smoothbtn);
        Button saveButton = (Button) findViewById(R.id.savebtn);

        // Both fields now refer to the same Bitmap, so editing starts from the photo as it
        // arrived.
        BitmapUtils.editedBitmap = BitmapUtils.filteredBitmap;
        photoView.setImageBitmap(BitmapUtils.editedBitmap);
        // The width is taken from the bar's starting position, so the pen is sized correctly
        // before the bar is ever moved.
        strokeWidth = widthBar.getProgress();

        effectList.setAdapter(ArrayAdapter.createFromResource(this, R.array.effect_names,
                android.R.layout.simple_list_item_1));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                effectPosition = position;
                applyEffect();
            }
        });

        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step re-renders the whole photo, so one drag produces one render
                // per step.
                if (effectPosition >= 0) {
                    applyEffect();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is used as the pen width with no scaling, so a bar at 0 gives a
                // width of 0.
                strokeWidth = progress;
                drawView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(BeautiFy_EditActivity.this)
                        .setItems(R.array.color_names, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                colorIndex = which;
                                drawView.invalidate();
                            }
                        }).show();
            }
        });

        smoothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain 3x3 average: nine weights of 1, divided by 9, no offset.
                ConvolutionKernel kernel = new ConvolutionKernel(3);
                kernel.setAll(1);
                kernel.divisor = 9;
                kernel.offset = 0;
                // This reads editedBitmap, so repeated taps blur the result again and compound.
                // For example, a lone pixel of 90 among eight zero neighbours becomes 90 / 9 = 10.
                // A later effect or strength change re-renders from filteredBitmap and drops the
                // smoothing.
                BitmapUtils.editedBitmap = ConvolutionKernel.computeConvolution3x3(BitmapUtils.editedBitmap, kernel);
                photoView.setImageBitmap(BitmapUtils.editedBitmap);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy is mutable because a Canvas can draw only into a mutable bitmap, and
                // the shown bitmap is left untouched.
                Bitmap result = BitmapUtils.editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(result);
                // The drawing is in view coordinates; map it back onto the photo's pixels.
                Matrix toPhoto = new Matrix();
                // The image matrix maps photo pixels to view pixels, so its inverse maps them
                // back. With the photo shown at half size, a stroke at view x = 100 lands at photo
                // x = 200. If the matrix can't be inverted, toPhoto stays the identity and strokes
                // keep their view coordinates.
                photoView.getImageMatrix().invert(toPhoto);
                canvas.concat(toPhoto);
                drawView.draw(canvas);
                try {
                    FileOutputStream out = new FileOutputStream(MainActivity.imageFile);
                    result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // The media scanner indexes the rewritten file so galleries pick up its new
                    // content.
                    MediaScannerConnection.scanFile(BeautiFy_EditActivity.this,
                            new String[]{MainActivity.imageFile.toString()},
                            new String[]{"image/jpeg"}, null);
                    Toast.makeText(BeautiFy_EditActivity.this, "Saved to " + MainActivity.imageFile,
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // A failed write only prints the stack trace, and no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    void applyEffect() {
        // Strength is progress / 10, so progress 15 passes 1.5f. The activity goes in twice, and
        // it implements EffectFactory.OnFilterChosenListener, whose method below takes the chosen
        // filter.
        new EffectFactory().showDialogEffects(this, this, effectPosition, strengthBar.getProgress() / 10f);
    }

    @Override
    public void onGpuImageFilterChosenListener(GPUImageFilter filter, String name) {
        // Always rendered on the original photo, so filters never stack.
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setImage(BitmapUtils.filteredBitmap);
        gpuImage.setFilter(filter);
        // The GPU result replaces editedBitmap. Strokes are unaffected because they live in
        // drawView.
        BitmapUtils.editedBitmap = gpuImage.getBitmapWithFilterApplied();
        photoView.setImageBitmap(BitmapUtils.editedBitmap);
    }
}
