package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the multi-image-selector library (not served by any registry). It has no picker
 * screen of its own: it asks the system's image picker, whose answer the caller reads from the
 * extra {@link #EXTRA_RESULT} as the library's picker would set it.
 */
public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    private boolean showCamera;
    private boolean multi = true;
    private int count = 9;
    private ArrayList<String> origin;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MultiImageSelector single() {
        multi = false;
        return this;
    }

    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(), requestCode);
    }

    /** From a fragment, whose onActivityResult gets the answer. */
    public void start(androidx.fragment.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(), requestCode);
    }

    private Intent intent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Count only switches multiple picks on; unlike the library's picker, the system one does
        // not stop at count.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi && count > 1);
        intent.putExtra("show_camera", showCamera);
        intent.putStringArrayListExtra("default_list", origin);
        return intent;
    }
}
