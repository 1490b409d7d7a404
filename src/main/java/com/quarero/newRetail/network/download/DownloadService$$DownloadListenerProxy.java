/*
 * Passes each Aria download task callback on to the DownloadService given through setListener, one
 * to one; onTaskFail drops the exception and passes only the task.
 */
package com.quarero.newRetail.network.download;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class DownloadService$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadService obj;

  public void onTaskFail(final DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  public void onTaskCancel(final DownloadTask task) {
    obj.onTaskCancel(task);
  }

  public void onTaskComplete(final DownloadTask task) {
    obj.onTaskComplete(task);
  }

  public void onNoSupportBreakPoint(final DownloadTask task) {
    obj.onNoSupportBreakPoint(task);
  }

  public void onTaskRunning(final DownloadTask task) {
    obj.onTaskRunning(task);
  }

  public void onTaskStart(final DownloadTask task) {
    obj.onTaskStart(task);
  }

  public void onTaskStop(final DownloadTask task) {
    obj.onTaskStop(task);
  }

  /**
   * The argument must be a DownloadService or the cast throws, and it has to be set before any
   * callback arrives, because obj starts out null.
   */
  public void setListener(Object obj){
    this.obj = ((DownloadService)obj);
  }
}
