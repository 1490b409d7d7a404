/*
 * Lists the custom voices of one task, plays a fixed sample sentence in each voice, and lets the
 * user edit a voice's nickname and icon. onCreate reads the "task_id" extra and calls
 * getTaskDetails, which fills the adapter and starts one audio download per voice.
 * downloadFlyAudio saves the clip to a ".tmp" file on the AIAvatarManager pool, renames it to
 * Constant.audioPath + vcn + ".wav" and stores that path in the voice's listen_ur_my. The play
 * button plays that cached file through the shared MediaPlayerManager, or downloads it first. The
 * edit button sets editingUserVoice before showEditDialog, whose confirm path ends in updataVoice
 * and a reload of the list.
 */
package com.quarero.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.faceunity.pta_art.constant.Constant;
import com.faceunity.pta_art.utils.FileUtil;
import com.quarero.me.R;
import com.quarero.me.bundle.AIAvatarManager;
import com.quarero.me.bundle.DownloadListener;
import com.quarero.me.bundle.FileDownloadRun;
import com.quarero.me.model.bean.ifly.Audition;
import com.quarero.me.model.bean.ifly.UserVoice;
import com.quarero.me.model.request.ifly.IFlyAuditionReq;
import com.quarero.me.model.request.ifly.IFlyCreateOfflineVoiceReq;
import com.quarero.me.model.request.ifly.IFlyQueryOfflineVoiceReq;
import com.quarero.me.model.request.ifly.IFlyTaskDetailsReq;
import com.quarero.me.model.request.ifly.IFlyUpdataUserVoiceReq;
import com.quarero.me.model.response.ifly.IFlyCreateOfflineVoiceRes;
import com.quarero.me.model.response.ifly.IFlyEmptyBaseRes;
import com.quarero.me.model.response.ifly.IFlyTaskDetailsRes;
import com.quarero.me.net.IFlyHttpClient;
import com.quarero.me.player.MediaPlayerManager;
import com.quarero.me.player.OnMediaPlayerListener;
import com.quarero.me.utils.PicUtil;
import com.quarero.me.utils.Utils;
import com.quarero.me.view.EditVoiceDialog;
import com.quarero.newRetail.constant.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 功能：客户发音人列表
 */
