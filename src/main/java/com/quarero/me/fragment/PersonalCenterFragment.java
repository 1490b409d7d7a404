/*
 * Shows a fixed set of ten built-in voices and the user's own voices fetched from a server, lets
 * the user pick one as the current speaker, preview it, and rename, re-icon or delete their own
 * voices. On creation two requests run side by side: the server's current speaker ID goes into
 * mSelectInformantId, and the voice list fills userVoiceList and the adapter's separate copy. Each
 * finished request calls notifyList, which highlights the matching built-in voice or list row.
 * Picking a voice sends it to the server through setDefaultInformantSetting. Built-in previews
 * play from assets through MediaPlayerManager, while a user voice is synthesized, downloaded once
 * and played through ExoPlayerManager. The edit icon records editUserVoice and deletePosition,
 * which the popup, the edit dialog and the delete request then read.
 */
package com.quarero.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.utils.FileUtil;
import com.faceunity.pta_art.utils.ToastUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.me.R;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.DownloadListener;
import com.quarero.me.bundle.FileDownloadRun;
import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.http.HttpCallback;
import com.quarero.me.http.HttpHelper;
import com.quarero.me.media.AudioPlayer;
import com.quarero.me.model.bean.avatar.LatestInformantSettingRes;
import com.quarero.me.model.bean.avatar.SaveDefaultReq;
import com.quarero.me.model.bean.ifly.Audition;
import com.quarero.me.model.bean.ifly.UserVoice;
import com.quarero.me.model.request.ifly.IFlyAuditionReq;
import com.quarero.me.model.request.ifly.IFlyDeleteAudioReq;
import com.quarero.me.model.request.ifly.IFlyQueryOfflineVoiceReq;
import com.quarero.me.model.request.ifly.IFlyUpdataUserVoiceReq;
import com.quarero.me.model.request.ifly.IFlyUserVoiceReq;
import com.quarero.me.model.response.ifly.IFlyEmptyBaseRes;
import com.quarero.me.model.response.ifly.IFlyUserVoiceRes;
import com.quarero.me.net.IFlyHttpClient;
import com.quarero.me.player.ExoPlayerManager;
import com.quarero.me.player.MediaPlayerManager;
import com.quarero.me.player.OnMediaPlayerListener;
import com.quarero.me.player.SimpleExoCallback;
import com.quarero.me.utils.PicUtil;
import com.quarero.me.utils.Utils;
import com.quarero.me.view.EditVoiceDialog;
import com.quarero.me.view.MsgDialog;
import com.quarero.me.view.RecordHintDialog;
import com.quarero.newRetail.constant.Config;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * 个人中心主fragment
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used by the matching traces in notifyList and getLatestInformant.
     */
    public static final String TAG = "PersonalCenterFragment";

    private ImageView backIv;
    /**
     * Built on first use by initPopuoWindow and reused afterwards.
     */
    private PopupWindow editPopupWindow;
    private PopupWindow takePhotoPopupWindow;
    private LinearLayout popupWindowView;

    /**
     * Name label of the built-in voice that is currently highlighted. It is null when no built-in
     * voice is chosen, and resetDef clears it when a user voice is picked.
     */
    private TextView oldSelectTv = null; //当前选择的UI
    /**
     * The fields ending in Iv are TextViews used as select buttons with the text 选择 or 已选择; the
     * matching Tv fields are the name labels.
     */
    private TextView guangmingIv; //光明
    private TextView guangmingTv;

    private TextView xkIv; //小昆
    private TextView xkTv;

    private TextView nnIv; //男男
    private TextView nnTv;

    private TextView xfIv; //小峰
    private TextView xfTv;

    private TextView xrIv; //小蓉
    private TextView xrTv;

    private TextView yzIv; //叶子
    private TextView yzTv;

    private TextView yfIv; //译飞
    private TextView yfTv;

    private TextView xqIv; //小倩
    private TextView xqTv;

    private TextView xyIv; //小瑛
    private TextView xyTv;

    private TextView xmIv; //小美
    private TextView xmTv;

    private TextView count;
    private RecyclerView recyclerView;
    /**
     * Created on the first showEditDialog call; its listener is attached only once.
     */
    private EditVoiceDialog editVoiceDialog;

    /**
     * Set by a row's edit icon before the popup opens. The delete popup, the edit dialog,
     * updataVoice's background thread and deleteUserVoice all read it.
     */
    private UserVoice editUserVoice = null; //当前编辑的发音人信息
    /**
     * Insertion order matters: notifyList walks this map and uses the running index into defView
     * and defSelectView, so the order here must match the order of the adds in initView.
     */
    private Map<String, String> defVoiceId = new LinkedHashMap<>(10); //对应的发音人id key:发音人显示的昵称 ， value：发音人id
    /**
     * Keys must be the same as in defVoiceId, because onClick looks up both maps with the same
     * key. Values are file names inside the VOICE_ASSETS_DIR asset folder.
     */
    private Map<String, String> defVoiceFile = new LinkedHashMap<>(); //对应的发音人试听文件 key:发音人显示的昵称 ， value：音频文件名
    /**
     * Index i is the name label of the i-th entry in defVoiceId's iteration order.
     */
    private List<TextView> defView = new ArrayList<>(); //控制默认的发音人
    /**
     * Index i is the select button of the i-th entry in defVoiceId's iteration order.
     */
    private List<TextView> defSelectView = new ArrayList<>(); //控制默认的发音人是否选中

    /**
     * Stopped in onPause together with the two player managers.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    //我的声音列表

    private CopyOnWriteArrayList<UserVoice> userVoiceList = new CopyOnWriteArrayList<>();
    /**
     * The adapter keeps its own list copied from userVoiceList. Both lists must be changed
     * together, as deleteUserVoice does.
     */
    private VoiceAdapter voiceAdapter = null;

    //默认发音人试听音频所在的assets目录
    private static String VOICE_ASSETS_DIR = "ifly";

    /**
     * Created in onCreateView before any list row can be clicked. It is shown while a user voice
     * is synthesized and downloaded.
     */
    RecordHintDialog downloadDialog;

    /**
     * Built once; only its message changes between uses.
     */
    private MsgDialog deleteDialog;

    //当前编辑的发音人是否可以删除(已设置为发音人的不能删除)
    private boolean mIsCanDelete = true;

    //当前发声人
    public String mSelectInformantId = null;
    private ImageView playingIv;

    /**
     * Fills the two lookup maps. Their keys are also sent to the server as the speaker name when a
     * built-in voice is picked.
     */
    public PersonalCenterFragment() {
        //初始化默认的发音人id
        defVoiceId.put("guangming", "65110"); //光明
        defVoiceId.put("xiaokun", "68030"); //小昆
        defVoiceId.put("nannan", "60130"); //男男
        defVoiceId.put("xiaofeng", "60030");//小峰
        defVoiceId.put("xiaorong", "68060");//小蓉
        defVoiceId.put("yezi", "62380");//叶子
        defVoiceId.put("yifei", "62320");//译飞
        defVoiceId.put("xiaoqian", "68040");//小倩
        defVoiceId.put("xiaoyin", "68080");//小瑛 "xiaoying"   "xiaoyin"
        defVoiceId.put("xiaomei", "68100");//小美

        defVoiceFile.put("guangming", "guangming.mp3"); //光明
        defVoiceFile.put("xiaokun", "xiaokun.mp3"); //小昆
        defVoiceFile.put("nannan", "nannan.mp3"); //男男
        defVoiceFile.put("xiaofeng", "xiaofeng.mp3");//小峰
        defVoiceFile.put("xiaorong", "xiaorong.mp3");//小蓉
        defVoiceFile.put("yezi", "yezi.mp3");//叶子
        defVoiceFile.put("yifei", "yifei.mp3");//译飞
        defVoiceFile.put("xiaoqian", "xiaoqian.mp3");//小倩
        // The key is xiaoyin but the asset is xiaoying.mp3, so the preview is found only through
        // this map, not by adding .mp3 to the key.
        defVoiceFile.put("xiaoyin", "xiaoying.mp3");//小瑛 "xiaoying"   "xiaoyin"
        defVoiceFile.put("xiaomei", "xiaomei.mp3");//小美
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Built before initView so that row click listeners can show it as soon as the list fills.
        downloadDialog = new RecordHintDialog(getActivity());
        initView(view);

        // Runs asynchronously. If it finishes before the voice list, notifyList can only match
        // built-in voices at that point.
        getLatestInformant(); //获取当前的发声人信息 ， 会记录到 mSelectInformantId 里面 , 刷新默认值

        // If the list arrives after the speaker ID, its own notifyList call then matches a user
        // voice. If it arrives first, mSelectInformantId is still null and the later
        // getLatestInformant call does the matching.
        getUserVoiceList(); //请求后台的列表

        return view;
    }

    private void initView(View view) {
        // Must run before any ExoPlayerManager.getInstance() call in playback or onPause.
        ExoPlayerManager.init(getContext());

        // The lists are fields that outlive the view; clearing them stops a recreated view from
        // adding a second set of ten entries and breaking the index alignment.
        defView.clear();
        defSelectView.clear();

        backIv = view.findViewById(R.id.activity_voice_back_iv);
        backIv.setOnClickListener(this);
        //默认发音人
        guangmingIv = view.findViewById(R.id.fragment_center_guangming_play);
        guangmingIv.setOnClickListener(this);
        guangmingTv = view.findViewById(R.id.fragment_center_guangming);
        guangmingTv.setOnClickListener(this);

        xkIv = view.findViewById(R.id.fragment_center_xiaokun_play); //小昆
        xkIv.setOnClickListener(this);
        xkTv = view.findViewById(R.id.fragment_center_xiaokun);
        xkTv.setOnClickListener(this);

        nnIv = view.findViewById(R.id.fragment_center_nannan_play); //男男
        nnIv.setOnClickListener(this);
        nnTv = view.findViewById(R.id.fragment_center_nannan);
        nnTv.setOnClickListener(this);

        xfIv = view.findViewById(R.id.fragment_center_xiaofeng_play); //小峰
        xfIv.setOnClickListener(this);
        xfTv = view.findViewById(R.id.fragment_center_xiaofeng);
        xfTv.setOnClickListener(this);

        xrIv = view.findViewById(R.id.fragment_center_xiaorong_play); //小蓉
        xrIv.setOnClickListener(this);
        xrTv = view.findViewById(R.id.fragment_center_xiaorong);
        xrTv.setOnClickListener(this);

        yzIv = view.findViewById(R.id.fragment_center_yezi_play); //叶子
        yzIv.setOnClickListener(this);
        yzTv = view.findViewById(R.id.fragment_center_yezi);
        yzTv.setOnClickListener(this);

        yfIv = view.findViewById(R.id.fragment_center_yifei_play); //译飞
        yfIv.setOnClickListener(this);
        yfTv = view.findViewById(R.id.fragment_center_yifei);
        yfTv.setOnClickListener(this);

        xqIv = view.findViewById(R.id.fragment_center_xiaoqian_play); //小倩
        xqIv.setOnClickListener(this);
        xqTv = view.findViewById(R.id.fragment_center_xiaoqian);
        xqTv.setOnClickListener(this);

        xyIv = view.findViewById(R.id.fragment_center_xiaoyin_play); //小瑛"xiaoyin"
        xyIv.setOnClickListener(this);
        xyTv = view.findViewById(R.id.fragment_center_xiaoyin);
        xyTv.setOnClickListener(this);

        xmIv = view.findViewById(R.id.fragment_center_xiaomei_play); //小美
        xmIv.setOnClickListener(this);
        xmTv = view.findViewById(R.id.fragment_center_xiaomei);
        xmTv.setOnClickListener(this);

        // These image views go to the same onClick branches as the label and the select button of
        // each voice.
        view.findViewById(R.id.fragment_center_guangming_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_nannan_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaokun_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaofeng_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaorong_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_yezi_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_yifei_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaoqian_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaoyin_iv).setOnClickListener(this);
        view.findViewById(R.id.fragment_center_xiaomei_iv).setOnClickListener(this);

        //增加默认项目: 发音人的顺序必须和默认发音人 Map 保持一致
        //默认voice_id:65110 光明&小昆&男男&小峰&小蓉&叶子&译飞&小倩&小瑛&小美
        defView.add(guangmingTv);
        defView.add(xkTv);
        defView.add(nnTv);
        defView.add(xfTv);
        defView.add(xrTv);
        defView.add(yzTv);
        defView.add(yfTv);
        defView.add(xqTv);
        defView.add(xyTv);
        defView.add(xmTv);

        // Same order as defView, so one index addresses both the label and the button of a voice.
        defSelectView.add(guangmingIv);
        defSelectView.add(xkIv);
        defSelectView.add(nnIv);
        defSelectView.add(xfIv);
        defSelectView.add(xrIv);
        defSelectView.add(yzIv);
        defSelectView.add(yfIv);
        defSelectView.add(xqIv);
        defSelectView.add(xyIv);
        defSelectView.add(xmIv);

        count = view.findViewById(R.id.fragment_center_myself_voice_num);
        recyclerView = view.findViewById(R.id.fragment_center_myself_voice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // userVoiceList is still empty here; rows appear when getUserVoiceList calls setData.
        voiceAdapter = new VoiceAdapter(userVoiceList);
        // Routes the adapter's loading callbacks to this fragment's showLoading and
        // dismissLoading.
        voiceAdapter.setILoadingListener(new ILoadingListener() {
            @Override
            public void onShowLoading() {
                showLoading("正在请求...");
            }

            @Override
            public void onDismiss() {
                dismissLoading();
            }
        });
        recyclerView.setAdapter(voiceAdapter);

        // A label from an earlier inflation would belong to a detached view, so the highlight
        // reference starts empty.
        oldSelectTv = null;
    }

    //重置为默认的声音选择
    private void resetSelectUI() {
        guangmingIv.setText("选择");
        guangmingIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        guangmingTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xkIv.setText("选择");
        xkIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xkTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        nnIv.setText("选择");
        nnIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        nnTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xfIv.setText("选择");
        xfIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xfTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xrIv.setText("选择");
        xrIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xrTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        yzIv.setText("选择");
        yzIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        yzTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        yfIv.setText("选择");
        yfIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        yfTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xqIv.setText("选择");
        xqIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xqTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xyIv.setText("选择");
        xyIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xyTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);

        xmIv.setText("选择");
        xmIv.setBackgroundResource(R.drawable.voice_item_edit_bg);
        xmTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);
    }

    /**
     * 设置当前编辑的发音人是否可以删除（已设置为发音人的不能删除）
     */
    public void setCanDelete(boolean canDelete) {
        this.mIsCanDelete = canDelete;
    }

    /**
     * Returns early while the popup is showing. The argument only seeds mIsCanDelete;
     * showPopupWindow sets it again on every show.
     */
    private void initPopuoWindow(boolean isCanDelete) {
        mIsCanDelete = isCanDelete;
        if (editPopupWindow != null && editPopupWindow.isShowing()) {
            return;
        }
        getLayoutInflater();
        // Inflated without a parent; the PopupWindow itself is sized to match the parent in both
        // directions.
        popupWindowView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popup_voice_edit, null);
        editPopupWindow = new PopupWindow(popupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        editPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindowView.findViewById(R.id.popup_voice_edit).setOnClickListener(this);
        popupWindowView.findViewById(R.id.popup_voice_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row that is the current speaker cannot be deleted; the edit listener passes
                // false for that row.
                if (!mIsCanDelete) {
                    ToastUtils.showShort("设置为发音人不可以删除");
                    return;
                }
                if (editPopupWindow != null && editPopupWindow.isShowing()) {
                    editPopupWindow.dismiss();
                }
                // editUserVoice was set by the edit icon click that opened this popup.
                showDeleteDialog("确认要删除\"" + editUserVoice.voice_name + "\"吗？");

            }
        });
        popupWindowView.findViewById(R.id.popup_edit_voice_cancle).setOnClickListener(this);
    }

    /**
     * The positive button deletes only if editUserVoice is set, and closes the dialog in either
     * case.
     */
    private void showDeleteDialog(String msg) {
        if (deleteDialog == null) {
            deleteDialog = new MsgDialog(getContext());
            deleteDialog.setTitle("删除我的声音");
            deleteDialog.setNegtive("取消");
            deleteDialog.setPositive("确定");
            deleteDialog.setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    if (editUserVoice != null) {
                        deleteUserVoice();
                    }
                    deleteDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.setMessage(msg);
        deleteDialog.show();
    }

    /**
     * Stops any user-voice playback, and clears that row's playing state, before starting the
     * asset preview. A key missing from defVoiceFile gives the asset path ifly/null, which fails
     * to open; the IOException is only printed.
     */
    private void playAssetsFile(String name, View view) {
        voiceAdapter.setPlaySelectIndex(-1);
        ExoPlayerManager.getInstance().pause();
        MediaPlayerManager.getInstance().pause();
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd(VOICE_ASSETS_DIR + File.separator + name);
            // Nothing happens when playback ends or fails.
            MediaPlayerManager.getInstance().startAsset(afd, new OnMediaPlayerListener() {
                @Override
                public void onCompletion(boolean isComplete, int percent, int index, MediaPlayer mp, String msg) {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup is built on the first call only, so setCanDelete must run on every call to carry
     * the current row's delete permission.
     */
    private void showPopupWindow(boolean isCanDelete) {
        if (editPopupWindow == null) {
            initPopuoWindow(isCanDelete);
        }
        setCanDelete(isCanDelete);
        // Full-screen window placed at the bottom with zero offsets.
        editPopupWindow.showAtLocation(popupWindowView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Dispatches by view ID. For each built-in voice, the label, the select button and the image
     * all do the same thing: select the voice (which sends a server request), then play its
     * preview.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_voice_back_iv) {
            getActivity().finish();
        } else if (v.getId() == R.id.popup_edit_voice_cancle) {
            if (editPopupWindow != null && editPopupWindow.isShowing()) {
                editPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.popup_voice_edit) {
            if (editPopupWindow != null && editPopupWindow.isShowing()) {
                editPopupWindow.dismiss();
            }
            showEditDialog();
        } else if (v.getId() == R.id.popup_voice_cancle) { //照片选择的弹窗
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.popup_voice_take_photo) {
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.popup_voice_select) {
            Utils.selectFromPic(this);
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (v.getId() == R.id.fragment_center_guangming_iv || v.getId() == R.id.fragment_center_guangming || v.getId() == R.id.fragment_center_guangming_play) {
            //光明
            setSelectTv(guangmingTv, "guangming", guangmingIv);
            playAssetsFile(defVoiceFile.get("guangming"), v);
        } else if (v.getId() == R.id.fragment_center_xiaokun_iv || v.getId() == R.id.fragment_center_xiaokun || v.getId() == R.id.fragment_center_xiaokun_play) {
            //小昆
            setSelectTv(xkTv, "xiaokun", xkIv);
            playAssetsFile(defVoiceFile.get("xiaokun"), v);
        } else if (v.getId() == R.id.fragment_center_nannan_iv || v.getId() == R.id.fragment_center_nannan || v.getId() == R.id.fragment_center_nannan_play) {
            //男男
            setSelectTv(nnTv, "nannan", nnIv);
            playAssetsFile(defVoiceFile.get("nannan"), v);
        } else if (v.getId() == R.id.fragment_center_xiaofeng_iv || v.getId() == R.id.fragment_center_xiaofeng || v.getId() == R.id.fragment_center_xiaofeng_play) {
            //小峰
            setSelectTv(xfTv, "xiaofeng", xfIv);
            playAssetsFile(defVoiceFile.get("xiaofeng"), v);
        } else if (v.getId() == R.id.fragment_center_xiaorong_iv || v.getId() == R.id.fragment_center_xiaorong || v.getId() == R.id.fragment_center_xiaorong_play) {
            //小蓉
            setSelectTv(xrTv, "xiaorong", xrIv);
            playAssetsFile(defVoiceFile.get("xiaorong"), v);
        } else if (v.getId() == R.id.fragment_center_yezi_iv || v.getId() == R.id.fragment_center_yezi || v.getId() == R.id.fragment_center_yezi_play) {
            //叶子
            setSelectTv(yzTv, "yezi", yzIv);
            playAssetsFile(defVoiceFile.get("yezi"), v);
        } else if (v.getId() == R.id.fragment_center_yifei_iv || v.getId() == R.id.fragment_center_yifei || v.getId() == R.id.fragment_center_yifei_play) {
            //译飞
            setSelectTv(yfTv, "yifei", yfIv);
            playAssetsFile(defVoiceFile.get("yifei"), v);
        } else if (v.getId() == R.id.fragment_center_xiaoqian || v.getId() == R.id.fragment_center_xiaoqian_iv || v.getId() == R.id.fragment_center_xiaoqian_play) {
            //小倩
            setSelectTv(xqTv, "xiaoqian", xqIv);
            playAssetsFile(defVoiceFile.get("xiaoqian"), v);
        } else if (v.getId() == R.id.fragment_center_xiaoyin || v.getId() == R.id.fragment_center_xiaoyin_iv || v.getId() == R.id.fragment_center_xiaoyin_play) {
            //小瑛"xiaoyin"
            setSelectTv(xyTv, "xiaoyin", xyIv);
            playAssetsFile(defVoiceFile.get("xiaoyin"), v);
        } else if (v.getId() == R.id.fragment_center_xiaomei || v.getId() == R.id.fragment_center_xiaomei_iv || v.getId() == R.id.fragment_center_xiaomei_play) {
            //小美
            setSelectTv(xmTv, "xiaomei", xmIv);
            playAssetsFile(defVoiceFile.get("xiaomei"), v);
        }
    }

    /**
     * 编辑发音人信息的弹框
     */
    public void showEditDialog() {
        if (editVoiceDialog == null) {
            editVoiceDialog = new EditVoiceDialog(getContext());
            editVoiceDialog.setOnClickBottomListener(new EditVoiceDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick(String nickname, final String imgPath) {
                    if (TextUtils.isEmpty(nickname)) {
                        // An empty nickname is replaced by this fixed name before submitting.
                        nickname = "思皓";
                    }
                    editVoiceDialog.dismiss();
                    showLoading("正在提交发音人信息...");
                    // A final copy is needed because the Runnable captures it.
                    final String finalNickname = nickname;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Image compression is file work, so it runs on the new thread rather
                            // than the UI thread.
                            String url = PicUtil.compressImage(imgPath); //压缩图片
                            // editUserVoice is read when the thread runs, not when the button is
                            // pressed.
                            updataVoice(finalNickname, url, editUserVoice.voice_id, Config.getMobile());
                        }
                    }).start();
                }

                @Override
                public void onNegtiveClick() {
                    editVoiceDialog.dismiss();
                }

                @Override
                public void onIconClick() {
                    showTakePhotoPopupWindow();
                }
            });
        }
        // Filled from the row being edited each time the dialog opens, so a reused dialog never
        // keeps the previous row's values.
        editVoiceDialog.setIcon(editUserVoice.image);
        editVoiceDialog.setNickname(editUserVoice.voice_name);
        editVoiceDialog.show();
    }

    /**
     * The port argument is a key of defVoiceId. It is used both to look up the ID and, unchanged,
     * as the speaker name sent to the server.
     */
    private void setSelectTv(TextView selectTv, String port, TextView selectIv) {
        selectTv.setBackgroundResource(R.drawable.fragment_personal_name_pg);
        if (oldSelectTv != null && oldSelectTv != selectTv) {
            oldSelectTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);
        }
        resetSelectUI();
        // Only the chosen voice's button is marked as selected after every button was reset.
        selectIv.setText("已选择");
        selectIv.setBackgroundResource(R.drawable.voice_item_edit_select_bg);

        // Stored so the next selection or resetDef can clear this label.
        oldSelectTv = selectTv;

        //取消选中
        voiceAdapter.setSelectIndex(-1);
        // Foreground request: shows loading, and on success updates mSelectInformantId and shows a
        // toast.
        setDefaultInformantSetting(defVoiceId.get(port), port); //port 作为发音人的名字上传
    }

    LinearLayout takePhotoPopupWindowView;

    /**
     * Same lazy pattern as initPopuoWindow. It also returns early while the popup is showing.
     */
    private void initTakePhotoPopuoWindow() {
        if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
            return;
        }
        getLayoutInflater();
        takePhotoPopupWindowView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_voice_record_take_photo, null);
        takePhotoPopupWindow = new PopupWindow(takePhotoPopupWindowView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        takePhotoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_cancle).setOnClickListener(this);
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_select).setOnClickListener(this);
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_take_photo).setOnClickListener(this);
    }

    /**
     * The popup is anchored to the edit dialog's window so it appears over the dialog. The name
     * field is the anchor if there is no decor view.
     */
    private void showTakePhotoPopupWindow() {
        if (takePhotoPopupWindow == null) {
            initTakePhotoPopuoWindow();
        }
        View view = editVoiceDialog.getWindow().getDecorView();
        if (view != null) {
            takePhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            takePhotoPopupWindow.showAtLocation(editVoiceDialog.getNameEt(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Handles only a successful image pick that returned data. The content URI is resolved to a
     * file path, and that path becomes the dialog icon only if the file exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utils.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String path = FileUtil.getFileAbsolutePath(getContext(), data.getData());
            if (new File(path).exists()) {
                if (editVoiceDialog != null) {
                    editVoiceDialog.setIcon(path);
                }
            } else {
                toast("所选图片文件不存在。");
            }
        }
    }

    /**
     * 通知数据更改
     * 1、处理默认值指向
     * 2、处理自定义值指向
     */
    private synchronized void notifyList() {
        if (!TextUtils.isEmpty(mSelectInformantId)) {
            int index = 0;
            for (Map.Entry<String, String> entry : defVoiceId.entrySet()) {
                Log.i(TAG, "上面 mSelectInformantId compare:" + mSelectInformantId + " || " + entry.getValue());
                if (mSelectInformantId.equals(entry.getValue())) { //发现
                    Log.i(TAG, "上面 匹配到了：" + index);
                    resetSelectUI();

                    TextView textView = defView.get(index);
                    textView.setBackgroundResource(R.drawable.fragment_personal_name_pg);
                    // Remembered so the next selection can clear this label.
                    oldSelectTv = textView;
                    //取消选中
                    voiceAdapter.setSelectIndex(-1);
                    TextView selectView = defSelectView.get(index);
                    selectView.setText("已选择");
                    selectView.setBackgroundResource(R.drawable.voice_item_edit_select_bg);
                    return;
                }

                //复位
                defView.get(index).setBackgroundResource(R.drawable.fragment_personal_name_white_pg);
                // Also resets the select button of each entry that did not match.
                increase(index);
                index++;
            }
        }

        if (!TextUtils.isEmpty(mSelectInformantId) && userVoiceList != null) {
            //查找自定义的发音
            String code = null;
            for (int i = 0; i < userVoiceList.size(); i++) {
                code = userVoiceList.get(i).voice_id;
                Log.i(TAG, "下面 mSelectInformantId compare:" + mSelectInformantId + " || " + code);
                if (!TextUtils.isEmpty(code)) {
                    if (mSelectInformantId.equals(code)) {
                        Log.i(TAG, "下面 匹配到了：" + i);
                        resetSelectUI();
                        // setSelectIndex redraws the list, so only that row shows 已选择.
                        voiceAdapter.setSelectIndex(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 将默认发音人的选择按钮复位为未选中
     */
    private void increase(int index) {
        TextView textView = defSelectView.get(index);
        textView.setText("选择");
        textView.setBackgroundResource(R.drawable.voice_item_edit_bg);
    }

    /**
     * selectListener is built once per holder in onCreateViewHolder and stored here, so
     * onBindViewHolder can reattach it after a row that is still training replaced it with the
     * refresh action.
     */
    class VoiceHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nicknameTv;
        TextView settingTv;
        ImageView playIv;
        View group;
        ImageView editIv;
        TextView statusText;
        View.OnClickListener selectListener;

        public VoiceHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.voice_item_icon);
            nicknameTv = itemView.findViewById(R.id.voice_item_nickname);
            settingTv = itemView.findViewById(R.id.voice_item_setting);
            playIv = itemView.findViewById(R.id.voice_item_play);
            group = itemView.findViewById(R.id.voice_item_group);
            editIv = itemView.findViewById(R.id.voice_item_edit);
            statusText = itemView.findViewById(R.id.voice_item_status);
        }
    }

    /**
     * selectIndex is the row of the current speaker and playSelectIndex is the row being played;
     * -1 means none for either. Both setters redraw every row.
     */
    class VoiceAdapter extends RecyclerView.Adapter<VoiceHolder> {

        private ILoadingListener mILoadingListener;
        private int selectIndex = -1;
        private int playSelectIndex = -1;

        private CopyOnWriteArrayList<UserVoice> list = new CopyOnWriteArrayList<>();
        /**
         * Created on the UI thread in initView, so posted runnables run there. The download
         * callback uses it to return before touching the player or showing a toast.
         */
        private Handler handler = new Handler();

        /**
         * Copies the entries; later changes to the caller's list do not reach the adapter.
         */
        public VoiceAdapter(List<UserVoice> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }

        public void setPlaySelectIndex(int playSelectIndex) {
            this.playSelectIndex = playSelectIndex;
            notifyDataSetChanged();
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }

        public void setILoadingListener(ILoadingListener iLoadingListener) {
            mILoadingListener = iLoadingListener;
        }

        /**
         * Returns the live list so deleteUserVoice can remove the same entry it removes from
         * userVoiceList.
         */
        public CopyOnWriteArrayList<UserVoice> getListData() {
            return list;
        }

        public void setData(List<UserVoice> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }


        @Override
        public VoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_personal_center_item, parent, false);
            final VoiceHolder voiceHolder = new VoiceHolder(view);
            voiceHolder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = voiceHolder.getAdapterPosition();
                    editUserVoice = list.get(position);
                    // Kept for deleteUserVoice, which removes this index from both lists.
                    deletePosition = position;
                    boolean isCanDelete = true;
                    // Example: if row 2 is the current speaker and its edit icon is clicked,
                    // isCanDelete is false and the popup refuses deletion.
                    if (selectIndex != -1 && selectIndex == position) { //已选中状态
                        isCanDelete = false;
                    }
                    showPopupWindow(isCanDelete);
                }
            });
            // Selecting a row makes it the speaker on the server and also plays it. A cached audio
            // file is played directly; otherwise audio is synthesized and downloaded first.
            voiceHolder.selectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = voiceHolder.getAdapterPosition();
                    VoiceAdapter.this.setSelectIndex(position);
                    // Clears the built-in highlight and all built-in buttons, so only this list
                    // row appears selected.
                    resetDef();
                    resetSelectUI();
                    // The row's voice_name is sent as the speaker name.
                    setDefaultInformantSetting(list.get(position).voice_id, list.get(position).voice_name);

                    final UserVoice userVoice = list.get(position);
                    Timber.e("MePlay click :" + userVoice.listen_ur_my);
                    // listen_ur_my is kept only on the in-memory UserVoice; the file must still
                    // exist on disk to be reused.
                    if (!TextUtils.isEmpty(userVoice.listen_ur_my) && new File(userVoice.listen_ur_my).exists()) {
                        play(voiceHolder, userVoice);
                    } else {
                        final String vcn = list.get(position).vcn;
                        Timber.e("MePlay 下载声音,vcn = " + vcn);
                        downloadDialog.setMsg("正在加载音频...");
                        downloadDialog.show();
                        downloadFlyAudio(list.get(position), new DownloadListener() {
                            @Override
                            public void onResult(boolean success, String path) {
                                downloadDialog.dismiss();
                                Timber.e("MePlay 下载声音结果：vcn=" + vcn + " || " + path + " || " + success);
                                // The listener can be called off the UI thread, so playing and
                                // toasting are posted to the adapter's handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (success) {
                                            // Cached on the item, so the next click on the same
                                            // row plays without downloading.
                                            userVoice.listen_ur_my = path;
                                            play(voiceHolder, userVoice);
                                        } else {
                                            // On failure, path holds whatever downloadFlyAudio
                                            // passed: an error text or the earlier value of
                                            // listen_ur_my.
                                            toast("加载声音失败(" + path + ")");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress) {
                            }
                        });
                        // Reset so that play, when the download finishes, treats this row as new
                        // and starts playback instead of toggling it off.
                        playSelectIndex = -1;
                    }
                }
            };
            voiceHolder.settingTv.setOnClickListener(voiceHolder.selectListener);
            return voiceHolder;
        }

        /**
         * Acts as a toggle. If row 3 is playing and is clicked again, playback pauses and
         * playSelectIndex becomes -1. Clicking row 4 instead pauses row 3, marks row 4, and starts
         * the new file.
         */
        public void play(VoiceHolder voiceHolder, UserVoice userVoice) {
            // The asset preview player is paused so two sources never play at once.
            MediaPlayerManager.getInstance().pause();
            if (playSelectIndex == voiceHolder.getAdapterPosition()) {
                if (ExoPlayerManager.getInstance().isPlaying()) {
                    Timber.e("MePlay play pause");
                    setPlaySelectIndex(-1);
                    ExoPlayerManager.getInstance().pause();
                    return;
                }
            }

            ExoPlayerManager.getInstance().pause();
            playSelectIndex = voiceHolder.getAdapterPosition();
            setPlaySelectIndex(playSelectIndex);
            Timber.e("MePlay play start：" + userVoice.listen_ur_my);
            // Clears the callbacks from earlier plays so an older row's completion cannot reset
            // the new row's state.
            ExoPlayerManager.getInstance().clearCallback();
            ExoPlayerManager.getInstance().addCallback(new SimpleExoCallback() {
                @Override
                public void onCompletion() {
                    VoiceAdapter.this.setPlaySelectIndex(-1);
                }

                @Override
                public void onError(ExoPlaybackException error) {
                    VoiceAdapter.this.setPlaySelectIndex(-1);
                }
            }).load(userVoice.listen_ur_my).start();
        }

        @Override
        public void onBindViewHolder(final VoiceHolder holder, int position) {
            UserVoice uservoice = list.get(position);
            String icon = uservoice.image;
            if (!TextUtils.isEmpty(icon)) {
                Glide.with(holder.itemView).load(icon).into(holder.iconIv);
            }
            if (TextUtils.isEmpty(uservoice.voice_name)) {
                holder.nicknameTv.setText("");
            } else {
                holder.nicknameTv.setText(uservoice.voice_name);
            }
            if (selectIndex == position) {
                holder.settingTv.setText("已选择");
                holder.settingTv.setBackgroundResource(R.drawable.voice_item_edit_select_bg);
            } else {
                holder.settingTv.setText("选择");
                holder.settingTv.setBackgroundResource(R.drawable.voice_item_edit_bg);
            }

            // Only train_ret 1 rows can be selected or edited. Any other value shows a status text
            // and turns the button into a refresh.
            if (uservoice.train_ret == 1) {
                holder.editIv.setVisibility(View.VISIBLE);
                holder.settingTv.setVisibility(View.VISIBLE);
                holder.settingTv.setOnClickListener(holder.selectListener);
                holder.statusText.setVisibility(View.GONE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.editIv.setVisibility(View.GONE);
                // Overrides the 选择 or 已选择 text set just above.
                holder.settingTv.setText("刷新");
                holder.settingTv.setVisibility(View.VISIBLE);
                // This replaces the select listener set in onCreateViewHolder. The train_ret == 1
                // branch puts the select listener back when the holder is bound to a finished voice.
                holder.settingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads the whole list from the server to pick up the new training
                        // status.
                        getUserVoiceList();
                    }
                });
                switch (uservoice.train_ret) {
                    case -1:
                        holder.statusText.setText("未开始");
                        break;
                    case 0:
                        holder.statusText.setText("制作失败");
                        // A failed voice gets no refresh button.
                        holder.settingTv.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.statusText.setText("已完成");
                        break;
                    case 2:
                        holder.statusText.setText("制作中");
                        break;
                    default:
                        holder.statusText.setText("未知状态");
                        break;
                }
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * 获取当前的发音人设置，结果保存到 mSelectInformantId 中
     */
    public void getLatestInformant() {
        HttpHelper.exc(HttpHelper.getService().getLatestInformantSetting(), new HttpCallback<LatestInformantSettingRes>() {
            @Override
            public void onSuccess(LatestInformantSettingRes res) {
                if (res.result != null) {
                    //重置默认值
                    mSelectInformantId = res.result.informantId;
                    Log.i(TAG, "mSelectInformantId:" + mSelectInformantId);
                    //判断是否存在发声人
                    if (TextUtils.isEmpty(mSelectInformantId)) {
                        mSelectInformantId = defVoiceId.get("guangming");
                        setDefaultInformantSetting(true, mSelectInformantId, "guangming");
                    }
                    notifyList();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 获取我的声音的列表
     */
    private void getUserVoiceList() {
        showLoading("正在加载声音数据...");
        IFlyUserVoiceReq req = new IFlyUserVoiceReq();
        req.count = 1000;
        req.offset = 0;
        req.third_user_id = Config.getMobile();
        IFlyHttpClient.getInstance().getIFlyUserVoices(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
                dismissLoading();
                if (res.isSuccess()) {
                    // On success the response is treated as IFlyUserVoiceRes; a null user_voices
                    // just leaves the list empty.
                    IFlyUserVoiceRes userVoiceRes = (IFlyUserVoiceRes) res;
                    userVoiceList.clear();
                    if (userVoiceRes.user_voices != null) {
                        userVoiceList.addAll(userVoiceRes.user_voices);
                    }
                    // setData copies userVoiceList into the adapter's own list and redraws.
                    voiceAdapter.setData(userVoiceList);
                    if (userVoiceList != null && userVoiceList.size() > 0) {
                        notifyList();
                        updateCount();
                    }

                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                toast(error);
            }
        });
    }

    /**
     * Set by the edit icon click and read by deleteUserVoice; -1 until a row has been edited.
     */
    int deletePosition = -1;

    /**
     * Example: three voices give the text 3个声音.
     */
    private void updateCount() {
        count.setText(userVoiceList.size() + "个声音");
    }

    /***
     * 下载合成音频
     * @param userVoice
     */
    private void downloadFlyAudio(UserVoice userVoice, DownloadListener listener) {
        Timber.e("MePlay 开始合成：" + userVoice.vcn);
        IFlyAuditionReq req = new IFlyAuditionReq();
        req.third_user_id = Config.getMobile();
        final Audition audition = new Audition();
        audition.text = "欢迎使用定制声音,我们一起出发吧！";
        audition.vcn = userVoice.vcn;
        IFlyHttpClient.getInstance().audition(req, audition, new IFlyHttpClient.RawResponseCallback() {
            @Override
            public void onSuccess(Response<ResponseBody> body) {
                // When the HTTP status is not successful, no download starts and the listener is
                // called with a failure, so the caller can dismiss its loading dialog.
                if (body.isSuccessful()) {
                    Timber.e("MePlay 合成成功");
                    FileUtil.createFile(Constant.audioPath);
                    // Example: a vcn of abc gives the final path Constant.audioPath + "abc.wav".
                    final String path = Constant.audioPath + audition.vcn + ".wav";
                    // Writing to a .tmp name and renaming only on success means listen_ur_my never
                    // points at a partly written file.
                    FileDownloadRun fileDownloadRun = new FileDownloadRun(body, path + ".tmp", new DownloadListener() {
                        @Override
                        public void onResult(boolean success, String filePath) {
                            Timber.e("MePlay 下载结果：" + success + " ｜｜ path=" + filePath);
                            if (success) {
                                FileUtil.renameFile(filePath, path);
                                userVoice.listen_ur_my = path;
                            }
                            if (listener != null) {
                                // After a failed download this passes whatever listen_ur_my held
                                // before, which may be null.
                                listener.onResult(success, userVoice.listen_ur_my);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });

                    // The write runs on the shared pool, so the listener is not called on the UI
                    // thread.
                    AIAvatarManager.POOL.execute(fileDownloadRun);
                } else if (listener != null) {
                    listener.onResult(false, "合成接口异常：" + body.code());
                }
            }


            @Override
            public void onFail(String msg) {
                Timber.e("MePlay 合成失败：" + msg);
                if (listener != null) {
                    listener.onResult(false, "合成接口异常：" + msg);
                }
            }
        });
    }

    /**
     * 查询离线声音
     */
    public void queryOfflineVoice(String tts_res_id) {
        IFlyQueryOfflineVoiceReq req = new IFlyQueryOfflineVoiceReq();
        req.tts_res_id = tts_res_id;
        req.third_user_id = Config.getMobile();
        IFlyHttpClient.getInstance().queryOfflineVoice(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Stops all three players so audio does not keep playing once the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stop();
        MediaPlayerManager.getInstance().pause();
        ExoPlayerManager.getInstance().pause();
    }

    /**
     * Called from the thread started in showEditDialog. On success it reloads the list to show the
     * new name and image; on failure it shows a toast. The loading view is dismissed in both
     * cases.
     */
    public void updataVoice(String name, String image, String voice_id, String third_user_id) {
        IFlyUpdataUserVoiceReq req = new IFlyUpdataUserVoiceReq();
        req.image = image;
        req.name = name;
        req.third_user_id = third_user_id;
        req.voice_id = voice_id;
        IFlyHttpClient.getInstance().updataAudioInfo(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
                dismissLoading();
                if (res.isSuccess()) { //拉取服务器上的声音
                    getUserVoiceList();
                } else {
                    toast("发音人信息修改失败：" + res.getBaseMsg());
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                toast("发音人信息修改失败:" + error);
            }
        });
    }

    /**
     * Needs editUserVoice and deletePosition from the same edit click. On success the entry is
     * removed from userVoiceList and from the adapter's copy. selectIndex shifts down when a row
     * above it is removed: with selectIndex 4, deleting row 2 makes it 3, while selectIndex 1
     * stays. The selected row itself cannot be deleted, because the popup blocks it.
     */
    private void deleteUserVoice() {
        IFlyDeleteAudioReq req = new IFlyDeleteAudioReq();
        req.third_user_id = Config.getMobile();
        req.voice_id = editUserVoice.voice_id;
        showLoading("声音删除中...");
        IFlyHttpClient.getInstance().deleteAudio(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
                dismissLoading();
                if (res.isSuccess()) {
                    userVoiceList.remove(deletePosition);
                    updateCount();
                    voiceAdapter.getListData().remove(deletePosition);
                    if (voiceAdapter.selectIndex > deletePosition) {
                        voiceAdapter.selectIndex--;
                    }
                    voiceAdapter.notifyDataSetChanged();
                    toast("声音已删除");
                } else {
                    toast("删除失败：" + res.getBaseMsg());
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                toast("删除失败：" + error);
            }
        });

    }

    /**
     * Foreground form: shows loading and reports success.
     */
    private void setDefaultInformantSetting(String id, String portName) {
        setDefaultInformantSetting(false, id, portName);
    }

    /**
     * 设置默认发声人
     *
     * @param isBackReq 是否为后台请求（不显示加载框和提示）
     * @param id        发音人id
     * @param portName  发音人名字
     */
    private void setDefaultInformantSetting(boolean isBackReq, String id, String portName) {
        final boolean isBack = isBackReq;
        final String informantId = id;
        if (!isBack) {
            showLoading("正在请求...");
        }
        SaveDefaultReq req = new SaveDefaultReq();
        req.informantId = informantId;
        req.informantName = portName;
        HttpHelper.exc(HttpHelper.getService().saveInformantSetting4App(req), new HttpCallback<HttpBaseRes>() {
            @Override
            public void onSuccess(HttpBaseRes res) {
                if (res.isSuccess()) {
                    if (!isBack) { //在设置界面，提醒一下就好了
                        mSelectInformantId = informantId;
                        ToastUtil.showCenterToast("发音人设置成功");
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissLoading();
            }
        });
    }

    /**
     * Clears the built-in label highlight and forgets it. Called when a user voice is selected.
     */
    private void resetDef() {
        if (oldSelectTv != null) {
            oldSelectTv.setBackgroundResource(R.drawable.fragment_personal_name_white_pg);
            oldSelectTv = null;
        }
    }

}
