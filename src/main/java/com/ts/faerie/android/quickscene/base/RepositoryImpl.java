/*
 * Wraps each remote scene endpoint in a method that takes a request body or a parameter map plus a
 * ParamsBuilder, and returns LiveData carrying a Resource. Every method makes its own new
 * MutableLiveData and gets the call from getApiService(), inherited from BaseModel. It then hands
 * the call, the LiveData and the builder to observeGo and returns whatever that returns. The
 * exception is uploadPicture, which builds a multipart part and goes through upLoadFile. The class
 * declares no fields besides the key constants, so each caller works only with the LiveData its
 * own call returned.
 */
package com.ts.faerie.android.quickscene.base;

import androidx.lifecycle.MutableLiveData;

import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.model.bean.AllExecuteAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.AllTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.model.bean.SupportTriggerAbilityBean;
import com.ts.faerie.android.quickscene.model.bean.UploadPicBean;
import com.ts.faerie.android.quickscene.model.bean.VehicleSceneState;
import com.ts.faerie.android.quickscene.network.uploadutils.UploadFileRequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RepositoryImpl extends BaseModel {

    /**
     * Keys looked up in the reqMap of getSupportTriggerAndAbility and uploadPicture; a missing key
     * makes Map.get return null, and that null is passed on to the API call.
     */
    private static final String VIN = "vin";
    private static final String ACCOUNT_ID = "accountId";
    private static final String SCENE_ID = "sceneId";
    /**
     * Form-data field name given to the multipart part in uploadPicture.
     */
    private static final String UPLOAD_FILE_TYPE_NAME = "file";

    /** 获取我的所有场景（启用状态） */
    public MutableLiveData<Resource<List<SceneDetailBean>>> getMineScenes(RequestBody requstBody, ParamsBuilder builder) {
        // A fresh LiveData per call means two callers of the same method never share results.
        MutableLiveData<Resource<List<SceneDetailBean>>> liveData = new MutableLiveData<>();
        // The request body is forwarded unchanged; building its JSON is the caller's job.
        return observeGo(getApiService().getMineScenes(requstBody), liveData, builder);
    }

    /** 获取我的所有场景（所有状态） */
    public MutableLiveData<Resource<List<SceneDetailBean>>> getAllMineScenes(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<List<SceneDetailBean>>> liveData = new MutableLiveData<>();
        // Same pattern as getMineScenes but calls the all-states endpoint, so the list can also
        // hold scenes that are not enabled.
        return observeGo(getApiService().getAllMineScenes(requstBody), liveData, builder);
    }

    /** 获取预置、定制所有场景 */
    public MutableLiveData<Resource<List<SceneDetailBean>>> getPresetScenesByCondition(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<List<SceneDetailBean>>> liveData = new MutableLiveData<>();
        // The result is a list like the mine-scene queries, but it comes from the preset and
        // custom scene endpoint.
        return observeGo(getApiService().getPresetScenesByCondition(requstBody), liveData, builder);
    }

    /** 获取场景详情 */
    public MutableLiveData<Resource<SceneDetailBean>> getPresetSceneDetail(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<SceneDetailBean>> liveData = new MutableLiveData<>();
        // Returns a single SceneDetailBean rather than a list; which scene is chosen depends only
        // on the body.
        return observeGo(getApiService().getPresetSceneDetail(requstBody), liveData, builder);
    }

    /** 获取我的场景详情 */
    public MutableLiveData<Resource<SceneDetailBean>> getMineSceneDetail(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<SceneDetailBean>> liveData = new MutableLiveData<>();
        // Same shape as getPresetSceneDetail; only the API method differs.
        return observeGo(getApiService().getMineSceneDetail(requstBody), liveData, builder);
    }

    /** 获取已连接车辆支持的触发条件和执行动作 */
    public MutableLiveData<Resource<SupportTriggerAbilityBean>> getSupportTriggerAndAbility(Map<String, String> reqMap, ParamsBuilder builder) {
        MutableLiveData<Resource<SupportTriggerAbilityBean>> liveData = new MutableLiveData<>();
        // Only the VIN entry of reqMap is used and any other keys are ignored; a null reqMap
        // throws NullPointerException here.
        return observeGo(getApiService().getSupportTriggerAndAbility(reqMap.get(VIN)), liveData, builder);
    }

    /** 获取所有触发条件能力接口 */
    public MutableLiveData<Resource<AllTriggerAbilityBean>> getAllTriggerAbility(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<AllTriggerAbilityBean>> liveData = new MutableLiveData<>();
        // The body passes through unchanged; getAllTriggerAbilityUs is the parallel method with
        // the same result type.
        return observeGo(getApiService().getAllTriggerAbility(requstBody), liveData, builder);
    }

    /** 获取所有触发条件能力接口（US） */
    public MutableLiveData<Resource<AllTriggerAbilityBean>> getAllTriggerAbilityUs(RequestBody requestBody, ParamsBuilder builder){
        MutableLiveData<Resource<AllTriggerAbilityBean>> liveData = new MutableLiveData<>();
        // Differs from getAllTriggerAbility only in the API method it calls.
        return observeGo(getApiService().getAllTriggerAbilityUs(requestBody), liveData, builder);
    }

    /** 获取所有执行动作能力接口 */
    public MutableLiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbility(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<AllExecuteAbilityBean>> liveData = new MutableLiveData<>();
        // The body passes through unchanged; getAllExecuteAbilityUs is the parallel method with
        // the same result type.
        return observeGo(getApiService().getAllExecuteAbility(requstBody), liveData, builder);
    }

    /** 获取所有执行动作能力接口（US） */
    public MutableLiveData<Resource<AllExecuteAbilityBean>> getAllExecuteAbilityUs(RequestBody requestBody, ParamsBuilder builder){
        MutableLiveData<Resource<AllExecuteAbilityBean>> liveData = new MutableLiveData<>();
        return observeGo(getApiService().getAllExecuteAbilityUs(requestBody), liveData, builder);
    }

    /** 判断VIN上某个场景的状态 */
    public MutableLiveData<Resource<VehicleSceneState>> getVehicleSceneState(RequestBody requstBody, ParamsBuilder builder) {
        MutableLiveData<Resource<VehicleSceneState>> liveData = new MutableLiveData<>();
        // The result is a single VehicleSceneState for whatever scene and vehicle the body names.
        return observeGo(getApiService().getVehicleSceneState(requstBody), liveData, builder);
    }

    /** 启用或禁用我的某个场景 */
    public MutableLiveData<Resource<String>> controlMineScene(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Enable and disable share this one method, so the requested action has to be carried in
        // the body.
        return observeGo(getApiService().controlMineScene(requestBody), liveData, builder);
    }

    /** 删除我的某个场景 */
    public MutableLiveData<Resource<String>> deleteMineScene(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Returns a plain String payload, as do the other write methods here.
        return observeGo(getApiService().deleteMineScene(requestBody), liveData, builder);
    }

    /** 通过场景名称批量判断场景是否同步到了我的场景中 */
    public MutableLiveData<Resource<Map<String, Boolean>>> getMineScenesByName(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<Map<String, Boolean>>> liveData = new MutableLiveData<>();
        // The payload is a map from String to Boolean; which names appear depends entirely on the
        // body.
        return observeGo(getApiService().getMineScenesByName(requestBody), liveData, builder);
    }

    /** 预置、定制场景同步到我的场景 */
    public MutableLiveData<Resource<String>> addSceneToMineWithBody(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Same String-result pattern as addNewSceneWithBody, but on the endpoint that copies a
        // preset or custom scene.
        return observeGo(getApiService().addSceneToMineWithBody(requestBody), liveData, builder);
    }

    /** 上传场景图片 */
    public MutableLiveData<Resource<UploadPicBean>> uploadPicture(File picFile, Map<String, String> reqMap, ParamsBuilder builder) {
        MutableLiveData<Resource<UploadPicBean>> liveData = new MutableLiveData<>();
        // The same liveData instance goes to the request body and to upLoadFile, so both work on
        // the LiveData the caller receives.
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(picFile, liveData);
        // The part's file name is picFile.getName(); a null picFile throws NullPointerException
        // before any request is built.
        MultipartBody.Part part = MultipartBody.Part.createFormData(UPLOAD_FILE_TYPE_NAME, picFile.getName(), fileRequestBody);
        // A missing accountId falls back to the string "1", giving 1; "42" gives 42, while a
        // non-numeric value throws NumberFormatException.
        int accountId = Integer.parseInt(reqMap.get(ACCOUNT_ID) == null ? "1" : reqMap.get(ACCOUNT_ID));
        // Uses upLoadFile rather than observeGo, and passes the VIN and the parsed account id as
        // separate arguments beside the part.
        return upLoadFile(getApiService().uploadPicture(part, reqMap.get(VIN), accountId), liveData, builder);
    }

    /** 创建新场景 */
    public MutableLiveData<Resource<String>> addNewSceneWithBody(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Creating and editing a scene share this body-in, String-out shape and differ only in the
        // API method.
        return observeGo(getApiService().addNewSceneWithBody(requestBody), liveData, builder);
    }

    /** 编辑场景 */
    public MutableLiveData<Resource<String>> editSceneWithBody(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Same shape as addNewSceneWithBody.
        return observeGo(getApiService().editSceneWithBody(requestBody), liveData, builder);
    }

    /** 获取默认背景图片 */
    public MutableLiveData<Resource<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>> getDefaultBgPics(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>> liveData = new MutableLiveData<>();
        // The element type is the nested DefaultSceneBgBean, so the list holds entries rather than
        // the outer SceneDefaultBgPicsBean.
        return observeGo(getApiService().getDefaultBgPics(requestBody), liveData, builder);
    }

    /** 删除场景图片 */
    public MutableLiveData<Resource<String>> deletePicture(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<String>> liveData = new MutableLiveData<>();
        // Deleting a picture goes through observeGo like the other body-based calls, not through
        // upLoadFile.
        return observeGo(getApiService().deletePicture(requestBody), liveData, builder);
    }

    /** 通过sceneID 生成分享码 */
    public MutableLiveData<Resource<ShareCodeInfo>> createShareCode(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<ShareCodeInfo>> liveData = new MutableLiveData<>();
        // createShareCode and getShareContent both yield ShareCodeInfo and differ only in the API
        // method.
        return observeGo(getApiService().createShareCode(requestBody), liveData, builder);
    }

    /** 通过分享码 获取分享内容 */
    public MutableLiveData<Resource<ShareCodeInfo>> getShareContent(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<ShareCodeInfo>> liveData = new MutableLiveData<>();
        // Same result type as createShareCode.
        return observeGo(getApiService().getShareContent(requestBody), liveData, builder);
    }

    /** 通过场景ID 查看分享场景内容 */
    public MutableLiveData<Resource<SceneDetailBean>> getSceneShareDetails(RequestBody requestBody, ParamsBuilder builder) {
        MutableLiveData<Resource<SceneDetailBean>> liveData = new MutableLiveData<>();
        // Returns a SceneDetailBean like the two detail methods above, but from the share
        // endpoint.
        return observeGo(getApiService().getSceneShareDetails(requestBody), liveData, builder);
    }
}
