/*
 * Draws a view into a new ARGB_8888 bitmap through a Canvas; the tests here use it to compare
 * pixels and to write screenshots.
 */
package com.nortador.na;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Turns a laid-out view into a bitmap.
 */
public class ViewCapture {

    public static class ViewCaptureTask {

        /**
         * Returns a bitmap of the view's size with the view drawn into it, as it shows on screen.
         */
        public static Bitmap capture(View view) {
            // createBitmap throws for a width or height of 0, so the view must already be laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
