// Stand-in for the image picker library (com.lzy.imagepicker.view): holds the crop shape.
package com.lzy.imagepicker.view;

public final class CropImageView {

    /** The crop frame's shape. The crop always saves a rectangle. */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    private CropImageView() {
    }
}
