/*
 * Declares the HTTP endpoints of a remote voice-recording and voice-training service as a Retrofit
 * interface. Retrofit builds an implementation that resolves each relative POST path against a
 * base URL and returns an unexecuted Call, which the caller runs once, synchronously or
 * asynchronously. Most methods send form-encoded fields from a map and get back a typed response
 * object. File upload and audio preview use a request body instead.
 */
package com.quarero.me.net;

import com.quarero.me.model.bean.ifly.Audition;
import com.quarero.me.model.response.ifly.IFlyAudioAddRes;
import com.quarero.me.model.response.ifly.IFlyAudioQueryRes;
import com.quarero.me.model.response.ifly.IFlyBindResponse;
import com.quarero.me.model.response.ifly.IFlyCheckAudioRes;
import com.quarero.me.model.response.ifly.IFlyCreateOfflineVoiceRes;
import com.quarero.me.model.response.ifly.IFlyDeleteAudioRes;
import com.quarero.me.model.response.ifly.IFlyNameCheckRes;
import com.quarero.me.model.response.ifly.IFlyProcessRes;
import com.quarero.me.model.response.ifly.IFlyQueryOfflineVoiceRes;
import com.quarero.me.model.response.ifly.IFlyTaskAddRes;
import com.quarero.me.model.response.ifly.IFlyTaskDetailsRes;
import com.quarero.me.model.response.ifly.IFlyTaskStartRes;
import com.quarero.me.model.response.ifly.IFlyTrainTextRes;
import com.quarero.me.model.response.ifly.IFlyUpdataUserVoiceRes;
import com.quarero.me.model.response.ifly.IFlyUploadVoiceRes;
import com.quarero.me.model.response.ifly.IFlyUserInfoRes;
import com.quarero.me.model.response.ifly.IFlyUserVoiceRes;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface Retrofit2Service  {
    /**
     * Read once from the system property when the interface is first initialized, so a later
     * change to the property is not seen. The default ends in a slash, which Retrofit requires of
     * a base URL that relative paths like these are joined to.
     */
    String  IFLY_BASE_PATH=System.getProperty("jac.me.url.voice", "http://aquadev.iflytekauto.cn/customer/v2/");
    /**
     * For every form-encoded method here, Retrofit turns each map entry into one form field. A
     * null map, or a null key or value, is rejected with an exception when the request is built.
     */
    @FormUrlEncoded
    @POST("common_sound_record/uservoice/list")
    Call<IFlyUserVoiceRes> getUserVoices(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("common_sound_record/train/text")
    Call<IFlyTrainTextRes> getTrainTexts(@FieldMap Map<String, String> map);

    /**
     * Sends a prebuilt multipart body as is, with no form encoding, so the caller assembles the
     * file parts and their headers.
     */
    @POST("common_sound_record/train/uploadfile/wav")
    Call<IFlyUploadVoiceRes> uploadVoice(@Body MultipartBody requestBody);

    @FormUrlEncoded
    @POST("common_sound_record/train/taskadd")
    Call<IFlyTaskAddRes> taskAdd(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/audioadd")
    Call<IFlyAudioAddRes> audioAdd(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/audiodetail")
    Call<IFlyCheckAudioRes> checkAudioDitail(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/audioqry")
    Call<IFlyAudioQueryRes> audioQuery(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/taskstart")
    Call<IFlyTaskStartRes> taskstart(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/taskdetails")
    Call<IFlyTaskDetailsRes> taskDetails(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/train/process")
    Call<IFlyProcessRes> process(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/uservoice/delete")
    Call<IFlyDeleteAudioRes> deleteAudio(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/user/userinfo")
    Call<IFlyUserInfoRes> queryUserInfo(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/uservoice/update")
    Call<IFlyUpdataUserVoiceRes> updataUserVoice(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/tts/res_crt")
    Call<IFlyCreateOfflineVoiceRes> createOfflineVoice(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/tts/res_qry")
    Call<IFlyQueryOfflineVoiceRes> queryOfflineVoice(@FieldMap Map<String, String> req);

    @FormUrlEncoded
    @POST("common_sound_record/user/bind")
    Call<IFlyBindResponse> bindUser(@FieldMap Map<String, String> req);


    /**
     * The response body is streamed rather than buffered into memory, so the caller must read and
     * close the ResponseBody. Authentication values go in the query string, while the Audition
     * object is written as the request body by whichever converter the Retrofit instance has.
     */
    @Streaming
    @POST("common_sound_record/tts/audition")
    Call<ResponseBody> audition(@Query("openid")String openid,@Query("sign") String sign,
                     @Query("clientType") String clientType, @Query("third_user_id")String third_user_id,
                     @Body Audition audition);

    @FormUrlEncoded
    @POST("common_sound_record/train/namecheck")
    Call<IFlyNameCheckRes> nameCheck(@FieldMap Map<String, String> req);

}
