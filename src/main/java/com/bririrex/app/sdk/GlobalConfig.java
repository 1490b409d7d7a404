/*
 * Holds process-wide static configuration for the app: the selected APP_MODE, feature flags,
 * logging switches, Wi-Fi name prefixes and the length unit. init(Context) fills it in a fixed
 * order. First a timezone check sets the abroad and map flags. Next a properties asset picks the
 * mode from its mfg key and pushes debug flags into the player and transport settings, and its lan
 * key narrows the mode's languages. Last, the function config and the stored length unit are
 * loaded. The isSupport* queries read appMode, per-feature mode arrays and FunctionUtils, so their
 * answers depend on init having run first.
 */
package com.bririrex.app.sdk;

import android.content.Context;

import com.bririrex.app.sdk.bz.phone.model.VPhoneBrand;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.transport.constant.TransportConstants;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class GlobalConfig {
	private static final String TAG = "GlobalConfig";
	public static final boolean TEST = false;

	/**
	 * Asset path handed to FunctionUtils.initFunction near the end of init; it is only reached
	 * when the lan property is not "dft" or the asset could not be read.
	 */
	private static final String COUSTOM_FUNCTION_PATH = "function";
	/**
	 * 是否是beta 版本
	 **/
	public static boolean IS_BETA_VER;
	/**
	 * Static initialisers run in declaration order, so IS_DEBUG_MODE and IS_PRINTF_VLOG_MODE below
	 * copy false from here and keep it until init reassigns all three from the properties asset.
	 */
	public static boolean IS_DEV_MODE;
	public static boolean IS_DEBUG_MODE = IS_DEV_MODE;
	public static boolean IS_PRINTF_VLOG_MODE = IS_DEBUG_MODE;
	/**
	 * Asset name opened by init and parsed as a java.util.Properties file; its keys include mfg,
	 * lan, release_type, developers, app_platform and app_oriention.
	 */
	private static final String COUSTOM_CFG = "custom_make_cfg";
	/**
	 * Three states for isSupportNativePlay, which starts as unknown (-1) until other code sets 0
	 * or 1.
	 */
	public static final int NATIVE_PLAY_UNKNOW = -1;
	public static final int NATIVE_PLAY_UNSUPPORT = 0;
	public static final int NATIVE_PLAY_SUPPORT = 1;
	public static final boolean isLowMemory = false;
	/** 是否展示运动评分的全局标志 */
	public static final boolean isShowMotorScore = false;
	/** 是否在Tab显示分享 */
	public static final boolean isShowShareOnTab = false;
	/**
	 * Starts true; init clears it only when checkInChinaByTimezone returns true, and the beltetix,
	 * youmera and roadeyes mfg values force it back to true afterwards.
	 */
	public static boolean IS_ABROAD_PHONE = true;
	/** 有支持GPS的设备 */
	public static boolean IS_SUPPORT_GPS = false;
	/**
	 * Copies IS_ABROAD_PHONE at class load, so it starts true; init clears it with the China
	 * timezone result and roadeyes forces it true. isUseChinaMadeMap returns its negation.
	 */
	public static boolean IS_GOOGLE_MAP = IS_ABROAD_PHONE;
	public static boolean isShowSportGuide = true;
	/**
	 * Once init reads the asset this becomes true only when app_platform is exactly "pad", so a
	 * missing key gives false; the initial true survives only if the asset cannot be read.
	 */
	public static boolean IS_PAD_PLATFORM = true;
	public static boolean isBelteTixAbroadVersion = false;
	public static boolean isShowSaveDataToSer = false;
	public static boolean isBottomAutoLoad = true;
	/**
	 * LENGTH_METRIC is declared further down but is a compile-time constant, so this reference is
	 * legal and resolves to 0.
	 */
	private static int lengthUnit = GlobalConfig.LENGTH_METRIC;

	/**
	 * 支持XMPlayer 解码库
	 **/
	public static final int VOD_LY_SDK = 0;
	/**
	 * 支持qiniu 解码库
	 **/
	public static final int VOD_QINIU_SDK = 1;
	/**
	 * 目前使用的是 qiniu 解码库
	 **/
	public static int vodSupportSdkType = VOD_QINIU_SDK;
	/**
	 * 强制转向
	 */
	public static String forceOriention;
	/**
	 * init sets forceOriention to one of these two strings when app_oriention matches exactly,
	 * with case sensitivity; any other or missing value gives an empty string.
	 */
	public static final String ORIENTION_PORTRAIT = "portrait";
	public static final String ORIENTION_LANDSPACE = "landspace";

	/** 斑马wifi规则开关 */
	public static boolean supportZebraAllWifi = false;
	/**
	 * When GlobalConfig is loaded first, initialising appMode loads APP_MODE, whose constructors
	 * read this array, so it must stay declared above appMode or those constants would receive
	 * null.
	 */
	public static final String ALL_KNOW_WIFI_HEAD[] = { "vyou_", "philips_", "lifeng_", "ne_", "fpv_", "skyworth_", "fq01_", "roadeyes_", "volvo_" , "dvr_" ,
			"wi-fi_","wifi_", "kekejl_", "iov_" ,"beltetix_"};
	/**
	 * Cleared to an empty string by the three init branches that also set isCustomJac.
	 */
	public static String DFT_VY_WIFI_PWD = "1234567890";
	public static boolean isCustomJac = false;

	/**
	 * BelteTix is kept when the asset is missing, when mfg is empty (it defaults to "ddp") and
	 * when mfg matches no branch in init.
	 */
	public static  APP_MODE appMode = APP_MODE.BelteTix;
	public static String thirdPackageName = "";		//用户定制时的第三方唯一标识，应用时替换对应常量值
	/**
	 * Computed once at class load from the supported languages; init does not change it, and
	 * isSupportTraffic and isSupportBankcard compare it with Locale.SIMPLIFIED_CHINESE.
	 */
	public static Locale curLocale = LanguageMgr.getLocaleByLanStr(LanguageMgr.getSupportLanguages());
	public static boolean isAutoDownload = true;
	public static int isSupportNativePlay =  NATIVE_PLAY_UNKNOW;
	/** 获取所有设备信息 */
	public static APP_MODE support_all_deviceinfo[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.BelteTix_Car };
	/**
	 * A mode listed in the array wins outright; otherwise the result is true unless FunctionUtils
	 * reports "function_dev_all_msg" as not supported. The other mode-array queries below follow
	 * the same pattern with their own array and key.
	 */
	public static boolean isSupportAllDeviceInfo() {
		for (APP_MODE temp : support_all_deviceinfo) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_dev_all_msg");
	}
	/** 启动页不显示进度条 */
	public static APP_MODE support_launch_no_progress[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes,
			APP_MODE.Custom_volvo, APP_MODE.BelteTix_Car };
	public static boolean isSupportLaunchNoProgress() {
		for (APP_MODE temp : support_launch_no_progress) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_not_display_seekbar");
	}
	/** 支持设备背景图片设置 */
	public static APP_MODE support_device_bg_img[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.BelteTix_Car };
	public static boolean isSupportDeviceBgImg() {
		for (APP_MODE temp : support_device_bg_img) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_change_background");
	}
	/** update dialog设置 */
	public static APP_MODE support_update_show_dlg[] = { APP_MODE.BelteTix, APP_MODE.Custom_volvo, APP_MODE.BelteTix_Car };
	public static boolean isSupportUpdateShowDlg() {
		for (APP_MODE temp : support_update_show_dlg) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_display_update_dialog");
	}
	/** 社区广场设置 */
	public static APP_MODE support_share_beltetix_square[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes };
	public static boolean isSupportShareBeltetixSquare() {
		for (APP_MODE temp : support_share_beltetix_square) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_share_beltetix");
	}
	/** 微信分享配置 */
	public static APP_MODE support_share_tencent_mm[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.Custom_volvo };
	public static boolean isSupportShareTencentMm() {
		for (APP_MODE temp : support_share_tencent_mm) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_share_wechat");
	}
	/** 新浪分享配置 */
	public static APP_MODE support_share_sina_weibo[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.Custom_volvo };
	public static boolean isSupportShareSinaWeibo() {
		for (APP_MODE temp : support_share_sina_weibo) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_share_weibo");
	}
	/**
	 * 扫描app图片开关
	 */
	public static APP_MODE support_scan_mobile_img[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes,
			APP_MODE.Custom_jac_app,APP_MODE.Custom_suning_app,
			APP_MODE.Custom_jac_sh_cyc_app,
			APP_MODE.Custom_jac_sh_xny_app};
	/**
	 * Uses the same mode list contents and the same "function_scan_album" key as
	 * isSupportScanMobileVideo, so both answer alike.
	 */
	public static boolean isSupportScanMobileImg() {
		for (APP_MODE temp : support_scan_mobile_img) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_scan_album");
	}
	/** 支持新的导航模式开关 */
	public static APP_MODE support_new_guide[] = { APP_MODE.BelteTix};
	/**
	 * 扫描app视频开关
	 */
	public static APP_MODE support_scan_mobile_video[] = { APP_MODE.BelteTix, APP_MODE.Custom_roadeyes,
			APP_MODE.Custom_jac_app,APP_MODE.Custom_suning_app,
			APP_MODE.Custom_jac_sh_cyc_app,
			APP_MODE.Custom_jac_sh_xny_app};
	public static boolean isSupportScanMobileVideo() {
		for (APP_MODE temp : support_scan_mobile_video) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_scan_album");
	}

	/* 定制版本 */
	public static boolean isRoadEyesVersion() {
		if (appMode == APP_MODE.Custom_roadeyes)
			return true;
		return false;
	}

	/* 定制版本 */
	public static boolean isVolvoVersion() {
		if (appMode == APP_MODE.Custom_volvo)
			return true;
		return false;
	}

	/* 车机版不支持部分功能 */
	public static boolean isCarVersion() {
		if (appMode == APP_MODE.BelteTix_Car)
			return true;
		return false;
	}
	/**
	 * These seven modes are exactly those whose init branches set thirdPackageName and the
	 * FunctionCons fields.
	 */
	public static boolean isCustomVersion() {
		if (appMode == APP_MODE.Custom_ami_app || appMode == APP_MODE.Custom_tuhu_app || appMode == APP_MODE.Custom_jac_app
				|| appMode == APP_MODE.Custom_sdk_app|| appMode == APP_MODE.Custom_suning_app
				|| appMode == APP_MODE.Custom_jac_sh_cyc_app
				|| appMode == APP_MODE.Custom_jac_sh_xny_app) {
			return true;
		}
		return false;
	}
	/** Do not display the version number of the application */
	public static APP_MODE support_app_no_version[] = { APP_MODE.Custom_roadeyes };
	public static boolean isSupportAppNoVersion() {
		for (APP_MODE temp : support_app_no_version) {
			if (appMode == temp)
				return true;
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_not_display_version");
	}
	/* 是否支持升级 */
	public static boolean isSupportUpdate() {
		// Unlike the mode-array queries, this and the similar single-key methods return true only
		// when isSupprotFunction answers true, with no mode override.
		if (FunctionUtils.isSupprotFunction("app", "function_update")) {
			return true;
		}
		return false;
	}
	/* 是否支持日志收集统计 */
	public static boolean isSupportUMeng() {
		if (FunctionUtils.isSupprotFunction("app", "function_collect_log")) {
			return true;
		}
		return false;
	}
	/* 支持卡包 */
	public static boolean isSupportUBK() {
		// Overseas phones and every mode other than BelteTix are refused before the function config
		// is consulted.
		if (IS_ABROAD_PHONE || appMode != APP_MODE.BelteTix){
			return false;
		}
		return FunctionUtils.isSupprotFunction("app", "function_ubk");
	}

	/* 支持有赞商城 */
	public static boolean isSupportYouZan(){
		if (IS_ABROAD_PHONE || appMode != APP_MODE.BelteTix){
			return false;
		}
		FunctionUtils.isSupprotFunction("app", "function_youzan");
		return false;
	}

	/* 支持消息推送 */
	public static boolean isSupportMsgPush() {
		if (FunctionUtils.isSupprotFunction("app", "function_msg_push")) {
			return true;
		}
		return false;
	}
	/* 是否支持新的新手引导页面 */
	public static boolean isSupportNewGuide() {
		// Reads support_new_guide, declared above, whose only entry is BelteTix; other modes fall
		// back to the "function_new_guide" lookup.
		for (APP_MODE temp : support_new_guide) {
			if (temp == appMode) {
				return true;
			}
		}
		return !FunctionUtils.isNotSupprotFunction("app", "function_new_guide");
	}
	/* 支持轨迹分享 */
	public static boolean isSupportTrackShare() {
		if (FunctionUtils.isSupprotFunction("app", "function_track_share")) {
			return true;
		}
		return false;
	}
	/* 是否支持曝光 */
	public static boolean isSupportExposure() {
		if (FunctionUtils.isSupprotFunction("app", "function_report")) {
			return true;
		}
		return false;
	}

	/* 是否支持美化 */
	public static boolean isSupportBeatuify() {
		if (FunctionUtils.isSupprotFunction("app", "function_beautify")) {
			return true;
		}
		return false;
	}

	/* 是否支持美化轨迹 */
	public static boolean isSupportBeatuifyTranslate() {
		if (FunctionUtils.isSupprotFunction("app", "function_beautify_translate")) {
			return true;
		}
		return false;
	}
	/* 是否支持运动分数 */
	public static boolean isSupportMotorScore() {
		if (FunctionUtils.isSupprotFunction("app", "function_integral")) {
			return true;
		}
		return false;
	}
	/* 是否支持应用商店 */
	public static boolean isSupportStore() {
		if (FunctionUtils.isSupprotFunction("app", "function_market")) {
			return true;
		}
		return false;
	}
	/* 支持第三方登录 */
	public static boolean isSupportThirdAuth() {
		if (FunctionUtils.isSupprotFunction("app", "function_third_login")) {
			return true;
		}
		return false;
	}
	/**
	 * 支持帮助页面
	 */
	public static boolean isSupportHelp() {
		if (FunctionUtils.isSupprotFunction("app", "function_help")) {
			return true;
		}
		return false;
	}
	/** 是否支持视频转瑞 */

	public static boolean isSupportVideoCrop() {
		// The car mode is refused before the function config is consulted, so the config cannot
		// enable cropping there.
		if (appMode == APP_MODE.BelteTix_Car) {
			return false;
		}
		if (FunctionUtils.isSupprotFunction("app", "function_video_crop")) {
			return true;
		}
		return false;
	}
	/* 支持录制视频 */
	public static boolean isSupportVideoRecord() {
		// True unless the function config explicitly reports the key as not supported.
		return !FunctionUtils.isNotSupprotFunction("app", "function_video_record");
	}

	/* 支持用户绑定手机号码 */
	public static boolean isSupportUserBind() {
        return !FunctionUtils.isNotSupprotFunction("app", "function_user_bind");
	}

	/* 支持保险单跳转 */
	public static boolean isSupportInsuranceLink() {
		if (FunctionUtils.isSupprotFunction("app", "function_insurance_link")) {
			return true;
		}
		return false;
	}

	/* 支持车行天下 */
	public static boolean isSupportBeltetixCommunity() {
		if (FunctionUtils.isSupprotFunction("app", "function_support_onroad")) {
			return true;
		}
		return false;
	}

	/* 支持交通违章查询 */
	public static boolean isSupportTraffic() {
		// Locale.equals compares language, country and variant, so only an exact zh_CN current
		// locale passes, and only when the device is not marked abroad.
		if (IS_ABROAD_PHONE) {
			return false;
		}
		if (curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return true;
		}
		return false;
	}

	/* 支持活动查询 */
	public static boolean isSupportDDActivity() {
		if (IS_ABROAD_PHONE) {
			return false;
		}
		if (curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return false;
		}
		return false;
	}

	/* 支持银行卡金融业务查询 */
	public static boolean isSupportBankcard() {
		// Same gate as isSupportTraffic: not abroad and current locale exactly zh_CN.
		if (IS_ABROAD_PHONE) {
			return false;
		}
		if (curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否使用国内地图
	 * @return true 使用国内地图（高德），false使用国外地图（谷歌）
	 */
	public static boolean isUseChinaMadeMap() {
		return !IS_GOOGLE_MAP;
	}

	/**
	 * Must run before the flags and queries in this class are trusted. Calling it again re-runs
	 * the mode selection and re-applies the update-model suffixes to the shared enum constants.
	 */
	public static void init(Context context) {
		// With no context, everything keeps its static defaults, including the timezone-based
		// abroad flag.
		if (context == null) {
			return;
		}
		// 根据时区判定是否在中国
		if(checkInChinaByTimezone()) {
			// Only this branch clears IS_GOOGLE_MAP; the else branch leaves it at its current
			// value, true unless something else cleared it earlier.
			IS_ABROAD_PHONE = false;
			IS_GOOGLE_MAP = false;
		} else {
			IS_ABROAD_PHONE = true;
		}
		// VParams is initialised here, ahead of the getParam reads later in init.
		VParams.init(context);
		VTimeFormat.init(context);
		VPhoneBrand.init(context);

		HttpRequest.cleanOnHttpRequestCreateListener();
		InputStream is = null;
		try {
			is = context.getAssets().open(COUSTOM_CFG);
			// Properties.load reads the stream as ISO 8859-1 key=value lines, so non-Latin values
			// in the asset need escapes.
			Properties p = new Properties();
			p.load(is);
			String mfg = p.getProperty("mfg"); // 制造商
			String lang = p.getProperty("lan"); // 应用语言
			String buildMode = p.getProperty("release_type");
			String developers = p.getProperty("developers");
			String platform = p.getProperty("app_platform");
			String oriention = p.getProperty("app_oriention");

			// A missing mfg selects the BelteTix mode, and a missing lan selects "dft", which makes
			// init return before function config and unit loading.
			if (StringUtils.isEmpty(mfg)) {
				// "ddp" selects BelteTix below, so an asset without mfg behaves like the default
				// mode.
				mfg = "ddp";
			}
			if (StringUtils.isEmpty(lang)) {
				lang = "dft";
			}

			//此属性有pad 和phone
			IS_PAD_PLATFORM = !StringUtils.isEmpty(platform) && "pad".equals(platform);

			//此属性有 landspace 和 portrait
			forceOriention = StringUtils.isEmpty(mfg) ? "" : (ORIENTION_LANDSPACE.equals(oriention) ? ORIENTION_LANDSPACE
					: (ORIENTION_PORTRAIT.equals(oriention) ? ORIENTION_PORTRAIT : ""));
			// !!并非全部都是 true or false
			IS_DEV_MODE = StringUtils.isEmpty(developers) ? false : developers.equalsIgnoreCase("true");
			//此属性值 debug 或release
			IS_DEBUG_MODE = StringUtils.isEmpty(buildMode) ? true : buildMode.equalsIgnoreCase("debug");
			// A stored param overrides the release_type result: with release_type missing
			// IS_DEBUG_MODE is true, with "release" it is false, and IS_PRINTF_VLOG_MODE follows
			// it unless "app_debug_mode_tagboolean" was saved.
			IS_PRINTF_VLOG_MODE = (boolean) VParams.getParam("app_debug_mode_tagboolean", IS_DEBUG_MODE);

			// The player and transport logging flags are pushed before the mode branches, so they
			// depend only on release_type and developers, never on mfg.
			VPlayerConfig.IS_DEV_MOD = IS_DEBUG_MODE;
			VPlayerConfig.IS_SHOW_DECODER_LOG = IS_DEV_MODE;
			VPlayerConfig.IS_SHOW_VLC_LOG = IS_DEV_MODE;
			VPlayerConfig.IS_SHOW_IJK_LOG = IS_DEV_MODE;
			VPlayerConfig.setVideoLibShowLog(IS_DEV_MODE);
			TransportConstants.IS_SHOW_REC_LOG = IS_DEV_MODE;
			// Exact, case-sensitive matches; an mfg value with no branch leaves appMode unchanged
			// while the language step below still runs against it.
			if (mfg.equals("ddp") || mfg.equals("beltetix")) {
				appMode = APP_MODE.BelteTix;
				ProcessConstant.IS_ENABLE_BG_DOWN = false;
				if (mfg.equals("beltetix")) {
					IS_ABROAD_PHONE = true;
					// The suffix is written into the shared enum constant, so getUpdateModel then
					// yields "camera_app_android_overseas", or "camera_app_android_overseas_beta"
					// when IS_BETA_VER is set.
					appMode.setUpdateModel(appMode.getUpdateModelNoBeta() + "_overseas");
				}
			} else if (mfg.equals("youmera") || mfg.equals("youmera_neutral")) {
				appMode = APP_MODE.Youmera;
				// Applied after the timezone check, so this mode is treated as abroad even on a
				// China timezone.
				IS_ABROAD_PHONE = true;
				if (mfg.equals("youmera_neutral")) {
					appMode.setUpdateModel(appMode.getUpdateModelNoBeta() + "_neutral");
				}
			} else if (mfg.equals("autoculus")) {
				appMode = APP_MODE.Autoculus;
			} else if (mfg.equals("jwd")) {
				appMode = APP_MODE.Custom_philips;
			} else if (mfg.equals("eroad")) {
				appMode = APP_MODE.Custom_eroad;
				// isAutoDownload starts true and is only ever cleared here and in the other
				// branches that set it false.
				isAutoDownload = false;
			} else if (mfg.equals("dod")) {
				appMode = APP_MODE.Custom_DOD;
				isAutoDownload = false;
			} else if (mfg.equals("ne")) {
				appMode = APP_MODE.Custom_NE;
				isAutoDownload = false;
			} else if (mfg.equals("cameranow")) {
				appMode = APP_MODE.Custom_NE;
				// The outer class may write the enum's private field directly; this replaces the
				// value outright, unlike the suffix appends above. This branch and the next both
				// reuse Custom_NE, so the last one applied decides its updateModel.
				appMode.updateModel = "camera_app_android_cameranow";
				isAutoDownload = false;
			} else if (mfg.equals("fpvcam")) {
				appMode = APP_MODE.Custom_NE;
				appMode.updateModel = "camera_app_android_fpvcam";
				isAutoDownload = false;
			} else if (mfg.equals("kupai")) {
				appMode = APP_MODE.Custom_kupai;
			} else if (mfg.equals("roadeyes")) {
				appMode = APP_MODE.Custom_roadeyes;
				IS_ABROAD_PHONE = true;
				// Overrides the timezone result for both flags, so isUseChinaMadeMap returns false
				// for this mode.
				IS_GOOGLE_MAP = true;
			} else if (mfg.equals("volvo")) {
				appMode = APP_MODE.Custom_volvo;
			} else if (mfg.equals("gazer")) {
				appMode = APP_MODE.Custom_gazer;
			} else if (mfg.equals("trendvision")) {
				appMode = APP_MODE.Custom_trendvision;
			} else if (mfg.equals("ddp_car")) {
				appMode = APP_MODE.BelteTix_Car;
				isAutoDownload = false;
			} else if (mfg.equals("jac_app")) {
				appMode = APP_MODE.Custom_jac_app;
				// These FunctionCons values drive isOnlySupportStaDevModel and
				// isOnlySupportApDevModel, which test supportNetwordType for 1 and 0.
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = true;
				FunctionCons.isSupportRemotePreview = true;
				FunctionCons.isSupportShowMore = true;
				FunctionCons.supportNetwordType = 1;
				supportZebraAllWifi = true;
				DFT_VY_WIFI_PWD = "";
				isCustomJac = true;
				thirdPackageName = "com.quarero.jac.superapp";
			}else if (mfg.equals("ami_app")){
				appMode = APP_MODE.Custom_ami_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = false;
				FunctionCons.isSupportRemotePreview = false;
				FunctionCons.isSupportShowMore = true;
				FunctionCons.supportNetwordType = 2;
				thirdPackageName = "com.ym.ecpark.obd";
			} else if (mfg.equals("tuhu_app")) {
				appMode = APP_MODE.Custom_tuhu_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = false;
				FunctionCons.isSupportRemotePreview = false;
				FunctionCons.isSupportShowMore = false;
				FunctionCons.supportNetwordType = 0;
				thirdPackageName = "cn.TuHu.android";
			} else if (mfg.equals("suning_app")) {
				appMode = APP_MODE.Custom_suning_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = false;
				FunctionCons.isSupportRemotePreview = false;
				FunctionCons.isSupportShowMore = true;
				FunctionCons.supportNetwordType = 0;
				thirdPackageName = "com.suning.driverecorder";
			}else if (mfg.equals("jac_sh_cyc_app")){
				appMode = APP_MODE.Custom_jac_sh_cyc_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = true;
				FunctionCons.isSupportRemotePreview = true;
				FunctionCons.isSupportShowMore = true;
				FunctionCons.supportNetwordType = 1;
				supportZebraAllWifi = true;
				DFT_VY_WIFI_PWD = "";
				isCustomJac = true;
				thirdPackageName = "com.jac.superapp.sh.cyc";
			}else if (mfg.equals("jac_sh_xny_app")){
				appMode = APP_MODE.Custom_jac_sh_xny_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = true;
				FunctionCons.isSupportRemotePreview = true;
				FunctionCons.isSupportShowMore = true;
				FunctionCons.supportNetwordType = 1;
				supportZebraAllWifi = true;
				DFT_VY_WIFI_PWD = "";
				isCustomJac = true;
				thirdPackageName = "com.jac.superapp.sh.xny";
			}else if (mfg.equals("sdk_app")){
				appMode = APP_MODE.Custom_sdk_app;
				FunctionCons.isRestoreOriginalNetwork = true;
				FunctionCons.isSupportCarNum = false;
				FunctionCons.isSupportRemotePreview = false;
				FunctionCons.isSupportShowMore = false;
				FunctionCons.supportNetwordType = 0;
				thirdPackageName = "com.suning.driverecorder";
			}

			// "dft" skips language narrowing and also leaves init before the function config and
			// length unit are loaded; the finally block still closes the stream.
			if (!lang.equals("dft")) {
				ArrayList<String> lanList = new ArrayList<>();
				ArrayList<String> langs = LanguageMgr.getSupportLanguages();
				// For example "en_US/zz/zh_CN" keeps en_US and zh_CN if both are in
				// getSupportLanguages, in that order, and drops zz.
				String langArr [] = lang.split("/");
				for (String l : langArr) {
					if (langs.contains(l)) {
						lanList.add(l);
					}
				}
				// If no listed language is supported, the mode keeps the language list and default
				// locale it got from its constructor.
				if (!lanList.isEmpty()) {
					appMode.languageList = lanList.toArray(new String[lanList.size()]);
					appMode.defaultLocale = LanguageMgr.getLocaleByLanStr(lanList);
				}
			} else {
				// 默认语言配置时不再加载功能配置和单位设置
				return;
			}
		} catch (IOException e) {
			// A missing or unreadable asset is only logged; the mode stays BelteTix, and function
			// config and units are still loaded.
			VLog.e(TAG, e);
		} finally {
			// Runs on every path out of the try, including the early return for "dft".
			IoUtils.closeSilently(is);
		}

		// The length unit comes from the stored "length_unit_tagint" param, defaulting to metric
		// (0).
		FunctionUtils.initFunction(COUSTOM_FUNCTION_PATH, context);
		//单位设置
		lengthUnit = (int) VParams.getParam("length_unit_tagint", LENGTH_METRIC);
	}

	public enum APP_MODE {

		/**
		 * Each constant carries an update-model string, its languages, a default locale (always
		 * null here, so computed by the constructor) and the Wi-Fi name prefixes it accepts.
		 */
		BelteTix("camera_app_android", new String[] { "zh_CN" }, null, new String[] { "*" }),
		BelteTix_Car("camera_app_android_car", new String[] { "zh_CN" }, null, ALL_KNOW_WIFI_HEAD),
		Youmera("camera_app_android_youmera", new String[] { "en_US" }, null, ALL_KNOW_WIFI_HEAD),
		Autoculus("camera_app_android_autoculus", new String[] { "en_US" }, null, ALL_KNOW_WIFI_HEAD),

		// 定制用户
		Custom_DOD("camera_app_android_dod", new String[] { "en_US" }, null, new String[] { "*" }),
		Custom_eroad("camera_app_android_eroad", new String[] { "en_US" }, null,
				new String[] { "vyou_", "lifeng_" }),
		Custom_NE("camera_app_android_nine_eagles", new String[] { "zh_CN" }, null,
				new String[] { "ne_", "fpv_" }),
		Custom_kupai("camera_app_android_kupai", new String[] { "zh_CN" }, null, new String[] { "skyworth_" }),
		Custom_philips("camera_app_android_philips", new String[] { "zh_CN" }, null, new String[] { "philips_" }),
		Custom_roadeyes("camera_app_android_roadeyes", new String[] { "en_US" }, null,
				new String[] { "roadeyes_", "vyou_" }),
		Custom_volvo("camera_app_android_volvo", new String[] { "zh_CN" }, null, new String[] { "volvo_" }),
		Custom_gazer("camera_app_android_gazer", new String[] { "ru_RU" }, null,
				new String[] { "vyou_", "wi-fi_" }),

		Custom_trendvision("camera_app_android_trendvision", new String[] { "ru_RU" }, null,
				new String[] { "vyou_", "wi-fi_", "wifi_" }),
		Custom_jac_app("camera_app_android_jac_app", new String[] { "zh_CN"}, null ,new String[] { "*" }),
		Custom_ami_app("camera_app_android_ami_app", new String[] { "zh_CN"}, null ,new String[] { "*" }),
		Custom_tuhu_app("camera_app_android_tuhu_app" , new String[] { "zh_CN"}, null  , new String[] { "*" }),
		Custom_suning_app("camera_app_android_suning_app",new String[] { "zh_CN"}, null  ,new String[]{"vyou_","beltetix_","wi-fi_","wifi_"}),
		Custom_jac_sh_cyc_app("camera_app_android_jac_sh_cyc_app", new String[] { "zh_CN"}, null ,new String[] { "*" }),
		Custom_jac_sh_xny_app("camera_app_android_jac_sh_xny_app", new String[] { "zh_CN"}, null ,new String[] { "*" }),
		Custom_sdk_app("camera_app_android_sdk_app", new String[] { "zh_CN"}, null ,new String[] { "*" });

		private String updateModel;
		public String[] languageList;
		public Locale defaultLocale;
		public String[] wifiHeads;

		/**
		 * Every constant passes a non-empty language list, so the fallback to all supported
		 * languages applies only if a constant is added with null or an empty array.
		 */
		APP_MODE(String updateModel, String[] languageList, Locale defaultLocale , String [] wifiHeads) {
			this.updateModel = updateModel;
			if (languageList == null || languageList.length == 0) {
				ArrayList<String> langs = LanguageMgr.getSupportLanguages();
				this.languageList = langs.toArray(new String[langs.size()]);
			} else {
				this.languageList = languageList;
			}

			if (defaultLocale == null) {
				// curLocale is not yet assigned while GlobalConfig is still being initialised (see
				// appMode), so the same locale is computed here directly.
				this.defaultLocale = LanguageMgr.getLocaleByLanStr(LanguageMgr.getSupportLanguages());
			} else {
				this.defaultLocale = defaultLocale;
			}
			// The array is stored as passed, so BelteTix_Car, Youmera and Autoculus hold the same
			// ALL_KNOW_WIFI_HEAD instance.
			this.wifiHeads = wifiHeads;
		}

		public String getUpdateModel() {
			// For example Youmera configured as "youmera_neutral" gives
			// "camera_app_android_youmera_neutral", plus "_beta" when IS_BETA_VER is true.
			return IS_BETA_VER ? (updateModel + "_beta") : updateModel;
		}

		public String getUpdateModelNoBeta() {
			return updateModel;
		}

		/**
		 * Private, but reachable from init because the enum is nested in GlobalConfig; it appends
		 * nothing itself, and callers build the new value from getUpdateModelNoBeta.
		 */
		private void setUpdateModel(String updateModel) {
			this.updateModel = updateModel;
		}

	}

	/**
	 * lengthUnit holds one of these two values; setLengthMetric accepts any int, and for a value
	 * other than 0 or 1 both isUseMetricUnit and isUseEnglishUnit return false.
	 */
	public static final int LENGTH_METRIC = 0;
	public static final int LENGTH_ENGLISH = LENGTH_METRIC + 1;
	private static boolean checkInChinaByTimezone() {
		// The display name is requested in Simplified Chinese so the comparison below can match
		// the zone's Chinese display name regardless of the device language.
		String fullname = TimeZone.getDefault().getDisplayName(Locale.SIMPLIFIED_CHINESE);
		String shortName = TimeZone.getDefault().getID();
		VLog.e(TAG, fullname + " " + shortName);
		// Zones displayed as China standard time count as China, except the Hong Kong, Macao and
		// Taipei IDs; for example "Asia/Shanghai" returns true and "Asia/Hong_Kong" returns false.
		if("中国标准时间".equals(fullname)) {
			if("Hongkong".equals(shortName) || "Asia/Hong_Kong".equals(shortName)) {
				return false;
			}else if("Asia/Macao".equals(shortName) || "Asia/Macau".equals(shortName)) {
				return false;
			}else if("Asia/Taipei".equals(shortName)) {
				return false;
			} else {
				return true;
			}
		} else {
			// Zones with a different display name still count when their ID is one of these
			// aliases, such as "PRC" or "Asia/Urumqi"; any other ID returns false.
			if("Asia/Chongqing".equals(shortName) || "Asia/Chungking".equals(shortName)) {
				return true;
			} else if("Asia/Harbin".equals(shortName) || "Asia/Kashgar".equals(shortName)) {
				return true;
			} else if("Asia/Shanghai".equals(shortName) || "Asia/Urumqi".equals(shortName)) {
				return true;
			} else if("PRC".equals(shortName) || "CTT".equals(shortName)) {
				return true;
			} else if("Asia/BeiJing".equals(shortName) ||"Asia/Beijing".equals(shortName)
					|| "Asia/Bei_Jing".equals(shortName) || "Asia/Bei_jing".equals(shortName)
					|| "BeiJing".equals(shortName) ||"Beijing".equals(shortName)
					|| "Bei_Jing".equals(shortName) || "Bei_jing".equals(shortName)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 是否支持网络自动切换
	 */
	public static boolean isSuportAutoResetNetwork(){
		// Only the car mode is excluded; every other mode, including Youmera and the custom modes,
		// returns true.
		switch (appMode) {
		case BelteTix_Car:
			return false;
		default:
			return true;
		}
	}
	/**
	 * 是否支持多种单位
	 */
	public static boolean isSupportMulticLengthUnit(){
		// Depends on ServerApiPre rather than on IS_ABROAD_PHONE, so the two abroad notions can
		// disagree.
		if (ServerApiPre.isOnAbroad()) {
			return true;
		}
		return  false;
	}
	/**
	 * No range check: the value is stored as given and is not persisted here.
	 */
	public static void setLengthMetric(int metric) {
		lengthUnit = metric;
	}

	public static int getLengthMetric() {
		return lengthUnit;
	}

	public static boolean isUseMetricUnit(){
		return lengthUnit ==  LENGTH_METRIC ;
	}

	public static boolean isUseEnglishUnit(){
		return lengthUnit ==  LENGTH_ENGLISH ;
	}
	/**使用新的相册界面*/
	public static boolean isSuporNewAlbum(){
		// BelteTix plus the same seven modes that isCustomVersion accepts.
		return appMode == APP_MODE.BelteTix || appMode == APP_MODE.Custom_jac_app || appMode == APP_MODE.Custom_ami_app
				|| appMode == APP_MODE.Custom_tuhu_app || appMode == APP_MODE.Custom_sdk_app|| appMode == APP_MODE.Custom_suning_app
				|| appMode == APP_MODE.Custom_jac_sh_cyc_app || appMode == APP_MODE.Custom_jac_sh_xny_app;
	}

	/** 是否为STA模式 */
	public static boolean isOnlySupportStaDevModel() {
		// init sets supportNetwordType to 1 in the branches that set isCustomJac, to 2 in one
		// branch and to 0 in three others; other modes leave whatever FunctionCons holds, and 2
		// makes both this and the next method false.
		return FunctionCons.supportNetwordType == 1;
	}
	/** 是否为AP模式 */
	public static boolean isOnlySupportApDevModel() {
		return FunctionCons.supportNetwordType == 0;
	}

}
