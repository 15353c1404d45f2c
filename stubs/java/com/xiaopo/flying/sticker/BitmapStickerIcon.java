/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): an icon drawn
 * at one corner of the selected sticker. gravity names the corner: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom.
 */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

/**
 * This icon is not itself a sticker, unlike the library's, which extends DrawableSticker.
 */
public class BitmapStickerIcon {

    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
