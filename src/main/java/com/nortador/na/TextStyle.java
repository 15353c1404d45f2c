/*
 * Holds the current text style in static fields that TextActivity reads and writes across visits.
 */
package com.nortador.na;

import android.graphics.Color;
import android.graphics.Shader;

class TextStyle {

    public static Shader shader = null;
    public static int textColor = Color.BLACK;
    public static int fontIndex = 1;

}
