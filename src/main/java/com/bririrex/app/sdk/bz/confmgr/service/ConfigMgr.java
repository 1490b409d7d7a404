/*
 * Keeps one VConfig in memory and writes each change back through VConfigDao. preInit must run
 * first: it creates the DAO, loads the first stored row or inserts a default one, counts this
 * launch in appUseTimes and hands config to the phone manager. The later methods change config and
 * call update at once.
 */
package com.bririrex.app.sdk.bz.confmgr.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.db.VConfigDao;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

/**
 * app全局配置管理类
 *
 */
public class ConfigMgr extends AbsService {
	private static final String TAG = "ConfigMgr";
	public VConfigDao configDao;
	public VConfig config;

	public ConfigMgr(Context context) {
		super(context);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void initData() {
	}

	@Override
	public void preInit() {
		configDao = new VConfigDao(mContext);

		try {
			List<VConfig> configs = configDao.queryAll();
			if (configs.size() > 0) {
				config = configs.get(0);
			} else {
				// 初始化应用首次运行配置数据
				config = new VConfig();
				configDao.insert(config);
				// Re-read so that config gets the _id the provider assigned, which update matches
				// on.
				configs = configDao.queryAll();
				if (!configs.isEmpty())
					config = configs.get(0);
			}
			config.appUseTimes++;
			configDao.update(config);
		} catch (Exception e) {
			// Failures are only logged, so config may still be null when it is handed on below.
			VLog.e(TAG, e);
		}
		AppLib.getInstance().phoneMgr.setConfig(config);
	}

	public Locale getCurLocale(){
		Locale curLocale;
		 // Example: language zh and country CN give zh_CN; with no stored language, the app mode's
		 // default locale is used.
		 if (config != null && config.language != null) {
			 curLocale = new Locale(config.language, config.country);
		 }else{
			 curLocale = GlobalConfig.appMode.defaultLocale;
		 }
		return curLocale;
	}

	public boolean setCurLocal(Locale locale){
		boolean ret=LanguageMgr.setCurLocal(mContext,locale);
		if(ret){
			if (config != null) {
				config.language = locale.getLanguage();
				config.country=locale.getCountry();
				configDao.update(config);
			}else {
				config=new VConfig();
				config.language = locale.getLanguage();
				config.country=locale.getCountry();
				configDao.insert(config);
			}
		}
		return ret;
	}

	/**
	 * 更新应用语言
	 */
	public void updateAppLocale() {
		String localLan = mContext.getResources().getConfiguration().locale.getLanguage();
		String localCountry = mContext.getResources().getConfiguration().locale.getCountry();
		// Example: a curLocale of en_US against resources in en_GB differs in country, so the
		// locale is applied again and saved.
		if(GlobalConfig.curLocale!=null
				&& (!GlobalConfig.curLocale.getLanguage().equals(localLan)||!GlobalConfig.curLocale.getCountry().equals(localCountry))){
			setCurLocal(GlobalConfig.curLocale);
		}
	}

	public void recordCrashNum(){
		if(config!=null){
			config.crashNum++;
			configDao.update(config);
		}
	}

	public boolean isAllowCollectDriveData(){
		// Needs a non-null config. When the two flags agree, that value is returned directly;
		// otherwise FeatureSupportChecker decides which flag counts.
		if(config.allowCollectBainianData == config.allowCollectDriveData)
			return config.allowCollectBainianData;
        if(FeatureSupportChecker.isSupportCollectDriveData(null))
        	return config.allowCollectBainianData;
        else
        	return config.allowCollectDriveData;
	}

	public void setAllowCollectDriveData(boolean isAllow){
		// Both flags are set together, so the equal-flags branch above applies from then on.
		config.allowCollectBainianData = isAllow;
		config.allowCollectDriveData = isAllow;
		configDao.update(config);
	}
}
