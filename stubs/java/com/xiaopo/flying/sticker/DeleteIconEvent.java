/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): the delete
 * icon's event, which removes the selected sticker when the icon is let go.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.remove(view.getCurrentSticker());
    }
}
