/*
 * Stand-in for the image cropper library (com.theartofdev.edmodo.cropper, not served): only the
 * guideline setting that callers name. The stand-in shows no crop window, so it has no effect.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /**
     * Only ON here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}
