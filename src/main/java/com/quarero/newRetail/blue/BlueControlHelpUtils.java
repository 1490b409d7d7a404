/*
 * Wraps a digital-key SDK (KPPManager) in a lazily created singleton, turning SDK callbacks into
 * app listener calls and answering the SDK's data requests with HTTP calls to the key backend.
 * Most methods pass straight through to KPPManager. The others register interface implementations
 * that the SDK calls back for root CAs, DKD enrollment, key lists, vehicle codes, calibration data
 * and pending instructions. Each of these posts or gets through BlueToothOkHttpUtils, parses the
 * JSON with GsonUtil and finishes the SDK callback with either data or a KPPException. Two static
 * flags, initSuccess and loginSuccess, are shared across calls and reset by cleanUserDataSdk.
 * FLOW_TAG logs label the setup steps by number.
 */
package com.quarero.newRetail.blue;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.LogUtils;
import com.quarero.app.common.utils.NetworkUtils;
import com.quarero.newRetail.activity.MainActivity;
import com.quarero.newRetail.application.TimaApplication;
import com.quarero.newRetail.blue.bean.BlueCerResponse;
import com.quarero.newRetail.blue.bean.BlueDownCerResponse;
import com.quarero.newRetail.blue.bean.DkdResponse;
import com.quarero.newRetail.blue.bean.KssResponse;
import com.quarero.newRetail.blue.bean.ResultSyncResponse;
import com.quarero.newRetail.blue.digital_key.DigitalKeyLogUtil;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.blue.interfaces.BlueSdkListener;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.utils.GsonUtil;
import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.digitalkey.callback.AuthenticateCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.BleEventInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.CarOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ConnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.ContinueOperationCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKDInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DKListInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.DisconnectCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkRevokeReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DkShareReqCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownLoadCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.DownloadCalibrationDataCallbackV2;
import com.fennetix.kppsdkv2.digitalkey.callback.GetCalibrationDataCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPBleInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPSdkInitCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.KPPUpdateDkListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.LogInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.LoginSdkCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.PreInstructionInterface;
import com.fennetix.kppsdkv2.digitalkey.callback.RequestInstructionListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.RootCACallback;
import com.fennetix.kppsdkv2.digitalkey.callback.TrustedCertListCallback;
import com.fennetix.kppsdkv2.digitalkey.callback.VehicleStatusCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 蓝牙钥匙sdk 封装层逻辑
 */
public class BlueControlHelpUtils {

    /**
     * Tag for the numbered step-by-step setup logs written with iLog; TAG goes with kLog for
     * detailed per-call logs.
     */
    private static final String FLOW_TAG = "蓝牙钥匙流程";
    private static final String TAG = BlueControlHelpUtils.class.getSimpleName();

    /**
     * Per-instance flag that callers set and read through the accessor pair below; no other method
     * in this class touches it.
     */
    private boolean blueToothInitSuccess = false;
    private BlueControlHelpUtils() {
    }

