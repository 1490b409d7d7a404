/*
 * Debug interceptor that logs each request's headers, reads the whole response body to log it as
 * text, and then replaces the consumed body with a copy of the same bytes and content type.
 */
package com.quarero.me.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        Request request = chain.request();
        Log.d("okhttp headers:",  request.headers().toString());
        try {
            response = chain.proceed(request);
            // the body can be read only once, so it is rebuilt after logging
            byte[] content_bit=response.body().bytes();
            String content=new String(content_bit);
            Log.d("okhttp response:", content);
            ResponseBody body =  ResponseBody.create(response.body().contentType(), content_bit);
            response=response.newBuilder().body(body).build();
        }catch (Exception e){
            e.printStackTrace();
            // Only a failure in proceed leaves response null and is rethrown; a later error
            // returns the response as it stands.
            if(response==null){
                throw e;
            }
        }
        return response;
    }


}
