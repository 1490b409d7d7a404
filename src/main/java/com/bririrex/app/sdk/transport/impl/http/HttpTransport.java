/*
 * HTTP transport: init turns an HttpConnInfo into a base URL, and download, upload and sendSynCmd
 * all build their request URLs from it, so init must run first. sendSynCmd makes one request per
 * command. It sets timeouts and session headers by command name, sends the payload, then hands the
 * status code and body to a parser chosen by the device's API type. Parsers, the downloader and
 * the uploader are created on first use and then reused.
 */
package com.bririrex.app.sdk.transport.impl.http;

import android.util.SparseArray;

import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.ConnInfo;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.transport.model.HttpSendMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.phraser.IRawRspPhraser;
import com.bririrex.app.sdk.transport.phraser.VYRawRspHandler;
import com.bririrex.app.sdk.transport.phraser.third.mstar.MSTARRawResHandler;
import com.bririrex.app.sdk.transport.phraser.third.nvt.NVTRawRspHandler;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.transport.utils.HttpFileUploader;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpTransport implements ITransport {

    public HttpConnInfo                  connInfo;
    private HttpDownloader               downloader;
    private HttpFileUploader             uploader;
    /**
     * Parser cache keyed by device API type, filled on demand by getPhraser.
     */
    private SparseArray<IRawRspPhraser>  phrasers;
    /**
     * Commands whose request and response lines sendSynCmd does not log; filled by andFilterLog.
     */
    private final ArrayList<String> filteredCmds = new ArrayList<String>();
    
    private String baseUrl = null;
    private static String charsetName = "UTF-8";
    
    /**
     * The only command sent as a query string on the root path instead of behind httpUrlPre.
     */
    public final String queryDevInfoCmd = "query_devinfo";
    /**
     * Requests for either login command get empty session headers instead of the device's session.
     */
    public final String DEV_LOGIN_SESSION_REQ_VY  = "API_RequestSessionID";
    public final String DEV_LOGIN_SESSION_REQ_NVT = "custom=1&cmd=3023";

    public HttpTransport() {
        this.phrasers = new SparseArray<IRawRspPhraser>(3);
    }
    
    @Override
    public void init(ConnInfo config) throws TransportUnInitiallizedException {
        // A null config also fails this check, so init throws for null as well as for other
        // ConnInfo types.
        if (!(config instanceof HttpConnInfo)) {
            throw new TransportUnInitiallizedException("config is not right.");
        }
        connInfo = (HttpConnInfo) config;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(connInfo.protol);
        urlBuilder.append("://");
        urlBuilder.append(connInfo.ipAddr);
        if(connInfo.port > 0) {
            urlBuilder.append(":");
            urlBuilder.append(connInfo.port);
        }
        baseUrl = urlBuilder.toString();
        VLog.i("HttpTransportLayer", "base url:"+baseUrl);
    }
    
    @Override
    public void download(String uri, File downloadFile, DownloadProgressListener listener, boolean canContinued) {
        // Unlike buildUrl, a slash is inserted between the base URL and uri.
        String url = baseUrl + "/" + uri;
        if (downloader == null) {
            downloader = new HttpDownloader();
        }
        try {
            downloader.downloadFile(url, downloadFile, listener, canContinued);
        } catch (IOException e) {
            if (listener != null) {
                listener.onDownError(new TransportException(e));
            }
        }
    }

    @Override
    public void upload(String uri, File inFile, UploadProgressListener callback) {
        String url = baseUrl + "/" + uri;
        if (uploader == null) {
            uploader = new HttpFileUploader();
        }
        try {
            uploader.startUpload(url, inFile, callback);
        } catch (TransportException e) {
            if (callback != null) {
                callback.onUpError( new TransportException(e));
            }
        }

    }
    
    /**
     * Plain concatenation with no separator, so uri must bring its own leading separator, as the
     * "/?" prefix does for query_devinfo.
     */
    private String buildUrl(String uri) {
        return baseUrl+uri;
    }
    
    @Override
    public RspMsg sendSynCmd(SendMsg sendMsg) {
        HttpRequest httpReq = null;
        RspMsg rspMsg = null;
        try {
            String relativeUri;
            // For query_devinfo the URI becomes /?query_devinfo; any other command X becomes
            // httpUrlPre followed by X.
            if(queryDevInfoCmd.equals(sendMsg.sendCmdStr)) {
                relativeUri = "/?"+sendMsg.sendCmdStr;
            } else {
                relativeUri = connInfo.httpUrlPre+sendMsg.sendCmdStr;
            }
            String relativeUrl = buildUrl(relativeUri);
            if(!isFilteredCmd(sendMsg.sendCmdStr)) {
                VLog.v("HttpTransportLayer","[HTTP SEND]\n\t url:"+relativeUrl+"\n\t[params]:"+sendMsg.payloadStr);
            }
            // sendMsg must be an HttpSendMsg or this cast throws. For GET the whole payload is
            // URL-encoded and appended right after the command, so payload a=1 becomes a%3D1.
            if(((HttpSendMsg)sendMsg).httpMethod == NetworkContast.HTTP_METHOD_GET) {
                relativeUrl += URLEncoder.encode(sendMsg.payloadStr, charsetName).toString();
                httpReq = HttpRequest.get(relativeUrl);
            } else {
                httpReq = HttpRequest.post(relativeUrl);
            }
            //set timeout
            if(isMailboxCmd(sendMsg.sendCmdStr)) {
                httpReq.connectTimeout(5000);
                httpReq.readTimeout(5000);
            } else {
                httpReq.connectTimeout(10000);
                httpReq.readTimeout(10000);
            }
            //set sessionid
            if(isLoginCmd(sendMsg.sendCmdStr)) {
                httpReq.header("sessionid", "");
                httpReq.header("Cookie", "SessionID="+"");
            } else {
                httpReq.header("sessionid", sendMsg.device.session);
                httpReq.header("Cookie", "SessionID="+sendMsg.device.session);
            }
            try {
                // Only non-GET requests write a body, because a GET payload is already in the URL.
                if(((HttpSendMsg)sendMsg).httpMethod != NetworkContast.HTTP_METHOD_GET) {
                    httpReq.send(sendMsg.payloadStr);
                }
            } catch (Exception e) {
                // a failed send is ignored; the response code and body are still read
            }
            
            int respCode = httpReq.code();
            String httpRespBody = httpReq.body();
            // The parser maps the raw body and status code to the returned RspMsg.
            IRawRspPhraser respPhraser = getPhraser(sendMsg.device.devApiType);
            rspMsg = respPhraser.phrase(httpRespBody,respCode);
            if(!isFilteredCmd(sendMsg.sendCmdStr)) {
                VLog.v("HttpTransportLayer","[HTTP RSP]\n\t errcode:"+rspMsg.faultNo+"\n\t[content]"+rspMsg.dataStr+"\n-----------------------------------------");
            }
        } catch (UnsupportedEncodingException e) {
            VLog.e("HttpTransportLayer", e);
        } finally {
            if(httpReq!=null) {
                httpReq.disconnect();
            }
        }
        return rspMsg;

    }

    /**
     * Creates each parser once and caches it: type 0 uses VYRawRspHandler, 1 uses NVTRawRspHandler
     * and 2 uses MSTARRawResHandler.
     */
    private IRawRspPhraser getPhraser(int dataRspParserType) {
        IRawRspPhraser phraser = phrasers.get(dataRspParserType);
        if (phraser == null) {
            switch (dataRspParserType) {
            case 0:
                phraser = new VYRawRspHandler();
                break;
            case 1:
                phraser = new NVTRawRspHandler();
                break;
            case 2:
                phraser = new MSTARRawResHandler();
                break;
            default:
                break;
            }
            phrasers.put(dataRspParserType, phraser);
        }
        return phraser;
    }
    
    @Override
    public ConnInfo getConInfo() {
        return this.connInfo;
    }
    
    private boolean isFilteredCmd(String cmdStr) {
        // Compares each registered command with ==, that is by reference identity, not with
        // equals.
        for(String str:filteredCmds) {
            if(str==cmdStr) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds a command to the log filter; a duplicate is simply stored again.
     */
    public void andFilterLog(String cmdStr) {
        this.filteredCmds.add(cmdStr);
    }

    private boolean isLoginCmd(String cmdStr) {
        return  DEV_LOGIN_SESSION_REQ_VY.equals(cmdStr)||DEV_LOGIN_SESSION_REQ_NVT.equals(cmdStr);
    }
    
    private boolean isMailboxCmd(String cmdStr){
        return "API_GetMailboxData".equals(cmdStr);
    }

}
