/*
 * Lets the user edit a name and style it with a downloadable font, a solid color or a random
 * gradient, then returns the text and style as an activity result. Style is kept in the static
 * TextStyle fields, so choices survive leaving and reopening this screen. onCreate reapplies the
 * stored shader or color and selects the stored font index in the gallery. Each gallery selection
 * requests that font, and the request runs on a background handler thread that is created on first
 * use and quit in onDestroy. The save action puts the text, font index and color in the result
 * intent.
 */
package com.nortador.na;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.Random;

public class TextActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    Toolbar toolbar;

    public Typeface selectedTypeface;
    String[] fontFamilies;

    private int viewWidth;
    private int viewHeight;

    private GradientFactory gradientFactory;

    private Handler fontHandler = null;
    private Random random = new Random();

    EditText nameField;
    String nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_text);
        LinearLayout llAd = findViewById(R.id.llAd);
        // Uses the shared MainActivity.adManager, which must exist by now, to fill llAd with a
        // banner.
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

        nameField = findViewById(R.id.txtName);
        nameText = nameField.getText().toString();

        // A stored gradient takes priority over the stored color. When there is none, the paint's
        // shader is cleared and the plain color is applied.
        if (TextStyle.shader != null) {
            nameField.getPaint().setShader(TextStyle.shader);
        } else {
            TextStyle.shader = null;
            nameField.getPaint().setShader(TextStyle.shader);
            nameField.setTextColor(TextStyle.textColor);
        }

        fontFamilies = getResources().getStringArray(R.array.family_names);

        //load font adapter for gallery
        Gallery fontGallery = findViewById(R.id.fontGalley);
        FontListAdapter fontAdapter = new FontListAdapter(this,fontFamilies);
        fontGallery.setAdapter(fontAdapter);
        fontGallery.setOnItemSelectedListener(this);
        // Restores the last chosen font; fontIndex starts at 1 in TextStyle.
        fontGallery.setSelection(TextStyle.fontIndex);

        //buttons click listeners
        findViewById(R.id.btnColor).setOnClickListener(this);
        findViewById(R.id.btnGradient).setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean procDone = false;

        if (item.getItemId() == R.id.action_save){

            try {
                nameText = nameField.getText().toString();
                Intent resultData = new Intent();
                // Blank or whitespace-only input is replaced by the name_hint string.
                if (nameText.trim().equalsIgnoreCase("")) {
                    resultData.putExtra("text", getResources().getString(R.string.name_hint));
                } else {
                    resultData.putExtra("text", nameText);
                }
                // Only the font index and color go back. A gradient stays in TextStyle.shader and
                // is not part of the result.
                resultData.putExtra("textTypeface", TextStyle.fontIndex);
                resultData.putExtra("textColor", TextStyle.textColor);
                setResult(RESULT_OK, resultData);
                finish();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Reported as handled even when building the result threw.
            procDone = true;

        } else {

            procDone = super.onOptionsItemSelected(item);

        }

        return procDone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnColor:
                showColorPicker();
                break;
            case R.id.btnGradient:
                applyGradient();
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Skips negative positions such as AdapterView.INVALID_POSITION.
        if (position >= 0) {
            TextStyle.fontIndex = position;
            applyFont(fontFamilies[TextStyle.fontIndex]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void applyFont(String fontFamily) {
        // Start generating the font request using the family
        String query = new FontQueryBuilder(fontFamily).build();
        // The authority and package identify the Google Play services font provider, and the
        // certificate array is used to verify that provider.
        final FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                query,
                R.array.com_google_android_gms_fonts_certs);

        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // The fetch uses the handler from getFontHandler. The spinner shown above is hidden on
        // both success and failure.
        FontsContractCompat.requestFont(this, request, new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                selectedTypeface = typeface;
                nameField.setTypeface(typeface);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                Toast.makeText(TextActivity.this, getString(R.string.request_failed, reason), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        }, getFontHandler());
    }

    /**
     * Created on first use, so every later font request shares the same background looper. Its
     * thread is quit in onDestroy.
     */
    private Handler getFontHandler() {
        if (fontHandler == null) {
            HandlerThread handlerThread = new HandlerThread("fonts");
            handlerThread.start();
            fontHandler = new Handler(handlerThread.getLooper());
        }
        return fontHandler;
    }

    @Override
    protected void onDestroy() {
        if (fontHandler != null) {
            fontHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    public void applyGradient() {

        // Must run after layout. A zero width or height would reach Random.nextInt in
        // GradientFactory, and nextInt throws on a bound of 0.
        viewWidth = nameField.getWidth();
        viewHeight = nameField.getHeight();
        Point size = new Point(viewWidth, viewHeight);

        gradientFactory = new GradientFactory(this, size);

        // make one of three gradients
        int choice = random.nextInt(3);
        // Each of the three gradient kinds has equal odds.
        if (choice == 0) {
            TextStyle.shader = gradientFactory.createLinearGradient();
        } else if (choice == 1) {
            TextStyle.shader = gradientFactory.createRadialGradient();
        } else {
            TextStyle.shader = gradientFactory.createSweepGradient();
        }

        nameField.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The shader is also stored in TextStyle, so onCreate restores it the next time this
        // screen opens.
        nameField.getPaint().setShader(TextStyle.shader);
    }

    public void showColorPicker(){

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(TextStyle.textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live changes in the picker do nothing; only the OK button applies a color.
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Choosing a color drops any gradient, so the solid color shows on both
                        // the text and the hint.
                        TextStyle.textColor = selectedColor;
                        TextStyle.shader = null;
                        nameField.getPaint().setShader(TextStyle.shader);
                        nameField.setHintTextColor(TextStyle.textColor);
                        nameField.setTextColor(TextStyle.textColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

}
