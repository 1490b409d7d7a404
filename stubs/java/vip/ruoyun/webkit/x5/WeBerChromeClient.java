package vip.ruoyun.webkit.x5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the WeBer X5 wrapper (vip.ruoyun.webkit.x5, not served by any registry): the chrome
 * client that answers the page's file inputs. A capture input asks for the camera
 * ({@link MediaStore#ACTION_IMAGE_CAPTURE} or {@link MediaStore#ACTION_VIDEO_CAPTURE}); the app's
 * {@link FileChooserIntercept} may take that intent (returns true) and the camera is started,
 * otherwise the system's file picker is. The choice comes back to the page through a small
 * fragment of the activity.
 */
public class WeBerChromeClient extends WebChromeClient {

    public interface FileChooserIntercept {
        boolean onFileChooserIntercept(boolean activityResult, String[] objFilter, Intent intent);
    }

    private static final String FRAGMENT_TAG = "weber_file_chooser";
    private final FragmentActivity activity;
    private FileChooserIntercept intercept;

    public WeBerChromeClient(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setFileChooserIntercept(FileChooserIntercept intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams params) {
        String[] accept = params.getAcceptTypes();
        String type = accept != null && accept.length > 0 && accept[0] != null ? accept[0] : "";
        Intent intent = new Intent(type.startsWith("video") ? MediaStore.ACTION_VIDEO_CAPTURE
                : MediaStore.ACTION_IMAGE_CAPTURE);
        if (!params.isCaptureEnabled() || intercept == null
                || !intercept.onFileChooserIntercept(false, accept, intent)) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(type.isEmpty() ? "*/*" : type);
        }
        ChooserFragment fragment = new ChooserFragment();
        fragment.callback = filePathCallback;
        fragment.request = intent;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return true;
    }

    /** Starts the chooser's intent and hands its result to the page. */
    public static class ChooserFragment extends Fragment {
        ValueCallback<Uri[]> callback;
        Intent request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request != null) {
                startActivityForResult(request, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            if (callback != null) {
                callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
