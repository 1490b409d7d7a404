/*
 * Drives the voice screens under Robolectric through a custom voice's life: ten recorded takes
 * uploaded as one trained voice, a rename, choosing it as broadcaster, deletion, a chosen mark
 * that survives deleting another row, and an empty name refused. The static helpers post forms
 * straight to the voice server named by the jac.me.url.voice property. They seed trained voices
 * for a mobile number and read back what the app sent, so each test checks server state as well as
 * the screen. Every test first stores its own APP_MOBILE and uses that number for its server
 * calls, which keeps one test's voices out of another's lists.
 */
package com.quarero.me;

import static com.quarero.me.AvatarTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarero.me.activity.VoiceActivity;
import com.quarero.me.activity.VoiceMakeActivity;
import com.quarero.me.activity.VoiceRecordActivity;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standins.ShadowRetrofitPlatform;
import standins.StandIns;

/** A custom voice recorded, uploaded and trained; renamed, set as broadcaster, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrofitPlatform.class)
public class VoiceTest {

    /**
     * The Robolectric application; start casts it to TimaApplication, so any other application
     * class would fail every test with ClassCastException.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        StandIns.start();
        // Marks both permissions as granted on the shadow application, so permission checks in the
        // screens under test see them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((TimaApplication) app).initFau();
    }

    /** A form or JSON post to one of the me servers, as another client of it would make. */
    static JsonObject post(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        // setDoOutput must be set before getOutputStream, which otherwise throws; it is what lets
        // the body go out with the POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream o = c.getOutputStream()) {
            // The body is written and its stream closed before the response is read; callers pass
            // form or JSON text already encoded, and only its characters are turned into UTF-8
            // bytes here.
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an error status, so a refused request fails the
        // calling test instead of yielding a body.
        try (InputStream in = c.getInputStream()) {
            // The whole reply must be one JSON object; an array or plain text makes
            // getAsJsonObject throw.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static JsonObject voice(String api, String form) throws Exception {
        // The property is prefixed as it stands, so it must end with a slash; if it is unset the
        // string starts with null and new URL throws MalformedURLException. Form values are not
        // encoded here, so callers must encode anything beyond plain digits.
        return post(System.getProperty("jac.me.url.voice") + "common_sound_record/" + api, form, "application/x-www-form-urlencoded");
    }

    static JsonArray voicesOf(String mobile) throws Exception {
        // getAsJsonArray yields null when the reply has no user_voices member; that case becomes
        // an empty array, so callers can take size without a null check.
        JsonArray list = voice("uservoice/list", "third_user_id=" + mobile).getAsJsonArray("user_voices");
        return list == null ? new JsonArray() : list;
    }

    /** A voice trained on the voice server for this user, as a recording on another phone makes one. */
    static JsonObject trainedVoice(String mobile, String name) throws Exception {
        // Seeds the voice in three steps: create a task, add audio to it, then start it with the
        // name; the task_id from the first reply ties the steps together.
        String task = voice("train/taskadd", "task_type=0&third_user_id=" + mobile).get("task_id").getAsString();
        voice("train/audioadd", "task_id=" + task + "&audio_url=x");
        // The task field carries the id followed by ,0, and only the name is URL-encoded, since it
        // is the one value that may hold non-ASCII text, such as the Chinese names the tests pass.
        voice("train/taskstart", "task=" + task + ",0&name=" + URLEncoder.encode(name, "UTF-8") + "&third_user_id=" + mobile);
        // The lambda yields null while no voice with exactly this name has train_ret 1, and that
        // voice object once one does; the tests read its voice_id and task_id from the result.
        return until(() -> {
            try {
                for (int i = 0; i < voicesOf(mobile).size(); i++) {
                    JsonObject v = voicesOf(mobile).get(i).getAsJsonObject();
                    if (name.equals(v.get("voice_name").getAsString()) && v.get("train_ret").getAsInt() == 1) return v;
                }
                return null;
            } catch (Exception e) {
                // voicesOf throws checked Exception, which the lambda rethrows inside
                // IllegalStateException with the original kept as cause.
                throw new IllegalStateException(e);
            }
        });
    }

    /** Clicks the dialog's button that shows this word. */
    static void click(Dialog dialog, String word) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, ignoring case, in tree
        // order, and the first match is clicked; with no match get(0) throws
        // IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void voiceIsRecordedUploadedAndTrained() throws Exception {
        // Stored before the activity is built, so the screens and the upload act for this number,
        // the same one voicesOf reads at the end.
        SPUtil.putString("APP_MOBILE", "13800000171");
        VoiceActivity voices = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        voices.findViewById(R.id.activity_voice_dingzhi_action_tv).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read once and handed on
        // to build the record screen with the same extras.
        Intent next = shadowOf(voices).getNextStartedActivity();
        assertEquals(VoiceRecordActivity.class.getName(), next.getComponent().getClassName());

        VoiceRecordActivity record = Robolectric.buildActivity(VoiceRecordActivity.class, next).setup().get();
        TextView text = record.findViewById(R.id.activity_record_content_tv);
        // Waits for the first script line to appear in the content text before any take starts.
        until(() -> text.getText().toString().startsWith("今天天气很好"));
        View action = record.findViewById(R.id.activity_record_action_tv);
        // Ten take cycles: each click pair starts and stops recording with 150 ms of real time
        // between. The line is captured before the clicks so the wait can tell when the text
        // changes. After the tenth take the upload dialog is expected instead of an eleventh line.
        for (int take = 1; take <= 10; take++) {
            String line = text.getText().toString();
            action.performClick();
            Thread.sleep(150);
            action.performClick();
            // the take is uploaded, added to the task, checked, and the next line shows
            until(() -> !line.equals(text.getText().toString()));
        }
        // Read after the loop, so it is the dialog shown after the last take; the name typed into
        // it becomes the trained voice's voice_name.
        Dialog upload = ShadowDialog.getLatestDialog();
        ((EditText) upload.findViewById(R.id.dialog_upload_record_edit)).setText("我的声音");
        upload.findViewById(R.id.dialog_upload_record_action).performClick();
        // The lambda yields null until the record screen starts another activity, then that
        // intent.
        Intent back = until(() -> shadowOf(record).getNextStartedActivity());
        assertEquals(VoiceActivity.class.getName(), back.getComponent().getClassName());
        // The default passed here is false, so this only passes if the record screen set isPerson
        // to true.
        assertTrue(back.getBooleanExtra("isPerson", false));

        JsonArray trained = voicesOf("13800000171");
        // Exactly one voice, because no other test uses this mobile number.
        assertEquals(1, trained.size());
        assertEquals("我的声音", trained.get(0).getAsJsonObject().get("voice_name").getAsString());
    }

    @Test
    public void voiceIsRenamedSetAsBroadcasterAndDeleted() throws Exception {
        SPUtil.putString("APP_MOBILE", "13800000172");
        // Seeds a trained voice before the screen opens; its voice_id is later compared with the
        // broadcaster the app server stores.
        JsonObject mine = trainedVoice("13800000172", "声音一");
        VoiceActivity voices = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        // t2 switches to the user's own voice list. The lambda checks for null because the list
        // view may be absent until that page shows, and it waits for exactly the one seeded row.
        voices.findViewById(R.id.activity_voice_t2).performClick();
        RecyclerView list = until(() -> {
            RecyclerView rv = voices.findViewById(R.id.fragment_center_myself_voice);
            return rv != null && rv.getChildCount() == 1 ? rv : null;
        });
        View row = list.getChildAt(0);

        // rename: edit, then the dialog's new name
        row.findViewById(R.id.voice_item_edit).performClick();
        // The row's edit button opens a popup window, and that popup's edit item opens the rename
        // dialog read next.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_voice_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editName)).setText("声音二");
        ((Button) edit.findViewById(R.id.positiveEdit)).performClick();
        // Waits for the server to hold the new name before checking the row, so a label change
        // alone cannot pass.
        until(() -> {
            try {
                return "声音二".equals(voicesOf("13800000172").get(0).getAsJsonObject().get("voice_name").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The row is fetched again from the list rather than reusing row, since the adapter may
        // rebind or replace the child view after the rename.
        until(() -> "声音二".equals(((TextView) list.getChildAt(0).findViewById(R.id.voice_item_nickname)).getText().toString()));

        // broadcaster: the voice is chosen and the app server keeps it
        list.getChildAt(0).findViewById(R.id.voice_item_setting).performClick();
        // Polls the app server at jac.me.url.app with an empty JSON body until its latest
        // informant setting names the seeded voice_id; a setting naming another voice or none
        // yields null and the wait goes on.
        JsonObject informant = until(() -> {
            try {
                JsonObject r = post(System.getProperty("jac.me.url.app") + "aiAvatar/informant/v1/getLatestInformantSetting", "{}", "application/json").getAsJsonObject("result");
                return r.has("informantId") && mine.get("voice_id").getAsString().equals(r.get("informantId").getAsString()) ? r : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("声音二", informant.get("informantName").getAsString());

        // the broadcaster cannot be deleted
        list.getChildAt(0).findViewById(R.id.voice_item_edit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_voice_delete).performClick();
        // Checked at once, not waited for: the delete item on the current broadcaster must leave
        // the server's single voice in place.
        assertEquals(1, voicesOf("13800000172").size());

        // another broadcaster chosen, the voice is deleted after the question
        voices.findViewById(R.id.fragment_center_guangming).performClick();
        // guangming chooses a different broadcaster; once the row's setting label reads 选择 this
        // voice is no longer chosen, so the delete that follows asks first.
        until(() -> "选择".equals(((TextView) list.getChildAt(0).findViewById(R.id.voice_item_setting)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.voice_item_edit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_voice_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirms through the dialog's button, found by its text.
        click(ask, "确定");
        until(() -> {
            try {
                return voicesOf("13800000172").size() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The server empties first, then the list must lose its row as well.
        until(() -> list.getChildCount() == 0);
    }

    @Test
    public void deletingAVoiceAboveTheChosenOneKeepsTheChosenOneMarked() throws Exception {
        SPUtil.putString("APP_MOBILE", "13800000174");
        // Two voices seeded in order; the list is awaited with two rows and the second row is
        // chosen.
        trainedVoice("13800000174", "声音甲");
        trainedVoice("13800000174", "声音乙");
        VoiceActivity voices = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        voices.findViewById(R.id.activity_voice_t2).performClick();
        RecyclerView list = until(() -> {
            RecyclerView rv = voices.findViewById(R.id.fragment_center_myself_voice);
            return rv != null && rv.getChildCount() == 2 ? rv : null;
        });
        // The name is captured before choosing, so the test can check afterwards that the mark
        // follows this voice and not a position.
        String chosen = ((TextView) list.getChildAt(1).findViewById(R.id.voice_item_nickname)).getText().toString();
        list.getChildAt(1).findViewById(R.id.voice_item_setting).performClick();
        until(() -> "已选择".equals(((TextView) list.getChildAt(1).findViewById(R.id.voice_item_setting)).getText().toString()));

        list.getChildAt(0).findViewById(R.id.voice_item_edit).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_voice_delete).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        until(() -> list.getChildCount() == 1);
        // With row 0 deleted, the chosen voice moves from position 1 to position 0, and both its
        // name and its 已选择 label must move with it.
        assertEquals(chosen, ((TextView) list.getChildAt(0).findViewById(R.id.voice_item_nickname)).getText().toString());
        assertEquals("已选择", ((TextView) list.getChildAt(0).findViewById(R.id.voice_item_setting)).getText().toString());
    }

    @Test
    public void emptyVoiceNameIsRefused() throws Exception {
        SPUtil.putString("APP_MOBILE", "13800000173");
        JsonObject mine = trainedVoice("13800000173", "原名");
        // Opens the make screen straight for the seeded voice's task, through the task_id extra.
        Intent open = new Intent(app, VoiceMakeActivity.class).putExtra("task_id", mine.get("task_id").getAsString());
        VoiceMakeActivity make = Robolectric.buildActivity(VoiceMakeActivity.class, open).setup().get();
        RecyclerView list = until(() -> {
            RecyclerView rv = make.findViewById(R.id.activity_voice_make_rv);
            // Waits until the task's one voice is listed.
            return rv.getChildCount() == 1 ? rv : null;
        });
        // On this screen the edit button opens the rename dialog directly, with no popup.
        list.getChildAt(0).findViewById(R.id.voice_item_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editName)).setText("");
        ((Button) edit.findViewById(R.id.positiveEdit)).performClick();
        assertEquals("请设置昵称", ShadowToast.getTextOfLatestToast());
        // A toast together with a dialog that is still showing means the empty name was refused
        // before the dialog closed.
        assertTrue(edit.isShowing());
        // 300 ms of real time gives any rename request a chance to reach the server before the old
        // name is read back unchanged.
        Thread.sleep(300);
        assertEquals("原名", voicesOf("13800000173").get(0).getAsJsonObject().get("voice_name").getAsString());
    }
}
