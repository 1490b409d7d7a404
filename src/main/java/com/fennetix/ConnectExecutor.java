/*
 * Starts binding to KPPService and reports the outcome to a ResultCallback. It schedules a rebind
 * first, then stores a KppServiceConnection wrapping a ServiceBindCallback, which forwards later
 * results. If bindService returns false or throws, it stops the rebind timer, clears the
 * initializing flag and reports failure itself.
 */
package com.fennetix;

import android.content.Context;
import android.content.Intent;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;
import com.fennetix.kppsdkv2.service.KPPService;

/** 向系统服务(SystemServer) 申请绑定 KPPService. */
public class ConnectExecutor implements ResultAction<KppService> {
  /**
   * @param manager 申请绑定服务的对象
   */
  public final KPPManager manager;

  public ConnectExecutor(KPPManager controller) {
    this.manager = controller;
  }

  /**
   * 向系统服务(SystemServer) 申请绑定 KPPService.
   *
   * @param callback : 绑定结果的通知者, 参数为KPPService 类响应绑定成功,异常响应绑定失败.
   */
  @Override
  public void execute(ResultCallback<KppService> callback) throws Exception {
    KPPManager.scheduleRebind(this.manager);
    Intent serviceIntent = new Intent(KPPManager.getAppContext(manager),
        KPPService.class);
    ServiceBindCallback bindCallback = new ServiceBindCallback(this, callback);
    // Stored before binding because bindService reads the connection back from the manager.
    KPPManager.setServiceConnection(this.manager, manager.new KppServiceConnection(bindCallback, null));
    try {
      boolean result = KPPManager.getAppContext(manager)
          .bindService(serviceIntent, KPPManager.getServiceConnection(manager), Context.BIND_AUTO_CREATE);

      // False means no connection will follow, so cleanup and the failure report happen here, as
      // ServiceBindCallback.onFailure would do.
      if (!result) {
        KPPManager.stopRebindTimer(manager);
        KPPManager.setInitializing(manager, false);
        callback.onFailure(new Exception("Bind service failed"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      KPPManager.stopRebindTimer(manager);
      KPPManager.setInitializing(manager, false);
      callback.onFailure(new Exception("Bind service failed"));
    }
  }
}
