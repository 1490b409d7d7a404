/*
 * Contract of a transport built by TransportFactory. init is given a ConnInfo and can fail with
 * TransportUnInitiallizedException, and getConInfo reads the connection info back. sendSynCmd
 * turns one SendMsg into a RspMsg, while download and upload move a File and report to a progress
 * listener.
 */
package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import java.io.File;

/**
 * 传输层：初始化连接地址，同步发送命令，上传下载文件
 */
public interface ITransport {

    void init(ConnInfo connInfo) throws TransportUnInitiallizedException;

    ConnInfo getConInfo();

    RspMsg sendSynCmd(SendMsg sendMsg);

    void download(String uri, File file, DownloadProgressListener listener, boolean flag);

    void upload(String uri, File file, UploadProgressListener listener);
}
