/*
 * Shares or revokes a vehicle's digital key in steps, each waiting on the callback of the one
 * before. shareData refuses the user's own phone, then asks the server whether that phone and time
 * window may be shared. It then checks that start comes before end, has the SDK produce a signed
 * string, and posts it with the series name to applyShare. revokeData has the SDK produce a signed
 * string and posts it to applyUndo. Every postRequest call gets pwd as its last argument, and
 * results reach the view through show, hideLoading and then onFinish or revokeSuccess.
 */
package com.quarero.newRetail.blue.blue_auth_detail;

import com.quarero.app.common.base.BaseRxActivity;
import com.quarero.app.common.base.BaseRxPresenter;
import com.quarero.newRetail.blue.Api;
import com.quarero.newRetail.blue.BlueControlHelpUtils;
import com.quarero.newRetail.blue.BlueToothOkHttpUtils;
import com.quarero.newRetail.blue.interfaces.BlueBackValueListener;
import com.quarero.newRetail.blue.interfaces.BlueCallBackListener;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.utils.SPUtil;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class BluetoothAuthDetailPresenter extends BaseRxPresenter<BluetoothAuthDetailView> {

    public BluetoothAuthDetailPresenter(final BluetoothAuthDetailView view,
                                        BaseRxActivity activity) {
        super(view, activity);
    }

    //授权
    public void shareData(String vin, String seriesName, long startTimeM, long endTimeM, String phone, String pwd) {
        // Logs every argument except pwd.
        Timber.i("shareData=vin" + vin + ",seriesName=" + seriesName + ",start=" + startTimeM + ",end=" + endTimeM + ",phone=" + phone);
        final String mPwd = pwd;
        // The user's own number is read from shared preferences under APP_MOBILE, with
        // Config.mobile passed as the default. A null phone argument never equals it and goes on
        // to the server check.
        String selfPhone = SPUtil.getString("APP_MOBILE", Config.mobile);
        //不能给自己授权
        if (selfPhone.equals(phone)) {
            // Loading has not been shown yet, so this branch needs no hideLoading.
            mView.show("不能分享给自己");
        } else {
            // These final copies let the nested anonymous callbacks below read the values.
            final String shareVin = vin;
            final long mStartTime = startTimeM;
            final long mEndTime = endTimeM;
            final String sharePhone = phone;
            final String mSeriesName = seriesName;
            //校验授权对象手机号合法性
            String url_checkShareRelationByPhone = Api.API_BLUE_HEAD_URL + "public/digitalKey/checkShareRelationByPhone";
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("startTime", startTimeM);
            params.put("endTime", endTimeM);
            // Each terminal branch below, success or failure, calls hideLoading to clear this. The
            // SDK success path does not, because it hands on to the applyShare request.
            mView.showLoading();
            BlueToothOkHttpUtils.postRequest(url_checkShareRelationByPhone, params, new BlueCallBackListener() {
                @Override
                public void onFailure(String errorInfo) {
                    Timber.i("shareData fail" + errorInfo);
                    if (mView != null) {
                        mView.hideLoading();
                        mView.show(errorInfo);
                    }
                }

                @Override
                public void onSuccess(String body) {
                    Timber.i("Validation Success ");
                    try {
                        JSONObject json_result = new JSONObject(body);
                        // A body that is not JSON, or one with no data key, throws and lands in
                        // the catch block, which reports a validation failure.
                        String checkShare = json_result.getString("data");
                        // Only the string "0" means no share to this phone overlaps the window.
                        // Any other value is treated as a duplicate share in the same period.
                        if ("0".equals(checkShare)) {
                            // The comparison is strict, so a window with start 1000 and end 1000
                            // is rejected just like an inverted one.
                            if (mStartTime < mEndTime) {
                                // The SDK share runs only after both checks pass. Its success
                                // value is sent as text through toString.
                                BlueControlHelpUtils.getInstance().shareDkSdk(shareVin, mStartTime, mEndTime, sharePhone, new BlueBackValueListener() {
                                    @Override
                                    public void onSuccess(Object mSignStr) {
                                        //分享成功回传后台
                                        String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/applyShare";
                                        // This is a new map for the second request; it shadows the
                                        // outer params rather than reusing them.
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("signStrReq", mSignStr.toString());
                                        params.put("vehicleModel", mSeriesName);
                                        BlueToothOkHttpUtils.postRequest(url, params, new BlueCallBackListener() {
                                            @Override
                                            public void onFailure(String errorInfo) {
                                                Timber.i("shareData fail" + errorInfo);
                                                if (mView != null) {
                                                    mView.hideLoading();
                                                    mView.show(errorInfo);
                                                }
                                            }

                                            @Override
                                            public void onSuccess(String body) {
                                                Timber.i("shareData Success ");
                                                if (mView != null) {
                                                    mView.hideLoading();
                                                    mView.show("授权成功");
                                                    // onFinish is reached only here, after applyShare
                                                    // succeeds.
                                                    mView.onFinish();
                                                }
                                            }
                                        }, mPwd);
                                    }

                                    @Override
                                    public void onFailure(KPPException error) {
                                        //分享失败回调
                                        if (mView != null) {
                                            mView.hideLoading();
                                            mView.show("申请分享失败");
                                        }
                                    }
                                });
                            } else if (mView != null) {
                                mView.hideLoading();
                                mView.show("开始时间不能超过结束时间");
                            }
                        } else if (mView != null) {
                            mView.hideLoading();
                            mView.show("您在同一时间段已经分享过这个用户了，不能重复分享！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mView != null) {
                            mView.hideLoading();
                            mView.show("校验失败，不能分享。");
                        }
                    }
                }
            }, pwd);
        }
    }

    //撤销授权
    public void revokeData(String vin, String pwd) {
        mView.showLoading();
        final String mPwd = pwd;
        BlueControlHelpUtils.getInstance().revokeDKSdk(vin, new BlueBackValueListener() {
            @Override
            public void onSuccess(Object mSignStr) {
                String url = Api.API_BLUE_HEAD_URL + "public/digitalKey/applyUndo";
                Map<String, Object> params = new HashMap<>();
                params.put("signStrReq", mSignStr.toString());
                BlueToothOkHttpUtils.postRequest(url, params, new BlueCallBackListener() {
                    @Override
                    public void onFailure(String errorInfo) {
                        Timber.i("revokeDKSdk fail" + errorInfo);
                        if (mView != null) {
                            mView.hideLoading();
                            mView.show(errorInfo);
                        }
                    }

                    @Override
                    public void onSuccess(String body) {
                        Timber.i("revokeDKSdk Success ");
                        if (mView != null) {
                            mView.hideLoading();
                            mView.show("撤销成功");
                            // The raw response body is passed on unparsed.
                            mView.revokeSuccess(body);
                        }
                    }
                }, mPwd);
            }

            @Override
            public void onFailure(KPPException error) {
                //撤销失败回调
                if (mView != null) {
                    mView.hideLoading();
                    mView.show("申请撤销失败");
                }
            }
        });
    }
}
