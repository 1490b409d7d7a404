/*
 * Drives the app's page screens under Robolectric against the in-process backend that StandIns
 * starts: the in-app browser and its JavaScript bridge, the customer-service page, the picture
 * post screen with its pager viewer, and the preview and cached-image viewers. Each test builds a
 * screen from an Intent, acts on its views or on the WebView shadow, then checks the started
 * Intent, the result or the posts and files the backend recorded. Sign-in goes through
 * MainActivityTest.signIn and asynchronous work is drained with MainActivityTest.settle.
 */
package com.quarero.newRetail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.icbcPay.MultiPayModeActivity;
import com.quarero.newRetail.utils.FileUtil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standins.Png;
import standins.StandIns;

/** The page screens: in-app browser, customer service, picture post and the picture viewers. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Robolectric's application; it builds every Intent here and supplies the cache directory for
     * test pictures.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: the backend must be started before its url is set as the global HTTP
     * host, and Config.clear keeps no state from the previous test.
     */
    @Before
    public void backend() {
        StandIns.start();
        ConstantHttp.setHttpHostCurrentGlobal(StandIns.backend.url());
        Config.clear();
        // Android creates the providers the manifest declares when the app starts; Robolectric leaves it to the test
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * The browser screens add their WebView as the first child of fl_browser, so this cast holds
     * only while that layout stays so.
     */
    private static WebView webView(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.fl_browser)).getChildAt(0);
    }

    /**
     * Writes a 40 by 30 solid PNG of the given colour into the cache directory and returns it;
     * reusing a name overwrites the earlier file.
     */
    private File picture(String name, int rgb) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), Png.solid(40, 30, rgb));
        return f;
    }

    @Test
    public void browserHandsThePageTheUserAndAnswersItsBridgeCalls() throws Exception {
        MainActivityTest.signIn("13800000090");
        // The page address comes from the jac.h5.url system property, so the build must set it.
        String url = System.getProperty("jac.h5.url") + "/#/activity/1";
        Intent open = new Intent(app, WebBrowserActivity.class)
                .putExtra("url", url).putExtra("title", "活动").putExtra("sendH5IsLogin", true);
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get();
        WebView web = webView(browser);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());

        // Robolectric's WebView loads nothing, so the test fires the page-finished callback
        // itself, which makes the browser send the user to the page as script.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:isLogin("));
        // Strips the "javascript:isLogin(" prefix and the closing parenthesis, leaving the JSON
        // object; for "javascript:isLogin({…})" only "{…}" is parsed.
        JsonObject user = JsonParser.parseString(js.substring("javascript:isLogin(".length(), js.length() - 1)).getAsJsonObject();
        assertEquals(StandIns.backend.usersByCode.get("13800000090").token, user.get("token").getAsString());

        // The bridge is the object the browser registered on the WebView under the name
        // js2android.
        WebBrowserActivity.Android2Js bridge = (WebBrowserActivity.Android2Js) shadowOf(web).getJavascriptInterface("js2android");
        Thread.sleep(850); // the pay call's guard against repeated taps
        bridge.startIcbcPay("tran-1", "mer-sign", "mer-cert");
        // The pay call must start MultiPayModeActivity and pass the transaction data through as
        // tranData.
        Intent pay = shadowOf(browser).getNextStartedActivity();
        assertEquals(MultiPayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("tran-1", pay.getStringExtra("tranData"));
        bridge.exit();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserBridgeGivesNoSessionToAPageOfAnotherSite() throws Exception {
        MainActivityTest.signIn("13800000091");
        String url = System.getProperty("jac.h5.url") + "/#/activity/1";
        Intent open = new Intent(app, WebBrowserActivity.class).putExtra("url", url).putExtra("sendH5IsLogin", true);
        WebView web = webView(Robolectric.buildActivity(WebBrowserActivity.class, open).setup().get());
        WebBrowserActivity.Android2Js bridge = (WebBrowserActivity.Android2Js) shadowOf(web).getJavascriptInterface("js2android");
        assertTrue(bridge.getUserInfo().contains(StandIns.backend.usersByCode.get("13800000091").token));
        // Starting a page on another host must withdraw the session from the bridge, so
        // getUserInfo then gives null.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://news.example/a.html", null);
        assertNull(bridge.getUserInfo());
        // A page under the signed-in address gets the session back, showing the check is redone on
        // each page start.
        shadowOf(web).getWebViewClient().onPageStarted(web, url + "/detail", null);
        assertNotNull(bridge.getUserInfo());
    }

    @Test
    public void customerServiceOpensTheServicesVisitorPage() {
        OnlineWebActivity online = Robolectric.buildActivity(OnlineWebActivity.class).setup().get();
        // The visitor page address is built from the jac.online.url system property.
        assertEquals(System.getProperty("jac.online.url") + "/webchat/jsp/common/visitorMobileEnter4.html",
                shadowOf(webView(online)).getLastLoadedUrl());
        assertEquals("示例汽车", ((TextView) online.findViewById(R.id.tv_title)).getText().toString());
        online.findViewById(R.id.rl_back).performClick();
        // ButterKnife's click debouncer turns clicks back on from the main looper: run it, or the
        // JVM's later tests have every bound click dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(online.isFinishing());
    }

    @Test
    public void postUploadsTwoPicturesAndTheViewerPagesThroughThem() throws Exception {
        // Keeps the user number signIn returns; the post must carry it as uid.
        String no = MainActivityTest.signIn("13800000100");
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(
                picture("a.png", 0xC62828).getPath(), picture("b.png", 0x1565C0).getPath()));
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        // Tapping add starts the picker for a result; receiveResult hands back the two paths under
        // select_result as the picker would.
        send.findViewById(R.id.rl_add).performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        GridLayout grid = send.findViewById(R.id.gl);
        // Two pictures give three grid children, so the grid holds one child beyond the pictures.
        assertEquals(3, grid.getChildCount());

        // Tapping the first picture starts the viewer for a result; the test builds
        // ViewPagerActivity from that same Intent so it gets the extras the post screen sends.
        grid.getChildAt(0).performClick();
        Intent view = shadowOf(send).getNextStartedActivityForResult().intent;
        ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, view).setup().get();
        // tv_back shows the page counter as position over count: page index 0 of 2 reads "1/2",
        // and after setCurrentItem(1) it reads "2/2".
        TextView page = viewer.findViewById(R.id.tv_back);
        assertEquals("1/2", page.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2/2", page.getText().toString());

        ((EditText) send.findViewById(R.id.et)).setText("周末出游");
        send.findViewById(R.id.tv_right).performClick();
        // Publishing uploads and posts asynchronously, so the test waits before reading what the
        // backend recorded.
        MainActivityTest.settle();
        JsonObject post = StandIns.backend.posts.get(StandIns.backend.posts.size() - 1);
        assertEquals("周末出游", post.get("message").getAsString());
        assertEquals(no, post.get("uid").getAsString());
        // imgUrls is one comma-joined string, one URL for each uploaded picture.
        String[] urls = post.get("imgUrls").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String u : urls) {
            // Each URL's last path segment must name a file the backend stored; for "a/b/x.png"
            // the key is "x.png".
            assertNotNull(u, StandIns.backend.files.get(u.substring(u.lastIndexOf('/') + 1)));
        }
        // The test expects result code 4 when the post succeeds.
        assertEquals(4, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());
    }

    @Test
    public void postIsPublishedWhenTheUserSignsInAfterOpeningThePostScreen() throws Exception {
        SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et)).setText("雨后试驾");
        // This first tap comes while no user is signed in.
        send.findViewById(R.id.tv_right).performClick();
        String no = MainActivityTest.signIn("13800000101");
        // The count is taken after sign-in, so whatever the first tap did is not counted; the
        // second tap must add exactly one post under the new user.
        int before = StandIns.backend.posts.size();
        send.findViewById(R.id.tv_right).performClick();
        MainActivityTest.settle();
        assertEquals(before + 1, StandIns.backend.posts.size());
        assertEquals(no, StandIns.backend.posts.get(before).get("uid").getAsString());
        assertTrue(send.isFinishing());
    }

    @Test
    public void previewReturnsThePictureAndTheViewerShowsACachedOneUntilTapped() throws Exception {
        File photo = picture("c.png", 0x2E7D32);
        Intent open = new Intent(app, ImagePreviewActivity.class).putExtra("path", photo.getPath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        CheckBox original = preview.findViewById(R.id.isOri);
        // The original-size box shows the file length in bytes between the parentheses.
        assertEquals("原图(" + photo.length() + "B)", original.getText().toString());
        original.setChecked(true);
        ViewGroup title = preview.findViewById(R.id.imagePreviewTitle);
        // The title bar's last child is the control that returns the result; the test relies on
        // that child order.
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(photo.getPath(), shadowOf(preview).getResultIntent().getStringExtra("path"));
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("isOri", false));

        // ImageViewActivity reads the file by name from the path FileUtil gives, so the picture is
        // written there first.
        Files.write(new File(FileUtil.getCacheFilePath("d.png")).toPath(), Png.solid(40, 30, 0x6A1B9A));
        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent(app, ImageViewActivity.class).putExtra("filename", "d.png")).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
        // The tap finishes the screen only after the main looper runs, hence the idle before the
        // check.
        image.findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.isFinishing());
    }
}
