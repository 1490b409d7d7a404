/*
 * Checks runtime permissions against the package manager and, when some are missing, asks for them
 * through a headless RequestFragment added to the activity. The fragment carries the missing names
 * and the callback, makes the request in onStart, reports pass only if every answer is a grant,
 * and then removes itself. The one shared instance holds no state; each request lives in its own
 * fragment.
 */
package com.quarero.newRetail.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: tells whether all are granted, or asks for the missing ones and reports the
 * answer through IPermissionsResult (the request goes through a fragment without a view, so the
 * activity need not forward its result).
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static final String TAG = "PermissionsUtils";
    private static final PermissionsUtils INSTANCE = new PermissionsUtils();

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    public static PermissionsUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when every permission is granted already; asks for none.
     */
    public boolean arePermissionsGranted(Activity activity, String[] permissions, IPermissionsResult result) {
        return missing(activity, permissions).isEmpty();
    }

    /**
     * Reports pass at once when all are granted; otherwise asks for the missing ones.
     */
    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            result.passPermissons();
        } else if (activity instanceof FragmentActivity) {
            // commitNowAllowingStateLoss adds the fragment at once and does not throw if the
            // activity has already saved its state.
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.result = result;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNowAllowingStateLoss();
        } else {
            result.forbitPermissons();
        }
    }

    /**
     * Keeps the input order and returns only the names not yet granted; an empty input gives an
     * empty list, which callers treat as all granted.
     */
    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Public and static so the framework can recreate it through its no-argument constructor; both
     * fields are then null.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        IPermissionsResult result;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                // Cleared so that a later onStart, for example when the permission dialog closes,
                // does not ask a second time.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (result == null) {
                // the listener does not survive recreation of the fragment
            } else if (granted) {
                result.passPermissons();
            } else {
                result.forbitPermissons();
            }
            // The fragment removes itself after answering, so each chekPermissions call leaves
            // nothing behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
