/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): the scale
 * icon's event. Dragging the icon scales and turns the selected sticker about its centre, so that
 * the icon follows the finger.
 */
package com.xiaopo.flying.sticker;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Scales the current sticker about its centre by the ratio of new to previous finger distance,
 * then turns it by the change in angle.
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        PointF centre = sticker.centre();
        double before = Math.hypot(view.lastX - centre.x, view.lastY - centre.y);
        double after = Math.hypot(event.getX() - centre.x, event.getY() - centre.y);
        double turn = Math.atan2(event.getY() - centre.y, event.getX() - centre.x)
                - Math.atan2(view.lastY - centre.y, view.lastX - centre.x);
        if (before > 0) {
            float scale = (float) (after / before);
            sticker.matrix.postScale(scale, scale, centre.x, centre.y);
        }
        sticker.matrix.postRotate((float) Math.toDegrees(turn), centre.x, centre.y);
        view.invalidate();
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
    }
}
