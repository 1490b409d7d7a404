/*
 * Drives a voice-training recording screen: it loads reading texts, records the user reading each
 * text segment, uploads the recording and polls a server-side quality check, then submits the
 * training task. onCreate starts two independent requests, getTrainText for the segments and
 * addTask for the task id. Each record-button toggle then runs the chain convertWavFile,
 * uploadVoice, addTrainAudio, checkAudioDitail and checkSuccess or checkFailed. These steps share
 * state through audioAddReq, task_id and process. After segment 10 passes, the upload dialog
 * collects a name and image and startTask submits everything.
 */
package com.quarero.me.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.faceunity.pta_art.utils.FileUtil;
import com.quarero.me.R;
import com.quarero.me.media.AudioPlayer;
import com.quarero.newRetail.utils.AudioUtil;
import com.quarero.me.model.bean.ifly.Task;
import com.quarero.me.model.bean.ifly.TextSeg;
import com.quarero.me.model.bean.ifly.TrainText;
import com.quarero.me.model.request.ifly.IFlyAudioAddReq;
import com.quarero.me.model.request.ifly.IFlyCheckAudioReq;
import com.quarero.me.model.request.ifly.IFlyTaskAddReq;
import com.quarero.me.model.request.ifly.IFlyTaskStartReq;
import com.quarero.me.model.response.ifly.IFlyAudioAddRes;
import com.quarero.me.model.response.ifly.IFlyBindResponse;
import com.quarero.me.model.response.ifly.IFlyCheckAudioRes;
import com.quarero.me.model.response.ifly.IFlyEmptyBaseRes;
import com.quarero.me.model.response.ifly.IFlyTaskAddRes;
import com.quarero.me.model.response.ifly.IFlyTrainTextRes;
import com.quarero.me.model.response.ifly.IFlyUploadVoiceRes;
import com.quarero.me.net.IFlyHttpClient;
import com.quarero.me.utils.PicUtil;
import com.quarero.me.utils.Utils;
import com.quarero.me.view.CompletedView;
import com.quarero.me.view.MsgDialog;
import com.quarero.me.view.RecordHintDialog;
import com.quarero.me.view.RecordUploadDialog;
import com.quarero.newRetail.constant.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceRecordActivity extends MeBaseActivity implements View.OnClickListener {
    private RecordHintDialog recordHintDialog;
    private ImageView recordActionTv;

    private View bottomView;
    private ImageView playTv;
    private ImageView backIv;

    private static final String TAG = "VoiceRecordActivity";
    private TextView  contentTv;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; showUploadDialog relies on it to build the dialog there.
     */
    private Handler mHandler = new Handler();
    private AudioPlayer audioPlayer;
    private AudioUtil audioUtil;

    private RecordUploadDialog recordUploadDialog;

    //用户录入的音频
    String voiceFilePath;
    String fileDir;

    /**
     * One request object reused for every segment and filled in pieces: addTask sets task_id,
     * getTrainText sets the text and user fields, uploadVoice sets audio_url, and checkSuccess
     * swaps in the next segment.
     */
    private IFlyAudioAddReq audioAddReq = new IFlyAudioAddReq();
    /**
     * Stays empty until addTask succeeds; addTrainAudio, checkAudioDitail and startTask all read
     * it at call time.
     */
    private String task_id = "";
    private static final int DEF_TASK_TYPE = 0;//默认task_type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        initView();
        audioPlayer = new AudioPlayer();
        audioUtil = AudioUtil.getInstance();
        fileDir = com.quarero.me.utils.Utils.getFileDir(this);
        // The loading view stays up until a getTrainText callback dismisses it or replaces its
        // message.
        showLoading("正在加载训练文本数据，请稍等...");
        // The two requests run concurrently with no ordering; neither waits for the other.
        getTrainText();
        addTask();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioUtil.release();
    }

    CompletedView processView;
    private void initView() {
        processView = (CompletedView) findViewById(R.id.activity_record_process);
        recordActionTv = (ImageView) findViewById(R.id.activity_record_action_tv);
        contentTv = (TextView) findViewById(R.id.activity_record_content_tv);
        backIv = (ImageView) findViewById(R.id.activity_record_back_iv);
        bottomView = findViewById(R.id.activity_record_bottom);
        playTv = findViewById(R.id.activity_record_play);
        textHint = findViewById(R.id.activity_record_hint);

        playTv.setOnClickListener(this);
        recordActionTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        contentTv.setText("等待加载");
        // Starts at 1 to match the initial value of process, which counts segments from 1.
        processView.setProgress(1);
        playTv.setVisibility(View.GONE);

    }

    /**
     * Tracks which half of the toggle the record button is in; flipped after either branch runs.
     */
    private boolean isRecording = false;

    //初次进入的时候文本  语音返回后文本调整->后出现重试->下一步
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_record_back_iv) {
            showBackDialog();
        } else if (id == R.id.activity_record_action_tv) {
            playTv.setVisibility(View.GONE);
            // The first tap starts recording and the second tap stops it and begins the
            // upload-and-check chain.
            if (!isRecording) {
                Log.d("filedir", fileDir);
                // The path is captured before recording starts so the play button can later replay
                // the same file that gets uploaded.
                voiceFilePath = audioUtil.getWavFilePath();
                audioUtil.startRecord();
                recordActionTv.setImageResource(R.mipmap.voice_record_stop);
            } else {
                convertWavFile();
                recordActionTv.setImageResource(R.mipmap.voice_record);
                showLoading("音质检测中...");
            }
            // Flipped after both branches, so a tap during the quality check starts a new
            // recording.
            isRecording = !isRecording;
        } else if (id == R.id.popup_voice_cancle) {
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (id == R.id.popup_voice_select) {//从相册获取图片
            Utils.selectFromPic(this);
            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (id == R.id.popup_voice_take_photo) {

            if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
                takePhotoPopupWindow.dismiss();
            }
        } else if (id == R.id.activity_record_play) {//试听录音文件
            // Acts as a toggle: if playback is running it stops and restores the hint; otherwise
            // it plays the latest recording and restores the icon and hint when playback
            // completes.
            if (audioPlayer.isPlaying()) {
                textHint.setText("点击录音按钮后,读出以上文字");
                playTv.setImageResource(R.mipmap.voice_player);
                audioPlayer.stop();
            } else {
                textHint.setText("试听中...");
                playTv.setImageResource(R.mipmap.voice_pause);
                audioPlayer.play(voiceFilePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playTv.setImageResource(R.mipmap.voice_player);
                        textHint.setText("点击录音按钮后,读出以上文字");
                    }
                });
            }
        }
    }

    /**
     * Runs off the UI thread so stopping, converting and uploading do not block it. Recording is
     * stopped before conversion so the converted file holds the whole take, and the upload reads
     * the path again after conversion.
     */
    private void convertWavFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                audioUtil.stopRecord();
                audioUtil.convertWaveFile();
                uploadVoice(new File(audioUtil.getWavFilePath()));
            }
        }).start();
    }

    //显示后退提醒
    private void showBackDialog() {
        MsgDialog recordBackDialog = new MsgDialog(this);
        recordBackDialog.setTitle("确认退出录制并返回吗？");
        recordBackDialog.setMessage("已完成的录制步骤将不会保存");

        recordBackDialog.setOnClickBottomListener(new MsgDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                VoiceRecordActivity.this.finish();

            }

            @Override
            public void onNegtiveClick() {
                recordBackDialog.dismiss();
            }
        });
        recordBackDialog.show();
    }

    //展示语音检测中的Dialog
    private void showChecking() {
        // Created lazily and reused on later calls.
        if (recordHintDialog == null) {
            recordHintDialog = new RecordHintDialog(this);
        }
        recordHintDialog.setMsg("音质检测中...");
        recordHintDialog.show();
    }

    private void showUploadDialog() {
        // Posted to the front of mHandler's queue because checkSuccess can run from a network
        // callback; the dialog is then built and shown on mHandler's thread ahead of other pending
        // messages.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (recordUploadDialog == null) {
                    recordUploadDialog = new RecordUploadDialog(VoiceRecordActivity.this);
                    recordUploadDialog.setOnActionListener(new RecordUploadDialog.OnActionListener() {
                        @Override
                        public void onUploadAction(String name, String imagePath) {
                            // An empty name is replaced by a fixed default, so startTask always
                            // receives a non-empty name.
                            if (TextUtils.isEmpty(name)) {
                                name = "思皓";
                            }
                            showLoading("正在提交制作");
                            String finalName = name;
                            // Image compression and task submission run on a new thread; startTask
                            // is called with sex 1 and the configured mobile number as the user
                            // id.
                            new Thread(() -> {
                                String newImagePath = PicUtil.compressImage(imagePath);
                                startTask(finalName,newImagePath,1, Config.getMobile());
                            }).start();
                        }

                        @Override
                        public void onIconAction() {
                            showPopupWindow();
                        }
                    });
                }
                recordUploadDialog.show();
            }
        });
    }

    //相册拍照
    private void initPopuoWindow() {
        // Returns early if the popup is already on screen so it is not rebuilt while visible.
        if (takePhotoPopupWindow != null && takePhotoPopupWindow.isShowing()) {
            return;

        }

        getLayoutInflater();

        popupWindowView = (LinearLayout) LayoutInflater.from(this).inflate
                (R.layout.popup_voice_record_take_photo, null);

        // Both -1 sizes are MATCH_PARENT, so the popup covers the full window.
        takePhotoPopupWindow = new PopupWindow(popupWindowView, -1, -1);

        //此处设置popupWindow底图
        BitmapFactory.decodeResource(this
                .getResources(), R.drawable.dialog_record_back_bg);
        takePhotoPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // All three popup buttons route to this activity's onClick, which dismisses the popup in
        // each case.
        popupWindowView.findViewById(R.id.popup_voice_cancle).setOnClickListener(this);
        popupWindowView.findViewById(R.id.popup_voice_select).setOnClickListener(this);
        popupWindowView.findViewById(R.id.popup_voice_take_photo).setOnClickListener(this);
    }

    LinearLayout popupWindowView;
    private PopupWindow takePhotoPopupWindow;

    private void showPopupWindow() {
        // Built once on first use; later calls reuse the same window.
        if (takePhotoPopupWindow == null)
            initPopuoWindow();

        takePhotoPopupWindow.getContentView().getMeasuredHeight();
        // Anchored to the upload dialog's nickname view, so the dialog must already exist; it
        // does, because this is only reached from that dialog's icon action.
        takePhotoPopupWindow.showAtLocation(recordUploadDialog.getNicknameView(), Gravity.BOTTOM, 0, 0);
    }

    //自定义的文字
    private TextView textHint;

    //默认task
    private void addTask() {
        def_voice_lib_name = "" + System.currentTimeMillis();
        IFlyTaskAddReq addReq = new IFlyTaskAddReq();
        addReq.task_type = DEF_TASK_TYPE;
        //以手机号作为标记
        addReq.third_user_id = Config.getMobile();
        // On success the returned task id is copied into both audioAddReq and task_id so later
        // steps see it.
        IFlyHttpClient.getInstance().addTask(addReq, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes t) {
                IFlyTaskAddRes res = (IFlyTaskAddRes) t;
                audioAddReq.task_id = res.task_id;//为task添加音频
                task_id = res.task_id;
            }

            @Override
            public void onFail(String errorMsg) {
                Log.e(TAG, errorMsg);
                // Failure is shown through the loading view, which keeps it on screen with the
                // error text.
                showLoading("添加训练任务出错");
            }
        });
    }


    private List<TextSeg> textSegs;
    private TextSeg currentTextSeg;

    /**
     * The user must be bound before texts are requested, so getTrainTexts is only issued inside
     * the bind success callback.
     */
    private void getTrainText() {

        IFlyHttpClient client = IFlyHttpClient.getInstance();
        client.iflyBindUser(new IFlyHttpClient.TypedResponseCallback<IFlyBindResponse>() {
            @Override
            public void onSuccess(IFlyBindResponse response) {
                client.getTrainTexts(null, new IFlyHttpClient.ResponseCallback() {
                    @Override
                    public void onSucess(IFlyEmptyBaseRes iFlyResponse) {
                        Log.d(VoiceRecordActivity.class.getName(), "onSucess");
                        dismissLoading();
                        if (iFlyResponse != null) {
                            IFlyTrainTextRes response = (IFlyTrainTextRes) iFlyResponse;
                            // Only the first train text is used, and it must have more than 10
                            // segments, so at least 11. checkSuccess reads up to index 10 when
                            // process reaches 11. For example, with 11 segments the last get is
                            // textSegs.get(10).
                            if (response != null && response.train_texts != null && response.train_texts.size() > 0 && response.train_texts.get(0).text_segs != null &&response.train_texts.get(0).text_segs.size() > 10) {
                                TrainText trainText = response.train_texts.get(0);
                                // The first segment is loaded into both the screen and
                                // audioAddReq, so the first upload is tagged with segment 0.
                                textSegs = response.train_texts.get(0).text_segs;
                                currentTextSeg = textSegs.get(0);
                                audioAddReq.text_id = trainText.text_id;
                                audioAddReq.text_seg_id = currentTextSeg.seg_id;
                                audioAddReq.text_seg_text = currentTextSeg.seg_text;
                                audioAddReq.third_user_id = Config.getMobile();
                                contentTv.setText(currentTextSeg.seg_text);
                                processView.setProgress(1);
                            } else {
                                showLoading("加载训练文本数据出错");
                            }
                        } else {
                            Log.d(VoiceRecordActivity.class.getName(), "onSucess, response is null");
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        dismissLoading();

                        showLoading(errorMsg);
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoading();

                showLoading(errorMsg);
            }
        });

    }

    /**
     * The callback casts to IFlyUploadVoiceRes. An empty audio_url leaves the previous URL in
     * audioAddReq, so addTrainAudio still runs with whatever value was there before.
     */
    private void uploadVoice(File voiceFile) {
        IFlyHttpClient client = IFlyHttpClient.getInstance();

        try {
            client.uploadVoice(voiceFile, new IFlyHttpClient.ResponseCallback() {
                @Override
                public void onSucess(IFlyEmptyBaseRes t) {
                    IFlyUploadVoiceRes res = (IFlyUploadVoiceRes) t;
                    if (!TextUtils.isEmpty(res.audio_url)) {
                        audioAddReq.audio_url = res.audio_url;
                    }
                    addTrainAudio();
                }

                @Override
                public void onFail(String errorMsg) {
                    toast(errorMsg);
                    dismissLoading();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void addTrainAudio() {
        // task_id is re-copied here so a value that arrived after getTrainText filled the request
        // is still used.
        audioAddReq.task_id = task_id;
        IFlyHttpClient.getInstance().audioAdd(audioAddReq, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes t) {
                if (t.isSuccess()) {
                    IFlyAudioAddRes res = (IFlyAudioAddRes) t;
                    String audio_id = res.audio_id;
                    checkAudioDitail(audio_id);
                } else {
                    toast(t.getBaseMsg());
                    dismissLoading();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                toast(errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * Polls the check result every 2 seconds while check_ret is -1 or 2. A value of 0 routes to
     * checkFailed and 1 to checkSuccess. Any other value schedules nothing, so the loading view
     * stays up.
     */
    private void checkAudioDitail(String audio_id) {
        IFlyCheckAudioReq checkAudioReq = new IFlyCheckAudioReq();
        checkAudioReq.audio_id = audio_id;
        checkAudioReq.task_id = task_id;
        IFlyHttpClient.getInstance().checkAudioDitail(checkAudioReq, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes t) {
                IFlyCheckAudioRes res = (IFlyCheckAudioRes) t;
                if (res.isSuccess()) {
                    int ret = res.audio.check_ret;
                    //检测中
                    if (ret == -1 || ret == 2) {
                        // A new Handler is created on the callback's thread, which therefore must
                        // have a Looper. The retry reuses the same audio_id and reads task_id
                        // again.
                        new Handler().postDelayed(() -> {
                            checkAudioDitail(audio_id);
                        }, 2 * 1000);
                    }
                    //检测失败
                    if (ret == 0) {
                        checkFailed();
                    }
                    //检测通过
                    if (ret == 1) {
                        checkSuccess();
                    }
                } else {
                    toast(t.getBaseMsg());
                    dismissLoading();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoading();
                toast(errorMsg);
            }
        });

    }

    String def_voice_lib_name = "";

    /**
     * Wraps the single recorded task, with task_type as the string "0", into the start request.
     * The image is set only when a path is given, and the library name is the name passed in.
     */
    public void startTask(String libName, String iconPath, int sex, String phone) {
        IFlyTaskStartReq startReq = new IFlyTaskStartReq();
        List<Task> tasks = new ArrayList<>();
        Task task = new Task();
        task.task_id = task_id;
        task.task_type = "0";
        tasks.add(task);
        startReq.task = tasks;

        startReq.sex = sex;
        if (!TextUtils.isEmpty(iconPath)) {
            startReq.image = iconPath;
        }
        startReq.third_user_id = phone;
        startReq.name = libName;

        IFlyHttpClient.getInstance().taskStart(startReq, new IFlyHttpClient.ResponseCallback() {
            @Override
            public void onSucess(IFlyEmptyBaseRes t) {
                dismissLoading();
                if (t.isSuccess()) {
                    toast("提交成功");

                    Intent it = new Intent(VoiceRecordActivity.this, VoiceActivity.class);
                    // CLEAR_TOP brings an existing VoiceActivity to the top, and this activity
                    // then finishes itself.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.putExtra("isPerson", true);
                    VoiceRecordActivity.this.startActivity(it);
                    finish();
                } else {

                    toast("提交训练失败：" + t.getBaseMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dismissLoading();
                toast("提交训练失败:" + errorMsg);

            }
        });
    }

    //当前录制到的段落序号
    private int process = 1;

    //音质检测通过的结果
    private void checkSuccess() {
        dismissLoading();
        // When segment 10 passes, the upload dialog is shown, but the code below still advances.
        // For example, process becomes 11 and segment index 10 is displayed behind the dialog.
        if (process == 10) {
            toast("录制成功了哟");
            showUploadDialog();
        }
        process++;
        processView.setProgress(process);
        // process has already been incremented, so minus one gives the zero-based index of the
        // next segment. For example, after the first pass process is 2 and index 1 is shown.
        currentTextSeg = textSegs.get(process - 1);
        contentTv.setText(currentTextSeg.seg_text);
        audioAddReq.text_seg_text = currentTextSeg.seg_text;
        audioAddReq.text_seg_id = currentTextSeg.seg_id;
    }

    //音质检测不通过的结果
    private void checkFailed() {
        dismissLoading();
        toast("读的内容与文本不太一致哦");
        // A failed check keeps the same segment and process value; the button switches to a retry
        // icon and the play button appears so the user can hear the rejected take.
        recordActionTv.setImageResource(R.mipmap.voice_argin_record);
        //录音文件的结果
        playTv.setVisibility(View.VISIBLE);
        playTv.setImageResource(R.mipmap.voice_player);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with data is handled. The URI is resolved to a file path,
        // and the icon is set only if that file exists and the upload dialog has been created.
        if (requestCode == Utils.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String filePath = FileUtil.getFileAbsolutePath(this, data.getData());
            File photoFile = new File(filePath);
            if (photoFile.exists()) {
                if (recordUploadDialog != null)
                    recordUploadDialog.setIcon(filePath);
            } else {
                toast("所选图片文件不存在。");
            }

        }
    }
}
