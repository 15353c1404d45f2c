/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served). It draws its
 * stickers in the order added; a touch selects the topmost sticker under the finger and a drag
 * moves it. The selected sticker has a border and, at its corners, the icons, whose events act on
 * it.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker currentSticker;
    private BitmapStickerIcon touchedIcon;
    private boolean locked;
    private boolean constrained;
    float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
    }

    /** The selected sticker, or null. */
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Locks the view when true: no border or icons show and touches are ignored, as before a capture. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps stickers inside the view when true: a dragged sticker's centre stays on the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Redraws a sticker whose text, colour or font has changed. */
    public void replace(Sticker sticker) {
        // The argument is ignored and nothing is swapped. The library puts the given sticker in
        // place of the selected one, but this only redraws, so callers must change the sticker
        // itself.
        invalidate();
    }

    /** Adds a sticker in the middle of the view, shrunk to fit it if larger, and selects it. */
    public void addSticker(Sticker sticker) {
        float scale = Math.min(1, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    void remove(Sticker sticker) {
        stickers.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.corners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (BitmapStickerIcon icon : icons) {
            int x = (int) c[2 * icon.gravity];
            int y = (int) c[2 * icon.gravity + 1];
            int w = icon.drawable.getIntrinsicWidth() / 2;
            int h = icon.drawable.getIntrinsicHeight() / 2;
            icon.drawable.setBounds(x - w, y - h, x + w, y + h);
            icon.drawable.draw(canvas);
        }
    }

    private BitmapStickerIcon iconAt(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] c = currentSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            if (Math.hypot(c[2 * icon.gravity] - x, c[2 * icon.gravity + 1] - y) <= icon.drawable.getIntrinsicWidth()) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Only one finger is handled. There is no two-finger zoom or rotate as in the library, and no
     * operation listener is told of taps, drags or removals.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = iconAt(x, y);
                if (touchedIcon == null) {
                    currentSticker = null;
                    for (int i = stickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            currentSticker = stickers.get(i);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionMove(this, event);
                } else if (currentSticker != null) {
                    currentSticker.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        PointF centre = currentSticker.centre();
                        currentSticker.matrix.postTranslate(
                                Math.max(0, Math.min(getWidth(), centre.x)) - centre.x,
                                Math.max(0, Math.min(getHeight(), centre.y)) - centre.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null) {
                    touchedIcon.iconEvent.onActionUp(this, event);
                    touchedIcon = null;
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
