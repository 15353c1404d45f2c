/*
 * Drives the app through Robolectric as a user would. Each step reads the intent the last activity
 * started and builds the next activity from it, and results go back to the opener by hand through
 * receiveResult. Between steps the main looper is idled until font requests answer. home resets
 * the static TextStyle fields because they outlive each activity within one test process, and
 * frames chains home, writeName, next and fontsDone.
 */
package com.nortador.na;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app's screens as a user reaches them: each one is started from the intent that the
 * screen before it sent.
 */
final class AppRun {

    /** A fresh start of the app: the process-wide text style is back at its defaults. */
    static MainActivity home() {
        TextStyle.shader = null;
        TextStyle.textColor = Color.BLACK;
        TextStyle.fontIndex = 1;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one asked for last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call returns
        // the next one that was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Writes the name in TextActivity, saves it and hands its result back to the opener. */
    static void writeName(Activity opener, String name) {
        TextActivity text = next(opener, TextActivity.class);
        fontsDone(text);
        ((EditText) text.findViewById(R.id.txtName)).setText(name);
        // Save is reached through the menu item, which sets TextActivity's result code and intent.
        shadowOf(text).clickMenuItem(R.id.action_save);
        // Robolectric does not pass results between activities by itself, so the child's code and
        // intent are delivered to the opener together with the intent it started for a result,
        // which Robolectric keeps in a queue apart from the plain started intents.
        shadowOf(opener).receiveResult(shadowOf(opener).getNextStartedActivityForResult().intent,
                shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
    }

    /** Home, Create, the name "Ana", and the frame editor with the name's sticker on it. */
    static FramesActivity frames() {
        MainActivity home = home();
        home.findViewById(R.id.btnCreate).performClick();
        writeName(home, "Ana");
        FramesActivity frames = next(home, FramesActivity.class);
        fontsDone(frames);
        return frames;
    }

    /** Lets the main looper run until the screen's font requests have answered. */
    static void fontsDone(Activity activity) {
        View progress = activity.findViewById(R.id.progressBar);
        // Up to 500 rounds of idle and a 10 ms sleep; the bar must stay GONE for 5 rounds in a
        // row, so a bar that hides and then shows again resets the count to 0.
        for (int i = 0, hidden = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            hidden = progress.getVisibility() == View.GONE ? hidden + 1 : 0;
            if (hidden == 5) {
                return;
            }
            try {
                // The sleep lets font work on other threads finish, since idle only runs tasks on
                // the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("font request did not answer");
    }

    static void tap(View view, float x, float y) {
        // Down and up share one time stamp and the same point in view coordinates, which the view
        // treats as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the open colour dialog's wheel near its right edge and presses the given button. */
    static void pickColour(int button) {
        // Idling first lets the dialog opened by the last click be created before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(android.R.id.custom);
        // On a 400 by 400 wheel this taps at 360, 200; the tests only rely on the picked colour
        // differing from black and from white.
        tap(wheel, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        dialog.getButton(button).performClick();
        // Idling again runs any work the button posts, so the new colour has taken effect when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
