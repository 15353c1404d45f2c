/*
 * Tests TextActivity as reached from home's Create: the typeface from the font provider reaches
 * the name field, Save returns the text with fontIndex and textColor, and a blank name comes back
 * as the hint.
 */
package com.nortador.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Before
    public void setUp() {
        // TextActivity requests its font as it starts, so the provider is registered before each
        // test.
        FontProviderHost.install();
    }

    private TextActivity openText() {
        MainActivity home = AppRun.home();
        home.findViewById(R.id.btnCreate).performClick();
        TextActivity text = AppRun.next(home, TextActivity.class);
        AppRun.fontsDone(text);
        return text;
    }

    @Test
    public void fontFromProviderReachesNameAndSaveReturnsIt() {
        TextActivity text = openText();
        EditText name = (EditText) text.findViewById(R.id.txtName);
        assertNotNull(text.selectedTypeface);
        // assertSame requires the very same Typeface object, not an equal one.
        assertSame(text.selectedTypeface, name.getTypeface());

        name.setText("Ana");
        shadowOf(text).clickMenuItem(R.id.action_save);
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Ana", result.getStringExtra("text"));
        // The default of -1 makes the check fail when the extra is missing.
        assertEquals(TextStyle.fontIndex, result.getIntExtra("textTypeface", -1));
        assertEquals(TextStyle.textColor, result.getIntExtra("textColor", 0));
    }

    @Test
    public void blankNameReturnsHint() {
        TextActivity text = openText();
        ((EditText) text.findViewById(R.id.txtName)).setText("   ");
        shadowOf(text).clickMenuItem(R.id.action_save);
        assertEquals(text.getString(R.string.name_hint), shadowOf(text).getResultIntent().getStringExtra("text"));
    }
}
