/*
 * Sends one HTTP request to a TSM endpoint built as tsmUrl + "/" + tamId. The factories fix the
 * method, and the HttpURLConnection is created lazily on the first getConnection call. The
 * expected order is: set headers such as setContentType or acceptJson, then writeContent, then
 * getResponse. Writing opens an EncodingOutputStream on the connection's output, and reading the
 * status, a response header or the body first closes that writer so the body is complete. Failures
 * surface as the unchecked HttpRequestException, whose reason is "retry" for timeouts and non-200
 * replies and "tam_exception" otherwise.
 */
package com.fennetix.tam.agent.app.http;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import com.fennetix.tam.agent.app.util.LogHelper;

@SuppressWarnings("UnusedDeclaration")
public class HttpRequest{

    private URL url;
    private String httpMethod;
    private HttpURLConnection connection = null;
    /**
     * Sets the writer's buffer, the chunk size in sendStream and the BufferedInputStream size in
     * readResponse.
     */
    private int bufferSize=8192;
    /**
     * While true, closeWriter swallows any IOException from closing the request body stream.
     */
    private boolean ignoreCloseErrors = true;
    /**
     * While false, getResponseStream returns the raw stream even when the body is gzip-encoded.
     */
    private boolean decompressGzip = false;
    private EncodingOutputStream writer;
    private static String logTag="TAM.TAMAClientImpl";

    private String tamId;

    private static int maxRetries = 3;
    private static String userAgentName = "FenneTix TEE User Agent";

    /**
     * When true, closeWriter writes the closing multipart boundary before it closes the writer.
     */
    private boolean sendBoundary;
    /**
     * A null host means a direct connection, and proxyPort is read only when a host is set.
     */
    private String proxyHost;
    private int proxyPort;
    /**
     * Certificate text parsed as X.509. When it is set, createConnection accepts only https URLs
     * and trusts only this certificate.
     */
    private String tsmCertificate=null;

    /**
     * Buffered output stream whose encoder applies only to writeText. The inherited write methods
     * pass raw bytes through unchanged.
     */
    private static class EncodingOutputStream extends BufferedOutputStream {

        private CharsetEncoder encoder;

        public EncodingOutputStream(OutputStream output,String charsetName,int bufferSize) {
            super(output, bufferSize);
            // A null name falls back to UTF-8. For example, a request Content-Type of
            // "application/json" with no charset parameter parses to null and gives UTF-8.
            Charset charset = charsetName ==null ? Charset.forName("UTF-8"):Charset.forName(charsetName);
            encoder = charset.newEncoder();
        }

        public EncodingOutputStream writeText(String text) throws IOException{
            // encode returns a buffer whose backing array can be longer than the encoded text, so
            // only bytes up to limit are written.
            ByteBuffer buf = encoder.encode(CharBuffer.wrap(text));
            super.write(buf.array(),0,buf.limit());
            return this;
        }
    }

    public HttpRequest(String tsmUrl, String tamId, String method) throws HttpRequestException{

        try {
            url = new URL(tsmUrl + "/" + tamId);
            this.tamId = tamId;
            this.httpMethod = method;
            Log.e(logTag,"url: " + url.toString());
        } catch (MalformedURLException e) {
            Log.e(logTag,"Invalid tamId: " + tsmUrl);
            throw new HttpRequestException(e);
        }
    }


    public static HttpRequest newGetRequest(String tsmUrl, String tamId) throws HttpRequestException{

        return new HttpRequest(tsmUrl,tamId,"GET");
    }

    public static HttpRequest newPostRequest(String tsmUrl,String tamId) throws HttpRequestException{
        return new HttpRequest(tsmUrl,tamId,"POST");
    }

    /**
     * Must run before the body is written, because HttpURLConnection rejects request properties
     * once connected.
     */
    private HttpRequest setRequestHeader(String key,String value){
        getConnection().setRequestProperty(key,value);
        return this;
    }

    private String getResponseHeader(String key) throws HttpRequestException{

        // Closes any open writer first so the request is finished before headers are read.
        finishRequest();
        return getConnection().getHeaderField(key);

    }

