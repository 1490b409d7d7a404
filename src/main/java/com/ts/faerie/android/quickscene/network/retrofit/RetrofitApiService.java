/*
 * Declares the Retrofit endpoints of the quick-scene service. Each method returns an RxJava
 * Observable of ResponseModel wrapping the typed payload, and the HTTP call runs once that
 * Observable is subscribed. Most methods take a JSON RequestBody built by QuickSceneRequestParams;
 * vehicleInfo and uploadPicture instead pass values as query parameters. Every method carries the
 * QuickSceneApiSign marker with isSign set to true, an annotation from the interceptor package.
 */
package com.ts.faerie.android.quickscene.network.retrofit;

import com.ts.faerie.android.quickscene.base.basebean.ResponseModel;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.UploadPicBean;
import com.ts.faerie.android.quickscene.model.bean.VehicleSceneState;
import com.ts.faerie.android.quickscene.network.interceptor.QuickSceneApiSign;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitApiService {
    /**
     * Paths without a leading slash resolve against the Retrofit base URL, including its path.
     * Pair this call with getPresetScenesByConditionParams.
     */
    @POST("baseScene/getBaseScenesByCondition")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<List<SceneDetailBean>>> getPresetScenesByCondition(@Body RequestBody body);

    /**
     * Both endpoints for the user's own scenes take a body and return a scene list;
     * getMineScenesParams supplies the vin and paging fields.
     */
    @POST("personScene/getAllPersonScenes")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<List<SceneDetailBean>>> getAllMineScenes(@Body RequestBody body);

    @POST("personScene/getPersonScenes")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<List<SceneDetailBean>>> getMineScenes(@Body RequestBody body);

    @POST("personScene/getPersonSceneDetails")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<SceneDetailBean>> getMineSceneDetail(@Body RequestBody body);

    @POST("baseScene/getBaseSceneDetails")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<SceneDetailBean>> getPresetSceneDetail(@Body RequestBody body);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, dropping any path in the
     * base URL. The vin is sent as a query parameter, taken from
     * getSupportTriggerAndAbilityParams.
     */
    @GET("/vehicleInfo")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<SupportTriggerAbilityBean>> getSupportTriggerAndAbility(@Query("vin") String vin);

    @POST("trigger/selectTrigger")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<AllTriggerAbilityBean>> getAllTriggerAbility(@Body RequestBody body);

    /**
     * The US variant takes the same body and returns the same type as selectTrigger; only the path
     * differs.
     */
    @POST("trigger/selectTriggerUS")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<AllTriggerAbilityBean>> getAllTriggerAbilityUs(@Body RequestBody body);

    @POST("ability/selectAbility")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<AllExecuteAbilityBean>> getAllExecuteAbility(@Body RequestBody body);

    /**
     * Takes the same body as selectAbility, built by getAllExecuteAbilityParams, and returns the
     * same type.
     */
    @POST("ability/selectAbilityUS")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<AllExecuteAbilityBean>> getAllExecuteAbilityUs(@Body RequestBody body);

    @POST("personScene/getVehicleSceneState")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<VehicleSceneState>> getVehicleSceneState(@Body RequestBody body);

    /**
     * Body comes from controlMineSceneParams; the result payload is a plain String.
     */
    @POST("personScene/controlPersonScene")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<String>> controlMineScene(@Body RequestBody body);

    @POST("personScene/deletePersonScene")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<String>> deleteMineScene(@Body RequestBody body);

    /**
     * Calls the name-existence check; the payload is a map of booleans whose keys are set by the
     * server.
     */
    @POST("personScene/checkSceneNameExist")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<Map<String, Boolean>>> getMineScenesByName(@Body RequestBody body);

    /**
     * Also rooted at the host because of the leading slash; the body comes from
     * deletePictureParams.
     */
    @POST("/bgController/deleteCustomBgPic")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>> deletePicture(@Body RequestBody body);

    /**
     * Shares its path with addNewSceneWithBody; both send a full scene map as the body.
     */
    @POST("personScene/addPersonScene")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<String>> addSceneToMineWithBody(@Body RequestBody body);

    /**
     * Sends the image as a multipart part, with vin and accountId as query parameters. Here
     * accountId is an int, while uploadPictureParams yields it as a string.
     */
    @Multipart
    @POST("bgController/uploadBgPic")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<UploadPicBean>> uploadPicture(@Part MultipartBody.Part file, @Query("vin") String vin, @Query("accountId") int accountId);

    @POST("personScene/addPersonScene")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<String>> addNewSceneWithBody(@Body RequestBody body);

    @POST("bgController/getDefaultBgPic")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>> getDefaultBgPics(@Body RequestBody body);

    @POST("personScene/editPersonScene")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<String>> editSceneWithBody(@Body RequestBody body);

    //分享
    @POST("personScene/createShareCode")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<ShareCodeInfo>> createShareCode(@Body RequestBody body);

    /**
     * Body comes from getShareContentParams and holds the share code.
     */
    @POST("personScene/getSceneShare")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<ShareCodeInfo>> getShareContent(@Body RequestBody body);

    @POST("personScene/getSceneShareDetails")
    @QuickSceneApiSign(isSign = true)
    Observable<ResponseModel<SceneDetailBean>> getSceneShareDetails(@Body RequestBody body);
}
