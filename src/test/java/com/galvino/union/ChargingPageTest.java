/*
 * Opens the charging H5 page in CamsMainActivity under Robolectric and drives its JavaScript
 * bridge the way the page would. A bridge call names a handler, a JSON argument and a callback id,
 * and the activity answers by evaluating WeBerBridge_callback with that id. The scan test follows
 * the call through the QR screen: the activity starts QrScanActivity for a result, a generated
 * NV21 frame goes to its camera preview, and the decoded text travels back into the page. The
 * other tests check the map handler when no app resolves the link, and which intent each file
 * input opens.
 */
package com.galvino.union;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.galvino.union.qr_scan.QrScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quarero.newRetail.activity.CamsMainActivity;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import standins.StandIns;
import vip.ruoyun.webkit.x5.WeBerView;
import vip.ruoyun.webkit.x5.WeBerViewClient;

/** The charging H5 page: its URL, and the page's scan call answered with the code the QR screen reads. */
@RunWith(RobolectricTestRunner.class)
public class ChargingPageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() {
        // StandIns.start() runs before each test, and the runtime permissions the page and the
        // scanner check are granted up front.
        StandIns.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void pageLoadsItsUrlAndItsScanCallGetsTheCodeTheQrScreenReads() throws Exception {
        // The base URL comes from the jac.h5.url system property; if that is unset, the URL starts
        // with "null".
        String chargeUrl = System.getProperty("jac.h5.url") + "/charging/index.html";
        CamsMainActivity page = Robolectric.buildActivity(CamsMainActivity.class,
                new Intent(app, CamsMainActivity.class).putExtra("chargeUrl", chargeUrl)).setup().get();
        // WeBerView wraps the platform WebView, whose shadow records loaded URLs, JavaScript
        // interfaces and evaluated scripts.
        WebView web = (WebView) ((WeBerView) page.findViewById(R.id.mWeBerView)).getView();
        assertEquals(chargeUrl, shadowOf(web).getLastLoadedUrl());

        WeBerViewClient bridge = (WeBerViewClient) shadowOf(web).getJavascriptInterface(WeBerViewClient.BRIDGE_NAME);
        // Calls the handler as the page's script would, with callback id "cb7"; idling the main
        // looper then runs the work the bridge posts.
        bridge.callHandler("qrScan", "{}", "cb7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(QrScanActivity.class.getName(), scan.getComponent().getClassName());

        QrScanActivity qr = Robolectric.buildActivity(QrScanActivity.class, scan).setup().get();
        QRCodeView view = qr.findViewById(R.id.qrCodeView);
        // The camera is read by reflection from QRCodeView's private field, so a frame can be
        // pushed through its preview callback.
        Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        // The frame is built at the preview size the camera reports, so its byte count matches
        // what the decoder reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("CHARGER-0016", size.width, size.height));
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        // Hands the scanner's result intent back to the page, which must answer callback "cb7"
        // with the decoded text.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertEquals("WeBerBridge_callback(\"cb7\",\"CHARGER-0016\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void navigationToAMapAppNotInstalledAnswersFailed() {
        CamsMainActivity page = Robolectric.buildActivity(CamsMainActivity.class,
                new Intent(app, CamsMainActivity.class).putExtra("chargeUrl", System.getProperty("jac.h5.url") + "/charging/index.html")).setup().get();
        WebView web = (WebView) ((WeBerView) page.findViewById(R.id.mWeBerView)).getView();
        // With checkActivities on, starting an activity that nothing resolves throws, and the
        // handler reports that as "failed".
        shadowOf(app).checkActivities(true);

        WeBerViewClient bridge = (WeBerViewClient) shadowOf(web).getJavascriptInterface(WeBerViewClient.BRIDGE_NAME);
        // The params field is itself a JSON string inside the outer JSON, hence the double
        // escaping.
        bridge.callHandler("mapNavigation", "{\"params\":\"{\\\"type\\\":\\\"amap\\\",\\\"url\\\":\\\"amapuri://route/plan/?dlat=31.2&dlon=121.5\\\"}\"}", "cb8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WeBerBridge_callback(\"cb8\",\"failed\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** A camera preview frame (NV21) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution,
        // width*height*3/2 bytes in all; 640x480 gives 460,800 bytes. Filling with 128 leaves the
        // chroma neutral, and only the luma plane is drawn. The code is a centred square of side
        // min(width, height), so 640x480 gives side 480, left 80 and top 0; dark modules are 0 and
        // everything else is 255.
        int side = Math.min(width, height);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && qr.get(x - left, y - top);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void pageCaptureInputOpensTheCameraAndOtherInputsThePicker() {
        CamsMainActivity page = Robolectric.buildActivity(CamsMainActivity.class,
                new Intent(app, CamsMainActivity.class).putExtra("chargeUrl", System.getProperty("jac.h5.url") + "/charging/index.html")).setup().get();
        WeBerView web = page.findViewById(R.id.mWeBerView);

        // Each getNextStartedActivityForResult takes the oldest recorded start, so each assertion
        // sees the intent of the call just before it. An image input with capture opens image
        // capture, a video input with capture opens video capture, and an input without capture
        // opens the picker.
        web.getWebChromeClient().onShowFileChooser(web, value -> { }, input("image/*", true));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        web.getWebChromeClient().onShowFileChooser(web, value -> { }, input("video/*", true));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        web.getWebChromeClient().onShowFileChooser(web, value -> { }, input("image/*", false));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    /** A file input of the page, as the web view describes it. */
    private static WebChromeClient.FileChooserParams input(String accept, boolean capture) {
        // Only the accept type and the capture flag vary; the mode is a single open, and
        // everything else returns null.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{accept}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }
}