    private  HttpURLConnection getConnection(){

        // If createConnection returned null, the field stays null and the next call tries to
        // create the connection again.
        if(connection == null){
            connection = createConnection();
        }
        return connection;

    }

    private Proxy buildProxy(){

        return new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyHost,proxyPort));
    }

    private void applyTrustedCertificate(HttpsURLConnection connection) throws Exception {
        if(connection==null) {
            return;
        }
       // Builds a keystore holding only the TSM certificate, so server chains are checked against
       // it instead of the platform's CA set.
       ByteArrayInputStream is = new ByteArrayInputStream(tsmCertificate.getBytes());
       X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null sets up an empty keystore, and setCertificateEntry throws on a
        // keystore that was never loaded.
        ks.load(null);
        ks.setCertificateEntry("TSM",cert);

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
        // The keystore holds no private key, so these key managers offer no client certificate.
        kmf.init(ks, null);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(ks);
        TrustManager[] tm = tmf.getTrustManagers();
        KeyManager[] km = kmf.getKeyManagers();

        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(km, tm, null);
        connection.setSSLSocketFactory(sc.getSocketFactory());
    }

    private HttpURLConnection createConnection(){
        HttpURLConnection conn;

        try{
            Log.d(logTag,"URL: " + url);

            // A pinned certificate with a plain http URL makes this method give up and return
            // null.
            if(tsmCertificate != null && !"https".equals(url.getProtocol())) {
                Log.e(logTag,"Failed to build connection: " +
                        url.toString() + ": " +
                        "Invalid SSL certificate for non-Https request");
                return null;
            }

            if(proxyHost==null) {
                conn = (HttpURLConnection) url.openConnection();
            }else{
               conn =(HttpURLConnection) url.openConnection(this.buildProxy());
            }
            conn.setRequestMethod(httpMethod);
            // A TSM that does not connect or answer within 15 s ends the request with a "retry"
            // timeout.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            // Redirects are followed by the connection itself, so only the final response reaches
            // readResponse.
            conn.setInstanceFollowRedirects(true);

            if(tsmCertificate !=null) {
                // The cast holds because the check above returned for any non-https URL while a
                // certificate is set.
                applyTrustedCertificate((HttpsURLConnection) conn);
            }
            return conn;

        }catch (HttpRequestException e){
            // Every failure path only logs and then falls through to return null.
            Log.e(logTag,"createConnection: failed with " + e.getMessage());
            e.printStackTrace();
        }catch (IOException e){
            Log.e(logTag,"Connect to remote server failed: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e1) {
            Log.e(logTag,"Unknown error happens during createConnection: " + e1.getMessage());
            e1.printStackTrace();
        }

        return null;
    }

    private String getContentEncoding(){
        // Goes through getResponseHeader, which closes the writer before reading.
        return getResponseHeader("Content-Encoding");
    }

    /**
     * send data.
     */
    public HttpRequest sendStream(InputStream input) throws HttpRequestException{
        // Opens the writer once, copies the input in bufferSize chunks and flushes each chunk. The
        // writer stays open so more data can follow, and it is closed later when the response is
        // read.
        try {
            openWriter();
            final byte [] buffer = new byte[bufferSize];
            int length;
            while ((length = input.read(buffer)) != -1) {
                writer.write(buffer, 0, length);
                writer.flush();
            }

        }catch (SocketTimeoutException e){
            // Caught before IOException because SocketTimeoutException is its subclass. A timeout
            // gets reason "retry", while other I/O errors keep the default "tam_exception".
            throw new HttpRequestException(e,"retry");
        }catch (IOException e){
            throw new HttpRequestException(e);
        }

        return this;
    }

    /**
     * get the response
     */
    public String getResponse() throws HttpRequestException{
        // The charset comes from the response Content-Type header, with UTF-8 as the default (see
        // getCharset).
        return readResponse(getCharset());
    }

    /**
     * read response.
     */
    public String readResponse(String charset) throws HttpRequestException{
        try{
            // Closes the writer and sizes the buffer from Content-Length before the status is
            // checked.
            final ByteArrayOutputStream output = createResponseBuffer();
            // Only 200 counts as success. A 201 or 204, for example, also throws with reason
            // "retry" and a message such as "rsp: 204,No Content".
            if(getConnection().getResponseCode() != 200){
                throw new HttpRequestException("retry","rsp: "+getConnection().getResponseCode() + "," + getConnection().getResponseMessage());
            }
            InputStream input = new BufferedInputStream(getResponseStream(),bufferSize);
            final byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1){
                output.write(buffer,0,len);
            }

            // An unknown charset name raises UnsupportedEncodingException, which is an IOException
            // and so gets reason "tam_exception".
            return output.toString(charset);
        }catch (SocketTimeoutException e){
            throw new HttpRequestException(e,"retry");
        }  catch (IOException e){
            throw new HttpRequestException(e);
        }

    }

    /**
     * set accept json.
     */
    public HttpRequest acceptJson(){
        return setRequestHeader("Accept", "application/json");
    }

    /**
     * set content type.
     */
    public HttpRequest setContentType(String contentType){
        // Also sets the charset that openWriter picks up, so it must be called before
        // writeContent.
        return setRequestHeader("Content-Type",contentType);
    }

    /**
     * get header parameter.
     */
    public String getHeaderParameter(String headerName,String paramName){

        // Reads a response header, not a request header.
        return parseHeaderParameter(getConnection().getHeaderField(headerName),paramName);
    }

    /**
     * parse header parameter.
     */
    protected static String parseHeaderParameter(final String headerValue, final String paramName) {
        // Returns the named parameter from a header. For example, "application/json;
        // charset=\"utf-8\"" with "charset" gives utf-8. A header with no ';', or ending in its
        // first ';', returns null.
        if (headerValue == null || headerValue.length() == 0) {
            return null;
        }

        final int headerLength = headerValue.length();
        // start is the index after the first ';', so 0 means there is no ';' at all.
        int start = headerValue.indexOf(';') + 1;
        if (start == 0 || start == headerLength) {
            return null;
        }
        int end = headerValue.indexOf(';', start);
        if (end == -1) {
            end = headerLength;
        }

        while (start < end) {
            int nameEnd = headerValue.indexOf('=', start);
            // Requiring nameEnd < end keeps the '=' inside the current segment. Segments with no
            // '=' or another name are skipped.
            if (nameEnd != -1 && nameEnd < end && paramName.equals(headerValue.substring(start, nameEnd).trim())) {
                String paramValue = headerValue.substring(nameEnd + 1, end).trim();
                int valueLength = paramValue.length();
                if (valueLength != 0) {
                    // Quotes are removed only when the value is longer than 2, so the value "" is
                    // returned with its quotes. An empty value keeps the search going.
                    if (valueLength > 2 && '"' == paramValue.charAt(0)
                            && '"' == paramValue.charAt(valueLength - 1)) {
                        return paramValue.substring(1, valueLength - 1);
                    } else {
                        return paramValue;
                    }
                }
            }

            // Moves to the next ';'-delimited segment, and the last segment runs to the end of the
            // header.
            start = end + 1;
            end = headerValue.indexOf(';', start);
            if (end == -1) {
                end = headerLength;
            }
        }
        return null;
    }

    /**
     * open writer.
     */
    protected HttpRequest openWriter() throws IOException{
        // Only the first call opens the stream. setDoOutput must come before getOutputStream, and
        // the charset is read from the request Content-Type set beforehand.
        if (writer == null) {

            getConnection().setDoOutput(true);
            getConnection().setUseCaches(false);

            writer = new EncodingOutputStream(getConnection().getOutputStream(),
                    parseHeaderParameter(getConnection().getRequestProperty("Content-Type"), "charset"),
                    bufferSize);

        }
        return this;

    }

    /**
     * close writer.
     */
    protected HttpRequest closeWriter() throws IOException{

        // With no open writer there is nothing to close, so repeated calls are harmless.
        if(writer ==null) {
            return this;
        }
        if (sendBoundary) {
            //write last boundary
            writer.writeText("\r\n--00content0boundary00--\r\n");
        }
        if (ignoreCloseErrors) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // Ignored
            }
        } else {
            writer.close();
        }
        // Clearing the field makes later closeWriter calls do nothing.
        writer = null;
        return this;

    }

    /**
     * finish request.
     */
    protected HttpRequest finishRequest() throws HttpRequestException{
        try {
            // Turns the checked IOException into the unchecked HttpRequestException.
            return closeWriter();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }


    /**
     * get response stream.
     */
    public InputStream getResponseStream() throws HttpRequestException{
        InputStream stream;
        // Statuses below 400 read the normal stream. Error statuses prefer the error stream, which
        // can be null when there is no body.
        if(getStatusCode() < 400){
            try {
                stream = getConnection().getInputStream();
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }else{
            stream = getConnection().getErrorStream();
            if(stream == null){
                try {
                    // For an error status, getInputStream throws an IOException, which is rethrown
                    // wrapped.
                    stream = getConnection().getInputStream();
                } catch (IOException e) {
                    throw new HttpRequestException(e);
                }
            }

        }

        if(decompressGzip && "gzip".equals(getContentEncoding())){
            try {
                return new GZIPInputStream(stream);
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }
        return  stream;
    }

    /**
     * get status code.
     */
    public int getStatusCode() throws HttpRequestException{
        try {
            // Closing the writer first completes the body before getResponseCode sends the request
            // and waits for the reply.
            closeWriter();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * get charset.
     */
    public String getCharset(){
        String charset = getHeaderParameter("Content-Type","charset");
        // A missing or empty charset parameter becomes UTF-8.
        if(charset ==null || charset.length()==0 || charset.equals("")) {
            charset="UTF-8";
        }
        return charset;
    }

    /**
     * create response buffer.
     */
    protected ByteArrayOutputStream createResponseBuffer(){
        final int length;
        finishRequest();
        {
            // Gives -1 when Content-Length is missing or not a number. Only a positive value
            // presizes the buffer, so a length of 0 also uses the default size.
            length = getConnection().getHeaderFieldInt("Content-Length", -1);
            Log.d(logTag,  "content-length:" + length);
            if (length > 0) {
                return new ByteArrayOutputStream(length);
            }
        }
        return new ByteArrayOutputStream();
    }

    /**
     * write the request content
     */
    public HttpRequest writeContent(final String content) throws  HttpRequestException,IOException{

        // The entire body is logged before it is sent.
        LogHelper.logLongMessage(logTag,  "send content: " + content);
        // The body is always UTF-8 bytes, whatever charset the Content-Type names, because
        // sendStream writes raw bytes and skips the writer's encoder.
        final InputStream input = new ByteArrayInputStream(content.getBytes("UTF-8"));

        return sendStream(input);
    }


    /**
     * Exception thrown when unchecked exception occurs during HTTP request processing.
     */
    public static class HttpRequestException extends RuntimeException {

       /**
        * Stays "tam_exception" unless a constructor passes another reason.
        */
       private String retryReason="tam_exception";

        protected HttpRequestException(IOException cause) {
            super(cause);
        }

        protected HttpRequestException(IOException cause,String reason) {
            super(cause);
            this.retryReason = reason;
        }

        protected HttpRequestException(String reason, String msg){
            // Wraps the message in an IOException so every constructor has an IOException cause,
            // which keeps the cast in getIoCause valid.
            super(new IOException(msg));
            this.retryReason=reason;
        }

        public IOException getIoCause() {
            return (IOException) super.getCause();
        }

        @Override
        public Throwable getCause() {
            return getIoCause();
        }

        @Override
        public String getMessage(){
           // Returns the cause's message, for example "rsp: 500,Internal Server Error" for a
           // non-200 reply.
           return getIoCause().getMessage();
        }
    }

}
