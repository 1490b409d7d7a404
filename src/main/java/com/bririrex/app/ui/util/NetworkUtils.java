/*
 * Brings a device's network link up and then logs in to the device, reporting the outcome through
 * a DlgCallBack. doNetworkActivate first checks whether the needed network is already usable. If
 * it is, connectToDev runs in a VTask behind a waiting dialog. If not, the device goes to
 * NetworkMgr.startNetworkConnectTask, and the listener logs in afterwards on a VRunnable worker.
 * The static isConnecting flag keeps attempts from overlapping, and DeviceService.isCancelConnect
 * carries a user cancel from the dialog to each later step.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.DialogInterface;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.widget.dialog.DlgCallBack;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.dialog.WaittingCancelDlg;

public class NetworkUtils {
	private static final String TAG = "NetworkUtils";
	/**
	 * Set when an activation starts and cleared when it ends or when its cancellable dialog is
	 * dismissed; while it is true, further doNetworkActivate calls return at once without calling
	 * their callback.
	 */
	public static boolean isConnecting = false;
	
	public static boolean isConnecting(){
		return isConnecting;
	}
	
	/**
	 * forceAp makes the device's own Wi-Fi the required network even for devType 2, and forces
	 * connectToDev after the connect task reports back. isSupportCancel picks a cancellable
	 * WaittingCancelDlg over the plain WaitingDialog. The callback gets 0 when the device is
	 * already connected, device.uCode after a login attempt, and -1 or getUCode() on cancel.
	 */
	public static void doNetworkActivate(final Context context,final Device device,final DlgCallBack confirmCallBack,
			final boolean forceAp,final boolean isSupportCancel) {
		VLog.v(TAG, "doNetworkActivate: connect ssid="+device.ssid+" thirdDeviceSsid:"+device.thirdDeviceSsid+" isConnecting:"+isConnecting);
		if(isConnecting) return;
		// Reset before the guard flag is set so that a cancel from an earlier attempt does not
		// abort this one.
		DeviceService.isCancelConnect = false;
		IOVWifiUtils.wifiIsNearby(device);
		isConnecting = true;
		final NetworkMgr  netMgr = AppLib.getInstance().phoneMgr.netMgr;
		boolean isNetworkConnected = false;
		// For devType 2 without forceAp, any internet route (Wi-Fi or mobile) counts as ready;
		// otherwise the phone must be on the camera Wi-Fi matching the device's bssid, ssid and
		// ipAddrStr.
		if (device.devType == 2 && !forceAp) {
			isNetworkConnected = netMgr.wifiHandler.isInternetWifiOK()
													|| netMgr.isMobileNetworkConnected();
		} else {
			isNetworkConnected = netMgr.wifiHandler.isCameraWifiOK(device.bssid, device.ssid, device.ipAddrStr);
		}
		VLog.v(TAG, "doNetworkActivate2222: connect ssid="+device.ssid+" thirdDeviceSsid:"+device.thirdDeviceSsid);
		if (isNetworkConnected) {
			netMgr.notifyCameraNetworkOk(false,device);
			VLog.v(TAG, "device.isConnected:"+device.isConnected);
			if (!device.isConnected) {	//没连接
				new VTask<Object, Object>() {
					WaittingCancelDlg waitCancelDlg ;
			        int errCode = -1;
					@Override
					protected void doPre() {
						super.doPre();
						String message = context.getString(R.string.comm_con_wait_camera_network_switch);
						if(isSupportCancel) {
							waitCancelDlg = new WaittingCancelDlg(context, message);
							waitCancelDlg.setCancelButtonEnable(true);
							waitCancelDlg.show(40);
							// Cancel only raises the shared flag; connectToDev keeps running, and
							// doPost then returns early.
							waitCancelDlg.setCancelCallBack(new VCallBack() {
			                    @Override
			                    public Object callBack(Object obj) {
			                        DeviceService.isCancelConnect = true;
			                        VLog.v(TAG, "isCancelConnect:"+DeviceService.isCancelConnect);
			                        return null;
			                    }
			                });
			                // Dismissing the dialog by any route also frees the guard flag.
			                waitCancelDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			                    @Override
			                    public void onDismiss(DialogInterface dialog) {
			                    	isConnecting = false;
			                    }
			                });
		                } else {
		                	WaitingDialog.createGeneralDialog(context, message).show(40);
		                }
		            }

					@Override
					protected Object doBackground(Object param) {
		                VLog.v(TAG, "connectToDev " + device.ssid);
		                
		                // The error branch below only has side effects; doPost still reports
		                // device.uCode with true whatever errCode is.
		                errCode = AppLib.getInstance().devMgr.connectToDev(device, device.loginLevel,false);
		                if (errCode != 0) {
		                    // DEV_LEGAL_ERR goes on as a device message; BINDING_LOGIN_SERVER_REJECTEE_OTHER
		                    // shows the login rejected toast. Any other non-zero code is dropped here.
		                    if (errCode == ErrCode.DEV_LEGAL_ERR) {
		                        AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_ILLEGAL, device);
		                    }else if(errCode == ErrCode.BINDING_LOGIN_SERVER_REJECTEE_OTHER){
		                    	VToast.makeShort(R.string.device_msg_login_rejectee);
		                    }
		                }
						return null;
					}

					@Override
		            protected void doPost(Object result) {
						// The guard is cleared before the early returns so that a cancelled
						// attempt still lets the next one start; on a shared cancel the callback
						// is not called.
						isConnecting = false;
						if(DeviceService.isCancelConnect){
							return;
						}
						// A cancel seen on the dialog itself reports -1 with false instead of the
						// device code.
						if (waitCancelDlg != null && waitCancelDlg.isCancel()) {
							if (confirmCallBack != null) {
								confirmCallBack.numCallBack(-1, false);
							}
							return;
						}
		                if (confirmCallBack != null){
		                	confirmCallBack.numCallBack(device.uCode, true);
		                }
		                if(waitCancelDlg!=null){
		                	waitCancelDlg.dismiss();
	                    }else{
	                    	WaitingDialog.dismissGeneralDialog();
	                    }
		            }
				};
			} else {
				isConnecting = false;
				if (confirmCallBack != null)
					confirmCallBack.numCallBack(0, true);
			}
		} else {
			netMgr.startNetworkConnectTask(device, 20000L, new NetworkConnectListener() {
				WaittingCancelDlg waitCancelDlg;

				@Override
				public boolean onPreConn(boolean isConnect , boolean isNetworkOk) {
					if(!isConnect) {
						String message = context.getString(R.string.comm_con_wait_camera_network_switch);
						if(isSupportCancel) {
							waitCancelDlg = new WaittingCancelDlg(context,message);
							waitCancelDlg.show(40);
							waitCancelDlg.setCancelButtonEnable(true);
							waitCancelDlg.show(40);
							waitCancelDlg.setCancelCallBack(new VCallBack() {
								@Override
								public Object callBack(Object obj) {
									DeviceService.isCancelConnect = true;
									VLog.v(TAG, "isCancelConnect:"+DeviceService.isCancelConnect);
									return null;
								}
							});
							waitCancelDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									isConnecting = false;
								}
							});
						} else {
							WaitingDialog.createGeneralDialog(context, message).show(40);
						}
					}else {
						isConnecting = false;
						if (confirmCallBack != null) confirmCallBack.numCallBack(0, true);
					}
					return isConnect;
				}
				
				@Override
				public boolean onConnecting() {
					// Gives the dialog's cancel state, and always false when no cancellable dialog
					// exists.
					if(waitCancelDlg != null){
						return waitCancelDlg.isCancel();
					}
					return false;
				}

				@Override
				public void onConnectResult(boolean isSuccess, boolean isNetworkOk) {
					// A dialog cancel reports getUCode() with false, while a shared cancel ends
					// without calling back; both clear the guard first.
					if(waitCancelDlg != null && waitCancelDlg.isCancel()) {
						isConnecting = false;
						if(confirmCallBack != null) confirmCallBack.numCallBack(getUCode(), false);
						return ;
					}
					if(DeviceService.isCancelConnect){
						isConnecting = false;
						return ;
					}
					// Logs in when the link came up for a device that is not yet connected, and
					// always when forceAp is set, even if isSuccess is false.
					if((!device.isConnected && isSuccess) || forceAp) {

						new VRunnable("devMgr_connectToDev") {
							int errCode = -1;
							@Override
							public void vrun() {
								errCode = AppLib.getInstance().devMgr.connectToDev(device, device.loginLevel, false);
								if ( errCode != 0) {
									if (errCode == ErrCode.DEV_LEGAL_ERR) {
										AppLib.getInstance().devMgr.notifyMessage(GlobalMsgID.DEVICE_ILLEGAL, device);
									} else if (errCode == ErrCode.BINDING_LOGIN_SERVER_REJECTEE_OTHER) {
										VToast.makeShort(R.string.device_msg_login_rejectee);
									}
								}
							}
							
							@Override
							protected void onEnd(){
								// Posted to the global UI handler so that the callback and the
								// dialog dismissal run there rather than on the worker thread.
								VApplication.getApplication().globalUiHanlder.post(new Runnable() {
									@Override
									public void run() {
										isConnecting = false;
										if (DeviceService.isCancelConnect) {
											return;
										}
										if (confirmCallBack != null)
											confirmCallBack.numCallBack(device.uCode, true);
										if (waitCancelDlg != null) {
											waitCancelDlg.dismiss();
										} else {
											WaitingDialog.dismissGeneralDialog();
										}
									}
								});

							}
						}.start();
					} else {
						isConnecting = false;
						// No login is needed or the link failed: success reports 0 and failure
						// reports getUCode(), both with true as the flag.
						if(confirmCallBack != null) confirmCallBack.numCallBack(isSuccess?0:getUCode(), true);
						
		                if(waitCancelDlg!=null){
		                	waitCancelDlg.dismiss();
	                    }else{
	                    	WaitingDialog.dismissGeneralDialog();
	                    }
					}
				}
				
				@Override
				public void onException(int exceptionCode) {}
			});
		}
	}

	public static void doNetworkActivate(final Context context,final Device device,
			final DlgCallBack confirmCallBack,final boolean isSupportCancel) {
		// Resets loginLevel to 0 before delegating without forceAp, so connectToDev uses that
		// level.
		device.loginLevel = 0;
		doNetworkActivate(context, device, confirmCallBack,false,isSupportCancel);
	}

	/**
	 * 激活网络，在回调中判定连接使
	 */
	public static void doInternetActivate(final NetworkConnectListener connectListener) {
		AppLib.getInstance().phoneMgr.netMgr.startInternetConnectTask(connectListener);
	}

	public static boolean isInternetConnected() {
		return AppLib.getInstance().phoneMgr.netMgr.isInternetConnected();
	}
}
