/*
 * Drives the quick-scene library's own screens under Robolectric against the QuickSceneServer
 * object, then checks the scenes, shares and pictures that end up on that server. A test first
 * signs in, which sets the account on the SDK singleton and marks the first-use guide as seen, and
 * only then starts a screen. Every tap goes through click, which clears the double-tap guard and
 * then runs the main looper, so posted work and server replies are done before the next assertion.
 * Popups, dialogs and toasts are read back through Robolectric shadows. Results between screens
 * are handed over by hand with receiveResult, since no second screen is really launched.
 */
package com.ts.faerie.android.quickscene;

import static com.ts.faerie.android.quickscene.QuickSceneExample.hostStartsQuickScenes;
import static com.ts.faerie.android.quickscene.QuickSceneExample.idle;
import static com.ts.faerie.android.quickscene.QuickSceneExample.start;
import static com.ts.faerie.android.quickscene.QuickSceneExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.contrarywind.view.WheelView;
import com.ts.faerie.android.quickscene.activitys.ClipImageActivity;
import com.ts.faerie.android.quickscene.activitys.EditSceneNameActivity;
import com.ts.faerie.android.quickscene.activitys.QuickSceneActionSettingActivity;
import com.ts.faerie.android.quickscene.activitys.QuickSceneAddActivity;
import com.ts.faerie.android.quickscene.activitys.QuickSceneMainActivity;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.basebean.BaseBean;
import com.ts.faerie.android.quickscene.base.basebean.ParamsName;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.cache.TriggerCapabilityCache;
import com.ts.faerie.android.quickscene.model.bean.AutoTriggerCapableBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.utils.PreferenceUtil;
import com.ts.faerie.android.quickscene.widget.PullToRefreshRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import quickscene.QuickSceneServer;

