package com.quarero.me.net;

import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.model.bean.avatar.LatestInformantSettingRes;
import com.quarero.me.model.bean.avatar.NickName;
import com.quarero.me.model.bean.avatar.NickNameRes;
import com.quarero.me.model.bean.avatar.OrnamentResult;
import com.quarero.me.model.bean.avatar.SaveAvatarNotifyReq;
import com.quarero.me.model.bean.avatar.SaveDefaultReq;
import com.quarero.me.model.request.avatar.AvatarDeleteReq;
import com.quarero.me.model.request.avatar.AvatarSaveReq;
import com.quarero.me.model.request.avatar.AvatarSaveRes;
import com.quarero.me.model.request.avatar.CheckOrderInfoReq;
import com.quarero.me.model.request.avatar.CheckOrderInfoRes;
import com.quarero.me.model.request.avatar.DownloadFileReq;
import com.quarero.me.model.request.avatar.PayReq;
import com.quarero.me.model.request.avatar.SaveOrderInfoReq;
import com.quarero.me.model.request.avatar.SaveOrderUpdateReq;
import com.quarero.me.model.request.avatar.SynModelReq;
import com.quarero.me.model.request.avatar.UpdateUseImageReq;
import com.quarero.me.model.request.avatar.UpdateUseImageRes;
import com.quarero.me.model.response.avatar.AllAvatarDefaultRes;
import com.quarero.me.model.response.avatar.AllAvatarRes;
import com.quarero.me.model.response.avatar.AllOrnamentTypesRes;
import com.quarero.me.model.response.avatar.CurrentUserAllOrnamentRes;
import com.quarero.me.model.response.avatar.SaveOrderInfoRes;
import com.quarero.me.model.response.avatar.UploadFileRes;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;

/**
 * 人像
 */
public interface AvatarRetrofitService {

    /**
     * 所有人像
     */
    @POST("aiAvatar/avatar/v1/getAllAvatars")
    Call<AllAvatarRes> getAllAvatars();

    /**
     * 通过Id获取人像信息
     */
    @POST("aiAvatar/avatar/v1/getAvatarInfoById")
    Call<Object> getAvatarInfoById(@Body String id);
    /**
     * 获取个人最新人像
     */
    @POST("aiAvatar/avatar/v1/getLatestAvatar4App")
    Call<Object> getLatestAvatar4App(@Body String userId);

    /**
     * 默认人像
     */
    @POST("aiAvatar/avatar/v1/getDefaultAvatars")
    Call<AllAvatarDefaultRes> getDefaultAvatars();


    /**
     * 建模
     */
    @POST("aiAvatar/avatar/v1/saveAvatarInfo")
    Call<AvatarSaveRes> savedAvatar(@Body AvatarSaveReq req);


    /**
     * 同步模型
     */
    @POST("aiAvatar/avatar/v1/saveAvatarInfoAndNotify")
    Call<HttpBaseRes> saveAvatarInfoAndNotify(@Body SynModelReq req);


    /**
     * 同步命令
     */
    @POST("aiAvatar/avatar/v1/saveAvatarInfoAndNotify")
    Call<HttpBaseRes> saveAvatarInfoAndNotify(@Body SaveAvatarNotifyReq req);

    /**
     * 删除人像
     */
    @POST("aiAvatar/avatar/v1/deleteAvatarById")
    Call<HttpBaseRes> deleteAvatarById(@Body AvatarDeleteReq req);

    /**
     * 获取播报
     */
    @POST("aiAvatar/informant/v1/getLatestInformantSetting")
    Call<LatestInformantSettingRes> getLatestInformantSetting();


    /**
     * 保存播报
     */
    @POST("aiAvatar/informant/v1/saveInformantSetting4App")
    Call<HttpBaseRes> saveInformantSetting4App(@Body SaveDefaultReq req);


    /**
     * 查询昵称
     */
    @POST("aiAvatar/user/v1/getNickNameForApp")
    Call<NickNameRes> getNickNameForApp();

    /**
     * 保存昵称
     */
    @POST("aiAvatar/user/v1/updateNickName")
    Call<HttpBaseRes> updateNickName(@Body NickName nickName);

    /**
     * 更新订单支付状态
     */
    @POST("aiAvatar/order/v1/updateOrderPayStatus")
    Call<HttpBaseRes> updateOrderPayStatus(@Body SaveOrderUpdateReq req);

    /**
     * 获取当前用户所有的装饰品
     */
    @POST("aiAvatar/ornament/v1/getOwnedOrnamentsByCustomerId")
    Call<CurrentUserAllOrnamentRes> getOwnedOrnamentsByCustomerId();

    /**
     * 装饰品类型及装饰品信息 eg：头部、上身、下身
     */
    @POST("aiAvatar/ornamentType/v1/getAllOrnamentTypes")
    Call<AllOrnamentTypesRes> getAllOrnamentTypes();


    /**
     * 创建订单
     */
    @POST("aiAvatar/order/v1/saveOrderInfo")
    Call<SaveOrderInfoRes> saveOrderInfo(@Body SaveOrderInfoReq orderInfoReq);


    /**
     * 微信
     */
    @POST("flow/production-meOrderWX")
    Call<ResponseBody> wxpay(@Body PayReq payReq);

    /**
     * 支付宝
     */
    @POST("flow/production-meOrderAli")
    Call<ResponseBody> alipay(@Body PayReq payReq);


    /**
     * 微信支付宝回调检查
     */
    @POST("/api/jac-car-control/notify/getMePayResult")
    Call<CheckOrderInfoRes> checkOrderInfo(@Body CheckOrderInfoReq checkOrderInfoReq);


    //****************************文件服务***************************

    /**
     * 网络下载
     */
    @POST("aiAvatar/file/v1/downloadFileForApp")
    Call<ResponseBody> downloadFileForApp(@Body DownloadFileReq fileModel);


    /**
     * 网络上传
     */
    @Multipart
    @POST("aiAvatar/file/v1/uploadFile")
    Call<UploadFileRes> uploadAvatar(@Part MultipartBody.Part body);

    /**
     * 网络下载
     */
    @Headers({"Content-Type:application/json"})
    @POST("aiAvatar/file/v1/downloadFileForApp")
    @Streaming
    Call<ResponseBody> downloadFileUrl(@Body DownloadFileReq url);
    //***************************有关饰品的接口**************************

    /**
     * 所有的饰品
     */
    @POST("aiAvatar/ornament/v1/getAllOrnaments")
    Call<OrnamentResult> getAllOrnaments();




    // ***************************end 有关饰品的接口************************************************************


    //***************************有关头像的接口*****************

    /**
     * 上传头像
     */
    @POST("/api/jac-admin/admin/userBaseInformation/updateUserBaseInformation")
    Call<UpdateUseImageRes> updateUserBaseInformation(@Body UpdateUseImageReq req);
    //*************************end 有关头像的接口**************************


}
