/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): one sticker,
 * drawn in its own coordinates from (0, 0) to (getWidth(), getHeight()) and placed on the view
 * by its matrix.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {

    final Matrix matrix = new Matrix();

    /** The sticker's width. */
    public abstract int getWidth();

    /** The sticker's height. */
    public abstract int getHeight();

    /** Draws the sticker in its own coordinates. */
    public abstract void draw(Canvas canvas);

    /** The corners on the view: left-top, right-top, left-bottom, right-bottom, as x, y pairs. */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    PointF centre() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
