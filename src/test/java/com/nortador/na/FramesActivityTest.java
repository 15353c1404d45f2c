/*
 * Tests the frame editor through its UI, starting from home, Create, the name "Ana" and
 * FramesActivity. Results are read mostly as pixels: the picture layout is captured to a bitmap
 * and searched for an exact colour, alongside the static TextStyle fields, the saved file and the
 * intents sent. Child screens such as the asset grid, the cropper and the share screen are built
 * from the intents FramesActivity started, and their results are fed back by hand.
 */
package com.nortador.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {

    private FramesActivity frames;
    private StickerView stickers;
    private View picture;

    @Before
    public void setUp() {
        // The provider is registered before the app starts, because AppRun.frames waits for font
        // requests to answer.
        FontProviderHost.install();
        frames = AppRun.frames();
        stickers = (StickerView) frames.findViewById(R.id.sticker_view_new);
        // This is the view the tests capture and whose background they read.
        picture = frames.findViewById(R.id.galleryImageLayout);
    }

    private Bitmap drawn() {
        return ViewCapture.ViewCaptureTask.capture(picture);
    }

    private static boolean shows(Bitmap bitmap, int color) {
        // Checks every second pixel in both directions, a quarter of all pixels, so a patch of the
        // colour must be at least 2 by 2 pixels to be found for sure; only exact matches count, so
        // blended edge pixels do not.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the asset set behind the button and taps its picture at the position. */
    private void chooseAsset(int button, int position) {
        frames.findViewById(button).performClick();
        Intent request = shadowOf(frames).getNextStartedActivityForResult().intent;
        ChooseBackgroundsActivity choose = Robolectric.buildActivity(ChooseBackgroundsActivity.class, request).setup().get();
        // ChooseBackgroundsActivity makes its GridView the whole content view, so it is the
        // content frame's only child.
        GridView grid = (GridView) ((android.view.ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        // getChildAt counts visible cells, which equals the adapter position only while the grid
        // is unscrolled; position 5 needs at least six laid-out cells.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // The result is delivered with the same intent FramesActivity started, which is how the
        // activity matches it to its request.
        shadowOf(frames).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void nameBecomesTextStickerAndSaveWritesPngAndShares() throws Exception {
        TextSticker name = (TextSticker) stickers.getCurrentSticker();
        assertNotNull(name);
        // The name draws in black because home reset TextStyle.textColor to black.
        assertTrue(shows(drawn(), Color.BLACK));

        frames.findViewById(R.id.imgSave).performClick();
        Intent shareScreen = shadowOf(frames).getNextStartedActivity();
        File saved = new File(shareScreen.getStringExtra("ImagePath"));
        assertEquals(MainActivity.saveDirectory, saved.getParentFile());
        // Only the shape of the name is checked: four digits, two groups of two, an underscore,
        // three groups of two and ".png".
        assertTrue(saved.getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        Bitmap png = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The PNG is as wide as the captured view, so the whole picture area was saved.
        assertEquals(picture.getWidth(), png.getWidth());
        assertTrue(shows(png, Color.BLACK));
        // The first broadcast the app sent carries the saved file's Uri.
        assertEquals(Uri.fromFile(saved), shadowOf(frames.getApplication()).getBroadcastIntents().get(0).getData());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        // The chooser's EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addTextAddsAnotherSelectedSticker() {
        TextSticker name = (TextSticker) stickers.getCurrentSticker();
        frames.findViewById(R.id.btnTextAdd).performClick();
        AppRun.writeName(frames, "Bo");
        AppRun.fontsDone(frames);
        assertTrue(stickers.getCurrentSticker() instanceof TextSticker);
        // The added text is a new sticker object and becomes the selected one.
        assertNotSame(name, stickers.getCurrentSticker());
    }

    @Test
    public void textColourGradientAndFontChangeTheSelectedText() {
        frames.findViewById(R.id.btnTextColor).performClick();
        AppRun.pickColour(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TextStyle.textColor != Color.BLACK);
        // The selected name redraws in the colour picked on the wheel.
        assertTrue(shows(drawn(), TextStyle.textColor));

        frames.findViewById(R.id.btnTextOpacity).performClick();
        assertNotNull(TextStyle.shader);
        // The gradient replaces the flat colour, so no sampled pixel equals it exactly any more.
        assertTrue(!shows(drawn(), TextStyle.textColor));

        Bitmap before = drawn();
        ((Gallery) frames.findViewById(R.id.fontGalley)).setSelection(3);
        AppRun.fontsDone(frames);
        assertEquals(3, TextStyle.fontIndex);
        assertTrue(!before.sameAs(drawn()));
    }

    @Test
    public void withNoTextSelectedTextToolsChangeNothing() {
        // A tap at 1, 1 hits no sticker and clears the selection.
        AppRun.tap(stickers, 1, 1);
        assertNull(stickers.getCurrentSticker());
        frames.findViewById(R.id.btnTextColor).performClick();
        assertEquals("Select Text", ShadowToast.getTextOfLatestToast());
        // No dialog was opened at all, which shows the colour button stopped at the toast.
        assertNull(ShadowDialog.getLatestDialog());
        frames.findViewById(R.id.btnTextOpacity).performClick();
        assertNull(TextStyle.shader);
    }

    @Test
    public void backgroundColourOnOkOnly() {
        frames.findViewById(R.id.btn_BackColor).performClick();
        // The negative button leaves the background at white, its starting colour.
        AppRun.pickColour(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Color.WHITE, ((ColorDrawable) picture.getBackground()).getColor());
        frames.findViewById(R.id.btn_BackColor).performClick();
        AppRun.pickColour(AlertDialog.BUTTON_POSITIVE);
        int colour = ((ColorDrawable) picture.getBackground()).getColor();
        assertTrue(colour != Color.WHITE);
        assertTrue(shows(drawn(), colour));
    }

    @Test
    public void backgroundAndEmojiFromTheSets() {
        // Position 5 of the backgrounds is "backgrounds/6.webp", as assetPath computes; its
        // top-left pixel colour must then appear somewhere in the drawing.
        chooseAsset(R.id.emoji_background, 5);
        Bitmap background = FramesActivity.loadAssetBitmap(frames, "backgrounds/6.webp");
        assertTrue(shows(drawn(), background.getPixel(0, 0)));

        chooseAsset(R.id.emoji_smily, 0);
        assertEquals(DrawableSticker.class, stickers.getCurrentSticker().getClass());
        Bitmap emoji = FramesActivity.loadAssetBitmap(frames, "emoji/1.webp");
        // Pixel 128, 128 of the decoded emoji must appear in the drawing, showing the sticker is
        // drawn from that file.
        assertTrue(shows(drawn(), emoji.getPixel(128, 128)));
    }

    @Test
    public void croppedGalleryPhotoBecomesTheBackgroundAndCancelChangesNothing() throws Exception {
        Drawable white = picture.getBackground();
        frames.findViewById(R.id.btn_Gallery).performClick();
        Intent crop = shadowOf(frames).getNextStartedActivityForResult().intent;
        // A cancelled crop comes back with no data, and the background stays the very same
        // Drawable object.
        shadowOf(frames).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertSame(white, picture.getBackground());

        File photo = new File(frames.getCacheDir(), "photo.png");
        // A 300 by 200 solid blue PNG serves as the photo the picker returns.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper itself starts a GET_CONTENT picker, and its reply with the file's Uri makes
        // the cropper finish with RESULT_OK.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(frames).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        Bitmap shown = ((BitmapDrawable) picture.getBackground()).getBitmap();
        // The 300 by 200 photo comes back 200 by 200: a square as wide as its shorter side.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }
}
