/*
 * Talks to the task server: it reports a completed task by its code, fetches the user's task state
 * and fetches the task rule list. Each call sets a JSON content type and the session cookie and
 * treats only status 200 as success. Other statuses go to ServerUtils.handleErrRsp and return -3,
 * and exceptions are logged and return -1. queryAllUserTask builds its TaskInfo field by field
 * from the reply, while the other two return a bare code or a list parsed with the inherited
 * omapper.
 */
package com.bririrex.app.sdk.bz.usermgr.model.db;

import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskInfo;
import com.bririrex.app.sdk.bz.usermgr.model.task.TaskProgress;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/** 
 * @Description: 任务数据访问
 */
public class TaskNao extends AbsSrvDao{

	private static final String TAG = "TaskNao";
	
	/**
	 * 完成任务
	 * @param code :任务code
	 * @return 0 成功, -3 服务器返回错误, -1 失败
	 */
    public int completeTask(int code){
		HttpRequest request = HttpRequest.post(ServerApiV1.COMPLETED_TASK);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		// 两位随机数包裹当前时间戳
		int randNum = 10 + (new Random()).nextInt(90);
		// nextInt(90) gives 0 to 89, so randNum always has two digits, 10 to 99, and the same
		// number appears on both sides; for example, 42 with a timestamp of 12345 gives
		// "421234542".
		String encrypt = randNum+""+System.currentTimeMillis()+randNum;
		try{
		    JSONObject json = new JSONObject();
			json.put("code", code);
			json.put("encrypt", encrypt);
			request.send(json.toString());
			// The status is held in rsp because the name code is already taken by the task code
			// parameter.
			int rsp = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
			        ServerApiV1.COMPLETED_TASK,json.toString(), rsp, rbody));
			if (rsp != HttpURLConnection.HTTP_OK) {
				ServerUtils.handleErrRsp(rbody);
				return -3;
			}            
			return 0;
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return -1;
		}
	}
    
    
    /**
     * 查询所有用户任务
     * @return -3 服务器返回错误, -1 失败, 0 成功
     */
    public SvrRstWrapper<TaskInfo> queryAllUserTask(){
		HttpRequest request = HttpRequest.get(ServerApiV1.QUERY_USER_TASK);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		TaskInfo info = null;
		try{
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s",
			        ServerApiV1.QUERY_USER_TASK,"", code, rbody));
			if (code != HttpURLConnection.HTTP_OK) {
				ServerUtils.handleErrRsp(rbody);
				return new SvrRstWrapper<TaskInfo>(null, -3);
			}
			JSONObject rcont = new JSONObject(rbody);
            // info is assigned before the lists are parsed, so if either list throws, the catch
            // returns this partly filled object with code -1. A non-null value therefore doesn't
            // by itself mean success; a body that isn't a JSON object leaves info null.
            info = new TaskInfo();
            // optInt turns any missing numeric field into 0 instead of failing the call.
            info.id = rcont.optInt("id");
            info.loginDays = rcont.optInt("loginDays");
            info.userId = rcont.optInt("userId");
            info.gold = rcont.optInt("gold");
            //每日任务
            info.normalTasks =  JsonUtils.toObjectList(omapper, rcont.optString("task"), ArrayList.class, TaskProgress.class);
             // 奖励任务
            info.uniqueTask =  JsonUtils.toObjectList(omapper, rcont.optString("uniqueTask"), ArrayList.class, TaskProgress.class);
            
			return new SvrRstWrapper<TaskInfo>(info, 0);
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<TaskInfo>(info, -1);
		}
	}
    
    
    /**
     * 查询所有任务规则
     * @return -3 服务器返回错误, -1 失败, 0 成功
     */
    public SvrRstWrapper<List<AddRule>> queryAllTaskRule(){
	    // GRADE_QUERRY_RULES is a format pattern; the literal "1" is filled in here, and the
	    // resulting url is also the one written to the log.
	    String url = String.format(ServerApiV1.GRADE_QUERRY_RULES,"1");
		HttpRequest request = HttpRequest.get(url);
		request.contentType("application/json");
		request.header("Cookie", getCookie());
		try{
			int code = request.code();
			String rbody = request.body();
			VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url,
			        code, rbody));
			if (code == HttpURLConnection.HTTP_OK) {
				List<AddRule> rst = JsonUtils.toObjectList(omapper, rbody, ArrayList.class, AddRule.class);
				return new SvrRstWrapper<List<AddRule>>(rst, 0);
			}else{
				ServerUtils.handleErrRsp(rbody);
			    // Unlike GradeNao.queryAllExpRule, failures here carry a null list rather than an
			    // empty one.
			    return new SvrRstWrapper<List<AddRule>>(null, -3);
			}
		}catch (Exception e) {
		    VLog.e(TAG, e);
			return new SvrRstWrapper<List<AddRule>>(null, -1);
		}
	}
}
