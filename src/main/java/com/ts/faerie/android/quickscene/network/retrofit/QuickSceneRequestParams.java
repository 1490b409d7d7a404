/*
 * Builds the JSON request bodies and query maps for the quick-scene HTTP calls declared in
 * RetrofitApiService. Most builders put request-specific fields in a nested map under "body" and
 * attach the shared header map under "header". They then pass this envelope to mapToBody, which
 * serializes it with JSONObject into an application/json RequestBody. Vehicle vin, account id and
 * user name are read from the QuickSceneOptionSdk singleton at call time, so that singleton must
 * be set up before any builder runs. Two builders return plain String maps instead, for calls that
 * send query parameters rather than a body.
 */
package com.ts.faerie.android.quickscene.network.retrofit;

import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class QuickSceneRequestParams {

    /**
     * JSON key names written into the request envelopes and their nested bodies.
     */
    public static final String REQUEST_BODY = "body";
    public static final String REQUEST_HEADER = "header";
    public static final String REQUEST_CLIENT_TYPE = "clientType";
    public static final String REQUEST_ACCOUNTID = "accountId";
    public static final String REQUEST_PAGEINDEX = "pageIndex";
    public static final String REQUEST_PAGESIZE = "pageSize";
    public static final String REQUEST_SCENEID = "sceneId";
    public static final String REQUEST_SCENESTATE = "sceneState";
    public static final String REQUEST_SCENENAME = "sceneName";
    public static final String REQUEST_BGFILEID = "bgFileId";
    public static final String REQUEST_SHARECODE = "shareCode";
    public static final String REQUEST_USERNAME = "userName";
    public static final String REQUEST_VIN = "vin";
    public static final String USER_INFO_TOKEN_KEY = "Token";
    public static final String USER_INFO_DEVICE_ID_KEY = "device-id";
    public static final String USER_INFO_ACCOUNT_ID_KEY = "accountId";
    public static final String USER_INFO_USER_ID_KEY = "userId";
    public static final String USER_INFO_HEAD_URL = "head_url";
    public static final String USER_INFO_MOBILE = "mobile";
    public static final String USER_INFO_USER_NAME = "user_name";


    /**
     * One map shared by every request: getMapHeader rewrites its entries on each call and puts
     * this same instance into each envelope. Any other entry put into this public map by other
     * code would therefore be sent with every later request. Built bodies are not affected by
     * later changes, because mapToBody turns the envelope into a fixed string right away.
     */
    public static Map<String, Object> sMapHeader = new TreeMap<>();
    /**
     * Sent as clientType 0 in every header.
     */
    private static final int CLIENT_TYPE = 0;
    private static final int PRESET_SCENE_VERSION = 2;
    private static final int MIN_SIZE = 1;
    private static int SCENE_PRESET_TYPE = 0;
    private static int SCENE_MINE_TYPE = 1;

    /**
     * Refreshes accountId from the SDK and clientType on each call, then returns the shared
     * instance, not a copy. TreeMap.put replaces an existing key, so repeated calls keep these two
     * keys at one entry each.
     */
    public static Map<String, Object> getMapHeader() {
        sMapHeader.put(REQUEST_ACCOUNTID, QuickSceneOptionSdk.getInstance().getAccountId());
        sMapHeader.put(REQUEST_CLIENT_TYPE, CLIENT_TYPE);
        return sMapHeader;
    }

    /**
     * Paging values sit at the top level beside body and header, not inside body. For example,
     * page 1 and pageSize 10 give
     * {"body":{"vin":…},"header":{"accountId":…,"clientType":0},"pageIndex":1,"pageSize":10}.
     */
    public static RequestBody getPresetScenesByConditionParams(int page, int pageSize) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_PAGEINDEX, page);
        map.put(REQUEST_PAGESIZE, pageSize);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * The body holds only sceneId, passed as a string, with no vin, unlike the listing builders.
     */
    public static RequestBody getPresetSceneDetailParams(String sceneId) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_SCENEID, sceneId);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * Builds the same envelope shape as the preset listing, with paging at the top level.
     */
    public static RequestBody getMineScenesParams(int pageNum, int pageSize) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_PAGEINDEX, pageNum);
        map.put(REQUEST_PAGESIZE, pageSize);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    public static RequestBody getMineSceneDetailParams(String sceneId) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_SCENEID, sceneId);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return  mapToBody(map);

    }

    /**
     * Returns a plain query map with a single vin entry, for the GET vehicleInfo call that takes
     * vin as a query parameter.
     */
    public static Map<String, String> getSupportTriggerAndAbilityParams() {
        Map<String, String> map = new TreeMap<>();
        map.put("vin", QuickSceneOptionSdk.getInstance().getVin());
        return map;
    }


    /**
     * Builds the same envelope as getAllExecuteAbilityParams; only the endpoint it is sent to
     * decides what comes back.
     */
    public static RequestBody getAllTriggerAbilityParams() {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put("vin", QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    public static RequestBody getAllExecuteAbilityParams() {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put("vin", QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    public static RequestBody getVehicleSceneStateParams() {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * Both arguments are ints, so sceneId and sceneState go out as JSON numbers, whereas the
     * detail builders send sceneId as a string.
     */
    public static RequestBody controlMineSceneParams(int sceneId, int sceneState) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        childMap.put(REQUEST_SCENESTATE, sceneState);
        childMap.put(REQUEST_SCENEID, sceneId);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * headerMap is filled but never sent. The header actually sent comes from getMapHeader, whose
     * accountId is read through QuickSceneOptionSdk.getAccountId rather than the login info. The
     * headerMap accountId comes from getAccountId, which falls back when no login info is
     * present.
     */
    public static RequestBody queryMyScenesCountParams() {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        Map<String, Object> headerMap = new TreeMap<>();
        headerMap.put("accountId", getAccountId());
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * Returns the login info's account id when login info is present, otherwise the string "1".
     * getMapHeader does not use this method; it reads the SDK's own getAccountId.
     */
    public static String getAccountId() {
        if (QuickSceneOptionSdk.getInstance().getQuickSceneLoginInfo() != null) {
            return QuickSceneOptionSdk.getInstance().getQuickSceneLoginInfo().getAccountId();
        }
        return String.valueOf(1);
    }

    /**
     * The vin comes from the caller rather than the SDK, so the request can name a vin other than
     * the current one.
     */
    public static RequestBody deleteMineSceneParams(String sceneId, String vin) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_SCENEID, sceneId);
        childMap.put(REQUEST_VIN, vin);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * Overwrites the caller's bean vin with the SDK vin before converting it, so the bean stays
     * changed after the call. Because toMap yields String values, every body field is sent as a
     * JSON string.
     */
    public static RequestBody editSceneBodyParams(SceneDetailBean sceneDetailBean) {
        sceneDetailBean.setVin(QuickSceneOptionSdk.getInstance().getVin());
        Map<String, Object> param = new TreeMap<>();
        new TreeMap<String, String>();
        param.put(REQUEST_BODY, sceneDetailBean.toMap());
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);

    }

    /**
     * Body carries the current vin and the candidate name, for the name-existence check.
     */
    public static RequestBody getMineScenesByNameParams(String sceneName) {
        Map<String, Object> map = new TreeMap<>();
        Map<String, Object> childMap = new TreeMap<>();
        childMap.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        childMap.put(REQUEST_SCENENAME, sceneName);
        map.put(REQUEST_BODY, childMap);
        map.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(map);
    }

    /**
     * bgFileId is an int and is sent as a JSON number.
     */
    public static RequestBody deletePictureParams(int bgFileId) {
        Map<String, Object> param = new TreeMap<>();
        Map<String, Integer> childParam = new TreeMap<>();
        childParam.put(REQUEST_BGFILEID, bgFileId);
        param.put(REQUEST_BODY, childParam);
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);
    }

    /**
     * Sets the bean's vin just as editSceneBodyParams does, so the caller's bean is changed too,
     * and logs the background value before building the envelope.
     */
    public static RequestBody addSceneToMineBodyParams(SceneDetailBean sceneDetailBean) {
        sceneDetailBean.setVin(QuickSceneOptionSdk.getInstance().getVin());
        Map<String, String> map = sceneDetailBean.toMap();

        LogUtils.debug("Params sceneDetailBean url:  " + sceneDetailBean.getBgValue());
        Map<String, Object> param = new TreeMap<>();
        param.put(REQUEST_BODY, map);
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);
    }


    /**
     * Returns query values for the picture upload: vin and accountId, both as strings taken from
     * the SDK.
     */
    public static Map<String, String> uploadPictureParams() {
        Map<String, String> map = new TreeMap<>();
        map.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        map.put(REQUEST_ACCOUNTID, QuickSceneOptionSdk.getInstance().getAccountId());
        return map;

    }

    /**
     * Builds the same envelope as addSceneToMineBodyParams; the body is whatever map toMap
     * returns.
     */
    public static RequestBody addNewSceneBodyParams(SceneDetailBean sceneDetailBean) {
        sceneDetailBean.setVin(QuickSceneOptionSdk.getInstance().getVin());
        Map<String, String> map = new TreeMap<>();
        map = sceneDetailBean.toMap();
        LogUtils.debug("Params sceneDetailBean url:  " + sceneDetailBean.getBgValue());
        Map<String, Object> param = new TreeMap<>();
        param.put(REQUEST_BODY, map);
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);
    }

    /**
     * JSONObject converts the envelope, including its nested maps, and toString fixes the text at
     * this moment. The UTF-8 charset is declared in the content type.
     */
    private static RequestBody mapToBody(Map<String, Object> param) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new JSONObject(param).toString());
    }

    /**
     * Paging values go at the top level, and body is a string rather than a nested object.
     */
    public static RequestBody getSceneDefaultBgPicsParams(int pageIndex, int pageSize) {
        Map<String, Object> param = new TreeMap<>();
        new TreeMap<String, Object>();
        param.put(REQUEST_HEADER, getMapHeader());
        param.put(REQUEST_BODY, "");
        param.put(REQUEST_PAGEINDEX, pageIndex);
        param.put(REQUEST_PAGESIZE, pageSize);
        return mapToBody(param);
    }

    /**
     * Body carries the vin, sceneId as a number and the user name from the SDK.
     */
    public static RequestBody createShareCodeParams(int sceneId) {
        Map<String, Object> param = new TreeMap<>();
        Map<String, Object> childParam = new TreeMap<>();
        childParam.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        childParam.put(REQUEST_SCENEID, sceneId);
        childParam.put(REQUEST_USERNAME, QuickSceneOptionSdk.getInstance().getUserName());
        param.put(REQUEST_BODY, childParam);
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);
    }

    /**
     * Body carries the vin and the share code string the caller supplies.
     */
    public static RequestBody getShareContentParams(String shareCode) {
        Map<String, Object> param = new TreeMap<>();
        Map<String, Object> childParam = new TreeMap<>();
        childParam.put(REQUEST_VIN, QuickSceneOptionSdk.getInstance().getVin());
        childParam.put(REQUEST_SHARECODE, shareCode);
        param.put(REQUEST_BODY, childParam);
        param.put(REQUEST_HEADER, getMapHeader());
        return mapToBody(param);
    }
}
