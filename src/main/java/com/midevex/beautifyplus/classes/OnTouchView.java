package com.midevex.beautifyplus.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midevex.beautifyplus.BeautiFy_EditActivity;
import com.midevex.beautifyplus.R;

/**
 * Draws a freehand stroke that follows the finger. Colour and width are read from
 * BeautiFy_EditActivity on every draw, so changing them restyles the whole path, not just new
 * segments.
 */
public class OnTouchView extends View {

    String[] colors;


    private Paint paint;
    private Path path;

    public OnTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        path = new Path();
        colors = context.getResources().getStringArray(R.array.draw_colors);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        Log.e("ondraw", BeautiFy_EditActivity.colorIndex + "draw method");
        Log.e("ondrawseek", BeautiFy_EditActivity.strokeWidth + "}}}}}}");
        // colorIndex is used as an index into colors, so it must be in range and the entry must be
        // a colour string that Color.parseColor accepts, or drawing throws.
        paint.setColor(Color.parseColor(colors[BeautiFy_EditActivity.colorIndex]));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // This replaces the 5f width set above, so the stroke width always comes from
        // strokeWidth.
        paint.setStrokeWidth(BeautiFy_EditActivity.strokeWidth);
        paint.setColor(Color.parseColor(colors[BeautiFy_EditActivity.colorIndex]));
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        // Returning true on ACTION_DOWN is what keeps MOVE events coming. Only MOVE redraws, and
        // every other action returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(eventX, eventY);
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(eventX, eventY);

                invalidate();
                return true;
        }

        return false;
    }


}
