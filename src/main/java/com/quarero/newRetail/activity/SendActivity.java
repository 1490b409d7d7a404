/*
 * Lets a user compose a post of text plus up to nine picked images and publish it. Picking goes
 * through the multi-image selector and previewing through ViewPagerActivity. Both results replace
 * mDatas, the list of local image paths, and showThumb redraws the grid from it. Publishing first
 * checks login. Then, on a worker thread, each image is base64-encoded into mFileInfos and all of
 * them are uploaded in one JSON request. The returned URLs go into mURls, and only then does
 * pushSend post the text with the comma-joined URLs. A text-only post skips the upload and calls
 * pushSend directly.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.quarero.app.common.event.LoginEvent;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.FileInfo;
import com.quarero.newRetail.model.ImageListInfo;
import com.quarero.newRetail.model.SendInfo;
import com.quarero.newRetail.utils.DensityUtil;
import com.quarero.newRetail.utils.FileUtil;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.SPUtil;
import com.quarero.newRetail.utils.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SendActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "SendActivity";
    private View ll_iv;
    private RelativeLayout rl_add;
    /**
     * Local paths of the selected images in selection order. Each picker or preview result
     * replaces the whole list, and the list is handed to the preview screen as is.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private GridLayout mGridLayout;
    /**
     * Horizontal gap between grid columns. It is measured once after layout and used by showThumb
     * for the right margin of the first two columns.
     */
    private int marginWidth;
    /**
     * Remote image URLs from the latest upload. Each upload response clears it, and pushSend joins
     * it into the post.
     */
    private ArrayList<String> mURls = new ArrayList<>();
    private String mUid;
    /**
     * Trimmed text captured when publish is tapped; pushSend reads it later, after any upload
     * finishes.
     */
    private String mContent;
    private EditText mEditText;
    private String mUuid;
    private String mLid;
    private final int REQUEST_CODE_IMAGE = 123;
    private final int PICK_MAX_IMAGE = 9;//最大可选图片数量
    private final String PUSH_FAILE_NOTICE = "上传失败,请重试!";
    /**
     * Used both as the screen title and to choose the publish endpoint; the default stays unless
     * the intent supplies a non-empty "type" extra.
     */
    private String mType = "社区";
    private ArrayList<FileInfo> mFileInfos = new ArrayList<>();//获得的循环的选中的文件的信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("type");
            // A missing or empty "type" extra keeps the default title.
            mType = TextUtils.isEmpty(type) ? mType : type;
            mUuid = intent.getStringExtra("uuid");
            mLid = intent.getStringExtra("lid");
        }
        tv_title.setText(mType);
        mUid = SPUtil.getString("APP_NO", "");
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_iv = findViewById(R.id.ll_iv);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        mGridLayout = (GridLayout) findViewById(R.id.gl);
        mEditText = (EditText) findViewById(R.id.et);
        rl_add.setOnClickListener(this);//添加图片点击
        //设置右侧文字
        mTv_right.setVisibility(View.VISIBLE);
        mTv_right.setText("发布");
        mTv_right.setOnClickListener(this);
        // Widths read as zero before the first layout pass, so the margin is computed in a posted
        // runnable that runs after measuring.
        mGridLayout.post(new Runnable() {
            @Override
            public void run() {
                // Spreads the space left over by three add-tile widths into two gaps. For example,
                // a 1000px row with 300px tiles gives (1000 - 900) / 2 = 50px.
                marginWidth = (ll_iv.getWidth() - rl_add.getWidth() * 3) / 2;
            }
        });

    }


    @Override
    public int getLayout() {
        return R.layout.activity_send;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                mContent = mEditText.getText().toString().trim();
                // Only a post with neither text nor images is rejected; text-only and image-only
                // posts both go through.
                if(TextUtils.isEmpty(mContent)&&mDatas.isEmpty()){
                    showToast("请输入内容!");
                    return;
                }
                // Login requires both a stored uid and the APP_LOGIN flag; mUid is read again
                // here, so a login made after the screen opens is seen.
                mUid = SPUtil.getString("APP_NO", "");
                Boolean appLogin = (Boolean) SPUtil.getObject("APP_LOGIN", false);
                //如果没有登陆,就去登陆
                if (TextUtils.isEmpty(mUid) || !appLogin) {
                    navtoLogin();
                } else {
                    //否则,就转圈圈
                    showProgressDialog();
                    //推送的数据 1.多少个文件 2.文件格式 3.文件内容的base64编码 4.用户用UID
                    //放到子线程去转base64和推送图片
                    ThreadUtil.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog shown just before stays up until a response
                            // callback dismisses it. pushPicture reads and encodes files, so it
                            // runs off the UI thread.
                            pushPicture();
                        }
                    });
                }
                break;
            // origin(mDatas) preselects the current images, so the selector returns the full new
            // selection; onActivityResult replaces the list rather than appending to it.
            case R.id.rl_add:
                //去多图选择器
                MultiImageSelector.create()
                        .count(PICK_MAX_IMAGE) // 最大选取图片数量
                        .showCamera(true) // 是否显示相机
                        .origin(mDatas) // 默认已选中的图片
                        .start(this, REQUEST_CODE_IMAGE);
                break;
        }
    }

    /**
     * Clears mFileInfos first so a retry does not resend files from an earlier attempt. With no
     * images it goes straight to pushSend. Otherwise it builds one FileInfo per path and posts
     * them all together. Only a status-1 upload response leads on to pushSend; every other outcome
     * ends in a toast or the login screen.
     */
    private void pushPicture() {
        mFileInfos.clear();
        // A text-only post has nothing to upload, so mURls stays empty and the post carries an
        // empty image list.
        if (mDatas.isEmpty()) {
            pushSend();
        } else {
            Iterator<String> iterator = mDatas.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                //把文件转成base64
                String encodeBase64Image = FileUtil.encodeBase64Image(next, 512000L);
                FileInfo fileInfo = new FileInfo();
                File file = new File(next);
                String name = file.getName();
                fileInfo.setFileOldName(name);//文件名
                fileInfo.setFilePjectName(getPackageName());//项目名.包名
                fileInfo.setfilePjectPath("picture");
                fileInfo.setBase64(encodeBase64Image);//base64
                mFileInfos.add(fileInfo);
            }
            // The whole list is serialized as one JSON array and sent in a single request with the
            // token header.
            String json = GsonUtil.toJson(mFileInfos);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("timaToken", Config.getToken());
            OkhttpMananger.getInstance().postJson(ConstantHttp.getHttpHostCurrentGlobal() + "/api/dk-filestore-svr/filestore/v1/pictureList", json, headers, new OkhttpMananger.MyCallBack() {
                @Override
                public void onFailure(String error) {
                    // The progress dialog is dismissed on this path.
                    dismissProgressDialog();
                    mURls.clear();
                    showToast("上传失败,请重试!");
                }

                @Override
                public void onSuccess(String result) {
                    dismissProgressDialog();
                    // Cleared before parsing so URLs from an earlier attempt never mix into this
                    // post.
                    mURls.clear();
                    if (TextUtils.isEmpty(result)) {
                        showToast("上传失败,请重试!");
                    } else {
                        try {
                            //把返回的字符串判空，转换成json对象判断有没有 code字段 有就表示错误
                            JSONObject jsonObject = new JSONObject(result);
                            // A body carrying a "code" field is treated as an error reply; any
                            // other body is parsed as an ImageListInfo.
                            if (jsonObject.has("code")) {
                                int code = jsonObject.getInt("code");
                                if (code == Config.HTTP_OFF_LINE_CODE) {//执行403
                                    EventBus.getDefault().postSticky(new LoginEvent(false));
                                    navtoLogin();
                                } else {
                                    showToast(PUSH_FAILE_NOTICE);
                                }
                            } else {
                                ImageListInfo imageListInfo = GsonUtil.gsonToBean(result, ImageListInfo.class);
                                int status = imageListInfo.getStatus();
                                if (status == 1) {
                                    List<ImageListInfo.DataBean> data = imageListInfo.getData();
                                    for (ImageListInfo.DataBean dataBean : data) {
                                        // Each URL is the returned base joined directly to the new
                                        // file name, e.g. "base/" + "a.jpg" gives "base/a.jpg"; no
                                        // separator is added.
                                        mURls.add(dataBean.getFileUrl() + dataBean.getFileNewName());
                                    }
                                    //走到这，就可以去推动数据了
                                    pushSend();
                                } else {
                                    showToast(PUSH_FAILE_NOTICE);
                                }
                            }
                        } catch (JsonParseException e) {
                            showToast(PUSH_FAILE_NOTICE);
                        } catch (JSONException e) {
                            showToast(PUSH_FAILE_NOTICE);
                            e.printStackTrace();
                        }

                    }

                }
            });
        }
    }

    /**
     * Joins mURls with commas and no trailing comma, e.g. ["a","b"] gives "a,b" and an empty list
     * gives "". It then posts that with the uid, uuid, lid and text. The endpoint depends on
     * mType.
     */
    private void pushSend() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mURls.size(); i++) {
            if(i==mURls.size()-1){
                stringBuilder.append(mURls.get(i));
            }else {
                stringBuilder.append(mURls.get(i)+",");
            }
        }
        SendInfo sendInfo = new SendInfo();
        sendInfo.setImgUrls(stringBuilder.toString());
        sendInfo.setUid(mUid);
        sendInfo.setUuid(mUuid);
        sendInfo.setLid(mLid);
        sendInfo.setMessage(mContent);
        String json = GsonUtil.toJson(sendInfo);
        Timber.tag(TAG).w(json);
        String url="";
        // Only the type "晒图" goes to the showPicture endpoint; every other type, including the
        // default, posts to moment/add.
        if("晒图".equals(mType)){
            url = "/api/dk-dm-portal-api/showPicture/add";
        }else{
            url = "/api/dk-dm-portal-api/moment/add";
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("timaToken", Config.getToken());
        OkhttpMananger.getInstance().postJson(ConstantHttp.getHttpHostCurrentGlobal() + url, json, headers, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String error) {
                dismissProgressDialog();
                showToast(error);
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 reports success, returns result code 4 to the caller and closes the
                    // screen. Status 413 gets a file-too-large toast. Any other status shows the
                    // server's errorMsg, or the generic message when it is empty.
                    if (jsonObject.has("status")) {
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            showToast("发布成功");
                            Intent intent = new Intent();
                            setResult(4, intent);
                            finish();
                        } else if (status == 413) {
                            showToast("文件过大,上传失败");
                        } else {
                            // If errorMsg is absent, getString throws a JSONException, and the
                            // catch below shows the generic toast instead.
                            String errorMsg = jsonObject.getString("errorMsg");
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "上传失败,请重试!";
                            }
                            showToast(errorMsg);
                        }
                    } else {
                        // A reply without "status" is checked for the same login-expired code as
                        // the upload step.
                        if (jsonObject.has("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == Config.HTTP_OFF_LINE_CODE) {//执行403
                                dismissProgressDialog();
                                EventBus.getDefault().postSticky(new LoginEvent(false));
                                navtoLogin();
                            } else {
                                showToast("上传失败,请重试!");
                            }
                        } else {
                            showToast("上传失败,请重试!");

                        }
                    }
                } catch (JSONException e) {
                    showToast("上传失败,请重试!");
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored for both request codes, leaving the current selection
        // and grid untouched.
        if (data != null) {
            if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
                mDatas.clear();
                // 获取选择的图片
                List<String> path = data.getStringArrayListExtra("select_result");
                // The selector is capped at nine, so a full selection hides the add tile; any
                // smaller one shows it again.
                if(path.size()>=9){
                    rl_add.setVisibility(View.GONE);
                }else {
                    rl_add.setVisibility(View.VISIBLE);
                }
                mDatas.addAll(path);
                showThumb();
            } else if (requestCode == 20) {
                mDatas.clear();
                ArrayList<String> position = data.getStringArrayListExtra("PHOTO_VIEW");
                if(position!=null&&position.size()>0){
                    if (position.size() < 9) {
                        rl_add.setVisibility(View.VISIBLE);
                    }
                    mDatas.addAll(position);
                }else{
                    rl_add.setVisibility(View.VISIBLE);
                }
                showThumb();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the grid from scratch. The add tile is put back first, and each image tile is
     * inserted before it, so it always stays last. With no images, only the add tile remains.
     */
    private void showThumb() {
        mGridLayout.removeAllViews();
        mGridLayout.addView(rl_add);
        if (mDatas == null||mDatas.size()==0) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            final int finalI = i;
            View itemView = View.inflate(this, R.layout.item_send, null);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SendActivity.this, ViewPagerActivity.class);
                    // Passes the full list and the tapped index; the preview's answer comes back
                    // as request 20.
                    intent.putStringArrayListExtra("PHOTO_VIEW",mDatas);
                    intent.putExtra("PHOTO_VIEW_ITEM", finalI);
                    startActivityForResult(intent, 20);
                }
            });
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
            // Thumbnails are squares as wide as the add tile, so they share its column width.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_add.getWidth(), rl_add.getWidth());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tiles in the first two columns get the measured gap on their right; every third tile
            // ends a row and gets none. For example, indexes 0 and 1 get the gap and index 2 does
            // not.
            if ((i + 1) % 3 != 0){
                layoutParams.setMargins(0, 0, marginWidth, DensityUtil.dip2px(10));
            }else {
                layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(10));
            }
            iv.setLayoutParams(layoutParams);
            FileUtil.showThum(iv, mDatas.get(i));
            // Inserting at childCount - 1 puts each thumbnail just before the add tile. The first
            // goes at index 0 and the second at index 1 while the add tile moves to the end.
            mGridLayout.addView(itemView, mGridLayout.getChildCount() - 1);
        }
    }
}
