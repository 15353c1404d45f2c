/*
 * Stand-in for the colour picker library (com.flask.colorpicker, not served): told of each colour
 * that the user taps on the wheel.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