    /**
     * volatile is needed for the double-checked locking below: without it, a thread could see a
     * non-null reference to an object that is not yet fully constructed.
     */
    private volatile static BlueControlHelpUtils INSTANCE;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from creating two instances.
     */
    public static BlueControlHelpUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (BlueControlHelpUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BlueControlHelpUtils();
                }
            }
        }
        return INSTANCE;
    }

    public boolean getBlueToothInitSuccess() {
        return blueToothInitSuccess;
    }

    public void setBlueToothInitSuccess(boolean blueToothInitSuccess) {
        this.blueToothInitSuccess = blueToothInitSuccess;
    }

    /**
     * Static, so they are shared by all callers. initSuccess is set or cleared by the SDK init
     * callback and read under the class lock in initSdk. loginSuccess is set on login success.
     * logoutSdk and cleanUserDataSdk clear these flags: logoutSdk clears only loginSuccess,
     * cleanUserDataSdk clears both.
     */
    private static volatile boolean initSuccess;
    private static volatile boolean loginSuccess;

    /**
     * 初始化 Sdk
     */
    public void initSdk(final BlueSdkListener listener, final String tag) {
        // The callback is built before taking the lock, so only the initSdk call itself is
        // serialized. On success the flag is set before listener.onSuccess, so a listener that
        // calls initSdk again takes the already-inited branch. On failure the listener runs first
        // and the flag is cleared afterwards.
        final KPPSdkInitCallback initCallback = new KPPSdkInitCallback() {
            @Override
            public void onKppSdkInitFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, " 第一步： 失败 KppSdkInitFailure: " + e.getMessage());
                listener.onFailure(e);
                initSuccess = false;
            }

            @Override
            public void onKppSdkInitSuccess() {
                DigitalKeyLogUtil.kLog(TAG, " 第一步： 成功 KppSdkInitSuccess");
                initSuccess = true;
                listener.onSuccess();
            }

            @Override
            public void onGetRootCA(final RootCACallback rootCACallback) {
                Log.i(TAG, "onGetRootCA");


                BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "inpublic/cert/kssCertChain?vehicleModelId=94c9cafc690842bcb8c145804bd14a84",
                        new BlueCallBackListener() {
                            @Override
                            public void onFailure(String error) {
                                rootCACallback.onGetRootCAFailure(new KPPException(1, error));
                            }

                            @Override
                            public void onSuccess(String jsonObject) {
                                final KssResponse kssResponse = GsonUtil.gsonToBean(jsonObject, KssResponse.class);
                                List<String> children = null;
                                if (kssResponse != null) {
                                    children = kssResponse.getData();
                                }
                                if (children == null) {
                                    children = new ArrayList<>();
                                }
                                rootCACallback.onGetRootCASuccess(children.toArray(new String[0]));

                            }
                        }, tag);

            }
        };
        // initSuccess changes only inside the init callback, so initSDK is skipped only after a
        // success callback has run. After a failure, or after cleanUserDataSdk, the next call
        // initializes again.
        synchronized (BlueControlHelpUtils.class) {
            DigitalKeyLogUtil.kLog(TAG, "initSdk thread: " + Thread.currentThread().getName());
            if (!initSuccess) {
                DigitalKeyLogUtil.kLog(TAG, "initSdk start: " + TimaApplication.getInstance());
                KPPManager.getInstance().initSDK(TimaApplication.getInstance(), initCallback);

                DigitalKeyLogUtil.kLog(TAG, "initSdk end: " + TimaApplication.getInstance());
            } else {
                DigitalKeyLogUtil.kLog(TAG, "sdk is already inited");
                listener.onSuccess();
            }
        }
    }

    /**
     * Same endpoint as onGetRootCA, but the raw JSON text is passed to the caller without parsing.
     */
    public void getKssCertChain(final BlueCallBackListener listener, String tag) {

        BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "inpublic/cert/kssCertChain?vehicleModelId=94c9cafc690842bcb8c145804bd14a84",
                new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        listener.onFailure(error);
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        listener.onSuccess(jsonObject);
                    }
                }, tag);
    }

    /**
     * 设置中信任的证书
     */
    public void setTrustedCertList(final List<String> cerList, final BlueSdkListener listener, String tag) {
        DigitalKeyLogUtil.iLog(FLOW_TAG, " 第四步：setTrustedCertList");
        // The list is copied into an array before the SDK call, so a null cerList throws here and
        // the listener is never reached. The SDK outcome is relayed unchanged.
        KPPManager.getInstance().setTrustedCertList(cerList.toArray(new String[0]), new TrustedCertListCallback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(KPPException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * 设置 log的日志
     */
    public void setLogImplSdk(String tag, final Context mContext) {
        // Runs on a new thread, so the version log and the logger registration happen after this
        // method returns. Every SDK log level is routed into kLog under this class's TAG, with the
        // SDK tag and message joined without a separator.
        new Thread(() -> {
            DigitalKeyLogUtil.kLog(TAG, "kppsdk Version: " + KPPManager.getInstance().getVERSION());
            DigitalKeyLogUtil.iLog(FLOW_TAG, "第一步setLogImpl");
            KPPManager.getInstance().setLogImpl(new LogInterface() {
                @Override
                public void log(String tag, String message) {
                    DigitalKeyLogUtil.kLog(TAG, tag + message);
                }

                @Override
                public void logDebugMessage(String tag, String message) {
                    DigitalKeyLogUtil.kLog(TAG, tag + message);
                }

                @Override
                public void logErrorMessage(String tag, String message, Throwable throwable) {
                    // The error variant also appends the throwable's message to the same single
                    // log line.
                    DigitalKeyLogUtil.kLog(TAG, tag + message + throwable.getMessage());
                }

                @Override
                public void logInfoMessage(String tag, String message) {
                    DigitalKeyLogUtil.kLog(TAG, tag + message);
                }
            });
        }).start();
    }

    public void setDKDEnrollImplSdk(final String tag, final Context mContext) {
        DigitalKeyLogUtil.kLog(TAG, "setDKDEnrollImplSdk");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "第7步--》setDKDEnrollImpl");
        // The SDK hands over a certificate signing request during DKD enrollment. This
        // implementation exchanges it with the backend and returns the result through the same
        // RootCACallback.
        KPPManager.getInstance().setDKDEnrollImpl(new DKDInterface() {
            @Override
            public void onDKDEnroll(String csr, final RootCACallback rootCACallback) {
                DigitalKeyLogUtil.kLog(TAG, "onDKDEnroll::" + csr);
                DigitalKeyLogUtil.kLog(TAG, "网络连接状态" + NetworkUtils.isConnected(mContext));
                // With no network this reports an enroll failure to rootCACallback and returns.
                if (!NetworkUtils.isConnected(mContext)) {
                    rootCACallback.onEnrollFailure(new KPPException(1, "network not connected"));
                    return;
                }
                String url = Api.API_BLUE_HEAD_URL + "public/cert/dkdApply";
                // Request body: the SDK-provided csr and the mobile number from Config.
                Map<String, Object> map = new HashMap<>();
                map.put("csr", csr);
                map.put("mobile", Config.getMobile());
                BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        DigitalKeyLogUtil.kLog(TAG, "setDKDEnrollImpl fail" + error);
                        // HTTP failures are reported to the SDK as enroll failures with code 1 and
                        // the error text.
                        rootCACallback.onEnrollFailure(new KPPException(1, error));
                    }

                    @Override
                    public void onSuccess(String jsonArray) {
                        DigitalKeyLogUtil.kLog(TAG, "setDKDEnrollImpl Success ");
                        try {
                            DkdResponse response = GsonUtil.gsonToBean(jsonArray, DkdResponse.class);
                            // If parsing fails or returns null, rootCACallback gets an enroll
                            // failure.
                            rootCACallback.onEnrollSuccess(response.getData());

                        } catch (Exception e) {
                            e.printStackTrace();
                            rootCACallback.onEnrollFailure(new KPPException(1, e.getMessage()));
                        }
                    }
                }, tag);
            }
        });
    }

    /**
     * Both download methods only log and delegate to the caller's dkListInterface, with the SDK's
     * callback handed through. The implementation is registered before updateDkList is triggered,
     * so it is in place when the update runs. The update result goes to the MainActivity callback
     * as onComplete or onError, and the exception is not passed on.
     */
    public void setUpdateDKListImplSdk(final DKListInterface dkListInterface, final MainActivity.uodateDKListCallBack updateDKListCallBack) {
        DigitalKeyLogUtil.kLog(TAG, "setUpdateDKListImplSdk");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "第8步--》setUpdateDKListImpl");
        KPPManager.getInstance().setUpdateDKListImpl(new DKListInterface() {
            @Override
            public void downLoadDKIdList(String cer, DKListCallback callback) {
                DigitalKeyLogUtil.kLog(TAG, "setUpdateDKListImpl cer=" + cer);
                dkListInterface.downLoadDKIdList(cer, callback);

            }

            @Override
            public void downLoadDKList(String cer, List<String> arrays, DKListCallback callback) {
                // arrays.toString() runs before delegation, so a null list throws here instead of
                // reaching dkListInterface.
                DigitalKeyLogUtil.kLog(TAG, "setUpdateDKListImpl cer=" + cer + ",arrays=" + arrays.toString());
                dkListInterface.downLoadDKList(cer, arrays, callback);

            }
        });

        DigitalKeyLogUtil.iLog(FLOW_TAG, "14-----updateDkList");
        KPPManager.getInstance().updateDkList(new KPPUpdateDkListCallback() {
            @Override
            public void onUpdateListSuccess() {
                DigitalKeyLogUtil.kLog(TAG, "updateDkList onUpdateListSuccess=");
                updateDKListCallBack.onComplete();
            }

            @Override
            public void onUpdateListFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, "updateDkList onUpdateListFailure e=" + e.getDescription());
                updateDKListCallBack.onError();

            }
        });
    }

    /**
     * 登录
     */
    public void loginSdk(final BlueSdkListener listener) {
        // The class lock serializes issuing login with issuing initSDK in initSdk. It does not
        // cover the callback. Credentials are the user id and mobile read from Config at call
        // time.
        synchronized (BlueControlHelpUtils.class) {
            DigitalKeyLogUtil.kLog(TAG, " 第二步：uid" + Config.getUserId() + "," + Config.getMobile());
            KPPManager.getInstance().login(TimaApplication.getInstance(), Config.getUserId(), Config.getMobile(), new LoginSdkCallback() {
                @Override
                public void onSuccess() {
                    // Only success changes loginSuccess; a failure leaves its previous value.
                    loginSuccess = true;
                    listener.onSuccess();
                }

                @Override
                public void onFailure(KPPException e) {
                    listener.onFailure(e);
                }
            });
        }
    }

    /**
     * The flag is cleared before calling logout, so it reads false even if logout throws. Any
     * exception is caught and only logged, so callers see no error.
     */
    public void logoutSdk(BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "logoutSdk");
        try {
            loginSuccess = false;
            KPPManager.getInstance().logout();
            DigitalKeyLogUtil.kLog(TAG, " 登出成功： bluetooth logoutSuccess");
        } catch (Exception e) {
            e.printStackTrace();
            DigitalKeyLogUtil.kLog(TAG, " 登出异常： bluetooth logoutFaile");

        }


    }

    /**
     * 第五步
     * 设置认证类型
     */
    public void setAuthenticatorSdk(final BlueSdkListener listener) {

        DigitalKeyLogUtil.kLog(TAG, " 第五步：setAuthenticatorSdk 设置认证类型-开始");
        // The SDK outcome is relayed. Success is logged through kLog, while failure goes only
        // through Timber.
        KPPManager.getInstance().setAuthenticator(TimaApplication.getInstance(), 2, true, new AuthenticateCallback() {
            @Override
            public void onSuccess() {
                DigitalKeyLogUtil.kLog(TAG, " 第五步：设置认证蓝牙类型 成功");
                listener.onSuccess();
            }

            @Override
            public void onFailure(KPPException e) {
                Timber.i(" 第五步： setAuthenticatorSdk 类型认证 失败" + e.getDescription());
                listener.onFailure(e);
            }
        });
    }

    /**
     * 发送待执行指令列表
     */
    public void syncPreInstruction(String finalDealVin, String tag, BlueSdkListener sdkListener) {
        // A null or empty VIN returns at once, and sdkListener is never called.
        if (TextUtils.isEmpty(finalDealVin)) return;
        //第9步 sdk 同步待执行指令
        getInstance().setForwardInstructionImplSdk(finalDealVin, new BlueSdkListener() {
            @Override
            public void onSuccess() {
                DigitalKeyLogUtil.kLog(TAG, " 第十步： 白名单回调成功 setForwardInstructionImplSdk# Success()");
            }

            @Override
            public void onFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, " 第十步： 白名单回调失败 setForwardInstructionImplSdk# Failure: e=" + e.description);
            }
        }, tag, AppManager.getInstance().currentActivity());

        updateInstructionListSdk(finalDealVin, sdkListener);
    }

    /**
     * 更新 白名单
     */
    private void updateInstructionListSdk(final String finalDealVin, BlueSdkListener sdkListener) {
        //第10步 更新白名单 到本地
        Timber.i(" 第十步： 白名单更新开始 车辆：%s updateInstructionListSdk", finalDealVin);
        // Delegates to the public overload, which always continues with the calibration update.
        // sdkListener therefore receives the calibration outcome, and may be null.
        getInstance().updateInstructionListSdk(new BlueSdkListener() {
            @Override
            public void onSuccess() {

                Timber.i(" 第十步： 白名单更新成功 车辆：%s updateInstructionListSdk success", finalDealVin);
                if (sdkListener != null) {
                    sdkListener.onSuccess();
                }
            }

            @Override
            public void onFailure(KPPException e) {
                Timber.i(" 第十步： 白名单更新失败 车辆：%s errror: %s", finalDealVin, e.description);
                if (sdkListener != null) {
                    sdkListener.onFailure(e);
                }
            }
        });
    }


    /**
     * 蓝牙初始化
     */
    public void initBleSdk(final BlueSdkListener listener) {
        DigitalKeyLogUtil.iLog(FLOW_TAG, " 第八步：蓝牙初始化开始 initBLE");
        // The BLE init result is relayed directly: success calls onSuccess, and failure passes the
        // KPPException on.
        KPPManager.getInstance().initBLE(TimaApplication.getInstance(), new KPPBleInitCallback() {
            @Override
            public void BleInitSuccess() {
                DigitalKeyLogUtil.kLog(TAG, " 第八步： initBLE 蓝牙初始化 成功");
                listener.onSuccess();

            }

            @Override
            public void BleInitFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, " 第八步： initBLE 蓝牙初始化 失败" + e.getMessage());
                listener.onFailure(e);
            }
        });

    }

    /**
     * 开启 蓝牙
     */
    public void startBleSdk(BlueSdkListener listener) {
        DigitalKeyLogUtil.iLog(FLOW_TAG, " 第九步：--》startBle");
        // The boolean result of startBle is only logged; callers cannot read it from here.
        boolean startBle = KPPManager.getInstance().startBle();
        DigitalKeyLogUtil.kLog(TAG, " 第九步： startBleSdk 开启蓝牙相关功能, 结果=" + startBle);

    }

    /**
     * 传入设置的蓝牙回调
     */
    public void setBleEventImplSdk(final BleEventInterface bleEventInterface) {
        DigitalKeyLogUtil.kLog(TAG, "setBleEventImplSdk 蓝牙状态回调");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "第三步--》setBleEventImpl");
        // The caller's interface is handed to the SDK unchanged, with no wrapping or logging.
        KPPManager.getInstance().setBleEventImpl(bleEventInterface);
    }

    /**
     * 关闭 蓝牙相关的功能
     */
    public void stopBleSdk(BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "stopBleSdk 关闭蓝牙相关功能");
        // The SDK's stopBle is called with no callback, and nothing is reported to the listener.
        KPPManager.getInstance().stopBle();

    }

    /**
     * 设置车辆状态回调
     */
    public void setVehicleStatusCallback(VehicleStatusCallback statusCallback) {
        DigitalKeyLogUtil.kLog(TAG, "setVehicleStatusCallback");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "第11步--》setVehicleStatusImpl");
        // Vehicle status updates go from the SDK straight to the given callback.
        KPPManager.getInstance().setVehicleStatusImpl(statusCallback);
    }


    /**
     * 设置sdk的中的信任证书列表
     */
    public void setTrustedCertListSdk(BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "setTrustedCertListSdk");

    }

    /**
     * 更新 钥匙列表
     */
    public void updateDKListSdk(final BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "updateDKListSdk");

        // Unlike setUpdateDKListImplSdk, this registers no list implementation itself, and it
        // forwards the KPPException to the listener.
        KPPManager.getInstance().updateDkList(new KPPUpdateDkListCallback() {
            @Override
            public void onUpdateListSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onUpdateListFailure(KPPException e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * 分享 dk
     *
     * @param dkId          DK id
     * @param beginTime     开始时间
     * @param endTime       过期时间
     * @param shareUserName 被分享用户的名字
     * @param listener      回调接口
     */
    public void shareDkSdk(String dkId, long beginTime, long endTime, String shareUserName, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "shareDkSdk");
        // Besides the key id, time window and recipient name, fixed values are passed for the
        // remaining SDK parameters. The signed string from onSignSuccess is handed to the
        // listener.
        KPPManager.getInstance().shareDk(TimaApplication.getInstance(), dkId, beginTime, endTime, -1, shareUserName, -1, 2, new DkShareReqCallback() {
            @Override
            public void onSignSuccess(String s) {
                DigitalKeyLogUtil.kLog(TAG, "shareDkSdk onSignSuccess" + s);
                listener.onSuccess(s);
            }

            @Override
            public void onSignFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, "shareDkSdk onSignFailure" + e.getDescription());
                listener.onFailure(e);
            }
        });

    }

    public void revokeDKSdk(String dkId, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "revokeDKSdk");
        // The SDK's signed revoke string is passed to the listener on success; on failure the
        // exception is passed on.
        KPPManager.getInstance().revokeDk(TimaApplication.getInstance(), dkId, 2, new DkRevokeReqCallback() {
            @Override
            public void onSignSuccess(String s) {
                DigitalKeyLogUtil.kLog(TAG, "revokeDKSdk onSignSuccess" + s);
                listener.onSuccess(s);
            }

            @Override
            public void onSignFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, "revokeDKSdk onSignFailure" + e.getDescription());
                listener.onFailure(e);
            }
        });
    }


    /**
     * 检查蓝牙操作钥匙
     *
     * @throws KPPException 异常信息
     */
    public void checkBleReady() throws KPPException {
        DigitalKeyLogUtil.kLog(TAG, "checkBleReady 检查蓝牙配置");

    }

    /**
     * 链接车辆
     *
     * @param dkId 钥匙id
     */
    public void connectCarSdk(String dkId, final ConnectCallback callback) {
        DigitalKeyLogUtil.kLog(TAG, "connectCarSdk  连接\u2ecb辆");
        // The caller's ConnectCallback receives the SDK's connection events directly.
        KPPManager.getInstance().connectCar(dkId, callback);

    }

    /**
     * 断开连接的车辆的蓝牙
     */
    public void disconnectCarSdk(String dkId, final BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "disconnectCarSdk");
        DigitalKeyLogUtil.kLog(TAG, "disconnectCar3");
        // No disconnect callback is passed, so the outcome is not observed here. disconnectCar
        // further down registers one that logs the result.
        KPPManager.getInstance().disconnectCar(dkId, null);

    }


    /**
     * 操作车辆
     *
     * @param cmdId    指令id
     * @param listener 回调接口
     */
    public void operateCarSdk(byte[] cmdId, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "operateCarSdk");
        // On success, the raw response bytes from the vehicle are handed to the listener.
        KPPManager.getInstance().operateCar(TimaApplication.getInstance(), cmdId, new CarOperationCallback() {
            @Override
            public void onOperationSuccess(byte[] b) {
                listener.onSuccess(b);
            }

            @Override
            public void onOperationFailure(KPPException e) {
                listener.onFailure(e);
            }
        });
    }

    public void continueOperateCarSdk(byte[] data, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "continueOperateCarSdk");
        // The SDK success carries no payload, so the listener receives the fixed text "成功"
        // instead.
        ContinueOperationCallback initCallback = new ContinueOperationCallback() {
            @Override
            public void onOperationSuccess() {
                listener.onSuccess("成功");

            }

            @Override
            public void onOperationFailure(KPPException e) {
                listener.onFailure(e);
            }
        };
        KPPManager.getInstance().continueOperateCar(TimaApplication.getInstance(), data, initCallback);
    }

    public void continuePlainOperateCar(byte[] cmdId, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "continuePlainOperateCar");
        // Same mapping as continueOperateCarSdk, but it uses the SDK's plain-operation variant.
        KPPManager.getInstance().continuePlainOperateCar(TimaApplication.getInstance(), cmdId, new ContinueOperationCallback() {
            @Override
            public void onOperationSuccess() {
                listener.onSuccess("成功");
            }

            @Override
            public void onOperationFailure(KPPException e) {
                listener.onFailure(e);
            }
        });
    }


    /**
     * 更新 白名单，完成后更新标定数据
     */
    public void updateInstructionListSdk(final BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "updateInstructionListSdk");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "15-----updateInstructionList");
        // Both branches continue with updateCalibrationDataSdk, so the listener reports only the
        // calibration result. Example: instruction list fails and calibration succeeds, so
        // listener.onSuccess is called. An instruction-list failure is only logged.
        KPPManager.getInstance().updateInstructionList(new RequestInstructionListCallback() {
            @Override
            public void onSuccess() {
                DigitalKeyLogUtil.kLog(TAG, "updateInstructionListSdk  success");
                //更新标定数据
                DigitalKeyLogUtil.iLog(FLOW_TAG, "15-----updateInstructionList   success");
                updateCalibrationDataSdk(listener);
            }

            @Override
            public void onFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, "updateInstructionListSdk Fail");
                DigitalKeyLogUtil.iLog(FLOW_TAG, "15-----updateInstructionList Fail");
                updateCalibrationDataSdk(listener);
            }
        });


    }

    /**
     * 标定数据
     */

    public void setDownloadCalibrationDataImpl(final Context mContext) {
        // Registers how the SDK downloads vehicle codes and calibration data. Both methods must
        // finish their callback; with the network down they report a failure to it.
        DigitalKeyLogUtil.iLog(FLOW_TAG, " 第七步： sdk 更新标定数据 setDownloadCalibrationDataImpl");
        KPPManager.getInstance().setDownloadCalibrationDataImpl(new DownLoadCalibrationDataCallback() {
            @Override
            public void downloadVehicleList(final GetCalibrationDataCallback callback, String uniqueId) {
                // With no network this reports a vehicle-list failure to callback and returns.
                if (!NetworkUtils.isConnected(mContext)) {
                    callback.onGetVehicleListFailure(new KPPException(-1, "network not connected"));
                    return;
                }
                // Asks the backend for the vehicle list, sending the SDK-provided uniqueId as
                // unitType.
                String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/getVehicleCode";
                Map<String, Object> map = new HashMap<>();
                map.put("unitType", uniqueId);
                DigitalKeyLogUtil.kLog(TAG, " 第七步： 开始 sdk downloadVehicleList");
                BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        DigitalKeyLogUtil.kLog(TAG, " 第七步： sdk downloadVehicleList失败");
                        callback.onGetVehicleListFailure(new KPPException(-1, error));
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        DigitalKeyLogUtil.kLog(TAG, " 第七步： sdk downloadVehicleList成功");
                        try {
                            BlueCerResponse cerResponse = GsonUtil.gsonToBean(jsonObject, BlueCerResponse.class);
                            // Each DataBean becomes a map with the keys vin, dataHash and
                            // vehicleCode. Example: data [{vin:V1,dataHash:H1,vehicleCode:C1}]
                            // gives [{vin=V1,dataHash=H1,vehicleCode=C1}]. An empty list gives a
                            // successful empty result. A null response or null data throws inside
                            // the try, and the catch reports a failure with code -1.
                            List<BlueCerResponse.DataBean> beanList = cerResponse.getData();
                            List<Map<String, String>> maps = new ArrayList<>();
                            Map<String, String> vinMap;
                            for (BlueCerResponse.DataBean dataBean : beanList) {
                                vinMap = new HashMap<>();
                                vinMap.put("vin", dataBean.getVin());
                                vinMap.put("dataHash", dataBean.getDataHash());
                                vinMap.put("vehicleCode", dataBean.getVehicleCode());
                                maps.add(vinMap);
                            }
                            callback.onGetVehicleListSuccess(maps);
                        } catch (Exception e) {
                            DigitalKeyLogUtil.kLog(TAG, " 第七步： sdk downloadVehicleList异常" + e.getMessage());
                            callback.onGetVehicleListFailure(new KPPException(-1, e.getMessage()));
                            e.printStackTrace();
                        }


                    }
                }, "BlueControlHelpUtils");

            }

            @Override
            public void downloadCalibrationData(final GetCalibrationDataCallback callback, List<String> vinList, String uniqueId) {
                DigitalKeyLogUtil.kLog(TAG, "开始downloadCalibrationData");
                // No network reports a calibration-data failure with code -1 and returns before
                // any request is made.
                if (!NetworkUtils.isConnected(mContext)) {
                    callback.onGetCalibrationDataFailure(new KPPException(-1, "network not connected"));
                    return;
                }

                String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/downloadCalibrationData";
                Map<String, Object> map = new HashMap<>();
                // The body carries the SDK's VIN list as vins, together with the same unitType key
                // used for the vehicle list.
                map.put("vins", vinList);
                map.put("unitType", uniqueId);
                BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        DigitalKeyLogUtil.kLog(TAG, "downloadCalibrationData失败");
                        callback.onGetCalibrationDataFailure(new KPPException(-1, error));
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        DigitalKeyLogUtil.kLog(TAG, "downloadCalibrationData成功");
                        try {
                            List<Map<String, String>> maps = new ArrayList<>();
                            Map<String, String> vinMap;
                            BlueDownCerResponse downCerResponse = GsonUtil.gsonToBean(jsonObject, BlueDownCerResponse.class);
                            List<BlueDownCerResponse.DataBean> beanList = downCerResponse.getData();
                            // Each entry maps to the keys vin, data and vehicleCode. A null
                            // response or null data list ends in the catch and is reported as a
                            // failure to the SDK callback.
                            for (BlueDownCerResponse.DataBean dataBean : beanList) {
                                vinMap = new HashMap<>();
                                vinMap.put("vin", dataBean.getVin());
                                vinMap.put("data", dataBean.getData());
                                vinMap.put("vehicleCode", dataBean.getVehicleCode());

                                maps.add(vinMap);
                            }
                            callback.onGetCalibrationDataSuccess(maps);

                        } catch (Exception e) {
                            callback.onGetCalibrationDataFailure(new KPPException(-1, e.getMessage()));
                            e.printStackTrace();
                        }
                    }
                }, "BlueControlHelpUtils");
            }
        });
    }

    /**
     * 更新标定数据
     */
    public void updateCalibrationDataSdk(final BlueSdkListener listener) {
        // Reports the SDK's calibration update result unchanged.
        KPPManager.getInstance().updateCalibrationData(new DownloadCalibrationDataCallbackV2() {
            @Override
            public void onSuccess() {
                listener.onSuccess();

            }

            @Override
            public void onFailure(KPPException e) {
                listener.onFailure(e);

            }
        });
    }


    /**
     * 设置同步 待执行列表
     */
    public void setForwardInstructionImplSdk(final String finalDealVin, final BlueSdkListener listener, final String tag, final Context mContext) {
        DigitalKeyLogUtil.kLog(TAG, "setForwardInstructionImplSdk");
        DigitalKeyLogUtil.iLog(FLOW_TAG, "第9步--》setForwardInstructionImpl");
        // Every fetch outcome reaches both the SDK callback and the listener. Listener failures
        // always carry code 1000 and the fixed text "网络请求失败！", whatever the cause.
        KPPManager.getInstance().setForwardInstructionImpl(new PreInstructionInterface() {
            /**
             * 获取 待执行列表
             */
            @Override
            public void getInstructionList(String preVin, final PreInstructionCallback callback) {

                String vin;
                // A VIN supplied by the SDK wins, and finalDealVin is only the fallback. Example:
                // preVin "" and finalDealVin "V1" query vin=V1; preVin "V2" queries vin=V2.
                if (TextUtils.isEmpty(preVin)) {
                    vin = finalDealVin;
                } else {
                    vin = preVin;
                }
                DigitalKeyLogUtil.kLog(TAG, "开始获取待执行指令列表");

                // With no network this reports a failure to both callback and listener and returns.
                if (!NetworkUtils.isConnected(mContext)) {
                    callback.onGetPreInstructionListFailure(new KPPException(-1, "network not connected"));
                    listener.onFailure(new KPPException(1000, "网络请求失败！"));
                    return;
                }

                final String finalVin = vin;
                BlueToothOkHttpUtils.getRequest(Api.API_BLUE_HEAD_URL + "public/instructions/queryPreExec?vin=" + vin, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        DigitalKeyLogUtil.kLog(TAG, "initBLE—onQueryPreInstruction—onFail：获取待执行指令列表失败 " + error);
                        LogUtils.e("获取待执行指令列表失败 " + error);
                        callback.onGetPreInstructionListFailure(new KPPException(-1, error));
                        listener.onFailure(new KPPException(1000, "网络请求失败！"));
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        try {
                            ResultSyncResponse resultSyncResponse = GsonUtil.gsonToBean(jsonObject, ResultSyncResponse.class);
                            // The copy is always an ArrayList, so the cast on the next lines
                            // cannot fail. A null data field throws in the constructor and lands
                            // in the catch, which reports the failure to callback and listener.
                            List<String> list = new ArrayList<>(resultSyncResponse.getData());
                            HashMap<String, ArrayList<String>> map = new HashMap<>();
                            // The list is keyed by the VIN resolved above, so the SDK receives it
                            // under the VIN actually queried.
                            map.put(finalVin, (ArrayList<String>) list);
                            callback.onGetPreInstructionListSuccess(map);
                            listener.onSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onGetPreInstructionListFailure(new KPPException(-1, e.getMessage()));
                            listener.onFailure(new KPPException(1000, "网络请求失败！"));
                        }
                    }
                }, tag);

            }

            /**
             * 同步 待执行结果
             */
            @Override
            public void uploadInstructionResponseList(String preVin, List<String> cmdContentList, final PreInstructionCallback callback) {
                // The network check comes before VIN resolution. Both failure paths use
                // onGetPreInstructionListFailure, the same method as the fetch. The listener is
                // never involved in uploads.
                DigitalKeyLogUtil.kLog(TAG, "uploadInstructionResponseList sdk 同步指令列表成功 " + cmdContentList);
                // With no network this reports a failure to callback and returns.
                if (!NetworkUtils.isConnected(mContext)) {
                    callback.onGetPreInstructionListFailure(new KPPException(-1, "network not connected"));
                    return;
                }

                String vin;
                if (TextUtils.isEmpty(preVin)) {
                    vin = finalDealVin;
                } else {
                    vin = preVin;
                }

                String url = Api.API_BLUE_HEAD_URL + "public/instructions/execResultSync";

                Map<String, Object> map = new HashMap<>();
                // Only the command contents are posted. The resolved VIN is not sent but is passed
                // back in onUploadInstructionListSuccess.
                map.put("cmdContents", cmdContentList);

                final String finalVin = vin;
                BlueToothOkHttpUtils.postRequest(url, map, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String error) {
                        DigitalKeyLogUtil.kLog(TAG, "uploadInstructionResponseList Fail : 上传待执行指令列表同步结果失败  " + error);
                        callback.onGetPreInstructionListFailure(new KPPException(-1, error));
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        try {
                            DigitalKeyLogUtil.kLog(TAG, "uploadInstructionResponseList onSuccess：上传待执行指令列表同步结果成功  ");
                            callback.onUploadInstructionListSuccess(finalVin);


                        } catch (Exception e) {
                            // An exception thrown while reporting success is only printed; no
                            // failure callback follows.
                            e.printStackTrace();
                        }
                    }
                }, tag);
            }


            @Override
            public void forwardInstructionSuccess() {
                // Forwarding results from the SDK are only logged and are not passed to the
                // listener.
                DigitalKeyLogUtil.kLog(TAG, "forwardInstructionSuccess—onSuccess：上传待执行指令列表同步结果成功  ");


            }

            @Override
            public void forwardInstructionFailure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, "onOrderSuccess—forwardPreInstruction—onForwardToVehicleFailure：sdk 同步指令列表失败 " + e.getDescription());
            }
        });
    }

    public void setForwardInstructionImplSdk() {
        DigitalKeyLogUtil.kLog(TAG, "setForwardInstructionImplSdk");
        // Every method of the registered interface is empty: no SDK callback is completed and
        // nothing is logged.
        KPPManager.getInstance().setForwardInstructionImpl(new PreInstructionInterface() {
            @Override
            public void getInstructionList(String vin, PreInstructionCallback callback) {
            }

            @Override
            public void uploadInstructionResponseList(String vin, List<String> cmdContentList, PreInstructionCallback callback) {

            }

            @Override
            public void forwardInstructionSuccess() {

            }

            @Override
            public void forwardInstructionFailure(KPPException e) {
            }
        });
    }

    /**
     * 申请 dkd 证书
     */
    public void getDKDCertNumSdk(String vin, int numbers, BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "getDKDCertNumSdk");
        // Passes the VIN and the requested certificate count to the SDK; nothing is reported back
        // through this method.
        KPPManager.getInstance().getDkdCertNum(TimaApplication.getInstance(), vin, numbers);
    }

    public void checkDKSdk(String dkId, int type, final BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "checkDKSdk");

    }

    /**
     * 使用旧接口分享 dk
     *
     * @param dkId      dk Id
     * @param holder    被分享用户id
     * @param accNumber 被分享方 车辆准入id
     * @param listener  回调接口
     */
    public void oldShareDkSdk(String dkId, long beginTime, long endTime, long remoteAccTime, String holder, int type, int accNumber, final BlueBackValueListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "oldShareDkSdk");
    }

    /**
     * 上报车辆状态
     *
     * @param callback 回调接口
     */
    public void reportVehicleStatus(VehicleStatusCallback callback) {
        DigitalKeyLogUtil.kLog(TAG, "reportVehicleStatus");

    }


    /**
     * 关闭 sdk
     */
    public void closeSdk(BlueSdkListener listener) {
        DigitalKeyLogUtil.kLog(TAG, "closeSdk");
        // initSuccess is not cleared here. Until cleanUserDataSdk runs, initSdk keeps reporting
        // success without calling initSDK.
        KPPManager.getInstance().closeSDK();

    }


    /**
     * 设置是否是自动链接蓝牙
     */
    public void setAutoConnectSdk(boolean isConnect) {
        DigitalKeyLogUtil.kLog(TAG, "setAutoConnectSdk");
        // The flag goes to the SDK as is; the only other step is a kLog entry.
        KPPManager.getInstance().setAutoConnect(isConnect);


    }


    /**
     * 检查 钥匙是否存在
     */
    public boolean checkDkExistSdk(String dkId) {
        DigitalKeyLogUtil.kLog(TAG, "checkDkExistSdk");
        // Checks the key id against the current Config user id, with a fixed value as the last
        // argument.
        boolean isExist = KPPManager.getInstance().checkDkExist(TimaApplication.getInstance(), Config.getUserId(), dkId, 2);
        return isExist;
    }


    /**
     * 检查是否建立安全连接
     */
    public boolean checkSecureSessionSuccess() {
        BleEventInterface.State state = KPPManager.getInstance().getBleState();
        // Only BUILD_SECURE_SESSION_SUCCESS counts as secure; any other state, including null,
        // returns false.
        return state == BleEventInterface.State.BUILD_SECURE_SESSION_SUCCESS;
    }


    //连接的车辆
    public String getConnectedCarSdk() {
        DigitalKeyLogUtil.kLog(TAG, "getConnectedCarSdk");
        // Returns whatever the SDK reports as the connected car; the value is not checked or
        // cached.
        String connectedCar = KPPManager.getInstance().getConnectedCar();
        return connectedCar;
    }

    //设备id
    public String getDeviceId() {
        DigitalKeyLogUtil.kLog(TAG, "getDeviceId");
        // The SDK's device id is returned unchanged, with no caching.
        String deviceId = KPPManager.getInstance().getDeviceId();

        return deviceId;
    }

    /**
     * 断开车辆蓝牙
     */
    public void disconnectCar(final String connectDkId) {
        DigitalKeyLogUtil.kLog(TAG, "disconnectCar");
        DigitalKeyLogUtil.kLog(TAG, "connectCar " + connectDkId);

        DigitalKeyLogUtil.kLog(TAG, "disconnectCar4");
        // Unlike disconnectCarSdk, this registers a callback, but both outcomes are only logged.
        KPPManager.getInstance().disconnectCar(connectDkId, new DisconnectCallback() {
            @Override
            public void success() {
                DigitalKeyLogUtil.kLog(TAG, " 车控：断开蓝牙成功 disconnectCar success");

            }

            @Override
            public void Failure(KPPException e) {
                DigitalKeyLogUtil.kLog(TAG, " 车控：断开蓝牙失败 disconnectCar failure" + e.getMessage());

            }
        });
    }

    //重置初始化与登录状态
    public void cleanUserDataSdk() {
        DigitalKeyLogUtil.kLog(TAG, "cleanUserDataSdk");
        DigitalKeyLogUtil.kLog(TAG, "cleanUserDataSdk Config.getUserId =" + Config.getUserId());

        // Clearing initSuccess makes the next initSdk call initialize the SDK again. Neither SDK
        // logout nor closeSDK is called here.
        initSuccess = false;
        loginSuccess = false;
    }


    /**
     * 将字节数组转十六进制字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    public static String byte2hex(byte[] bytes) {
        // Each byte is masked to 0–255, written as lowercase hex and padded to two characters.
        // Example: {0x0A, (byte) 0xFF} gives "0aff". An empty array gives "", and a null array
        // throws.
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (Byte aByte : bytes) {
            tmp = Integer.toHexString(aByte & 0XFF);
            if (tmp.length() == 1) sb.append("0");
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * 获取byte位
     * 右移 move 位后取低 bit 位
     *
     * @param codes 转换数据
     * @param move  移位
     * @param bit   个数
     * @return 返回新的byte
     */
    @SuppressWarnings("all")
    public static int getBits(Byte codes, int move, int bit) {
        // codes is widened with sign extension, and >> is arithmetic, so bits above position 7
        // copy the sign bit. The mask keeps the low bit bits for bit 0 to 8. Example: codes =
        // (byte) 0xB4 (-76), move 2, bit 3: -76 >> 2 = -19 (…11101101), and & 7 gives 5. With move
        // 4 and bit 8, the result is 0xFB, whose upper bits are sign-filled.
        return (codes >> move) & (0XFF >> (8 - bit));
    }


}
