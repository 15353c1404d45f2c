/*
 * Tests the album's listing, its grid and the pager opened from it. openAlbum holds the
 * AsyncTask's background work through a replaced executor, runs it on its own thread after the
 * screen is up, then idles the main looper until the task is FINISHED, so its results land on the
 * main thread. Pictures are written as solid-colour PNGs, so cells can be checked by exact colour
 * and decoded sizes by width and height. The listing reads MainActivity.albumDirectory, which
 * setUp sets by starting home.
 */
package com.nortador.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewFilesActivityTest {

    private MainActivity home;

    @Before
    public void setUp() {
        home = AppRun.home();
    }

    private static File save(File folder, String name, int width, int height, int colour) throws IOException {
        // mkdirs also creates missing parents, and its return value is ignored because an existing
        // folder returns false.
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the album from home and waits until it has listed the folder off the UI thread. The
     * listing starts only once the screen is up, as it may on a device.
     */
    private ViewFilesActivity openAlbum() throws InterruptedException {
        List<Runnable> held = new ArrayList<>();
        // Each submitted task is added to the list instead of running, so the listing waits until
        // the test starts it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        home.findViewById(R.id.btnAlbum).performClick();
        ViewFilesActivity album = AppRun.next(home, ViewFilesActivity.class);
        // Only the first held task runs, and get(0) throws if the screen submitted none.
        Thread worker = new Thread(held.get(0));
        Throwable[] crash = new Throwable[1];
        // An exception on this thread would otherwise be lost; it is kept and asserted once the
        // listing is over.
        worker.setUncaughtExceptionHandler((thread, error) -> crash[0] = error);
        worker.start();
        worker.join();
        // Up to 500 rounds of idle and a 10 ms sleep, stopping once the task reports FINISHED.
        for (int i = 0; i < 500 && album.loadTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull("the listing crashed", crash[0]);
        return album;
    }

    /** Draws the grid as the screen would, frame after frame, until each cell shows its colour. */
    private static void thumbnailsShow(GridView grid, int... colours) throws InterruptedException {
        // Up to 300 frames: each capture draws the grid anew, and idleFor then moves the clock on
        // 50 ms so delayed posts, such as thumbnails loading, can run.
        for (int i = 0; i < 300; i++) {
            Bitmap screen = ViewCapture.ViewCaptureTask.capture(grid);
            int shown = 0;
            for (int cell = 0; cell < colours.length; cell++) {
                View child = grid.getChildAt(cell);
                // The centre pixel of cell n must equal the nth colour exactly, so the cell order
                // is checked along with the colours.
                if (screen.getPixel(child.getLeft() + child.getWidth() / 2, child.getTop() + child.getHeight() / 2) == colours[cell]) {
                    shown++;
                }
            }
            if (shown == colours.length) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails did not show");
    }

    @Test
    public void gridShowsPicturesNewestFirstAndPagerSharesTheShownOne() throws Exception {
        File older = save(MainActivity.albumDirectory, "a.png", 60, 60, Color.RED);
        File newest = save(MainActivity.albumDirectory, "b.png", 60, 60, Color.BLUE);
        File middle = save(MainActivity.albumDirectory, "c.png", 60, 60, Color.GREEN);
        // Times are in milliseconds: b.png is newest at 3,000,000, then c.png, then a.png; by name
        // the order would be a, b, c, so b, c, a shows sorting by time, newest first.
        older.setLastModified(1_000_000);
        newest.setLastModified(3_000_000);
        middle.setLastModified(2_000_000);

        ViewFilesActivity album = openAlbum();
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), older.getPath()), ViewFilesActivity.filePaths);
        assertEquals(View.GONE, album.findViewById(R.id.txtNoPhoto).getVisibility());
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        thumbnailsShow(grid, Color.BLUE, Color.GREEN, Color.RED);

        // The second cell is the green middle picture, so the pager opens at page 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        SharePagerActivity pager = AppRun.next(album, SharePagerActivity.class);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        // Moving to page 2 makes the share send a.png, showing it follows the page shown, not the
        // one opened.
        pages.setCurrentItem(2);
        pager.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withNoFolderTheNoticeShows() throws Exception {
        // Nothing is saved in this test, so the listing finds no pictures.
        ViewFilesActivity album = openAlbum();
        assertEquals(View.VISIBLE, album.findViewById(R.id.txtNoPhoto).getVisibility());
        assertEquals(0, ((GridView) album.findViewById(R.id.gridview)).getCount());
    }

    @Test
    public void pagerDecodeHalvesWhileBothSidesStayAtLeastTheRequest() throws Exception {
        File folder = home.getCacheDir();
        String large = save(folder, "large.png", 1800, 2400, Color.RED).getPath();
        // 1800 by 2400 asked at 440 by 600: a sample of 2 gives 900 by 1200, 4 gives 450 by 600,
        // both still at least the request, and 8 would give 225 by 300, so 4 is kept.
        Bitmap quarter = ImagePagerAdapter.decodeSampledBitmap(large, 440, 600);
        assertEquals(450, quarter.getWidth());
        assertEquals(600, quarter.getHeight());
        // At 500 by 600, a sample of 4 would give a width of 450, below 500, so 2 is kept and the
        // width is 900.
        assertEquals(900, ImagePagerAdapter.decodeSampledBitmap(large, 500, 600).getWidth());

        String small = save(folder, "small.png", 300, 300, Color.RED).getPath();
        // A picture already smaller than the request is decoded at full size, so its width stays
        // 300.
        assertEquals(300, ImagePagerAdapter.decodeSampledBitmap(small, 440, 600).getWidth());
        // A missing file gives null rather than an exception.
        assertNull(ImagePagerAdapter.decodeSampledBitmap(new File(folder, "missing.png").getPath(), 440, 600));
    }
}
