/*
 * Drives one face registration from camera to server reply. surfaceCreated stores the holder and
 * calls cameraStart, which opens and unlocks the front camera. It then calls cstart, which has
 * mediareset build a recorder on that camera and surface and starts it. When the recorder reports
 * an info event, the listener stops it, turns the clip into Base64, deletes the file and posts the
 * upload. The network callback sends a message to handler, which updates the button and dialog or
 * closes the activity. The camera, recorder, surface holder and start button are shared fields, so
 * this order must hold.
 */
package com.quarero.newRetail.activity;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Records a short front-camera clip to app-private storage, sends it Base64-encoded as a face
 * registration request, and reports the outcome through handler. Recording starts by itself once
 * the surface exists and again on each press of start.
 */
public class FaceIdActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Rebuilt by mediareset for every attempt and set to null once released, either by the info
     * listener or by releaseRecorder; releaseRecorder treats null as nothing to stop.
     */
    private MediaRecorder mediarecorder;// 录制视频的类
    private SurfaceView surfaceview;// 显示视频的控件
    /**
     * Holds the app's internal files directory, not external storage; every attempt writes 12.mp4
     * here, so each clip overwrites the last one.
     */
    private String sdCardDir;
    private Button start;
    private String userId;
    // 用来显示视频的接口，用mediarecorder录制视频需要给个surfaceview给它显示
    // 不然没法录制
    private SurfaceHolder surfaceHolder;
    /**
     * Opened in cameraStart and left unlocked for the recorder; released in onDestroy and
     * onBackPressed.
     */
    private Camera camera;
    private TextView editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_face_id);
        init();
    }
    private void init(){
        start = findViewById(R.id.start);
        surfaceview = findViewById(R.id.surfaceview);
        sdCardDir = getFilesDir().getAbsolutePath();
        SurfaceHolder holder = surfaceview.getHolder();// 取得holder
        holder.addCallback(this); // holder加入回调接口
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        userId = getIntent().getStringExtra("userId");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cstart();
            }
        });
        // Built once here, shown only when the upload starts, and hidden by handler for either
        // outcome; the user cannot dismiss it because it is not cancelable.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_launcher);
        progressDialog.setTitle("采集成功，正在进行注册");
        progressDialog.setMessage("请等待...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }
    /**
     * The calls keep the order MediaRecorder requires: camera and source, then output format, then
     * encoder and size, then the output file, all before cstart calls prepare. It reads camera and
     * surfaceHolder, so cameraStart and surfaceCreated must have run first.
     */
    public void mediareset() {
        mediarecorder = new MediaRecorder(); // 创建mediarecorder对象
        // 设置录制视频源为Camera(相机)
        mediarecorder.setCamera(camera);
        mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // 设置录制完成后视频的封装格式THREE_GPP为3gp.MPEG_4为mp4
        mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置录制的视频码率和编码h264
        mediarecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 设置视频录制的分辨率。必须放在设置编码和格式的后面，否则报错
        mediarecorder.setVideoSize(640,480);
        Integer SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= 9) {
            // Only sets rotation metadata in the file; the encoded frames are not rotated, and the
            // 90 degree display orientation set in cameraStart affects the preview alone.
            mediarecorder.setOrientationHint(270);
        }
        // 设置预览显示
        mediarecorder.setPreviewDisplay(surfaceHolder.getSurface());
        // 限制录制时长，单位是毫秒
        mediarecorder.setMaxDuration(2800);
        // 设置视频文件输出的路径
        mediarecorder.setOutputFile(sdCardDir + "/12.mp4");
    }
    /**
     * Releases any open camera, ignoring errors, then opens the front camera. It applies the size
     * from getCloselyPreSize, rotates the preview 90 degrees and starts it. The final unlock hands
     * the camera to MediaRecorder, so setCamera in mediareset can record with it.
     */
    public void cameraStart(){
        if(camera!=null){
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera=null;
            }catch (Exception e){
            }
        }
        if(camera==null){
            if(Build.VERSION.SDK_INT>=9)
                camera=Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            Camera.Parameters parameters=camera.getParameters();
            Camera.Size size = getCloselyPreSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(size.width, size.height);//获得相机支持的分辨率
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);//角度
            camera.startPreview();
            camera.unlock();
        }
    }
    /**
     * 选取最接近正方形的预览尺寸，并把候选尺寸写入str.txt
     */
    public Camera.Size getCloselyPreSize(List<Camera.Size> preSize) {
        Camera.Size result = null;
        String str = "";
        // Integer division makes height/width equal 1 whenever width <= height < 2 * width. So
        // 480x640 and 480x480 qualify, while 640x480 gives 0; the first match is returned.
        for (Camera.Size size : preSize) {
            str += "width:"+size.width;
            str += "height"+size.height;
            if (size.height/size.width == 1) {
                try {
                    String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File textf = new File(storageDir, "str.txt");
                    FileOutputStream fos = new FileOutputStream(textf);
                    fos.write(str.getBytes());
                    fos.close();
                } catch (Exception e) {
                }
                return size;
            }
        }
        // Reached only when no size matched. It picks the width/height ratio nearest 1: 640x480
        // gives |1 - 1.333| = 0.333 and 1280x720 gives 0.778, so 640x480 wins. Ties keep the
        // earlier size because the test is strict.
        float mindiff = Float.MAX_VALUE;
        for (Camera.Size size : preSize) {
            str += "width:"+size.width;
            str += "height"+size.height;
            float newRatio= (float) size.width/(float) size.height;
            float newdiff = Math.abs(1-newRatio);
            if (newdiff < mindiff) {
                result = size;
                mindiff = newdiff;
            }
        }
        // A failure writing str.txt is swallowed, so it never changes which size is returned.
        try {
            String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            File textf = new File(storageDir, "str.txt");
            FileOutputStream fos = new FileOutputStream(textf);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
        }
        // Null only when the list is empty.
        return result;
    }
    /**
     * 开始录制
     */

    public void cstart() {
        // Disabling the button stops a second press from starting another recorder while one runs;
        // it is enabled again only after a start error or a failure message to handler.
        start.setEnabled(false);
        start.setText("检测中...");
        try {
            // cameraStart already unlocked the camera, so a repeat unlock may throw; that is
            // ignored.
            try {camera.unlock();}catch (Exception e){}
            this.mediareset();
            mediarecorder.prepare();
            // 录制视频
            mediarecorder.start();
        } catch (IllegalStateException e) {
            // 设置参数配置错误，会抛出IllegalStateException
            e.printStackTrace();
            start.setText("注册失败，点击重新注册");
            start.setEnabled(true);
        } catch (IOException e) {
            // prepare方法抛出IOException异常
            e.printStackTrace();
            start.setText("注册失败，点击重新注册");
            start.setEnabled(true);
        }
        // The listener ignores the what and extra codes, so any info event, including reaching the
        // 2800 ms limit, ends the recording.
        mediarecorder
                .setOnInfoListener(new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        // The recorder is torn down and nulled before the file is read, so the
                        // clip is complete on disk and releaseRecorder later finds nothing to
                        // stop.
                        mediarecorder.stop();
                        mediarecorder.reset();
                        mediarecorder.release();
                        mediarecorder = null;
                        // The whole clip becomes one Base64 string, and the file is then deleted,
                        // so the string is the only copy left.
                        String videoBase64 = FileUtil.file2Base64(sdCardDir + "/12.mp4");
                        new File(sdCardDir + "/12.mp4").delete();
                        try {
                            HashMap<String, String> mapHeader = new HashMap<>();
                            mapHeader.put("timaToken", Config.getToken());
                            mapHeader.put("Content-Type", "application/json");
                            mapHeader.put("channelID", "5");
                            Random random = new Random();
                            // nextInt(100) returns 0 to 99, so requestId falls between 100 and
                            // 199.
                            int randomOffset = random.nextInt(100);
                            Map<String, String> mapBody = new HashMap<>();
                            mapBody.put("requestId", String.valueOf(100 + randomOffset));
                            mapBody.put("userId", Config.getUid3A());
                            mapBody.put("videoType", "1");
                            mapBody.put("videoUrl", "");
                            mapBody.put("videoBase64", videoBase64);
                            JSONObject json = new JSONObject(mapBody);
                            String url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/CYC/cycRegisterFaceId";
                            Log.d("人脸识别注册url", url);
                            String body = new Gson().toJson(mapBody);
                            progressDialog.show();
                            // A what 0 message goes to handler only when resultCode reads "200". A
                            // different code, a parse error, an empty reply or a network failure
                            // each send what 1. A reply that arrives while the activity is
                            // finishing sends nothing.
                            OkhttpMananger.getInstance().postJson(url, body, mapHeader, new OkhttpMananger.MyCallBack() {
                                @Override
                                public void onSuccess(String str) {
                                    Log.d("人脸识别返回", str);
                                    if (isFinishing()) {
                                        return;
                                    } else if (str != null && !TextUtils.isEmpty(str)) {
                                        try {
                                            JSONObject json = new JSONObject(str);
                                            Log.d("人脸识别注册", String.valueOf(json.get("resultCode").toString()));
                                            // JSONObject.get returns the number 200 or the string
                                            // "200", and toString gives "200" for both, so either
                                            // form counts as success.
                                            if (String.valueOf(json.get("resultCode").toString()).equals("200")) {
                                                Message message = new Message();
                                                message.obj = json;
                                                message.arg1 = 300;
                                                message.what = 0;
                                                handler.sendMessage(message);
                                            } else {
                                                Message message = new Message();
                                                message.obj = json;
                                                message.arg1 = 300;
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        } catch (Exception e) {
                                            Message message = new Message();
                                            message.arg1 = 300;
                                            message.what = 1;
                                            handler.sendMessage(message);
                                        }
                                    } else {
                                        Message message = new Message();
                                        message.arg1 = 300;
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }

                                @Override
                                public void onFailure(String str) {
                                    Message message = new Message();
                                    message.arg1 = 300;
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            });

                        } catch (Exception e) {
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // 销毁时释放资源
        super.onDestroy();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera=null;
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        this.surfaceHolder = arg0;
    }
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // SurfaceView启动时初始化Camera并开始录制
        this.surfaceHolder = arg0;
        // The camera must be open and unlocked, and surfaceHolder set, before cstart builds the
        // recorder from them.
        cameraStart();
        cstart();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // SurfaceView销毁后清空引用
        surfaceview = null;
        surfaceHolder = null;
        // Stops and releases a recorder that is still recording before dropping the reference.
        releaseRecorder();
    }
    /**
     * stop() throws if the recorder was never started or has already stopped; that is ignored.
     * The listener's release sets the field to null, which skips this block.
     */
    private void releaseRecorder() {
        if (mediarecorder != null) {
            try {
                mediarecorder.stop();
            } catch (RuntimeException e) {
            }
            mediarecorder.reset();
            mediarecorder.release();
            mediarecorder = null;
        }
    }
    ProgressDialog progressDialog;
    /**
     * Created with no looper argument, so it runs on the thread that built the activity, and the
     * callback results reach the views there. A what of 0 shows a toast and finishes; 1 hides the
     * dialog and re-enables the button; other values do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                progressDialog.hide();
                try {
                    Toast.makeText(FaceIdActivity.this, "FaceId注册成功", Toast.LENGTH_SHORT).show();
                    start.setText("注册成功");
                    finish();
                } catch (Exception e) {
                }
            }
            if (msg.what == 1) {
                progressDialog.hide();
                Toast.makeText(FaceIdActivity.this, "FaceId注册失败", Toast.LENGTH_SHORT).show();
                start.setText("注册失败，点击重新注册");
                start.setEnabled(true);
            }
        }
    };
    @Override
    public void onBackPressed() {
        // The recorder is released before the camera, so it lets go of the camera before the
        // camera itself is released.
        releaseRecorder();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onBackPressed();
    }
}
