package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * One picture of the image viewer: shown whole in the view, pinch and double tap zoom it (the
 * zoomable view of com.bm.library).
 */
public class PhotoView extends com.bm.library.PhotoView {

    public PhotoView(Context context) {
        // Goes through the two-argument constructor, so views built in code also get FIT_CENTER
        // and zoom.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Turns on the gestures that zoom the picture.
        enable();
    }

    /** Shows the picture; a null bitmap (file gone or unreadable) leaves the view empty. */
    public void bindPhoto(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
