/*
 * Stand-in for the sticker view library (com.xiaopo.flying.sticker, not served): text drawn over
 * a background drawable, whose size is the sticker's size. The text is centred vertically.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends DrawableSticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    public TextSticker(Context context) {
        // This stub has no default background, so the sticker has no size until setDrawable is
        // called. The library starts with a transparent drawable instead.
        super(null);
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Fills the text with a gradient; null goes back to the plain colour. */
    public void setTextShader(Shader shader) {
        paint.setShader(shader);
    }

    /** The text colour, shown while no gradient is set. */
    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /** Fits the text: the largest size whose lines fit the sticker's width and height. */
    public void resizeText() {
        float low = 1;
        float high = getHeight();
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            if (Layout.getDesiredWidth(text, paint) <= getWidth() && layout().getHeight() <= getHeight()) {
                low = size;
            } else {
                high = size;
            }
        }
        paint.setTextSize(low);
    }

    private StaticLayout layout() {
        return new StaticLayout(text, paint, getWidth(), alignment, 1, 0, false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        StaticLayout layout = layout();
        canvas.save();
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
