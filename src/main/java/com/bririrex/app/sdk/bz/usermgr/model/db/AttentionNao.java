/*
 * Wraps the follow (关注) server endpoints: adding and cancelling a follow between two user IDs,
 * listing follows and fans with or without paging, counting them, reading one follow relation, and
 * fetching recommended users. Every method runs the same sequence. It builds a request to a
 * ServerApiV1 endpoint, sets a JSON content type and the Cookie header from the inherited
 * getCookie(), sends a JSON body of IDs, then reads and logs the status and body. A 200 status is
 * turned into the result, with lists parsed by the inherited omapper; any other status goes to
 * ServerUtils.handleErrRsp and yields -3, and any exception is logged and yields -1.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.account.Attention;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * @Description: 关注接口的数据访问
 */
public class AttentionNao extends AbsSrvDao{

	private static final String TAG = "AttentionNao";
	
	/**
	 * 增加关注
	 * @param atentionId  被关注人ID
	 * @param byAttentionId  关注人ID
	 * @return 0 成功, -3 服务器返回错误, -1 失败
	 */
    public int doAttentionAdd(long atentionId,long byAttentionId){
		// The request and its headers are set up before the try block, so an exception thrown
		// while building them propagates to the caller instead of becoming -1.
		HttpRequest request = HttpRequest.get(ServerApiV1.ATTENTION_ADD);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
		    // The body carries both IDs under the keys atentionId and byAttentionId; the same pair
		    // of keys is sent by doAttentionCancel and queryAttentonInfo.
		    JSONObject json = new JSONObject();
			json.put("atentionId", atentionId);
			json.put("byAttentionId", byAttentionId);
			request.send(json.toString());
			// Status and body are read once into locals, so the log line and the branch below see
			// the same values.
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
			        ServerApiV1.ATTENTION_ADD,json.toString(), code, rbody));
			// Only exactly 200 counts as success; another 2xx status such as 201 or 204 still
			// takes this branch and returns -3.
			if (code != HttpURLConnection.HTTP_OK) {
			    ServerUtils.handleErrRsp(rbody);
			    return -3; 
			}
			
			// The statistic event is recorded only after a 200 reply, so failed or thrown requests
			// add nothing; cancelling a follow records no event at all.
			statisticsAttention();
			return 0;
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return -1;
		}
	}
    
    /**
     * Passes one COMMUNITY_ATTENTION count event to the app-wide statistic manager reached through
     * the AppLib singleton.
     */
    private void statisticsAttention() {
        AppLib.getInstance().statisticMgr
                .addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_ATTENTION));
    }
	
	/**
	 * 取消关注
	 * @param atentionId  被关注人ID
	 * @param byAttentionId  关注人ID
	 * @return 0 成功, -3 服务器返回错误, -1 失败
	 */
    public int doAttentionCancel(long atentionId,long byAttentionId){
		HttpRequest request = HttpRequest.get(ServerApiV1.ATTENTION_CANCEL);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{ 
		    JSONObject json = new JSONObject();
			json.put("atentionId", atentionId);
			json.put("byAttentionId", byAttentionId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", ServerApiV1.ATTENTION_CANCEL,
			        json.toString(),  code, rbody));
			// Same status rule as doAttentionAdd, but a successful cancel triggers no statistic
			// event.
			if (code==HttpURLConnection.HTTP_OK) {
				return 0; 
			}else{
			    ServerUtils.handleErrRsp(rbody);
			    return -3; 
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return -1; 
		}
	}
	
	/**
	 * 查询关注列表
	 * @param userId  用户ID
	 * @return rst = null 表示后台处理失败 ,其他表示列表内容
	 */
    public SvrRstWrapper<List<Attention>> queryAttentonFollow(long userId) {
		// The whole response body is parsed as a list of Attention records; this endpoint is also
		// used by the paged overload below.
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_ATTENYION_LIST);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
			        ServerApiV1.ATTENTION_QURRY_ATTENYION_LIST,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				// A body that doesn't parse as a list of Attention throws into the catch, so it
				// returns -1, not -3.
				List<Attention> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
				return new SvrRstWrapper<List<Attention>>(rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
			    // Failure results carry a null list, so callers must check the code or the value
			    // before iterating; GradeNao returns empty lists in the same situation.
			    return new SvrRstWrapper<List<Attention>>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<Attention>>(null, -1);
		}
	}
	
	/**
	 * 查询关注列表
	 * @param userId  用户ID
     * @param pageNum 页码，即第几页
     * @param pageSize 每页条数
	 * @return rst = null 表示后台处理失败 ,其他表示列表内容
	 */
    public SvrRstWrapper<List<Attention>> queryAttentonFollow(long userId, int pageNum, int pageSize) {
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_ATTENYION_LIST);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			// Paging values go out as given under page_num and page_size; nothing here checks
			// their range, so zero or negative values reach the server unchanged.
			json.put("page_num", pageNum);
			json.put("page_size", pageSize);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
			        ServerApiV1.ATTENTION_QURRY_ATTENYION_LIST,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				List<Attention> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
				return new SvrRstWrapper<List<Attention>>(rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
			    return new SvrRstWrapper<List<Attention>>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<Attention>>(null, -1);
		}
	}
	
	/**
	 * 查询粉丝列表
	 * @param userId 用户ID
	 * @return rst = null 表示后台处理失败 ,其他表示列表内容
	 */
    public SvrRstWrapper<List<Attention>> queryAttentonFans(long userId) {
		// Mirrors queryAttentonFollow against the fans endpoint, with the same codes and the same
		// null value on failure.
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_FANS_LIST);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
			        ServerApiV1.ATTENTION_QURRY_FANS_LIST,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				List<Attention> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
				return new SvrRstWrapper<List<Attention>> (rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
                return new SvrRstWrapper<List<Attention>> (null, -3); 
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<Attention>> (null, -1); 
		}	
	}
	
	/**
	 * 查询粉丝列表
	 * @param userId 用户ID
     * @param pageNum 页码，即第几页
     * @param pageSize 每页条数
	 * @return rst = null 表示后台处理失败 ,其他表示列表内容
	 */
    public SvrRstWrapper<List<Attention>> queryAttentonFans(long userId, int pageNum, int pageSize) {
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_FANS_LIST);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("page_num", pageNum);
			json.put("page_size", pageSize);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
			        ServerApiV1.ATTENTION_QURRY_FANS_LIST,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				List<Attention> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
				return new SvrRstWrapper<List<Attention>> (rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
                return new SvrRstWrapper<List<Attention>> (null, -3); 
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<Attention>> (null, -1); 
		}	
	}
	
	/**
	 * 查询关注与粉丝数量
	 * @param userId 用户ID
	 * @return rst = null 表示后台处理失败 ,其他表示数量内容,0位粉丝数,1位关注数
	 */
    public SvrRstWrapper<int[]> queryAttentonNums(long userId) {
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_ATTENYION_COUNT);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
			        ServerApiV1.ATTENTION_QURRY_ATTENYION_COUNT,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				// Index 0 holds the fans count and index 1 the attention count, matching the order
				// in the javadoc.
				int[] rst = new int[2];
				// A body that isn't a JSON object makes this constructor throw, which returns code
				// -1.
				JSONObject body = new JSONObject(rbody);
				// optInt yields 0 for a missing or non-numeric field, so a 200 body of {"fans":5}
				// gives [5, 0] with code 0 rather than an error.
				rst[0] = body.optInt("fans"); 
				rst[1] = body.optInt("attention");
				VLog.v(TAG, "rst[0]=" + rst[0] + ",rst[1]=" + rst[1]);
				return new SvrRstWrapper<int[]>(rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
			    return new SvrRstWrapper<int[]>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<int[]>(null, -1);
		}
	}
	
    /**
     * Reads the relation between two users; the reply is parsed as a list and reduced to at most
     * one Attention.
     */
    public SvrRstWrapper<Attention> queryAttentonInfo(long atentionId, long byAtentionId) {
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_ATTENYION_INFO);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("atentionId", atentionId);
			json.put("byAttentionId", byAtentionId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
			        ServerApiV1.ATTENTION_QURRY_ATTENYION_INFO,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				List<Attention> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, Attention.class);
				// An empty array still returns code 0 but with a null value, so here null with
				// code 0 means no relation was returned rather than a failure; elements after the
				// first are ignored.
				Attention res = rst.size()>0 ? rst.get(0) :null;
				return new SvrRstWrapper<Attention>(res, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
			    return new SvrRstWrapper<Attention>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<Attention>(null, -1);
		}
	}
	
    /**
     * Returns recommended users as User objects rather than Attention records, sending only the
     * given userId.
     */
    public SvrRstWrapper<List<User>> queryAttentonRecommendList(long userId) {
		HttpRequest request = HttpRequest.post(ServerApiV1.ATTENTION_QURRY_ATTENYION_RECOMMEND);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			request.send(json.toString());
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", 
			        ServerApiV1.ATTENTION_QURRY_ATTENYION_RECOMMEND,json.toString(), code, rbody));
			if (code==HttpURLConnection.HTTP_OK) {
				List<User> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, User.class);
				return new SvrRstWrapper<List<User>>(rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
                return new SvrRstWrapper<List<User>>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<User>>(null, -1);
		}
	}
	
}
