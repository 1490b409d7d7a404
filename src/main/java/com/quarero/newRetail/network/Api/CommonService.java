/*
 * Declares generic Retrofit calls that all return the raw ResponseBody inside an RxJava
 * Observable, leaving parsing to the caller. Calls that take a path put it into the single segment
 * after the base URL given to RestApi.create, while getWithUrl and getDownloadFile take a full URL
 * that replaces that base. Every query map becomes URL query parameters. The POST variants differ
 * only in how the body is sent: as a converter-serialised object, a JSON-typed object, url-encoded
 * form fields, or one multipart part.
 */
package com.quarero.newRetail.network.Api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * ================================================================
 * 描述：apiService全局配置工具 service
 * ================================================================
 */
public interface CommonService {

    String CONTENT_TYPE_JSON = "Content-Type: application/json; charset=UTF-8";

    /**
     * get二级域名请求 返回responsebody自行解析
     *
     * @param path path
     * @param map  map
     * @return Observable
     */
    @GET("{path}")
    Observable<ResponseBody> getMap(@Path("path") String path, @QueryMap Map<String, String> map);

    /**
     * get全路径请求 返回responsebody自行解析
     *
     * @param url url
     * @param map map
     * @return Observable
     */
    @GET
    Observable<ResponseBody> getWithUrl(@Url String url, @QueryMap Map<String, String> map);

    /**
     * post二级域名请求 返回responsebody自行解析
     *
     * @param path path
     * @param map  map
     * @param body body
     * @return Observable
     */
    @POST("{path}")
    Observable<ResponseBody> postEntity(@Path("path") String path, @QueryMap Map<String, String> map, @Body Object body);


    /**
     * Same call as postEntity, except that this fixed Content-Type replaces the media type the
     * body converter would otherwise report.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("{path}")
    Observable<ResponseBody> postJsonEntity(@Path("path") String path, @QueryMap Map<String, String> map, @Body Object body);
    /**
     * post二级域名表单请求 返回responsebody自行解析
     *
     * @param path path
     * @param map  map
     * @param body body
     * @return Observable
     */
    @POST("{path}")
    @FormUrlEncoded
    Observable<ResponseBody> postMap(@Path("path") String path, @QueryMap Map<String, String> map, @FieldMap Map<String, String> body);

    /**
     * 下载任务 例子 返回responsebody自行解析
     *
     * @param url url
     * @return Observable
     */
    @Streaming
    @GET
    Observable<ResponseBody> getDownloadFile(@Url String url);

    /**
     * 上传文件 例子 返回responsebody自行解析
     *
     * @param path path
     * @param map  map
     * @param file file
     * @return Observable
     */
    @Multipart
    @POST("{path}")
    Observable<ResponseBody> postUploadFile(@Path("path") String path, @QueryMap Map<String, String> map, @Part MultipartBody.Part file);

}
