/*
 * Wraps the caller's bind callback so that either outcome first stops the manager's rebind timer
 * and clears its initializing flag before forwarding. On success it asks the manager to check
 * registered cars, after the caller already holds the service.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.KPPManager;

public class ServiceBindCallback implements ResultCallback<KppService> {
  /** @param bindServiceTask 绑定服务任务 */
  public final ConnectExecutor bindTask;
  /** @param resultCallback 请求结果的回调 */
  public final ResultCallback<KppService> callback;

  public ServiceBindCallback(ConnectExecutor bindServiceTask,
      ResultCallback<KppService> resultCallback) {
    this.bindTask = bindServiceTask;
    this.callback = resultCallback;
  }

  @Override
  public void onFailure(Exception error) {
    KPPManager.stopRebindTimer(bindTask.manager);
    KPPManager.setInitializing(bindTask.manager, false);
    callback.onFailure(error);
  }

  @Override
  public void onSuccess(KppService result) {
    KPPManager.stopRebindTimer(bindTask.manager);
    KPPManager.setInitializing(bindTask.manager, false);
    callback.onSuccess(result);
    KPPManager.checkRegisteredCars(bindTask.manager);
  }
}
