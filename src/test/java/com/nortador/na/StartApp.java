/*
 * Registers the font provider, starts MainActivity, idles the main looper so posted work runs,
 * then draws the window's decor view and writes it as a PNG.
 */
package com.nortador.na;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start, run by the README's start command and kept out of the test run: Robolectric is the
 * host. It installs the font provider stand-in, starts MainActivity and writes a picture of the
 * screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FontProviderHost.install();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only tasks already due run here, so the screen is drawn after its posted start-up work.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap screen = ViewCapture.ViewCaptureTask.capture(home.getWindow().getDecorView());
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