public class VoiceMakeActivity extends MeBaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private RecyclerView recyclerView;
    /**
     * Built in initView from the empty list; later data reaches it only through setData, which
     * copies the entries into the adapter's own list.
     */
    private VoiceMakeAdapter adapter = null;
    /**
     * Reassigned to the response list on each successful load, so the adapter never shares this
     * list object, only the UserVoice instances inside it.
     */
    private List<UserVoice> mUserVoiceList = new ArrayList<>();
    /**
     * Set from the intent extra in onCreate; getStringExtra gives null when the extra is missing,
     * and that value is sent as task_ids.
     */
    private String taskId = "";
    //编辑框
    private EditVoiceDialog editVoiceDialog;
    /**
     * The row whose edit icon was tapped; showEditDialog reads its image and name, and the
     * dialog's confirm reads its voice_id.
     */
    private UserVoice editingUserVoice = null;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread; the play button uses it to handle download results.
     */
    private Handler handler = new Handler();
    /**
     * Created lazily on the first icon tap and reused after that.
     */
    private PopupWindow takePhotoPopupWindow;
    LinearLayout takePhotoPopupWindowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_make);
        initView();
        // initView runs first so that the adapter exists before the request whose callback calls
        // adapter.setData.
        taskId = getIntent().getStringExtra("task_id");
        getTaskDetails();
    }

    private void initView() {
        backIv = findViewById(R.id.activity_voice_back_iv);
        backIv.setOnClickListener(this);
        recyclerView = findViewById(R.id.activity_voice_make_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new VoiceMakeAdapter(mUserVoiceList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Handles the back icon and the three buttons of the photo popup; each popup button closes
        // the popup if it is showing.
        int i = v.getId();
        if (i == R.id.activity_voice_back_iv) {
            finish();
        } else if (i == R.id.popup_voice_cancle) {
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }

        } else if (i == R.id.popup_voice_take_photo) {
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }

        } else if (i == R.id.popup_voice_select) {
            // Starts the image picker; the chosen picture comes back through onActivityResult with
            // Utils.IMAGE_REQUEST_CODE.
            Utils.selectFromPic(this);
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }

        }
    }

    /**
     * 按任务 id 拉取发音人列表
     */
    private void getTaskDetails() {
        IFlyTaskDetailsReq req = new IFlyTaskDetailsReq();
        req.task_ids = taskId;
        showLoading("努力加载数据中...");
        IFlyHttpClient.getInstance().taskDetails(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
                dismissLoading();
                if (res.isSuccess()) {
                    IFlyTaskDetailsRes taskDetailsRes = (IFlyTaskDetailsRes) res;
                    // If user_voices is null, the adapter keeps its old rows and no audio is
                    // fetched.
                    mUserVoiceList = taskDetailsRes.user_voices;
                    //绑定数据
                    if (mUserVoiceList != null) {
                        adapter.setData(mUserVoiceList);
                        // Prefetches every voice quietly (no loading dialog, no listener), so a
                        // later play tap can often use the cached file at once.
                        for (int i = 0; i < mUserVoiceList.size(); i++) {
                            UserVoice userVoice = mUserVoiceList.get(i);
                            //下载音频
                            downloadFlyAudio(userVoice, false, null);
                        }
                    }
                } else {
                    toast("数据加载出错：" + res.getBaseMsg());
                }
            }

            @Override
            public void onFail(String error) {
                dismissLoading();
                toast("数据加载出错：" + error);
            }
        });
    }

    /**
     * needRunSetter decides whether a loading dialog is shown and dismissed. When downloadListener
     * is given, it receives the success flag and the voice's listen_ur_my after the file step. If
     * the audition request itself fails, only the loading dialog is dismissed and the listener is
     * not called.
     */
    private void downloadFlyAudio(UserVoice userVoice, boolean needRunSetter, DownloadListener downloadListener) {
        if (needRunSetter) {
            showLoading("正在加载...");
        }
        IFlyAuditionReq req = new IFlyAuditionReq();
        // The mobile number from Config serves as the third-party user id here and in the other
        // requests.
        req.third_user_id = Config.getMobile();
        Audition audition = new Audition();
        audition.text = "欢迎使用定制声音,我们一起出发吧！";
        audition.vcn = userVoice.vcn;
        //下载音频
        IFlyHttpClient.getInstance().audition(req, audition, new IFlyHttpClient.RawResponseCallback() {
            @Override
            public void onSuccess(Response<ResponseBody> data) {
                // Example: vcn "abc" gives Constant.audioPath + "abc.wav". The bytes go to
                // "abc.wav.tmp" first and are renamed only when isOK is true, so a failed download
                // is never renamed to the final path.
                String destPath = Constant.audioPath + audition.vcn + ".wav";
                AIAvatarManager.POOL.execute(new FileDownloadRun(data, destPath + ".tmp", new DownloadListener() {
                    @Override
                    public void onResult(boolean isOK, String path) {
                        if (isOK) {
                            FileUtil.renameFile(path, destPath);
                            // This writes to the same UserVoice object the adapter list holds, so
                            // the adapter sees the cached path without a new setData.
                            userVoice.listen_ur_my = destPath;
                        }
                        if (needRunSetter) {
                            dismissLoading();
                        }
                        if (downloadListener != null) {
                            // When isOK is false, this passes the earlier value of listen_ur_my,
                            // which may be empty.
                            downloadListener.onResult(isOK, userVoice.listen_ur_my);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }));
            }

            @Override
            public void onFail(String error) {
                if (needRunSetter) {
                    dismissLoading();
                }
            }

        });
    }

    /**
     * 生成离线发音人
     */
    private void createOfflineVoice(String vcn) {
        IFlyCreateOfflineVoiceReq req = new IFlyCreateOfflineVoiceReq();
        req.third_user_id = Config.getMobile();
        req.device_id = Config.getMobile();
        req.vcn = vcn;
        IFlyHttpClient.getInstance().createOfflineVoice(req, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes res) {
                IFlyCreateOfflineVoiceRes taskDetailsRes = (IFlyCreateOfflineVoiceRes) res;
                queryOfflineVoice(taskDetailsRes.tts_res_id);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Sends a status query for the offline resource identified by tts_res_id, for the same
     * mobile-number user.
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
     * The dialog and its listener are created once. Each call refills the icon and nickname from
     * editingUserVoice, so editingUserVoice must be set before this runs.
     */
    public void showEditDialog() {
        if (editVoiceDialog == null) {
            editVoiceDialog = new EditVoiceDialog(this);
            editVoiceDialog.setOnClickBottomListener(new EditVoiceDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick(String nickname, String icon) {
                    // An empty nickname leaves the dialog open and sends nothing.
                    if (TextUtils.isEmpty(nickname)) {
                        toast("请设置昵称");
                        return;
                    }
                    editVoiceDialog.dismiss();
                    showLoading("正在提交发音人信息...");
                    //压缩图片
                    new Thread(() -> {
                        String imgBase64 = PicUtil.compressImage(icon);
                        updataVoice(nickname, imgBase64, editingUserVoice.voice_id, Config.getMobile());
                    }).start();
                }

                @Override
                public void onNegtiveClick() {
                    editVoiceDialog.dismiss();
                }

                @Override
                public void onIconClick() {
                    // The popup's select button leads to onActivityResult, which puts the picked
                    // path back into this dialog.
                    showTakePhotoPopupWindow();
                }
            });
        }
        editVoiceDialog.setIcon(editingUserVoice.image);
        editVoiceDialog.setNickname(editingUserVoice.voice_name);
        editVoiceDialog.show();
    }

    /**
     * Returns early while the popup is showing. Otherwise it inflates a full-screen popup and
     * wires its buttons to this activity's onClick.
     */
    private void initTakePhotoPopuoWindow() {
        if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
            return;
        }
        takePhotoPopupWindowView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_voice_record_take_photo, null);
        takePhotoPopupWindow = new PopupWindow(takePhotoPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景
        takePhotoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置控件的监听
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_cancle).setOnClickListener(this);
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_select).setOnClickListener(this);
        takePhotoPopupWindowView.findViewById(R.id.popup_voice_take_photo).setOnClickListener(this);

    }

    /**
     * Anchors to the dialog's name field so the popup opens over the dialog's window, at the
     * bottom with no offset.
     */
    private void showTakePhotoPopupWindow() {
        if (takePhotoPopupWindow == null) {
            initTakePhotoPopuoWindow();
        }
        takePhotoPopupWindow.showAtLocation(editVoiceDialog.getNameEt(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful pick that carries data. The content URI is resolved to a file
        // path, and only an existing file updates the dialog's icon preview. The picture is
        // uploaded later, when the dialog is confirmed.
        if (requestCode == Utils.IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && null != data) {
            String imagePath = FileUtil.getFileAbsolutePath(getApplicationContext(), data.getData());
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                if (editVoiceDialog != null) {
                    editVoiceDialog.setIcon(imagePath);
                }
            } else {
                toast("所选图片文件不存在。");
            }
        }
    }

    /**
     * The loading dialog was shown by the edit dialog's confirm handler and is dismissed here in
     * both outcomes. On success getTaskDetails reloads the rows and prefetches audio again.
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
                if (res.isSuccess()) {
                    //修改成功，刷新界面
                    getTaskDetails();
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



    class VoiceMakeAdapter extends RecyclerView.Adapter<VoiceMakeViewHolder> {
        /**
         * A separate copy-on-write list, so replacing its contents in setData never changes the
         * activity's list.
         */
        private CopyOnWriteArrayList<UserVoice> list = new CopyOnWriteArrayList<>();
        /**
         * Adapter position of the row that shows the pause icon; -1 means no row does.
         */
        private int playSelectIndex = -1;

        public VoiceMakeAdapter(List<UserVoice> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
        }

        public void setData(List<UserVoice> list) {
            this.list.clear();
            if (list != null) {
                this.list.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VoiceMakeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_make_item, parent, false);
            VoiceMakeViewHolder voiceMakeViewHolder = new VoiceMakeViewHolder(view);
            voiceMakeViewHolder.playIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because holders are recycled across rows.
                    UserVoice userVoice = list.get(voiceMakeViewHolder.getAdapterPosition());
                    if (TextUtils.isEmpty(userVoice.listen_ur_my)) {
                        int adapterPosition = voiceMakeViewHolder.getAdapterPosition();
                        UserVoice selectVoice = list.get(adapterPosition);
                        // needRunSetter is true, so a loading dialog covers the download. The
                        // result is posted through handler so that play and toast run on the UI
                        // thread.
                        downloadFlyAudio(selectVoice, true, new DownloadListener() {
                            @Override
                            public void onResult(boolean isOK, String path) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isOK) {
                                            userVoice.listen_ur_my = path;
                                            play(voiceMakeViewHolder, userVoice);
                                        } else {
                                            toast("加载声音失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                        // While the clip is still downloading, no row shows the pause icon.
                        playSelectIndex = -1;
                    } else {
                        play(voiceMakeViewHolder, userVoice);
                    }
                    // Redraws all rows so the play and pause icons match playSelectIndex after
                    // either branch.
                    notifyDataSetChanged();
                }
            });
            voiceMakeViewHolder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must be set before showEditDialog, which reads it to fill the dialog.
                    editingUserVoice = list.get(voiceMakeViewHolder.getAdapterPosition());
                    showEditDialog();
                }
            });
            return voiceMakeViewHolder;
        }

        public void setPlaySelectIndex(int playSelectIndex) {
            this.playSelectIndex = playSelectIndex;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull VoiceMakeViewHolder holder, int position) {
            if (list != null && list.size() > 0) {
                UserVoice userVoice = list.get(position);
                String icon = userVoice.image;
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(holder.itemView).load(icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
                } else {
                    Glide.with(holder.itemView).load(R.mipmap.me_icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
                }
                String nickname = userVoice.voice_name;
                if (TextUtils.isEmpty(nickname)) {
                    holder.nicknameTv.setText("");
                } else {
                    holder.nicknameTv.setText(nickname);
                }
                // Reset on every bind because holders are reused; only train_ret 1 (finished)
                // shows the group, so a recycled row never keeps an earlier row's visibility.
                holder.group.setVisibility(View.GONE);
                switch (userVoice.train_ret) {
                    case -1:
                        holder.processTv.setText("未开始");
                        break;
                    case 0:
                        holder.processTv.setText("制作失败");
                        break;
                    case 1:
                        holder.processTv.setText("已完成");
                        holder.group.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.processTv.setText("制作中");
                        break;
                    default:
                        holder.processTv.setText("未知状态");
                        break;
                }
            }
            // Runs even when the list is empty, so the icon always follows playSelectIndex.
            if (playSelectIndex == position) {
                Glide.with(holder.playIv).load(R.mipmap.play_pause).into(holder.playIv);
            } else {
                Glide.with(holder.playIv).load(R.mipmap.play).into(holder.playIv);
            }
        }

        /**
         * Toggles playback per row. Example: row 2 is playing and row 2 is tapped, so the index
         * becomes -1 and the player pauses. If row 3 is tapped instead, the current clip is
         * paused, the index becomes 3 and row 3's file starts.
         */
        public void play(VoiceMakeViewHolder voiceMakeViewHolder, UserVoice userVoice) {
            if ((playSelectIndex == voiceMakeViewHolder.getAdapterPosition()) && MediaPlayerManager.getInstance().isPlaying()) {
                setPlaySelectIndex(-1);
                MediaPlayerManager.getInstance().pause();
            } else {
                MediaPlayerManager.getInstance().pause();
                playSelectIndex = voiceMakeViewHolder.getAdapterPosition();
                setPlaySelectIndex(playSelectIndex);
                MediaPlayerManager.getInstance().start(userVoice.listen_ur_my, new OnMediaPlayerListener() {
                    @Override
                    public void onCompletion(boolean isSuc, int error, int extra, MediaPlayer mp, String path) {
                        // Clears the pause icon when playback ends, whether or not it succeeded.
                        setPlaySelectIndex(-1);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own copy, not mUserVoiceList.
            return list.size();
        }
    }

    /**
     * Caches the row views once per holder; group holds the controls shown only for finished
     * voices.
     */
    class VoiceMakeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nicknameTv;
        ImageView playIv;
        View group;
        TextView processTv;
        LinearLayout contentLL;
        ImageView editIv;

        public VoiceMakeViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.activity_voice_make_icon);
            nicknameTv = itemView.findViewById(R.id.activity_voice_make_nickname);
            playIv = itemView.findViewById(R.id.activity_voice_make_play);
            group = itemView.findViewById(R.id.voice_make_play_g);
            processTv = itemView.findViewById(R.id.activity_voice_make_process);
            contentLL = itemView.findViewById(R.id.activity_voice_make_content);
            editIv = itemView.findViewById(R.id.voice_item_edit);
        }
    }
}
