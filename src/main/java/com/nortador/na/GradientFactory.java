/*
 * Builds randomized shaders that span a rectangle of the given size; TextActivity uses them to
 * paint text. Each create method draws its geometry and a list of 3 to 15 colors from one shared
 * Random. Linear and radial gradients also pick a random tile mode. size.x and size.y must be
 * positive, because they are passed as bounds to Random.nextInt, which throws on zero or negative
 * values.
 */
package com.nortador.na;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;

import java.util.Random;

public class GradientFactory {

    private Context context;
    private Point size;  // width and height of the area to fill
    private Random random = new Random();

    public GradientFactory(Context context, Point size) {
        this.context = context;
        this.size = size;
    }

    /**
     * Runs diagonally from the top-left corner to the bottom-right corner of the area.
     */
    protected LinearGradient createLinearGradient() {
        return new LinearGradient(
                0, //gradient's start x
                0, //gradient's start y
                size.x, //gradient's end x
                size.y, //gradient's end y
                randomColors(),
                null, //evenly spaced colors
                randomTileMode());
    }

    protected RadialGradient createRadialGradient() {
        // The center falls anywhere in 0..size-1 on each axis. The radius is 1..size.x and uses
        // the width only, even when the height differs.
        return new RadialGradient(
                random.nextInt(size.x), //center x
                random.nextInt(size.y), //center y
                random.nextInt(size.x) + 1, //radius, must be positive
                randomColors(),
                null, //evenly spaced colors
                randomTileMode());
    }

    protected SweepGradient createSweepGradient() {
        // This constructor takes no tile mode; the colors go once around the random center.
        return new SweepGradient(
                random.nextInt(size.x), //x
                random.nextInt(size.y), //y
                randomColors(),
                null);
    }

    protected TileMode randomTileMode() {
        // Each of the three modes has equal odds: 0 gives CLAMP, 1 gives MIRROR and 2 gives
        // REPEAT.
        int choice = random.nextInt(3);
        if (choice == 0) return TileMode.CLAMP;
        else if (choice == 1) return TileMode.MIRROR;
        else return TileMode.REPEAT;
    }

    protected int[] randomColors() {
        // between 3 and 15 colors
        int arrayLength = random.nextInt(13) + 3;
        // nextInt(13) gives 0..12, and adding 3 gives the 3..15 range noted above.
        int[] colorArray = new int[arrayLength];
        for (int i = 0; i < arrayLength; i++) {
            colorArray[i] = randomColor();
        }
        return colorArray;
    }

    protected int randomColor() {
        // Saturation and value are both 1, so every color is a fully vivid hue. nextInt(361)
        // yields hue 0..360, where 0 and 360 are the same red.
        return Color.HSVToColor(255,
                new float[]{random.nextInt(361), 1, 1});
    }
}
