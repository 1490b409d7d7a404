/*
 * Caches the experience levels, experience rules and privilege lists fetched through a GradeNao,
 * and reads the current user's grade from the AccountService given at construction. preInit must
 * run before any query method, since it creates the GradeNao that the queries call. Each query
 * replaces one cached list with the wrapper's result and returns its fault number. The init,
 * initData and msgArrival hooks do nothing here.
 */
package com.bririrex.app.sdk.bz.usermgr.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.model.db.GradeNao;
import com.bririrex.app.sdk.bz.usermgr.model.grade.AddRule;
import com.bririrex.app.sdk.bz.usermgr.model.grade.ExpLevel;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.bz.usermgr.model.grade.PrivilegeInfo;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级服务
 *
 */
public class GradeService extends AbsService implements IMsgObserver {
    /**
     * 日志
     */
    private static final String TAG = "GradeService";
    
    private List<ExpLevel>         levels;
    
    /**
     * Starts as an empty list even before preInit, which then replaces it with a new empty one.
     */
    private List<AddRule> rules=new ArrayList<AddRule>();
    
    private List<PrivilegeInfo> PrivilegeInfos;
    
    private boolean isUserLevelUp;
    
    private GradeNao gradeNao;
    
    private AccountService accountMgr;
    
    public GradeService(Context context,AccountService accountMgr) {
        super(context);
        this.accountMgr=accountMgr;
        
    }
    
    
    /**
     * 设置是否允许升级
     * @param islevelup
     */
    public void setUserLevelUp(boolean islevelup){
    	// Only stores the flag for isUserLevelUp to return; nothing in this class acts on it.
    	this.isUserLevelUp=islevelup;
    }
    
    
    @Override
    public void init() {
    	
    }

    @Override
    public void preInit() {
    	
    	levels=new ArrayList<ExpLevel>();
    	rules=new ArrayList<AddRule>();
    	PrivilegeInfos=new ArrayList<PrivilegeInfo>();
    	gradeNao = new GradeNao();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean msgArrival(int curMsg, Object dstObj) {
        return false;
    }
    
    public boolean isUserLevelUp() {
		return isUserLevelUp;
	}


	public List<ExpLevel> getLevels() {
		return levels;
	}


	public void setLevels(List<ExpLevel> levels) {
		this.levels = levels;
	}


	public List<AddRule> getRules() {
		return rules;
	}


	public void setRules(List<AddRule> rules) {
		this.rules = rules;
	}


	public List<PrivilegeInfo> getPrivilegeInfos() {
		return PrivilegeInfos;
	}


	public void setPrivilegeInfos(List<PrivilegeInfo> privilegeInfos) {
		PrivilegeInfos = privilegeInfos;
	}


	/**
	 * 用戶經驗類
	 * 
	 * @return
	 */
	public GradeInfo getCurrentUserGradeInfo()  {
		
		// With no account manager or no logged user, a fresh GradeInfo is returned instead of
		// null, so callers get an object in both of those cases.
		if (accountMgr==null) {
			return new GradeInfo();
		}
		
		if (accountMgr.getUser()== null) {
			
			return new GradeInfo();
		}
		
		return accountMgr.getUser().grade;
	}
	
	public int queryAllLevel(){
		SvrRstWrapper rw = gradeNao.queryAllLevel();
		// The wrapper's obj is cast unchecked and stored as is, replacing the cached level list
		// whatever it holds; the rule and privilege queries below work the same way.
		setLevels((List<ExpLevel>) rw.obj);
		return rw.faultNo;
	}
	
	public int queryAllExpRule(){
		SvrRstWrapper rw = gradeNao.queryAllExpRule();
		setRules((List<AddRule>) rw.obj);
		return rw.faultNo;
	}

	public int queryAllPrivilege(){
		SvrRstWrapper rw = gradeNao.queryAllPrivilege();
		setPrivilegeInfos((List<PrivilegeInfo>) rw.obj);
		return rw.faultNo;
	}
}
