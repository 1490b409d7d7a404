/*
 * Writes a digital key onto an NFC card for the vehicle whose VIN arrives as the "vin" intent
 * extra, driving the KPPManager singleton. onCreate reads the VIN, registers an
 * NfcBindCardInterface and starts binding. The lifecycle methods switch foreground NFC handling on
 * in onResume and off in onPause, hand new intents to the SDK, and stop binding in onDestroy. When
 * the SDK asks for write commands, its parameters are posted as JSON to a backend endpoint, and
 * the returned "data" strings go back to the SDK. Bind results are routed through a Handler that
 * shows a result dialog.
 */
package com.quarero.newRetail.blue.nfc_write;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quarero.newRetail.R;
import com.quarero.newRetail.activity.BaseActivity;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.dialog.DialogUtil;
import com.quarero.newRetail.utils.dialog.ProgressDialogUtil;
import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcBindCardInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.NfcGetCommandCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class NFCWriteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    String TAG = "NFCWriteActivity";
    private TextView tv_title;//标题
    private TextView jieguo;
    /**
     * Created during activity construction, so it is bound to the main looper. Bind callbacks post
     * here so that dialogs are shown on the main thread whichever thread the SDK calls from.
     * Codes: 0 is a failure dialog, 1 a success dialog, 2 shows the progress dialog and 3
     * dismisses it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0://写卡失败
                    DialogUtil.showOperationResult(NFCWriteActivity.this, false, "写卡失败");
                    break;
                case 1://写卡成功
                    DialogUtil.showOperationResult(NFCWriteActivity.this, true, "写卡成功");
                    break;
                case 2:
                    ProgressDialogUtil.showProgressDialog(NFCWriteActivity.this);
                    break;
                case 3:
                    ProgressDialogUtil.dismissProgressDialog(NFCWriteActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read from the intent in setContent and passed to startBindCard; it stays null if the extra
     * is absent.
     */
    private String vin;

    /**
     * Ends the binding session that startNfc began in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出nfc
        KPPManager.getInstance().stopBindCard();
    }

    /**
     * Paired with onResume, so foreground NFC handling is on only while the activity is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //退出nfc
        KPPManager.getInstance().disableForeground(this);
    }

    /**
     * NFC tag intents delivered to this activity are handed to the SDK, which drives the bind
     * callbacks below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //交给KPP处理nfc数据
        KPPManager.getInstance().resolveIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KPPManager.getInstance().enableForeground(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: bindView must run before setContent, which uses tv_title, and
        // setContent must run before startNfc, which reads vin.
        bindView();
        setContent();
        startNfc();

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)//单独指定软键盘模式
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_n_f_c_write;
    }

    protected void bindView() {
        tv_title = findViewById(R.id.tv_title);
        jieguo = findViewById(R.id.jieguo);

    }

    protected void setContent() {
        tv_title.setText("NFC写卡");
        vin = getIntent().getStringExtra("vin");
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 功能描述： NFC写卡流程
     */
    private void startNfc() {
        // The callback is registered before startBindCard on the last line of this method, so that
        // SDK events arriving once binding starts have a receiver.
        KPPManager.getInstance().setNfcBindCardImpl(new NfcBindCardInterface() {

            /**
             * NFC开启成功
             */
            @Override
            public void onStartSuccess() {
                LogUtil.d(TAG, "NFC开启成功: ");
                Timber.i("NFC开启成功");
            }

            @Override
            public void onStartFailure(KPPException exception) {
                LogUtil.d(TAG, "NFC开启失败: " + exception.getDescription());
                Timber.i("NFC开启失败");
            }

            /**
             * 将KPP写卡接口传入参数传到后台服务器，得到写卡用的commands
             */
            @Override
            public void getNfcCommand(Map<String, String> param, NfcGetCommandCallback callback) {
                next(param, callback);

            }

            // Posts the SDK's parameter map as a JSON object, with the token, content type and
            // channelID header. For example, a map {k=v} becomes the body {"k":"v"}.
            private void next(Map<String, String> param, NfcGetCommandCallback callback) {
                String url = ConstantHttp.getHttpHostCurrentGlobal() + "/api/jac-car-control/ZNCD/detail";
                HashMap<String, String> header = new HashMap<>();
                header.put("timaToken", Config.getToken());
                header.put("Content-Type", "application/json");
                header.put("channelID", "5");

                String json = new Gson().toJson(param);

                Log.d(TAG, "发起http请求:  " + url);
                Timber.i("发起http请求:  " + url);
                // Asynchronous. Each outcome below ends in exactly one call to onGetCommandSuccess
                // or onGetCommandFailure, so the SDK is always answered.
                OkhttpMananger.getInstance().postJson(url, json, header, new OkhttpMananger.MyCallBack() {
                    @Override
                    public void onFailure(String e) {
                        // The failure is passed back to the SDK so that it stops waiting.
                        Log.d(TAG, e);
                        // All three failure paths use the same code, -100001, so only the
                        // description tells them apart.
                        callback.onGetCommandFailure(new KPPException(-100001, e));
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, response);
                        Timber.i("收到结果:  " + response);
                        try {
                            // A response that is not a JSON object makes parsing throw, and the
                            // catch below reports that as a failure.
                            JSONObject jsonObject = JSON.parseObject(response);
                            JSONArray commandStr = jsonObject.getJSONArray("data");
                            // A missing or empty "data" array is reported through onGetCommandFailure.
                            if (commandStr != null && commandStr.size() > 0) {
                                ArrayList<String> list = new ArrayList<>();
                                // Copies the elements in order using getString. For example, data
                                // ["A1","B2"] gives the list [A1, B2].
                                for (int i = 0; i < commandStr.size(); i++) {
                                    String sssss = commandStr.getString(i);
                                    list.add(sssss);
                                }

                                Timber.i("调用: onGetCommandSuccess " + list);
                                callback.onGetCommandSuccess(list);
                            } else {
                                callback.onGetCommandFailure(new KPPException(-100001, "data is empty"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This also catches an exception thrown from inside
                            // onGetCommandSuccess, which then becomes a failure report as well.
                            callback.onGetCommandFailure(new KPPException(-100001, e.getLocalizedMessage()));
                        }

                    }
                });
            }

            /**
             * 写卡成功
             */
            @Override
            public void onBindCardSuccess() {
                Timber.i("NFC绑定成功");
                // Message 1 shows the success dialog on the main thread.
                handler.sendEmptyMessage(1);
            }

            /**
             * 写卡失败
             */
            @Override
            public void onBindCardFailure(KPPException kppException) {
                // The exception's description is only logged; the dialog shows a fixed failure
                // text.
                Timber.i("NFC绑定失败" + kppException.getDescription());
                handler.sendEmptyMessage(0);

            }
        });


        // Starts binding for the VIN read in setContent, using this activity as the context for
        // NFC.
        KPPManager.getInstance().startBindCard(vin, this);
    }


}
