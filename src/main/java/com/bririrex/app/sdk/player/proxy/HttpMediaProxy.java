/*
 * Runs a small HTTP server on the loopback interface that a media player connects to in place of
 * the device. Each accepted socket is handed to the cache manager's pool, which parses the request
 * line plus its Range and User-Agent headers. If the URL matches the current cached file, the
 * proxy writes its own 206 response headers and streams from the cache. Otherwise it forwards the
 * request to the device, copies back the status line and headers, and streams the body through a
 * cache entry. The required call order is init, then start, then stop. A small Apache HttpClient
 * subclass chain lets the forwarding client accept status lines that begin with "ICY".
 */
package com.bririrex.app.sdk.player.proxy;

import android.text.TextUtils;

import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.ParseException;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

public class HttpMediaProxy implements Runnable {
    public static final String PLAY_URL_PLACEHOLDER = "---";
    private HttpMediaFileCacheMgr cacheMgr = null;
    private Thread serverThread;
    /**
     * Cleared by stop; the accept loop and queued connection tasks check it before doing any work.
     */
    public boolean isRunning = false;
    public int  localServerPort = 0;
    private ServerSocket serverSocket;
    private IStreamProxyListener proxyListener;
    private String devIpAddress;

    public void setCurrentDevIpAdress(String devIp) {
        this.devIpAddress = devIp;
    }


    public void setProxyListener(IStreamProxyListener proxyListener) {
		this.proxyListener = proxyListener;
	}
    
    /**
     * Must run before start, which returns early while serverSocket is null.
     */
    public void init() {
        try {
            // 自动分配端口号
            byte[] configAddress = new byte[] {127, 0, 0, 1};
            serverSocket = new ServerSocket(localServerPort, 0, InetAddress.getByAddress(configAddress));
            localServerPort = serverSocket.getLocalPort();
            cacheMgr = HttpMediaFileCacheMgr.getInstance();
        } catch (Exception e) {
        	VLog.e("HttpMediaProxy", "initializing server error:", e);
        }
    }
    
    public int getServerPort() {
        return localServerPort;
    }

    /**
     * Makes sure the shared pool exists before the accept thread can submit connections to it.
     */
    public synchronized void start() {
        if (serverSocket == null || serverSocket.isClosed()) {
        	VLog.w("HttpMediaProxy", "local socket server is not inited.");
            return;
        }
        cacheMgr.newThreadPool();
        isRunning = true;
        serverThread = new Thread(this, "http_media_proxy_svr");
        serverThread.start();
    }

    @Override
    public void run() {
    	VLog.d("HttpMediaProxy", "media proxy server start running...");
        Socket socket;
        // stop clears the flag and closes the socket, so the blocked accept throws and the loop
        // ends on its next check.
        while (isRunning) {
            try {
                socket = serverSocket.accept();
                dispatchConnection(socket);
            } catch (Exception e) {
            	VLog.e("HttpMediaProxy", "socket server new connect error.", e);
            }
        }
        VLog.d("HttpMediaProxy", "shutting down media proxy server.");
    }
    
    /**
     * Each connection runs on the manager's pool instead of the accept thread, so several clients
     * can be served at once.
     */
    private void dispatchConnection(final Socket socket) {
    	VLog.d("HttpMediaProxy", "new client connected");
        if (!isRunning) return;
        HttpMediaFileCacheMgr.getInstance().proxyThreadPool.execute(new Runnable() {
	        public void run() {
	        	try {
	        		if(!isRunning)return;
	        		VLog.d("HttpMediaProxy", "new client connected thread start.");
	        		HttpRequest request = readRequest(socket);
	        		if (request != null) {
	        			serveRequest(request, socket);
	        		}
				} catch (Exception e) {
					VLog.e("HttpMediaProxy", e);
				}finally {
					// The socket is closed whether the request succeeds, fails or is skipped.
					IoUtils.closeSocket(socket);
				}
	        }
        });
    }

