/*
 * Stand-in for the colour picker library (com.flask.colorpicker, not served). A colour wheel of
 * dots: "density" rings from white at the centre to full saturation at the rim, hue going round.
 * A tap selects the nearest dot.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Only CIRCLE exists here; the library's enum also has FLOWER.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> dots = new ArrayList<>();   // x, y, radius, colour
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        dots.clear();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dots.clear();
    }

    /** Lays the dots out for the current size: ring i has 6 * i dots, the centre one. */
    private void layoutDots() {
        float centre = getWidth() / 2f;
        float step = centre / density;
        for (int ring = 0; ring < density; ring++) {
            int count = Math.max(1, 6 * ring);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                float saturation = density == 1 ? 1 : ring / (float) (density - 1);
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(angle), saturation, 1});
                dots.add(new float[]{centre + (float) (ring * step * Math.cos(angle)),
                        centre + (float) (ring * step * Math.sin(angle)), step * 0.45f, color});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dots.isEmpty()) {
            layoutDots();
        }
        for (float[] dot : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((int) dot[3]);
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            if ((int) dot[3] == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dots.isEmpty()) {
                layoutDots();
            }
            float[] nearest = null;
            float best = Float.MAX_VALUE;
            for (float[] dot : dots) {
                float distance = (float) Math.hypot(dot[0] - event.getX(), dot[1] - event.getY());
                if (distance < best) {
                    best = distance;
                    nearest = dot;
                }
            }
            selectedColor = (int) nearest[3];
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
