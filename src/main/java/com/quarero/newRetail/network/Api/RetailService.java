package com.quarero.newRetail.network.Api;

import com.quarero.newRetail.model.LiveActivityResponse;
import com.quarero.newRetail.model.LocationResponse;
import com.quarero.newRetail.model.ShareBean;
import com.quarero.newRetail.model.TruckInfoResponse;
import com.quarero.newRetail.model.UserBaseResponse;
import com.quarero.newRetail.model.UserInfo3AResponse;
import com.quarero.newRetail.model.VehiceSeriesResponse;
import com.quarero.newRetail.model.VehicleBaseResponse;
import com.quarero.newRetail.model.VehicleListResponse;
import com.quarero.newRetail.model.VersionInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 零售主业务 retrofit请求management
 */
public interface RetailService {

    /**
     * 升级检测
     *
     * @param map
     * @return
     */
    @POST("/api/jac-admin/admin/deviceVersionRecord/searchDeviceVersionRecordOne")
    Observable<VersionInfoResponse> checkUpgradeVersion(@Body Map<String, String> map);

    /**
     * 升级结果
     *
     * @param map
     * @return
     */
    @POST("/api/jac-admin/admin/deviceVersionRecord/updateDeviceVersionRecord")
    Observable<UserBaseResponse> upgradeVersionResult(@Body Map<String, String> map);

    /**
     * 登出
     *
     * @param map
     * @return
     */
    @POST("/api/jac-admin/admin/userBaseInformation/userLoginOut")
    Observable<UserBaseResponse> logout(@Body Map<String, String> map);

    /**
     * 根据车架号查询车辆信息
     *
     * @param map
     * @return
     */
    @POST("/api/jac-car-control/vehicle/find-vehicle-list")
    Observable<VehicleListResponse> getVehicleList(@Body Map<String, String> map);

    /**
     * 根据vehicleID查询车辆扩展信息
     *
     * @param map
     * @return
     */
    @POST("/api/jac-automobile-manage/automobilemanage/vehicleSeries/searchVehicleSeriesByVehicle")
    Observable<VehiceSeriesResponse> getVehicleSeriesType(@Body Map<String, String> map);

    /**
     * 车辆同步
     *
     * @param map
     * @return
     */
    @POST("/api/jac-car-control/vehicle/sync-tsp-vehicle")
    Observable<VehicleBaseResponse> syncVehicleList(@Body Map<String, String> map);


    /**
     * 埋点接口
     *
     * @param map
     * @return
     */
    @POST("/api/dk-dm-portal-api/buriedPoint/buriedPointModuleStart")
    Observable<UserBaseResponse> sendStatisticsPoint(@Body Map<String, String> map);

    /**
     * 分享完成后积分兑换
     *
     * @param map
     * @return
     */
    @POST("/api/pluto-membership/pluto-membership/integral-gather/car_share")
    Observable<ShareBean> carShare(@Body Map<String, String> map);

    /**
     * 转发完成后积分兑换
     *
     * @param map
     * @return
     */
    @POST("/api/pluto-membership/pluto-membership/integral-gather/addintegral-sharingForwarding")
    Observable<ShareBean> forwardChangeScore(@Body Map<String, String> map);

    /**
     * 获取3A相关的用户信息
     *
     * @param map
     * @return
     */
    @POST("/api/jac-admin/admin/thirdPartyUserBaseInformation/searchThirdPartyUserBaseInformationOne")
    Observable<UserInfo3AResponse> getThirdPartyUser(@Body Map<String, String> map);

    /**
     * 获取车辆状态
     *
     * @param map
     * @return
     */
    @POST("/api/jac-truck/truck/vehicleControl/truck-vehicle-info-monitor")
    Observable<TruckInfoResponse> getVehicleCondition(@Body Map<String, Object> map);

    /**
     * 获取车辆数据结果
     *
     * @param map
     * @return
     */
    @POST("/api/jac-truck/truck/callBack/truck-vehicle-async-results")
    Observable<TruckInfoResponse> getVehicleConditionResult(@Body Map<String, String> map);

    /**
     * 远程控车状态结果轮询
     *
     * @param map
     * @return
     */
    @POST("/api/jac-car-control/call-back/show-callback-message")
    Observable<LocationResponse> pollingAsyncResult(@Body Map<String, String> map);

    /**
     * 远程预览音视频视频
     *
     * @param map
     * @return
     */
    @POST("/api/jac-car-control/vehicle/redio-url")
    Observable<VehicleBaseResponse> remotePreviewVideo(@Body Map<String, String> map);

    /**
     * 获取视频直播地址
     *
     * @param map
     * @return
     */
    @GET("/api/dk-dm-portal-api/activity/activityShow")
    Observable<LiveActivityResponse> getLiveActivityInfo(@QueryMap Map<String, String> map);

}
