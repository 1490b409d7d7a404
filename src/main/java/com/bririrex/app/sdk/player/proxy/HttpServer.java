package com.bririrex.app.sdk.player.proxy;

import android.text.TextUtils;

import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpRequest;
import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicHttpRequest;

/**
 * 基于httpcore封装的Http服务器，Http响应时异步返回的。<br>
 * 应用只需实现HttpServerCallBack的接口，用来接收服务器状态信息。
 * 
 */
public class HttpServer {
    private static final String  TAG              = HttpServer.class.getSimpleName();

    /**
     * Handed to the file loader in the constructor; nothing in this class calls these methods
     * directly.
     */
    public interface HttpServerCallBack {
        public void notifyMessage(String msg);

        public void onError();

        public void onNetError();
    }
    
    /**
     * Reaches the loader only through addProxyDownListener; the proxy itself never calls it.
     */
    public interface ProxyDownListener {
        void onStart(String url, long fileSize);
        void onDownloadProgressChanged(String url, long downSize);
        void onFinish(String url, String result, boolean timeout);
        void onCanceled(String url);
        void onDownError(String url);
    }
    
    /**
     * Shared by the listener thread and every responder; all of their loops end once stop clears
     * it.
     */
    private boolean               running        = false;
    private int                   port;
    private ServerSocket          serverSocket;
    /**
     * Holds only responders that are still running, because each one removes itself when run
     * finishes.
     */
    private List<SocketResponder> socketResponses      = Collections.synchronizedList(new ArrayList<SocketResponder>());
    private final ExecutorService executor       = Executors.newCachedThreadPool();
    private Thread                listenerThread = null;
    private HttpServerCallBack    callBack       = null;
    private FileBlockDownloadLoader fileLoader;
    private String                url;
    private String tempFilePath;
    private boolean saveOnStop;
    /**
     * Stays -1 unless one of the save-and-stop methods sets an offset before calling stop.
     */
    private long saveOffset = -1;
    /**
     * When set, a new connection is accepted but not served while any responder is still active.
     */
    private boolean oneSocketResponse = false;
    private boolean playStopSave;
    /** 
     * 构造函数
     * @param url 下载文件url
     */
    public HttpServer(String url, HttpServerCallBack callBack) {
        VLog.i(TAG, "create HttpServier from url : " + url);
        // 开启服务
        this.running = true;
        this.url = url;
        this.callBack = callBack;
        //创建临时文件目录
        FileUtils.createIfNoExists(VPlayerConfig.getTempCachePath()+"tmp/");
        // The name is the MD5 of the URL, so the same URL always maps to the same cache file,
        // which the loader writes and the responders read.
        tempFilePath = VPlayerConfig.getTempCachePath()+"tmp/"+MD5Utils.md5hash(url);
        //下载文件
        fileLoader = FileBlockDownloadLoader.getInstance(url, tempFilePath, this.callBack);

        //创建本地socket
        try {
            // Port is still 0 here, so the system picks a free port; the next lines store it so
            // callers can build the proxy URL from getPort.
            serverSocket = new ServerSocket(port, 0, InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 }));
            // Makes accept return every two seconds so the loop can see running turn false; stop
            // can therefore take up to that long to end the listener.
            serverSocket.setSoTimeout(2000);
            port = serverSocket.getLocalPort();
            listenerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        try {
                            Socket socket = serverSocket.accept();
                            if(socket!=null){
                                VLog.v(TAG, "isOneSocketRespones:" + oneSocketResponse + " mSocketRespones:"+socketResponses.size());
                                if (oneSocketResponse && !socketResponses.isEmpty()) {
                                    continue;
                                }
                                SocketResponder socketResponder = new SocketResponder(socket);
                                // The responder is added before it is executed, so a stop that
                                // runs in between still closes its socket.
                                socketResponses.add(socketResponder);
                                executor.execute(socketResponder);
                            }
                        } catch (IOException e) {
                            // accept超时或出错，继续检查运行状态
                        }
                    }
                }
            }, "thread-httpserver-listener");
                    
            listenerThread.start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int getPort() {
        return port;
    }
    /**
     * 停止服务
     */
    public void stop() {
        VLog.v(TAG, "stop start");
        long begin = System.currentTimeMillis();
        running = false;
        // Iterating a synchronized list needs its lock held, or a responder removing itself could
        // break the loop.
        synchronized (socketResponses) {
            for (SocketResponder socketResponder : socketResponses) {
                if(socketResponder!=null){
                    try {
                        // Closing the socket makes a responder blocked in a write fail with
                        // IOException, and its finally block then cleans up.
                        socketResponder.socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
              
            }
            socketResponses.clear();
        }
        //保存文件
        fileLoader.stopDownload(saveOnStop, saveOffset, playStopSave);
        VLog.v(TAG, "stop use time : " + String.valueOf(System.currentTimeMillis() - begin));
    }
    /**
     * 停止服务，保存指定文件位置的byte data
     * @param offsetS
     */
    public void stopAndSave(long offsetS) {
        this.saveOnStop = true;
        this.saveOffset = offsetS;
        stop();
    }
    /**
     * 在播放器停止播放时保存指定文件位置的byte data
     * @param offsetS
     */
    public void playStopAndSave(long offsetS) {
        this.saveOnStop = true;
        this.playStopSave = true;
        this.saveOffset = offsetS;
        stop();
    }
    /**
     * 播放停止时保存
     * @param playStopSave
     */
    public void setPlayStopSave(boolean playStopSave) {
        if(fileLoader!= null) {
            fileLoader.setPlayStopSava(true);
        }
    }
    /**
     * 设置只允许一个地址请求
     */
    public void setOneSocketRespones() {
        this.oneSocketResponse = true;
    }
    /**
     * 添加下载监听
     * @param l
     */
    public void addProxyDownListener(ProxyDownListener l) {
        if(fileLoader!= null) {
            fileLoader.setProxyDownListener(l);
        }
    }

    /**
     * Serves one player connection: readRequest fills request and rangeStart, then writeResponse
     * streams bytes from rangeStart on.
     */
    class SocketResponder implements Runnable {
        private Socket         socket;
        private HttpRequest    request;
        private long           rangeStart = 0;
        /**
         * Counts body bytes written; added to rangeStart it gives the file position of the next
         * read.
         */
        private long           bytesSent  = 0;

        public SocketResponder(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            try {
                this.request = readRequest(socket);
                if (request != null) {
                    writeResponse(socket);
                }
            } finally {
                socketResponses.remove(this);
            }
        }

        /**
         * 读取播放器请求
         * 
         * @param socket
         * @return
         */
        private HttpRequest readRequest(Socket socket) {
            HttpRequest request = null;
            InputStream is;
            String firstLine = "";
            try {
                is = socket.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
                // The request line is read before the headers; if it is null the stream ended and
                // no response is sent.
                firstLine = reader.readLine();
                String line;
                String range = null;
                String userAgent = null;
                boolean finry = false;
                boolean rangeF = false;
                boolean userF = false;
                VLog.v(TAG, "=============readRequest start==============");
                //读取所有的请求头
                do {
                    // The loop stops once both wanted headers are seen, at a blank or null line,
                    // or when no more input is buffered.
                    line = reader.readLine();
                    VLog.v(TAG, line);
                    if (line != null && line.toLowerCase().startsWith("range: ")) {
                        // The 7 characters "range: " are dropped, leaving a value such as
                        // "bytes=1000-".
                        range = line.substring(7);
                        rangeF = true;
                    }
                    if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
                        // Strips the 12-character "user-agent: " prefix.
                        userAgent = line.substring(12);
                        userF = true;
                    }
                    finry = rangeF && userF;
                } while (!finry && !TextUtils.isEmpty(line) && reader.ready());
                VLog.v(TAG, "=============readRequest  end==============");
                if (firstLine == null) {
                    return null;
                }

                // Parse request method and uri and create correct HttpRequest instance
                StringTokenizer st = new StringTokenizer(firstLine);
                String method = "";
                String uri = " ";
                if (st.hasMoreElements()){
                    method = st.nextToken();
                }
                if (st.hasMoreElements()){
                    uri = st.nextToken();
                }
                VLog.v(TAG, "readRequest method:"+method+ " uri:"+uri+" firstLine:"+firstLine);
                // Drops the leading slash, so "/abc" becomes "abc"; with no URI token the " "
                // default becomes "".
                String newUri = uri.substring(1);
                request = new BasicHttpRequest(method, newUri, new ProtocolVersion("HTTP", 1, 1));

                if (range != null) {
                    request.addHeader("Range", range);
                    // For "bytes=1000-" the dash sits at 10, so substring(6, 10) gives 1000; with
                    // no dash the whole rest is parsed. A non-numeric value is served from the
                    // start of the file.
                    int i = range.contains("-") ? range.indexOf('-') : range.length();
                    try {
                        rangeStart = Long.parseLong(range.substring(6, i));
                    } catch (NumberFormatException e) {
                        rangeStart = 0;
                    }
                }
                if (userAgent != null) {
                    request.addHeader("User-Agent", userAgent);
                }
            } catch (IOException e) {
                request = null;
            }
            return request;
        }

        /**
         * 发送响应数据到播放器
         * 
         * @param socket
         */
        private void writeResponse(final Socket socket) {
            // The loader's file size is negative until its headers are known, so the response
            // waits here, polling every 400 ms.
            while(running && fileLoader.getFileSize() < 0) {
                try {
                    VLog.v(TAG, "loader file is not create wait 100ms");
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    VLog.e(TAG, e);
                }
            }
            StringBuffer httpResponse = new StringBuffer();
            // The loader's buffer holds the header text that is replayed to the player, one header
            // per line.
            String[] buff = fileLoader.buffer.toString().split("\n");
            for (String line : buff) {
                if (rangeStart != 0) {
                    if (line.contains("Content-Range")) {
                        // For rangeStart 1000, "bytes 0-4999/5000" becomes "bytes 1000-4999/5000".
                        line = line.replace("0-", rangeStart + "-");
                    } else if (line.contains("Content-Length")) {
                        // Keeps the first 15 characters ("Content-Length:") and appends the
                        // remaining size; for a 5000-byte file at 1000 the line becomes
                        // "Content-Length:4000".
                        line = line.substring(0, 15).concat(String.valueOf(fileLoader.getFileSize() - rangeStart));
                    }
                }
                if (line.contains("Connection")) {
                    line = line.replace("close", "keep-alive");
                    line = line.replace("Close", "keep-alive");
                }
                httpResponse.append(line).append("\n");
            }
            // The extra newline ends the header block before the body bytes.
            httpResponse.append("\n");
            String temp = httpResponse.toString();
            VLog.v(TAG, "=================respone header start========================");
            VLog.v(TAG, temp);
            VLog.v(TAG, "=================respone header end========================");
            OutputStream os = null;
            RandomAccessFile localFileReader = null;
            try {
                if (socket.isClosed()){
                    return;
                }
                os = socket.getOutputStream();
                //先写头
                byte[] bytes = temp.toString().getBytes();
                os.write(bytes, 0, bytes.length);
                os.flush();
                byte[] readbuf = new byte[64 * 1024];
                // Reads at rangeStart, so the body starts at the first requested byte.
                localFileReader = new RandomAccessFile(tempFilePath, "rw");
                localFileReader.seek(rangeStart);// 设置本地文件读取起始位置
                //循环读取本地文件
                while (running) {
                    // Blocks until the loader reports up to one buffer of data present at
                    // rangeStart+bytesSent, so no read passes the downloaded area.
                    while (running && !fileLoader.isExistLocalFileDate(rangeStart, bytesSent, readbuf.length)) {
                        try {
                            VLog.v(TAG, "no data to read wait 100ms,range="+rangeStart+",write="+bytesSent);
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            VLog.e(TAG, e);
                        }
                    }

                    int readsize = localFileReader.read(readbuf, 0, readbuf.length);
                    // Ends at end of file or when the player has closed the connection.
                    if (readsize <= -1 || socket.isOutputShutdown() || socket.isClosed()) {
                        VLog.v(TAG, " range : " + rangeStart + ",write file end : " + bytesSent);
                        break;
                    }
                    os.write(readbuf, 0, readsize);
                    os.flush();
                    bytesSent += readsize;
                }
            } catch (IOException e) {
                    VLog.e(TAG, "IOException in socket range : " + rangeStart + ",write="+bytesSent);
                    VLog.e(TAG, e);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                    if (localFileReader != null) {
                        localFileReader.close();
                    }
                } catch (IOException e) {
                    VLog.e(TAG, e);
                }
            }
        }
    }
}