/**
 * The quick-scene jobs through the library's own screens, against the scene server stand-in.
 * Each test signs in as its own account (a number, as the server's are).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSceneJobsTest {
    /**
     * One server object for the whole run; scenes(account), shares(), picture(id) and url() are
     * what the assertions read back, so each test keeps its data apart by using its own account.
     */
    private final QuickSceneServer mServer = QuickSceneServer.shared();
    private final Context mApp = RuntimeEnvironment.getApplication();

    /**
     * What the host does, as the given account, with the first-use guide already seen.
     */
    private Intent signIn(String account) {
        Intent home = hostStartsQuickScenes();
        // The id goes to both the SDK and its login info, so whichever one a screen or request
        // reads gives the same account.
        QuickSceneOptionSdk.getInstance().setAccountId(account).getQuickSceneLoginInfo().setAccountId(account);
        // With the guide flag set, the home screen opens straight onto the lists the tests tap.
        PreferenceUtil.put(Constants.GUIDE_TIP_KEY, true);
        return home;
    }

    private QuickSceneMainActivity openHome(String account) {
        return start(QuickSceneMainActivity.class, signIn(account));
    }

    private static RecyclerView list(Activity activity, int id) {
        // The id must name a PullToRefreshRecyclerView; rows live in its inner RecyclerView, which
        // is what position lookups and texts() need.
        return ((PullToRefreshRecyclerView) activity.findViewById(id)).getRefreshableView();
    }

    private static void click(View view) {
        try {
            // taps here are seconds apart, not the milliseconds of the wall clock
            java.lang.reflect.Field lastClick = com.ts.faerie.android.quickscene.utils.FastDoubleClick.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // The field is static, hence the null target; zero makes any tap look long after the
            // last one, so FastDoubleClick lets it through.
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Runs queued main-thread work so toasts, list refreshes and server answers exist before
        // the caller asserts.
        idle();
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row at that position has not been laid out, since
        // findViewHolderForAdapterPosition then returns null.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 taps the whole row, as for the actions grid; any other id taps that child of
        // the row.
        click(id == 0 ? row : row.findViewById(id));
    }

    /**
     * The shown view of the latest popup: the library's windows make a new view on each
     * getContentView() call, so it is read from the window's own field.
     */
    private static View popup(int id) throws ReflectiveOperationException {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        java.lang.reflect.Field field = PopupWindow.class.getDeclaredField("mContentView");
        field.setAccessible(true);
        View content = (View) field.get(window);
        // A RecyclerView makes no row views until laid out, so the content is sized exactly to the
        // window first; clickRow on grid_actions depends on this.
        content.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(0, 0, window.getWidth(), window.getHeight());
        return content.findViewById(id);
    }

    private static View inDialog(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Goes newest first, so with several dialogs shown the top one holding the view wins, and
        // dismissed ones are passed over.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i).findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static String toast() {
        // Only works for toasts built on a view holding R.id.tv_msg; a plain text toast has no
        // such child.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private List<String> sceneNames(String account) {
        // Reads names from the server's copy in its list order, so assertions check what was saved
        // rather than what a screen shows.
        return mServer.scenes(account).stream().map(s -> s.get("sceneName").getAsString()).collect(java.util.stream.Collectors.toList());
    }

    private QuickSceneMainActivity mineTab(QuickSceneMainActivity home) {
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        idle();
        return home;
    }

    @Test
    public void sceneHomeShowsTabsAndPresets() {
        QuickSceneMainActivity home = openHome("20001");
        // The first three strings are the heading and both tab labels, the other three the preset
        // names, all of which must be on screen.
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(Arrays.asList("快捷场景", "推荐场景", "我的场景", "回家模式", "通风模式", "离车模式")));
    }

    @Test
    public void presetCopiedToMyScenesOnlyOncePerName() {
        QuickSceneMainActivity home = openHome("20002");
        // Row 0 of the presets is the home-mode preset; tapping it again must be refused by name
        // and add nothing.
        clickRow(list(home, R.id.preset_recyclerView), 0, R.id.item_scene_add_btn);
        assertEquals("已添加到我的场景", toast());
        clickRow(list(home, R.id.preset_recyclerView), 0, R.id.item_scene_add_btn);
        assertEquals("已存在同名场景", toast());
        // Exactly one scene on the server shows the second add went nowhere.
        assertEquals(Arrays.asList("回家模式"), sceneNames("20002"));
        assertTrue(texts(list(mineTab(home), R.id.mine_recyclerView)).contains("回家模式"));
    }

    @Test
    public void mySceneDisabledEnabledDeleted() {
        QuickSceneMainActivity home = openHome("20003");
        // Row 2 is the preset whose name must be gone from the list at the end.
        clickRow(list(home, R.id.preset_recyclerView), 2, R.id.item_scene_add_btn);
        RecyclerView mine = list(mineTab(home), R.id.mine_recyclerView);
        // The button toggles: the first tap sets sceneState to 0 on the server, the second back to
        // 1.
        clickRow(mine, 0, R.id.item_scene_enable_btn);
        assertEquals("场景已禁用", toast());
        assertEquals(0, mServer.scenes("20003").get(0).get("sceneState").getAsInt());
        clickRow(mine, 0, R.id.item_scene_enable_btn);
        assertEquals("场景已启用", toast());
        assertEquals(1, mServer.scenes("20003").get(0).get("sceneState").getAsInt());
        clickRow(mine, 0, R.id.item_scene_delete_btn);
        // Deleting asks first; btn_pos is the confirm button of that dialog.
        click(inDialog(R.id.btn_pos));
        assertEquals("已删除", toast());
        assertTrue(mServer.scenes("20003").isEmpty());
        // The list must drop the row as well, not only the server.
        assertFalse(texts(mine).contains("离车模式"));
    }

    /**
     * Shares the account's first scene to a WeChat friend; returns the code the server made.
     */
    private JsonObject shareFirstScene(QuickSceneMainActivity home) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the messaging app's package so the share dialog finds it installed and its
        // friend option can be tapped.
        shadowOf(mApp.getPackageManager()).installPackage(weChat);
        clickRow(list(mineTab(home), R.id.mine_recyclerView), 0, R.id.scene_share);
        click(inDialog(R.id.txt_wx_friend));
        // The share is picked by the scene id of the signed-in account's first scene, since
        // shares() may hold shares from other tests.
        int sceneId = mServer.scenes(QuickSceneOptionSdk.getInstance().getAccountId()).get(0).get("sceneId").getAsInt();
        // get() throws if no share was made for that scene, which fails the test.
        return mServer.shares().stream().filter(s -> s.get("sceneId").getAsInt() == sceneId).findFirst().get();
    }

    @Test
    public void shareCodeMadeForMyScene() {
        QuickSceneMainActivity home = openHome("20004");
        clickRow(list(home, R.id.preset_recyclerView), 1, R.id.item_scene_add_btn);
        JsonObject share = shareFirstScene(home);
        assertEquals("通风模式", share.get("sceneName").getAsString());
        assertEquals("张三", share.get("userName").getAsString());
        // Only the code's length is checked, because its characters come from the server.
        assertEquals(8, share.get("shareCode").getAsString().length());
    }

    @Test
    public void sharedSceneImportedFromClipboard() {
        // Sharer and importer are different accounts, so the import must land under 20005 and not
        // under the sharer.
        QuickSceneMainActivity owner = openHome("20050");
        clickRow(list(owner, R.id.preset_recyclerView), 1, R.id.item_scene_add_btn);
        String code = shareFirstScene(owner).get("shareCode").getAsString();
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code sits between # signs ahead of the share message; opening home afterwards is
        // what reads the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "#" + code + "#为你分享场景“通风模式”"));
        QuickSceneMainActivity home = openHome("20005");
        // The share card shown on the second account's home names the sharer.
        assertTrue(texts(inDialog(R.id.share_card_layout).getRootView()).contains("检测到张三分享的场景"));
        click(inDialog(R.id.btn_add));
        assertEquals(Arrays.asList("通风模式"), sceneNames("20005"));
        // After import the clipboard's first item has null text, so the assertion checks the clip
        // was replaced.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText() == null);
    }

    private QuickSceneAddActivity openAdd(String account, Intent extras) {
        // The intent signIn returns is dropped; only its effects on the SDK and preferences are
        // needed here.
        signIn(account);
        // Callers pass KEY_IS_CREATE for a new scene or KEY_SCENE_DATA for an existing one.
        return start(QuickSceneAddActivity.class, new Intent(mApp, QuickSceneAddActivity.class).putExtras(extras));
    }

    /**
     * Answers the name screen that the add screen opened.
     */
    private static void nameScreenReturns(QuickSceneAddActivity add, Intent result) {
        click(add.findViewById(R.id.scene_name_layout));
        // The name screen is never started; its answer goes straight back to the add screen under
        // the intent that launched it.
        Intent nameScreen = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(nameScreen, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void sceneCreatedThenEditedWithCroppedBackground() throws Exception {
        QuickSceneAddActivity add = openAdd("20006", new Intent().putExtra(Constants.Scene.KEY_IS_CREATE, true));
        click(add.findViewById(R.id.add_trigger_btn));
        ListView conditions = (ListView) popup(R.id.lv_conditions);
        // getView builds a detached row; tapping it runs whatever click handling the adapter gave
        // the row.
        click(conditions.getAdapter().getView(1, null, conditions));
        // Confirming the wheel as shown keeps its default, which later reads as above 30℃ and
        // saves as mConditionValue 30.
        click(popup(R.id.wheel_confirm));
        click(add.findViewById(R.id.add_action_btn));
        // Action row 1, confirmed at its default, is saved as mFuncValue 0.
        clickRow((RecyclerView) popup(R.id.grid_actions), 1, 0);
        click(popup(R.id.wheel_confirm));
        // Background type 1 with a server picture URL, the shape the name screen returns for
        // background row 2.
        nameScreenReturns(add, new Intent().putExtra(Constants.EDIT_SCENE_NAME_KEY, "开窗降温")
                .putExtra(Constants.EDIT_BG_TYPE_KEY, 1).putExtra(Constants.EDIT_BG_VALUE_KEY, mServer.url() + "bgController/pic/2"));
        assertTrue(texts(add.findViewById(R.id.trigger_recycler)).containsAll(Arrays.asList("车外温度 | ", "高于30℃")));
        click(add.findViewById(R.id.save_scene_btn));
        assertEquals("保存成功", toast());
        JsonObject created = mServer.scenes("20006").get(0);
        assertEquals("开窗降温", created.get("sceneName").getAsString());
        // sceneContent is a JSON string, so the saved values are checked by substring.
        assertTrue(created.get("sceneContent").getAsString().contains("\"mConditionValue\":[30]"));
        assertTrue(created.get("sceneContent").getAsString().contains("\"mFuncValue\":[0]"));

        // edit: the window opens fully, and the background becomes a picture cropped on the phone
        add = openAdd("20006", new Intent().putExtra(Constants.Scene.KEY_SCENE_DATA, new Gson().fromJson(created, SceneDetailBean.class)));
        clickRow(add.findViewById(R.id.action_recycler), 0, 0);
        ((WheelView) popup(R.id.wheel_symbol)).setCurrentItem(2);
        click(popup(R.id.wheel_confirm));
        // 400 by 164 already has the crop frame's proportion, about 0.41, the ratio the gallery
        // test expects of a crop.
        File crop = picture(400, 164);
        nameScreenReturns(add, new Intent().putExtra(Constants.EDIT_SCENE_NAME_KEY, "开窗降温")
                .putExtra(Constants.EDIT_BG_TYPE_KEY, Constants.Scene.SCENE_BG_TYPE_CUSTOM)
                .putExtra(Constants.EDIT_BG_VALUE_KEY, crop.getPath()).putExtra(Constants.CROP_IMAGE_KEY, crop.getPath()));
        click(add.findViewById(R.id.save_scene_btn));
        JsonObject edited = mServer.scenes("20006").get(0);
        assertTrue(edited.get("sceneContent").getAsString().contains("\"mFuncValue\":[100]"));
        assertEquals(2, edited.get("bgType").getAsInt());
        // The uploaded picture under bgFileId must match the local file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(crop.toPath()), mServer.picture(edited.get("bgFileId").getAsInt())));
    }

    @Test
    public void distanceTriggerSavedWithItsUsName() throws Exception {
        QuickSceneAddActivity add = openAdd("20011", new Intent().putExtra(Constants.Scene.KEY_IS_CREATE, true));
        // Format string for a showType 9 trigger; %s becomes its Chinese or US name.
        String distance = "{\"showType\":9,\"typeIdPosition\":[0,9],\"conditionName\":\"%s\",\"conditionOption\":[{}]}";
        // These are the cache's own lists, so the entries added here must be removed in finally or
        // later tests would see them.
        List<AutoTriggerCapableBean> triggers = TriggerCapabilityCache.getInstance().getData();
        List<AutoTriggerCapableBean> triggersUs = TriggerCapabilityCache.getInstance().getDataUs();
        triggers.add(new Gson().fromJson(String.format(distance, "距离"), AutoTriggerCapableBean.class));
        triggersUs.add(new Gson().fromJson(String.format(distance, "Distance"), AutoTriggerCapableBean.class));
        try {
            click(add.findViewById(R.id.add_trigger_btn));
            ListView conditions = (ListView) popup(R.id.lv_conditions);
            // The added trigger is last, so its index is size - 1.
            click(conditions.getAdapter().getView(triggers.size() - 1, null, conditions));
            ((EditText) inDialog(R.id.distance_input)).setText("100");
            click(inDialog(R.id.btn_pos));
            click(add.findViewById(R.id.add_action_btn));
            clickRow((RecyclerView) popup(R.id.grid_actions), 1, 0);
            click(popup(R.id.wheel_confirm));
            nameScreenReturns(add, new Intent().putExtra(Constants.EDIT_SCENE_NAME_KEY, "近了开窗")
                    .putExtra(Constants.EDIT_BG_TYPE_KEY, 1).putExtra(Constants.EDIT_BG_VALUE_KEY, mServer.url() + "bgController/pic/2"));
            click(add.findViewById(R.id.save_scene_btn));
            assertEquals("保存成功", toast());
            assertTrue(mServer.scenes("20011").get(0).get("sceneContentUs").getAsString().contains("Distance | 100"));
        } finally {
            // Runs even when an assertion fails, leaving the shared cache as it was.
            triggers.remove(triggers.size() - 1);
            triggersUs.remove(triggersUs.size() - 1);
        }
    }

    @Test
    public void actionParametersChosenOnSettingPage() throws Exception {
        QuickSceneAddActivity add = openAdd("20007", new Intent().putExtra(Constants.Scene.KEY_IS_CREATE, true));
        click(add.findViewById(R.id.add_action_btn));
        clickRow((RecyclerView) popup(R.id.grid_actions), 0, 0);
        // Action row 0 opens a settings screen for a result instead of a popup, so that intent is
        // started here.
        Intent settingIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        QuickSceneActionSettingActivity setting = start(QuickSceneActionSettingActivity.class, settingIntent);
        RecyclerView functions = setting.findViewById(R.id.recycler);
        assertEquals(Arrays.asList("空调开关", "空调开关", "风量", "风量"), texts(functions));
        // Row 3 is the second fan-speed row; wheel index 2 shows on the add screen as 3档, one
        // above the index.
        clickRow(functions, 3, 0);
        ((WheelView) popup(R.id.wheel_symbol)).setCurrentItem(2);
        click(popup(R.id.wheel_confirm));
        // Confirming finishes the settings screen; its result intent is then fed back to the add
        // screen by hand.
        assertTrue(setting.isFinishing());
        shadowOf(add).receiveResult(settingIntent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        idle();
        assertTrue(texts(add.findViewById(R.id.action_recycler)).containsAll(Arrays.asList("风量 | ", "3档")));
    }

    @Test
    public void timerTriggerEditedKeepsMinutesOfDay() throws Exception {
        // Preset row 0 is copied first so the account has a scene with a timer trigger to edit.
        clickRow(list(openHome("20010"), R.id.preset_recyclerView), 0, R.id.item_scene_add_btn);
        QuickSceneAddActivity add = openAdd("20010", new Intent().putExtra(Constants.Scene.KEY_SCENE_DATA,
                new Gson().fromJson(mServer.scenes("20010").get(0), SceneDetailBean.class)));
        clickRow(add.findViewById(R.id.trigger_recycler), 0, 0);
        // Confirming the untouched wheel must keep the time: 1110 minutes of the day is 18 × 60 +
        // 30, 18:30.
        click(popup(R.id.wheel_confirm));
        click(add.findViewById(R.id.save_scene_btn));
        assertTrue(mServer.scenes("20010").get(0).get("sceneContent").getAsString().contains("\"mConditionValue\":[1110]"));
    }

    private EditSceneNameActivity openNameScreen(String account) {
        signIn(account);
        // Opened as creating, with background type 1 preselected.
        return start(EditSceneNameActivity.class, new Intent(mApp, EditSceneNameActivity.class)
                .putExtra(Constants.IS_CREATE_KEY, true).putExtra(Constants.BG_TYPE_KEY, 1));
    }

    @Test
    public void nameTakenIsRefusedAndBackgroundChosen() {
        start(QuickSceneMainActivity.class, signIn("20008"));
        // The preset is added from a second home screen for the same account; its list is the one
        // tapped.
        clickRow(list(start(QuickSceneMainActivity.class, signIn("20008")), R.id.preset_recyclerView), 0, R.id.item_scene_add_btn);
        EditSceneNameActivity names = openNameScreen("20008");
        EditText name = names.findViewById(R.id.scene_name_edit);
        // The field drops the space and "!" as typed, leaving the name the preset already took.
        name.setText("回家 模式!");
        assertEquals("回家模式", name.getText().toString());
        click(names.findViewById(R.id.edit_name_confirm));
        assertEquals("已存在同名场景", toast());
        // A refused name leaves the screen open for another try.
        assertFalse(names.isFinishing());
        name.setText("下班回家");
        // Background row 2 gives the server picture URL ending pic/2 and file id 2.
        clickRow(names.findViewById(R.id.bg_recycler), 2, R.id.item_dialog_bg);
        click(names.findViewById(R.id.edit_name_confirm));
        Intent result = shadowOf(names).getResultIntent();
        assertEquals("下班回家", result.getStringExtra(Constants.EDIT_SCENE_NAME_KEY));
        assertEquals(mServer.url() + "bgController/pic/2", result.getStringExtra(Constants.EDIT_BG_VALUE_KEY));
        assertEquals(2, result.getIntExtra(Constants.EDIT_BG_FILEID_KEY, 0));
    }

    /**
     * The gallery's media store, holding the one picture the test put there.
     */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Path every query returns; the test sets it before registering the provider.
         */
        static String sPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI or selection, answers one row with id 7 and the file
            // path in _data.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            cursor.addRow(new Object[]{7, sPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert echoes the URI, and delete and update report no rows.
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private File picture(int width, int height) throws IOException {
        // The size is in the file name, so pictures of different sizes don't overwrite each other.
        File file = new File(mApp.getCacheDir(), "pic" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB picture saved as lossless PNG; only its size matters to the tests.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void galleryPictureCroppedToTheFrame() throws IOException {
        GalleryProvider.sPath = picture(400, 200).getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        EditSceneNameActivity names = openNameScreen("20009");
        // Background row 0 opens the gallery pick instead of choosing a preset picture.
        clickRow(names.findViewById(R.id.bg_recycler), 0, R.id.item_dialog_bg);
        Intent gallery = shadowOf(names).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picked URI ends in 7, the row id the provider returns.
        shadowOf(names).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent clip = shadowOf(names).getNextStartedActivityForResult().intent;
        // The crop screen runs for real and writes to the outputPath extra of the intent that
        // started it.
        ClipImageActivity clipScreen = start(ClipImageActivity.class, clip);
        click(clipScreen.findViewById(R.id.clip_confirm));
        shadowOf(names).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipScreen).getResultIntent());
        idle();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clip.getStringExtra("outputPath"), size);
        // A 400×200 source cropped to the frame should come out near 0.41 height to width, for
        // example 164/400, within 0.02.
        assertEquals(0.41, (double) size.outHeight / size.outWidth, 0.02);
        ((EditText) names.findViewById(R.id.scene_name_edit)).setText("晚安");
        click(names.findViewById(R.id.edit_name_confirm));
        assertEquals(Constants.Scene.SCENE_BG_TYPE_CUSTOM, shadowOf(names).getResultIntent().getIntExtra(Constants.EDIT_BG_TYPE_KEY, 0));
    }

    /** A bean whose field the server knows by the name given on it. */
    public static class NamedBean extends BaseBean {
        /**
         * toMap puts this field under the key sceneName instead of under the field's own name.
         */
        @ParamsName("sceneName")
        private String mName = "晚安";
    }

    @Test
    public void fieldSentUnderTheNameGivenOnIt() {
        // The key read is the annotated name, so a lookup under mName would find nothing.
        assertEquals("晚安", new NamedBean().toMap().get("sceneName"));
    }
}
