/*
 * Composes a square picture from a name drawn as a text sticker, optional emoji stickers and a
 * background that can be a colour, a bundled asset image or a cropped gallery photo, then saves it
 * as a PNG and opens the share screen. onCreate wires the toolbar, font gallery and button panels.
 * The square frame, the sticker view and the first name sticker are created only after the first
 * layout pass. Font files are fetched through FontsContractCompat on a shared background handler,
 * and each callback either builds a new text sticker or restyles the selected one. Style choices
 * live in the static TextStyle fields fontIndex, textColor and shader, which the pickers write and
 * every new sticker reads.
 */
package com.nortador.na;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * Acts as its own item-selected listener for the font gallery, so scrolling to a font name calls
 * onItemSelected below.
 */
public class FramesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    int screenWidth, screenHeight;
    /**
     * Starts white in onCreate and is the colour the background picker opens with; it changes only
     * when that picker's OK button is pressed, not when an image becomes the background.
     */
    int backgroundColor;
    LinearLayout bottomBar, backgroundOptions, textOptions, textFonts;
    FrameLayout cameraPreview;
    ViewGroup imageLayout;
    /**
     * Name to be drawn; it comes from the launching intent's "text" extra and is replaced by the
     * text activity's result before each later sticker is built.
     */
    String text;
    /**
     * Family name that addTextSticker turns into a font query; it is set to
     * fontNames[TextStyle.fontIndex] wherever the index comes from an intent.
     */
    String currentFontName;
    Toolbar toolbar;
    /**
     * Loaded from the family_names array resource and handed to the gallery adapter, so a gallery
     * position indexes this array directly.
     */
    String[] fontNames;
    /**
     * Last typeface delivered by either font callback; each successful request overwrites it.
     */
    public Typeface typeface;
    Gallery fontGallery;

    ViewCapture.ViewCaptureTask viewCapture = null;
    private StickerView stickerView;
    /**
     * Static, so it is shared by every instance of this activity; each text action re-reads it
     * from stickerView's current sticker before use.
     */
    private static TextSticker currentTextSticker;
    /**
     * Sticker most recently built by addTextSticker; each call replaces this reference, while
     * earlier name stickers stay in stickerView.
     */
    private TextSticker textSticker;
    private Handler fontHandler = null;
    /**
     * Size of the selected text sticker, read in applyGradient so the gradient spans exactly that
     * sticker.
     */
    private int stickerWidth;
    private int stickerHeight;
    /**
     * One generator per activity, used only to pick among the three gradient kinds.
     */
    private Random random = new Random();
    private GradientFactory gradientFactory;

    // Builds the square frame preview once the container has been laid out
    public void buildSquareFrame(final View view) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the body run once; global layout fires on
                // every layout pass, and without removal each pass would add another square
                // container and request another name sticker.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = view.getWidth();
                RelativeLayout containerLayout = new RelativeLayout(FramesActivity.this);
                // The measured width is used for both sides, so a container 1080 pixels wide
                // yields a 1080 by 1080 frame.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
                containerLayout.setLayoutParams(param);
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent, so the size comes from the layout params already set on
                // containerLayout.
                View v = inflater.inflate(R.layout.custom_frame_layout, null);
                containerLayout.addView(v);

                // These lookups come after the inflated frame is attached, so ids inside
                // custom_frame_layout can be found through the activity.
                LinearLayout framePrev = findViewById(R.id.framePrev);
                framePrev.addView(containerLayout);
                // imageLayout receives every background change and is the view captured when
                // saving.
                imageLayout = findViewById(R.id.galleryImageLayout);

                cameraPreview = findViewById(R.id.camera_preview1);

                stickerView = findViewById(R.id.sticker_view_new);

                // Each icon pairs a drawable with the library event run when the icon is touched:
                // delete, zoom or horizontal flip.
                BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesActivity.this, R.drawable.sticker_ic_close_white_18dp), 0);
                deleteIcon.setIconEvent(new DeleteIconEvent());

                BitmapStickerIcon scaleIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesActivity.this, R.drawable.sticker_ic_scale_white_18dp), 3);
                scaleIcon.setIconEvent(new ZoomIconEvent());

                BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(FramesActivity.this, R.drawable.sticker_ic_flip_white_18dp), 1);
                flipIcon.setIconEvent(new FlipHorizontallyEvent());

                stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));

                // Transparent, so whatever lies behind the sticker view shows through around the
                // stickers.
                stickerView.setBackgroundColor(Color.TRANSPARENT);
                // Unlocked so stickers can be moved and edited; the save handler locks it again
                // right before capture.
                stickerView.setLocked(false);
                stickerView.setConstrained(true);
                // The name's sticker is requested only now that stickerView exists, since a fast
                // font answer could otherwise arrive before this first layout.
                addTextSticker();
            }

        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_create_dp);

            // The frame is not built here; this only registers the layout callback, which runs
            // after onCreate returns.
            LinearLayout framePrev = findViewById(R.id.framePrev);
            // stickerView is assigned only inside this layout callback, which then adds the name
            // through addTextSticker.
            buildSquareFrame(framePrev);

            backgroundColor = Color.WHITE;

            LinearLayout llAd = findViewById(R.id.llAd);
            // The banner is loaded through a static manager held by MainActivity, which has to be
            // set before this screen opens; otherwise the outer catch ends the rest of setup.
            MainActivity.adManager.loadBanner(llAd);

            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            viewCapture = new ViewCapture.ViewCaptureTask();


            // Get screen dimensions
            DisplayMetrics metrics = new DisplayMetrics();
            // Pixel size of the default display.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;

            // Initialize Views

            bottomBar = findViewById(R.id.bottombar_Main);
            // Together with bottomBar these panels are swapped in and out by the click handlers
            // below.
            backgroundOptions = findViewById(R.id.llBackgroundOptions);
            textOptions = findViewById(R.id.llTextOptions);
            textFonts = findViewById(R.id.llTextFonts);

            // Text fonts
            fontNames = getResources().getStringArray(R.array.family_names);

            fontGallery = findViewById(R.id.fontGalley);
            FontListAdapter fontAdapter = new FontListAdapter(FramesActivity.this, fontNames);
            fontGallery.setAdapter(fontAdapter);
            fontGallery.setOnItemSelectedListener(this);
            // The gallery opens on the font chosen earlier, held in static TextStyle.fontIndex,
            // which also selects currentFontName below.
            fontGallery.setSelection(TextStyle.fontIndex);
            // Read here, before the first layout pass, so addTextSticker in the layout callback
            // already has the name.
            text = getIntent().getStringExtra("text");

            currentFontName = fontNames[TextStyle.fontIndex];
            // getExtras() must be non-null; if the key is absent, Bundle.getInt returns 0, which
            // as a colour is fully transparent black.
            TextStyle.textColor = getIntent().getExtras().getInt("textColor");


            findViewById(R.id.imgSave).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Locking before capture keeps the selection border and icons of the
                        // current sticker out of the saved image.
                        stickerView.setLocked(true);
                        saveBitmap(ViewCapture.ViewCaptureTask.capture(imageLayout));
                    } catch (Exception e) {
                        // A failure thrown from the capture or from saveBitmap is shown as a toast
                        // with the exception message.
                        Toast.makeText(FramesActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.emoji_smily).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent chooseEmoji = new Intent(getApplicationContext(), ChooseBackgroundsActivity.class);
                        chooseEmoji.putExtra("pos", 2);
                        chooseEmoji.putExtra("total", 116);
                        chooseEmoji.putExtra("ext", ".webp");
                        // Request code 8 routes the result to the emoji branch of
                        // onActivityResult, which opens the returned path as an asset.
                        startActivityForResult(chooseEmoji, 8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the text panel hides the main bar and shows both the text buttons
                    // and the font strip.
                    bottomBar.setVisibility(View.GONE);
                    textOptions.setVisibility(View.VISIBLE);
                    textFonts.setVisibility(View.VISIBLE);
                }
            });

            findViewById(R.id.textBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBar.setVisibility(View.VISIBLE);
                    textOptions.setVisibility(View.GONE);
                    // INVISIBLE keeps the font strip's space in the layout, unlike GONE used for
                    // the other panels.
                    textFonts.setVisibility(View.INVISIBLE);
                }
            });

            findViewById(R.id.btnTextAdd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addText = new Intent(getApplicationContext(), TextActivity.class);
                    // Request code 1; the result updates the static style fields and adds a
                    // further name sticker.
                    FramesActivity.this.startActivityForResult(addText, 1);
                }
            });

            findViewById(R.id.btnTextColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour applies only to a selected text sticker; with an emoji or nothing
                    // selected a toast asks for text instead.
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        currentTextSticker = (TextSticker) stickerView
                                .getCurrentSticker();
                        showTextColorPicker();
                    } else {
                        Toast.makeText(FramesActivity.this, "Select Text",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });


            findViewById(R.id.btnTextOpacity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button applies a random gradient through applyGradient.
                    applyGradient();
                }
            });

            findViewById(R.id.btnBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBar.setVisibility(View.GONE);
                    backgroundOptions.setVisibility(View.VISIBLE);
                }
            });

            findViewById(R.id.bgBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomBar.setVisibility(View.VISIBLE);
                    backgroundOptions.setVisibility(View.GONE);
                }
            });

            findViewById(R.id.btn_BackColor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackgroundColorPicker();
                }
            });

            findViewById(R.id.btn_Gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the cropper with guidelines and a fixed aspect ratio; the result
                    // returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setFixAspectRatio(true).start(FramesActivity.this);
                }
            });


            findViewById(R.id.emoji_background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent chooseBackground = new Intent(getApplicationContext(), ChooseBackgroundsActivity.class);
                        chooseBackground.putExtra("pos", 1);
                        chooseBackground.putExtra("total", 112);
                        chooseBackground.putExtra("ext", ".webp");
                        // Request code 7 routes the result to the background branch of
                        // onActivityResult.
                        startActivityForResult(chooseBackground, 7);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } catch (Exception e) {
            // An exception at any step is logged and the remaining setup steps are skipped.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Each branch matches its own request code and needs RESULT_OK, so a cancelled child
        // screen leaves the picture unchanged.
        if (reqCode == 1 && resCode == RESULT_OK) {
            try {
                text = data.getStringExtra("text");

                // The returned index must be valid for fontNames; writing it to the static field
                // keeps the gallery, currentFontName and later screens on the same font.
                TextStyle.fontIndex = data.getExtras().getInt("textTypeface");
                currentFontName = fontNames[TextStyle.fontIndex];
                fontGallery.setSelection(TextStyle.fontIndex);
                TextStyle.textColor = data.getExtras().getInt("textColor");

                // Adds a new sticker with the returned text; stickers already on the frame stay.
                addTextSticker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (reqCode == 7 && resCode == RESULT_OK) {
            try {
                // imgPath is an asset path; loadAssetBitmap returns null if it cannot be opened or
                // decoded.
                Bitmap bitmap = loadAssetBitmap(FramesActivity.this,
                        data.getStringExtra("imgPath"));
                BitmapDrawable ob = new BitmapDrawable(bitmap);
                // Replaces any earlier background, including a colour set through the picker.
                imageLayout.setBackgroundDrawable(ob);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (reqCode == 8 && resCode == RESULT_OK) {
            try {
                String imgPath = data.getStringExtra("imgPath");
                InputStream stream = getAssets().open(imgPath);
                Drawable drawable = Drawable.createFromStream(stream, null);
                // The drawable is decoded from the stream before it is closed.
                stream.close();
                DrawableSticker drawableSticker = new DrawableSticker(drawable);
                stickerView.addSticker(drawableSticker);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (reqCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked, because the error branch needs it too.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // The cropped image's URI is turned into a file path by getPathFromUri and
                    // then decoded by path.
                    File file = new File(getPathFromUri(resultUri));

                    Drawable d = Drawable.createFromPath(file.getAbsolutePath());
                    imageLayout.setBackground(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }

        }

        // Forwarded after handling, so the support library still sees every result, including ones
        // for fragments.
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Acts only when a text sticker is selected, and builds a new GradientFactory sized to that
     * sticker. nextInt(3) yields 0, 1 or 2, picking linear, radial or sweep; for example a 1 gives
     * a radial gradient. The shader is kept in static TextStyle.shader, so addTextSticker gives it
     * to later name stickers as well, until the text colour picker clears it.
     */
    public void applyGradient() {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            currentTextSticker = (TextSticker) stickerView
                    .getCurrentSticker();
            stickerWidth = currentTextSticker.getWidth();
            stickerHeight = currentTextSticker.getHeight();
            Point gradientSize = new Point(stickerWidth, stickerHeight);
            gradientFactory = new GradientFactory(this, gradientSize);
            int choice = random.nextInt(3);
            if (choice == 0)
                TextStyle.shader = gradientFactory.createLinearGradient();
            else if (choice == 1)
                TextStyle.shader = gradientFactory.createRadialGradient();
            else
                TextStyle.shader = gradientFactory.createSweepGradient();

            currentTextSticker.setTextShader(TextStyle.shader);
            // replace and invalidate make the sticker view redraw with the new shader.
            stickerView.replace(currentTextSticker);
            stickerView.invalidate();
        }
    }

    /**
     * Restyles the selected text sticker instead of creating one. The progress bar stays visible
     * until one of the two callbacks hides it.
     */
    private void loadFont(final String font) {
        String queryString = new FontQueryBuilder(font).build();
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts", "com.google.android.gms",
                queryString, R.array.com_google_android_gms_fonts_certs);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        FontsContractCompat.requestFont(
                this,
                request,
                new FontsContractCompat.FontRequestCallback() {

                    @Override
                    public void onTypefaceRetrieved(Typeface result) {
                        typeface = result;
                        // The selection is checked when the font arrives, not when it was
                        // requested, so whichever text sticker is selected at that moment gets the
                        // font.
                        if (stickerView.getCurrentSticker() instanceof TextSticker) {
                            currentTextSticker = (TextSticker) stickerView
                                    .getCurrentSticker();
                            currentTextSticker.setTypeface(typeface);
                            stickerView.replace(currentTextSticker);
                            stickerView.invalidate();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTypefaceRequestFailed(int reason) {
                        // The failure reason code is formatted into the request_failed string.
                        Toast.makeText(
                                FramesActivity.this,
                                getString(R.string.request_failed, reason),
                                Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }, getFontHandler());
    }

    /**
     * Builds a new text sticker from text, currentFontName and the TextStyle fields once the font
     * is downloaded. If the request fails, only a toast appears and no sticker is added.
     */
    private void addTextSticker() {

        String queryString = new FontQueryBuilder(currentFontName).build();
        FontRequest request = new FontRequest(
                "com.google.android.gms.fonts", "com.google.android.gms",
                queryString, R.array.com_google_android_gms_fonts_certs);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        FontsContractCompat.requestFont(this, request,
                new FontsContractCompat.FontRequestCallback() {

                    @Override
                    public void onTypefaceRetrieved(Typeface typeface) {

                        FramesActivity.this.typeface = typeface;
                        textSticker = new TextSticker(FramesActivity.this);
                        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.sticker_transparent_background));
                        textSticker.setText(text);
                        textSticker.setTypeface(FramesActivity.this.typeface);
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        // A stored shader takes precedence over textColor, so a gradient chosen
                        // earlier carries over to new stickers.
                        if (TextStyle.shader != null)
                            textSticker.setTextShader(TextStyle.shader);
                        else
                            textSticker.setTextColor(TextStyle.textColor);
                        // Sized after text, typeface and alignment are set, so it measures the
                        // final text.
                        textSticker.resizeText();
                        stickerView.addSticker(textSticker);
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onTypefaceRequestFailed(int reason) {
                        Toast.makeText(
                                FramesActivity.this,
                                getString(R.string.request_failed, reason),
                                Toast.LENGTH_LONG).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }, getFontHandler());
    }

    /**
     * One HandlerThread named "fonts" is created on first use and reused by every later font
     * request from this instance, then quit in onDestroy.
     */
    private Handler getFontHandler() {
        // Checking for null keeps a single thread per activity instance.
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    /**
     * Writes the bitmap as a PNG named after the current time, registers it with the media
     * scanner, then hands the path to ShareActivity. Write failures end in a toast, and the user
     * stays on this screen.
     */
    private void saveBitmap(Bitmap b) {
        try {
            Date now = new Date();
            // The file name has the form year-month-day_hour-minute-second.png, to the second.
            SimpleDateFormat simpleDate = new SimpleDateFormat(
                    "yyyy-MM-dd_HH-mm-ss");
            if (!MainActivity.saveDirectory.isDirectory()) {
                // mkdir creates only the last directory level.
                MainActivity.saveDirectory.mkdir();
            }
            // The path is the external storage root, then the app_file_path string, then the
            // timestamped file name.
            String imagePath = Environment.getExternalStorageDirectory()
                    + getResources().getString(R.string.app_file_path)
                    + "/" + simpleDate.format(now) + ".png";
            FileOutputStream fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value 100 is ignored; compress returns false if the
            // bitmap could not be written.
            boolean written = b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is closed before the result is checked, so the file is released on both
            // outcomes.
            fos.close();
            if (!written) {
                throw new IOException("PNG not written: " + imagePath);
            }
            File file = new File(imagePath);
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            // The broadcast asks the media scanner to index the new file so gallery apps can list
            // it.
            sendBroadcast(mediaScanIntent);

            Intent i = new Intent(getApplicationContext(), ShareActivity.class);
            i.putExtra("ImagePath", imagePath);
            startActivity(i);
            // Finishing means that going back from the share screen does not return to this
            // editor.
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (fontHandler != null) {
            // Quitting the looper ends the "fonts" thread created by getFontHandler.
            fontHandler.getLooper().quit();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Colour wheel dialog that starts at TextStyle.textColor; only the OK button applies the
     * chosen colour.
     */
    public void showTextColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                .with(FramesActivity.this)
                .setTitle(getResources().getString(R.string.title_font_color))
                .initialColor(TextStyle.textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(
                        getResources().getString(R.string.action_ok),
                        new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int selectedColor,
                                                Integer[] allColors) {
                                try {
                                    // Stored even when no text sticker is selected, so the next
                                    // new sticker uses it.
                                    TextStyle.textColor = selectedColor;
                                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                                        currentTextSticker = (TextSticker) stickerView
                                                .getCurrentSticker();
                                        currentTextSticker.setTextColor(selectedColor);
                                        // Clearing the shared shader matters because
                                        // addTextSticker prefers a shader over textColor; left
                                        // set, it would keep new stickers on the old gradient.
                                        TextStyle.shader = null;
                                        currentTextSticker
                                                .setTextShader(TextStyle.shader);
                                        stickerView.replace(currentTextSticker);
                                        stickerView.invalidate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        builder.build().show();
    }

    /**
     * Colour wheel dialog that starts at backgroundColor; OK stores the choice and paints
     * imageLayout with it, replacing any image background.
     */
    public void showBackgroundColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder
                .with(FramesActivity.this)
                .setTitle(getResources().getString(R.string.title_background_color))
                .initialColor(backgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton(
                        getResources().getString(R.string.action_ok),
                        new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int selectedColor,
                                                Integer[] allColors) {
                                backgroundColor = selectedColor;
                                imageLayout.setBackgroundColor(backgroundColor);
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
        builder.build().show();
    }

    /**
     * A font change is applied only while a text sticker is selected; otherwise
     * TextStyle.fontIndex keeps its old value and no font is requested. When a text sticker is
     * selected, loadFont restyles it asynchronously.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, final int pos,
                               long id) {
        try {
            if (pos >= 0) {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextStyle.fontIndex = pos;
                    loadFont(fontNames[TextStyle.fontIndex]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * When the resolver returns no cursor, the URI's own path is used, as with a file URI;
     * otherwise the DATA column of the first row gives the file path.
     */
    private String getPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null,
                null, null);
        String result;
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            // Closed after the value is read.
            cursor.close();
        }
        return result;
    }

    /**
     * Opens an asset by name and decodes it. The result is null when the asset cannot be opened or
     * its data cannot be decoded as an image; exceptions are only logged.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager am = context.getAssets();
        InputStream is;
        Bitmap bitmap = null;
        try {
            is = am.open(name);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