    /**
     * Returns a request with only the method, path minus its first character, and the Range and
     * User-Agent headers. It returns null on an I/O error or when the client closed without
     * sending anything.
     */
    private HttpRequest readRequest(Socket socket) {
        HttpRequest request = null;
        InputStream is;
        String firstLine = null;
        // Read HTTP headers
        String headerAgent = null;
        String headerRange = null;
        try {
            is = socket.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is), 1024);
            String line;
            boolean readAgent = false;
            boolean readRange = false;
            firstLine = reader.readLine();
            VLog.v("HttpMediaProxy", firstLine != null?firstLine:"firstLine is null");
            // Stops at the first empty or null line, once both headers are seen, or when no more
            // input is buffered. Any other headers are dropped.
            do {
				line = reader.readLine();
				VLog.v("HttpMediaProxy", line);
				if (line != null && line.toLowerCase().startsWith("range: ")) {
					headerRange = line.substring("range: ".length());
					readRange = true;
				}
				if (line != null && line.toLowerCase().startsWith("user-agent: ")) {
					headerAgent = line.substring("user-agent: ".length());
					readAgent = true;
				}

			} while ((!readRange || !readAgent) && !TextUtils.isEmpty(line) && reader.ready()); 
        } catch (Exception e) {
        	VLog.e("HttpMediaProxy", "Error parsing request", e);
            return null;
        }
        if(firstLine == null) {
        	VLog.i("HttpMediaProxy", "player client closed connection without a request.");
        	return null;
        }

        // A first line with fewer than two tokens throws NoSuchElementException. That exception
        // reaches dispatchConnection, which logs it and closes the socket.
        StringTokenizer st = new StringTokenizer(firstLine);
        String method = st.nextToken();
        	
        String uri = st.nextToken();
        VLog.d("HttpMediaProxy",  uri);
        // Drops the leading slash. Example: "/---a.mp4" becomes "---a.mp4", ready for the
        // placeholder swap.
        uri = uri.substring(1);
        VLog.d("HttpMediaProxy", uri);
        
        request = new BasicHttpRequest(method, uri, new ProtocolVersion("HTTP", 1, 1));
        if (headerRange != null) {
            request.addHeader("Range", headerRange);
        }
        if (headerAgent != null) {
            request.addHeader("User-Agent", headerAgent);
        }
        return request;
    }


   
    /**
     * Answers one request, either from the current cache file or by forwarding to the device.
     * Either way the body is written by CacheFile.startReadData starting at the requested byte
     * offset.
     */
    private void serveRequest(HttpRequest request, Socket socket) throws IllegalStateException, IOException {
        if (request == null) {
            return;
        }
        long rangOffSet = 0;
        String rang = request.getFirstHeader("Range") == null ? null : request.getFirstHeader("Range").getValue();
        if(!TextUtils.isEmpty(rang)&&rang!=null) {
            String params = rang;
            VLog.d("HttpMediaProxy", "rang param:" +  rang);
            // Skips "bytes" plus one separator character. Example: "bytes=100-" leaves "100-", the
            // dash is at 3, so the offset is 100. "bytes=-500" puts the dash at 0, so the offset
            // stays 0.
            params = params.substring("bytes".length() + 1);
            int i = params.indexOf('-');
            if (i > 0) {
            	try {
            		rangOffSet = Long.parseLong(params.substring(0, i));
				} catch (NumberFormatException e) {
					VLog.e("HttpMediaProxy", e);
				}
            }
            
        }else {
        	VLog.d("HttpMediaProxy", "no rang param." );
        }

        OutputStream output = null;
        String url = request.getRequestLine().getUri().replace(PLAY_URL_PLACEHOLDER, String.format("http://%s/", devIpAddress));
        VLog.d("HttpMediaProxy", "processing request:" + url);
        CacheFile cacheFile = cacheMgr.getCurFile();
        // The cache is used only for the current file. Any other URL goes to the device, even if
        // it has an entry in the cache set.
        if(cacheFile != null && cacheFile.remoteUrl.equalsIgnoreCase(url)) {
        	VLog.d("HttpMediaProxy", "cache file is exist:" + url);
        	long fileSize = cacheFile.fileSize; 
            StringBuilder httpString = new StringBuilder();
	        httpString.append("HTTP/1.1 206 Partial Content");
	        httpString.append("\n");
	        String headerServer = "Server: VYOU_HTTP_SERVER/2.1.3 CAM WEB 1.0";
	        httpString.append(headerServer);
	        httpString.append("\n");
	        String headerCache = "Cache-Control: max-age=7200";
	        httpString.append(headerCache);
	        httpString.append("\n");
	        String headerTcp = "Connection: keep-alive";
	        httpString.append(headerTcp);
	        httpString.append("\n");
	        String headerType = "Content-Type: video/mp4";
	        httpString.append(headerType);
	        httpString.append("\n");
	        String headerRanges = "Accept-Ranges: bytes";
	        httpString.append(headerRanges);
	        httpString.append("\n");
	        // Example: fileSize 1000 and offset 200 give "bytes 200-999/1000" and Content-Length
	        // 800.
	        String headerRange = String.format("Content-Range: bytes %s-%s/%s",rangOffSet, fileSize -1, fileSize);
	        httpString.append(headerRange);
	        httpString.append("\n");
	        httpString.append("Content-Length: " + (fileSize - rangOffSet));
	        httpString.append("\n");
	        httpString.append("\n");
	        OutputStream os = socket.getOutputStream();
	        byte[] bytes = httpString.toString().getBytes();
	     	os.write(bytes, 0, bytes.length);
	     	VLog.d("HttpMediaProxy", "moni rsp headers done:\n" + httpString);
	        cacheFile.startReadData(socket, rangOffSet);
	     	VLog.d("HttpMediaProxy", "streaming complete");
	     	return;
        }
        
        // Create HTTP client
        DefaultHttpClient httpClient = new DefaultHttpClient();
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Uses the ICY-aware connection manager so the response parser accepts "ICY" status lines.
        SingleClientConnManager mgr = new IcyConnManager(httpClient.getParams(), schemeRegistry);
        DefaultHttpClient streamClient = new DefaultHttpClient(mgr, httpClient.getParams());
        HttpGet streamRequest = new HttpGet(url);
        // 复制播放器的请求头
        for (Header header : request.getAllHeaders()) {
            streamRequest.addHeader(header);
        }
        // Forward the request to the remote server
        HttpResponse proxyResponse = null;
        try {
            proxyResponse = streamClient.execute(streamRequest);
            VLog.d("HttpMediaProxy", "send request to remote done:" + url);
        } catch (Exception e) {
        	VLog.e("HttpMediaProxy", "Error send request to remote", e);
        	if(proxyListener != null)
        		proxyListener.onError(-1);
        }
        // A failed send leaves proxyResponse null. The manager is shut down here so its single
        // connection is released.
        if (proxyResponse == null || !isRunning) {
        	mgr.shutdown();
            return;
        }
        // Pass straight response headers
        VLog.d("HttpMediaProxy", "anylse rang...");
        // Content length of this response body; with a Range request the full file size is taken
        // from the Content-Range total instead, and it becomes the cache's size for a new entry.
        long fileSize = proxyResponse.getEntity().getContentLength();
        Header contentRange = proxyResponse.getFirstHeader("Content-Range");
        if (contentRange != null && contentRange.getValue() != null) {
            String rangeValue = contentRange.getValue();
            int slash = rangeValue.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    fileSize = Long.parseLong(rangeValue.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    VLog.e("HttpMediaProxy", e);
                }
            }
        }
        StatusLine status = proxyResponse.getStatusLine();
        // The device's status line and all of its headers are passed to the player unchanged.
        final HttpResponse response = new BasicHttpResponse(status);
        response.setHeaders(proxyResponse.getAllHeaders());
        StringBuilder httpString = new StringBuilder();
        // HTTP and status
        String statusString = response.getStatusLine().toString();
        httpString.append(statusString).append("\n");
        // Headers
        for (Header header : response.getAllHeaders()) {
            httpString.append(header.getName()).append(": ").append(header.getValue()).append("\n");
        }
        httpString.append("\n");
        try {
            byte[] buffer = httpString.toString().getBytes();
            output = socket.getOutputStream();
            output.write(buffer, 0, buffer.length);
            VLog.d("HttpMediaProxy", "rsp headers done:\n" + httpString);
            // The remote connection is closed before streaming; the body the player receives comes
            // from the cache entry, not from this response.
            mgr.shutdown();
            if (!socket.isClosed()) {
                // Also makes this URL the current cache file, stopping any other download, so
                // later requests for it take the cache-hit path.
                cacheMgr.getOrCreateCacheFile(url,fileSize).startReadData(socket, rangOffSet);
            }
        } catch (Exception e) {
        	//may happen connection closed by peer.
        	VLog.w("HttpMediaProxy", e);
        }finally {
        	VLog.d("HttpMediaProxy", "streaming complete");
            IoUtils.closeSilently(output);
        }

    }

    /**
     * Hands out IcyClientConnection objects so that every connection parses responses with
     * IcyLineParser.
     */
    class IcyConnOperator extends DefaultClientConnectionOperator {
        public IcyConnOperator(SchemeRegistry sr) {
            super(sr);
        }

        @Override
        public OperatedClientConnection createConnection() {
            return new IcyClientConnection();
        }
    }

    /**
     * Swaps in IcyLineParser while keeping the default response parsing.
     */
    class IcyClientConnection extends DefaultClientConnection {
        @Override
        protected HttpMessageParser createResponseParser(final SessionInputBuffer buffer, final HttpResponseFactory responseFactory, final HttpParams params) {
            return new DefaultResponseParser(buffer, new IcyLineParser(), responseFactory, params);
        }
    }

    /**
     * Replaces the default connection operator with IcyConnOperator.
     */
    class IcyConnManager extends SingleClientConnManager {
        private IcyConnManager(HttpParams params, SchemeRegistry schreg) {
            super(params, schreg);
        }

        @Override
        protected ClientConnectionOperator createConnectionOperator(SchemeRegistry sr) {
            return new IcyConnOperator(sr);
        }
    }

    /**
     * Lets "ICY" stand in for "HTTP/x.y" in a status line and treats it as version 1.0. Anything
     * else is passed to the standard parser.
     */
    private class IcyLineParser extends BasicLineParser {
        @Override
        public boolean hasProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor) {
            boolean superFound = super.hasProtocolVersion(buffer, cursor);
            if (superFound) {
                return true;
            }
            int index = cursor.getPos();
            final String icy = "ICY";
            final int protolength = icy.length();
            if (buffer.length() < protolength) {
                return false; // not long enough for "ICY"
            }
            // A negative cursor means the last three characters are checked. A cursor at 0 skips
            // leading whitespace first; any other position is checked as is.
            if (index < 0) {
                // end of line
                index = buffer.length() - protolength;
            } else if (index == 0) {
                // skip leading whitespace
                while ((index < buffer.length())
                        && HTTP.isWhitespace(buffer.charAt(index))) {
                    index++;
                }
            }
            // Example: for "ICY 200 OK" at position 0, positions 0 to 3 hold "ICY", so this
            // returns true.
            return index + protolength <= buffer.length()
                    && buffer.substring(index, index + protolength).equals(icy);
        }

        @Override
        public ProtocolVersion parseProtocolVersion(CharArrayBuffer buffer, ParserCursor cursor)
                throws ParseException {
            if (buffer == null) {
                throw new IllegalArgumentException("Char array buffer may not be null");
            }
            if (cursor == null) {
                throw new IllegalArgumentException("Parser cursor may not be null");
            }
            final String icy = "ICY";
            final int protolength = icy.length();
            int indexFrom = cursor.getPos();
            int indexTo = cursor.getUpperBound();
            skipWhitespace(buffer, cursor);
            int i = cursor.getPos();
            // long enough for the protocol name and version?
            if (i + protolength + 4 > indexTo) {
                throw new ParseException("Not a valid protocol version: "
                        + buffer.substring(indexFrom, indexTo));
            }
            // check the protocol name
            if (!buffer.substring(i, i + protolength).equals(icy)) {
                return super.parseProtocolVersion(buffer, cursor);
            }
            // Moves the cursor past "ICY" so the status code is parsed next.
            cursor.updatePos(i + protolength);
            return createProtocolVersion(1, 0);
        }

        @Override
        public StatusLine parseStatusLine(CharArrayBuffer buffer, ParserCursor cursor)
                throws ParseException {
            return super.parseStatusLine(buffer, cursor);
        }
    }

    /**
     * Closing the server socket unblocks the accept thread. Cache cleanup and pool shutdown are
     * queued on the pool itself, and shutdown still lets queued tasks finish.
     */
    public void stop() {
    	VLog.v("HttpMediaProxy", "stop http media proxy server.");
        isRunning = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
        	VLog.e("HttpMediaProxy", e);
        }finally {
        	HttpMediaFileCacheMgr.getInstance().proxyThreadPool.execute(new Runnable() {
    	        public void run() {
    	        	cacheMgr.clearCache();
    	        	cacheMgr.removeThreadPool();
    	        }
            });
        }
    }

 
}
