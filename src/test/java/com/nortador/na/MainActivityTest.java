/*
 * Walks the home screen in one test: the permission request on start, a cancelled Create that
 * opens nothing, a saved name whose text, font and colour reach FramesActivity's intent, and Album
 * opening ViewFilesActivity.
 */
package com.nortador.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void createHandsTheNameToFramesAndAlbumOpens() {
        FontProviderHost.install();
        MainActivity home = AppRun.home();
        // The permission request is recorded as a started activity, so taking it off the queue
        // first keeps it out of the later checks.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.btnCreate).performClick();
        Intent create = shadowOf(home).getNextStartedActivityForResult().intent;
        // The for-result start is also in the plain started queue; reading it here empties that
        // queue, so the null that follows proves the cancel started nothing.
        assertEquals(create, shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(create, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.btnCreate).performClick();
        AppRun.writeName(home, "Ana");
        Intent frames = shadowOf(home).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals("Ana", frames.getStringExtra("text"));
        // The default of -1 makes the check fail when the extra is missing; fontIndex is 1 after
        // home's reset.
        assertEquals(TextStyle.fontIndex, frames.getIntExtra("textTypeface", -1));
        // The default of 0 differs from Color.BLACK, so a missing colour fails the check.
        assertEquals(Color.BLACK, frames.getIntExtra("textColor", 0));

        home.findViewById(R.id.btnAlbum).performClick();
        assertEquals(ViewFilesActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
