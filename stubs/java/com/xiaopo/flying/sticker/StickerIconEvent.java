/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): what an icon at
 * a corner of the selected sticker does while it is dragged and when it is let go.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * There is no onActionDown here, unlike the library's interface.
 */
public interface StickerIconEvent {

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
