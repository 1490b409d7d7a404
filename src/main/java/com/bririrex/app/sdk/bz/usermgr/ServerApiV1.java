/*
 * Holds the request URLs the client code sends to its back end and to a few outside hosts, as
 * string constants built by concatenation on the base addresses SERVER_URL_PRE and
 * SERVER_URL_SSL_PRE from ServerApiPre. Four version prefixes (plain and SSL, v1 and v2) are
 * derived first, and most endpoint constants append a path to one of them, so every value is fixed
 * once the class is initialised. Templates carry %s or %d slots for String.format, filled left to
 * right, while the OAuth link carries a {0} slot in MessageFormat style. Several constants end in
 * a slash for the caller to append a segment, and some different names resolve to identical
 * strings.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * Extending ServerApiPre lets the initialisers below name SERVER_URL_PRE and SERVER_URL_SSL_PRE
 * without qualification; Java initialises the superclass statics before these, so both bases are
 * set when the first concatenation here runs.
 */
public class ServerApiV1 extends ServerApiPre {
	// 分享链接
	public static String SHARE_URL_PRE = SERVER_URL_PRE + "/res/";
	/**
	 * The four prefixes are static but not final, so code elsewhere can reassign them; the final
	 * constants below copy the prefix text once at class initialisation, so a later reassignment
	 * changes only the prefix field itself, not USER_OPT, STO_FRAGMENT and the rest.
	 */
	public static String API_VER_V2_SSL_PRE = SERVER_URL_SSL_PRE + "/api/v2/";
	/**
	 * Must stay above every constant that appends to it: static initialisers run top to bottom,
	 * and a constant moved above this line would read null and produce text starting with "null",
	 * e.g. USER_CONFIG would become "nullconfig/%s".
	 */
	public static String API_VER_PRE = SERVER_URL_PRE + "/api/v1/";
	/**
	 * SSL counterpart of API_VER_PRE; the constants below choose per endpoint between the two,
	 * e.g. account, upload-token, points and most SIM calls use this one while storage, attention
	 * and activity calls use the plain one.
	 */
	public static String API_VER_SSL_PRE = SERVER_URL_SSL_PRE + "/api/v1/";
	/**
	 * No constant in this class appends to API_VER_V2_PRE or API_VER_V2_SSL_PRE; the v2 calls
	 * below, such as the version check and the device2c group, write their own /…/api/v2/ path
	 * onto SERVER_URL_PRE instead.
	 */
	public static String API_VER_V2_PRE = SERVER_URL_PRE + "/api/v2/";
	
	/**
	 * The single %s slot is filled by String.format and becomes the t query value; the host is an
	 * external one, so SERVER_URL_PRE has no effect on this URL.
	 */
	public static final String QUERRY_BANK_LOGO = "https://apimg.alipay.com/combo.png?d=cashier&t=%s";
	/**
	 * The card number fills the one %s slot as the cardNo query value; String.format inserts it
	 * exactly as given, so any URL-encoding it needs must be done before the call.
	 */
	public static final String QUERRY_BANK_CARD_INFO = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardNo=%s&cardBinCheck=true";
	// 微信授权分享链接，{0} 为 state 参数
	public static final String WEIXIN_SHARE_RRL = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fwww.dashcam.example/appweb/active/smAct.html&response_type=code&scope=snsapi_userinfo&state={0}#wechat_redirect";
	
	/**
	 * The points calls go through the SSL prefix; each ranking template takes one %s as the
	 * segment after total/ or curweek/, e.g. String.format(USER_POINT_TOTAL_SORT, "10") ends in
	 * "point/top/total/10".
	 */
	public static final String USER_POINT_UPDATE = API_VER_SSL_PRE + "point/points"; 
	public static final String USER_POINT_TOTAL_SORT = API_VER_SSL_PRE + "point/top/total/%s"; 
	public static final String USER_POINT_CURWEEK_SORT = API_VER_SSL_PRE + "point/top/curweek/%s"; 
	// ********************************************************************************************************
	// 用户中心API
	// ********************************************************************************************************
	public static final String SERVER_LOGOUT = SERVER_URL_PRE + "/logout"; // 退出
	// 问题反馈
	public static final String SERVER_QUERRY_FEEDBACKS = SERVER_URL_PRE + "/api/v1/feedback/all";
	/**
	 * The feedback group writes "/api/v1/" out literally on SERVER_URL_PRE rather than using
	 * API_VER_PRE; the text is the same at initialisation, but a change to the prefix layout has
	 * to be made here separately.
	 */
	public static final String SERVER_QUERRY_FEEDBACK_REPLYS = SERVER_URL_PRE + "/api/v1/feedback/msg/new";
	/**
	 * This template and the msgs one below each take one %s as the path segment directly after
	 * feedback/.
	 */
	public static final String SERVER_QUERRY_FEEDBACK_DETAIL = SERVER_URL_PRE + "/api/v1/feedback/%s";
	public static final String SERVER_COMMIT_FEEDBACK_MSG = SERVER_URL_PRE + "/api/v1/feedback/msg";
	public static final String SERVER_QUERRY_FEEDBACK_ALLMSG = SERVER_URL_PRE + "/api/v1/feedback/%s/msgs"; // 详情
	/**
	 * Resolves to exactly the same string as SERVER_COMMIT_FEEDBACK_MSG, so the URL alone does not
	 * tell the commit and the status update apart; the request the caller builds has to.
	 */
	public static final String SERVER_QUERRY_FEEDBACK_SETSTATU = SERVER_URL_PRE + "/api/v1/feedback/msg"; // 设置详情状态
	// 用户配置通用
	public static final String USER_CONFIG = API_VER_PRE + "config/%s";

	// ********************************************************************************************************
	// 存储服务
	// ********************************************************************************************************
	public static final String STO_FRAGMENT = API_VER_PRE + "storage/res/fragment"; // 视频碎片
	public static final String STO_FRAGMENT_CATEGORY = API_VER_PRE + "storage/res/category"; // 视频分类：无参数获所有分类
	public static final String STO_FRAGMENT_CATEGORY_ID = API_VER_PRE + "storage/res/category/fragments"; // 视频碎片(结合视频分类)
	public static final String STO_FRAGMENT_NEARBY_LOC = API_VER_PRE + "storage/res/loc/fragments"; // 视频碎片通过位置信息过滤
	public static final String STO_OTO_NEARBY_SERVER_POINT_LOC = API_VER_PRE + "oto/shops/gps"; // 车点点
	public static final String STO_NEARBY_TRAFFICEVENT_POINT_LOC = API_VER_PRE + "traffic/gps"; // 路况点
	public static final String STO_TRAFFICEVENT_RULE= API_VER_PRE + "traffic/wfrule/%s"; // 路况规则
	public static final String STO_FRAGMENT_TOP_QUERY = API_VER_PRE + "storage/res/top/fragments"; // 请求title下视频碎片
	public static final String STO_FRAGMENT_HOT_QUERY = API_VER_PRE + "storage/res/hot/fragments"; // 请求热门下视频碎片
	public static final String STO_FRAGMENT_ENSHIRE_QUERY = API_VER_PRE + "storage/res/enshrine/fragments"; // 请求我的收藏下视频碎片

	/**
	 * Single-fragment templates take one %s as a path segment; with "f1" this yields
	 * …storage/res/fragment/f1, and the exist variant yields …storage/res/fragment/f1/exist.
	 */
	public static final String STO_FRAGMENT_SINGLE_OPT = API_VER_PRE + "storage/res/fragment/%s"; // 单个视频碎片OP
	public static final String STO_FRAGMENT_SINGLE_EXIST_OPT = API_VER_PRE + "storage/res/fragment/%s/exist"; // 判断视频是否存在
	public static final String STO_FRAGMENT_COUNT = API_VER_PRE + "storage/res/fragment/count/%s"; // 单个视频碎片分享、收藏、播放、评论数统计信息
	public static final String STO_FRAGMENT_ADD_VIEW_COUNT = API_VER_PRE + "storage/res/fragment/addviewcount/%s"; // 单个视频碎片增加观看数
	public static final String STO_FRAGMENT_COMMENTS = API_VER_PRE + "storage/res/fragment/%s/comments"; // 根据视频碎片查询评论

	public static final String STO_COMMENT = API_VER_PRE + "storage/res/comment"; // 评论操作
	/**
	 * Adding a favourite posts to resfav with no slot, while removal puts the target in the %s
	 * segment of STO_FAV_OPT_DEL; the enshrine trio below follows the same pattern.
	 */
	public static final String STO_IS_FAV = API_VER_PRE + "storage/res/fav/%s/fragment"; // 查询指定fragmentId的视频是否已收藏
	public static final String STO_FAV_OPT_ADD = API_VER_PRE + "storage/res/resfav"; // 收藏
	public static final String STO_FAV_OPT_DEL = API_VER_PRE + "storage/res/resfav/%s"; // 取消收藏

	public static final String STO_IS_ENSHRINE = API_VER_PRE + "storage/res/enshrine/%s/fragment"; // 查询指定fragmentId的视频是否已推荐
	public static final String STO_ENSHRINE_OPT_ADD = API_VER_PRE + "storage/res/enshrine"; // 推荐
	public static final String STO_ENSHRINE_OPT_DEL = API_VER_PRE + "storage/res/enshrine/%s"; // 取消推荐
	public static final String STO_FAVUSER_OPT_QUERY = API_VER_PRE + "storage/res/resfav/user"; // 查询收藏该视频的用户
	// 视频片段信息
	public static final String STO_RESFRAG_MSG_QUERY = API_VER_PRE + "storage/res/msg/resfrag"; // 查询videos接收的信息
	public static final String STO_RESFRAG_MSG_DEL_ALL = API_VER_PRE + "storage/res/msg/resfrag/del"; // 清除所有msg信息
	public static final String STO_RESFRAG_MSG_COUNT = API_VER_PRE + "storage/res/msg/resfrag/count"; // 所有fragMsg数
	public static final String STO_RESFRAG_QUERY_TTAVEL = API_VER_PRE + "storage/res/stroy/travelinfo/%s"; // 我的info记录
	public static final String STO_RESFRAG_QUERY_DETAIL_TTAVEL = API_VER_PRE + "storage/res/stroy/travelinfo/lastest"; // 我的info详细信息
	/**
	 * Two %s slots filled in argument order: String.format(STO_RESFRAG_REPORT, "a", "b") gives
	 * …fragment/report/a/b; passing only one argument makes String.format throw
	 * MissingFormatArgumentException, while extra arguments are ignored.
	 */
	public static final String STO_RESFRAG_REPORT = API_VER_PRE + "storage/res/fragment/report/%s/%s"; // 视频碎片举报
	
	
	//路况详情；
	public static final String STO_QUERRY_TRAFFIC_EVENT_DETAIL = API_VER_PRE + "traffic/evt/%s"; 

	// 统一通知（消息）
	public static final String STO_QUERRY_NEW_MSG = API_VER_PRE + "msg/all/new";
	/**
	 * Ends in a slash with no slot, so the caller appends the rest of the path by plain
	 * concatenation rather than String.format.
	 */
	public static final String STO_SET_MSG_STATUS = API_VER_PRE + "msg/"; // 设置消息状态
	/**
	 * Built on SERVER_URL_PRE with an /upload/ root, outside the versioned API prefix.
	 */
	public static final String STO_UPLOAD_LOG_FILE = SERVER_URL_PRE + "/upload/log/single"; // 上传日志文件
	// ********************************************************************************************************
	// 定位服务
	// ********************************************************************************************************
	public static final String LOC_GEO_ADDR = API_VER_PRE + "location/geo"; // 转换地址
	// ********************************************************************************************************
	// 生产工具
	// ********************************************************************************************************
	public static final String FACT_FETCH_UUID = API_VER_PRE + "tool/uuid/free"; // 生产获取UUID
	// ********************************************************************************************************
	// 字幕文件
	// ********************************************************************************************************
	public static final String SUBTITLES_QUERY = API_VER_PRE + "subtitles/list"; // 获取字幕列表

	// ********************************************************************************************************
	// 报警通知
	// ********************************************************************************************************
	public static final String TERMINAL_DEVICE_STATUS = API_VER_PRE + "termdev/status"; // 获取终端、设备状态信息/分发事件信息
	/**
	 * Two %s slots after termdev/status/, filled in order; TERMINAL_DEVICE_STATUS above is the
	 * same path without them.
	 */
	public static final String SERVER_QUERRY_ALARM_INFO = API_VER_PRE + "termdev/status/%s/%s"; // 查询终端事件信息

	// ********************************************************************************************************
	// 统计信息
	// ********************************************************************************************************
	public static final String SERVER_UPDATE_STATISTIC = API_VER_PRE + "function/statistics/frequency"; // 上传统计信息
	
	// ********************************************************************************************************
	// 用户管理
	// ********************************************************************************************************
	public static final String SERVER_LOGIN = SERVER_URL_PRE + "/login"; // 登录
	/**
	 * From here the account calls use the SSL prefix, while SERVER_LOGIN above and SERVER_LOGOUT
	 * near the top are the bare SERVER_URL_PRE plus a path.
	 */
	public static final String USER_OPT = API_VER_SSL_PRE + "account/user"; // 新建用户/更新用户
	public static final String USER_EAMIL_OPT = API_VER_SSL_PRE + "account/regist/email"; // 邮箱注册用户
	/**
	 * Submitting feedback goes over the SSL prefix, unlike the other feedback URLs near the top,
	 * which are built on SERVER_URL_PRE.
	 */
	public static final String SERVER_COMMIT_FEEDBACK = API_VER_SSL_PRE+ "feedback"; // 提交反馈
	
	public static final String USER_REPORT_OPT = API_VER_SSL_PRE + "account/user/report"; // 举报
	/**
	 * One %s each, as the last path segment after user/ here and after vcode/ in the next
	 * constant.
	 */
	public static final String USER_QUERY_OPT = API_VER_SSL_PRE + "account/user/%s"; // 查询用户信息
	public static final String USER_VCODE_QUERY = API_VER_SSL_PRE + "account/vcode/%s"; // 获取用户验证码
	public static final String USER_PWD_RESET = API_VER_SSL_PRE + "account/reset"; // 重置用户密码
	public static final String USER_PWD_RESET_EMAIL = API_VER_SSL_PRE + "account/reset/email"; // 通过邮箱重置密码
	/**
	 * The three upload-token endpoints all sit under storage/ on the SSL prefix and take no slots.
	 */
	public static final String STO_UPTOKEN_QINIU = API_VER_SSL_PRE + "storage/qiniuuptoken"; // 获取上传url
	public static final String STO_UPTOKEN_QQ = API_VER_SSL_PRE + "storage/qquptoken"; // 腾讯云获取上传url
	
	/**
	 * One %s as the segment after termclient/; TERMINAL_DEVICE_OPT does the same after termdev/.
	 */
	public static final String TERMINAL_CLIENT_OPT = API_VER_SSL_PRE + "termclient/%s"; // 客户端操作
	public static final String STO_UPTOKEN_ALIYUN = API_VER_SSL_PRE + "storage/uptoken"; // 阿里云获取上传url
	public static final String TERMINAL_DEVICE_OPT = API_VER_SSL_PRE + "termdev/%s"; // 终端操作
	
	/**
	 * Uses the plain prefix although it sits among SSL constants.
	 */
	public static final String TRAFFIC_ADDR_NEARBY_QUERY = API_VER_PRE + "traffic/addr"; // 地址附近
	
	// ********************************************************************************************************
	// 关注功能
	// ********************************************************************************************************
	public static final String ATTENTION_ADD = API_VER_PRE + "attention/add"; // 增加一个关注
	/**
	 * None of the attention or activity URLs has a format slot, so they are used as is and any
	 * identifiers have to travel in the request rather than the path.
	 */
	public static final String ATTENTION_CANCEL = API_VER_PRE + "attention/cancel"; // 取消一个关注
	public static final String ATTENTION_QURRY_ATTENYION_LIST = API_VER_PRE + "attention/follow"; // 关注列表
	public static final String ATTENTION_QURRY_FANS_LIST = API_VER_PRE + "attention/fans"; // 粉丝列表
	public static final String ATTENTION_QURRY_ATTENYION_COUNT = API_VER_PRE + "attention/count"; // 关注和粉丝列表数量
	public static final String ATTENTION_QURRY_ATTENYION_INFO = API_VER_PRE + "attention/already"; // 是否关注
	public static final String ATTENTION_QURRY_ATTENYION_RECOMMEND = API_VER_PRE + "attention/referrer"; // 关注推荐
	public static final String ATTENTION_QURRY_ATTENYION_TRENDS = API_VER_PRE + "attention/share"; // 关注动态
	
	// ********************************************************************************************************
	// 活动功能
	// ********************************************************************************************************
	public static final String EVENT_CREATE = API_VER_PRE + "active/create"; // 创建活动
	public static final String EVENT_UPDATE = API_VER_PRE + "active/update"; // 更新活动
	public static final String EVENT_DEL = API_VER_PRE + "active/cancel"; // 删除活动
	public static final String EVENT_QURRY_DETAIL = API_VER_PRE + "active/detail"; // 活动详情
	public static final String EVENT_QURRY_APPLY_LIST = API_VER_PRE + "active/participate"; // 参与用户列表
	public static final String EVENT_APPLY = API_VER_PRE + "active/join"; // 参加活动
	public static final String EVENT_QURRY_COLLECT = API_VER_PRE + "active/collect"; // 活动收藏列表
	public static final String EVENT_QURRY_RECOMEND = API_VER_PRE + "active/referrer"; // 活动推荐列表
	public static final String EVENT_DEL_APPLYER = API_VER_PRE + "active/out"; // 剔除用户
	public static final String EVENT_STOP_APPLY = API_VER_PRE + "active/stop"; // 停止活动报名
	// ********************************************************************************************************
	// 版本更新接口
	// ********************************************************************************************************
	public static final String update_version_check = SERVER_URL_PRE + "/version/api/v2/version/check" ; //版本更新接口
	/**
	 * The secrecy pair and the vehicle constants that follow use the SSL prefix; from
	 * QUERRY_CAR_BRAND_MD5 onward the traffic and order calls switch back to the plain one.
	 */
	public static final String UPDATE_USER_SECRE_INFO = API_VER_SSL_PRE + "account/secrecy/add"; // 更新用户更多信息
	public static final String QUERY_USER_SECRE_INFO= API_VER_SSL_PRE + "account/secrecy/info"; // 用户更多信息
	
	public static final String UPDATE_CAR_INFO = API_VER_SSL_PRE + "traffic/car/add"; // 添加车辆信息
	public static final String QUERRY_CARS_INFO = API_VER_SSL_PRE + "traffic/detail"; // 查询车辆列表
	public static final String QUERRY_CAR_DEL = API_VER_SSL_PRE + "traffic/car/delete"; // 删除车辆信息
	public static final String QUERRY_SUPORT_PROVINCE = API_VER_SSL_PRE + "traffic/province"; // 查询支持的省份
	public static final String QUERRY_SUPORT_CITY = API_VER_SSL_PRE + "traffic/city"; // 查询城市
	public static final String QUERRY_UN_HANDLE_VIOLATIONS = API_VER_SSL_PRE + "traffic/record"; // 查询违章记录
	public static final String QUERRY_HANDLE_VIOLATIONS = API_VER_SSL_PRE + "traffic/car/handle"; // 处理违章
	public static final String QUERRY_CAR_BRAND_MD5 = API_VER_PRE + "traffic/all/car/info"; // 车品牌/型号
	public static final String ADD_CAR_OWNER_INFO = API_VER_PRE + "traffic/carOwner/add"; // 添加车主信息
	/**
	 * Same path as QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER_NEED further down, but built on the plain
	 * prefix; the two differ only in base address.
	 */
	public static final String ORDER_OWNER_INFO = API_VER_PRE + "traffic/carOwner/need"; // 是否需要车主信息
	public static final String QUERY_ORDER_lIST = API_VER_PRE + "traffic/order/list"; // 查询订单列表
	public static final String QUERY_ORDER_DETAIL = API_VER_PRE + "traffic/order/detail"; // 订单详情
	public static final String DELETE_ORDER = API_VER_PRE + "traffic/order/delete"; // 删除订单
	public static final String APPLY_REFUND = API_VER_PRE + "traffic/apply/refund"; // 申请退款
	public static final String QUERY_ORDER_DETAIL_BY_VIOID = API_VER_PRE + "traffic/order/detail/byVioId"; // 根据违章查询订单

	public static final String QUERY_USER_COUPON = API_VER_PRE+ "grade/coupon";      // 查询用户奖券
	/**
	 * Unlike the %s slots elsewhere, %d accepts only an integral argument such as an Integer or
	 * Long; a String makes String.format throw IllegalFormatConversionException. E.g.
	 * String.format(OPEN_COUPON, 7) ends in grade/coupon/status/7.
	 */
	public static final String OPEN_COUPON = API_VER_PRE+ "grade/coupon/status/%d";//打开奖券
	public static final String QUERY_USER_TASK = API_VER_PRE+ "grade/task/list";//查询用户每日任务
	public static final String COMPLETED_TASK = API_VER_PRE +"grade/task/finish";//完成任务反馈
	/***** 我要兑奖 *****/
	public static final String QUERY_RECEIVER_ADDRESS = API_VER_PRE +"item/receiver/address";//查询用收货地址
	public static final String ADD_UPDATE_ADDRESS = API_VER_PRE +"item/update/address";//新增收货地址
	/**
	 * Delete, count, detail and expense templates in this group each take one %s as the final
	 * segment; the address update, prize query and order calls have none.
	 */
	public static final String DELETE_ADDRESS = API_VER_PRE +"item/delete/address/%s";//删除收货地址
	public static final String QUERY_GOLD_COUPON_NUM = API_VER_PRE +"item/order/coupon/%s";//查询当前金币和奖券数量
	public static final String QUERY_PRIZES = API_VER_PRE +"item/query/prize";//查询奖品列表
	public static final String QUERY_GOODINFO = API_VER_PRE +"item/detail/info/%s";//查询单个奖品信息
	public static final String EXPENSE_GOLD = API_VER_PRE +"item/expense/gold/%s";//扣除金币
	public static final String SAVE_UPDATE_ORDER = API_VER_PRE +"item/save/order"; // 保存订单
	public static final String QUERY_GOODS_LIST = API_VER_PRE +"item/order/list";//查询兑奖订单列表
	
	/**
	 * ServerApiV1.API_VER_PRE names the same static field as the unqualified name; the read and
	 * update pair differ only by the %s segment, e.g. traffic/autoswitch/x versus
	 * traffic/autoswitch.
	 */
	public static final String QUERRY_DEV_AUTO_REPORT_STATUS = ServerApiV1.API_VER_PRE + "traffic/autoswitch/%s";
	public static final String UPDATE_DEV_AUTO_REPORT_STATUS = ServerApiV1.API_VER_PRE + "traffic/autoswitch";
	/*****轨迹相关接口*****/
	public static final String TRACK_SAVE = API_VER_PRE +"track/save";//保存轨迹
	public static final String TRACK_UPDATE = API_VER_PRE +"track/update/list";//更新轨迹列表或重命名
	public static final String TRACK_QUERY = API_VER_PRE +"track/list/info";//查询轨迹列表
	/**
	 * The single delete carries its target in the %s segment, while the list delete below has no
	 * slot.
	 */
	public static final String TRACK_DELETE = API_VER_PRE +"track/delete/%s";//删除单个轨迹
	public static final String TRACK_DELETE_LIST = API_VER_PRE +"track/delete/list";//删除轨迹列表
	public static final String TRACK_GRADE = API_VER_PRE +"track/query/grade";//根据轨迹id查询轨迹奖励
	public static final String TRACK_FIND = API_VER_PRE +"track/find/%s";//根据轨迹Id查询轨迹详情 
	public static final String TRACK_TOTAL = API_VER_PRE +"track/total/info";  //轨迹总里程
	
	public static final String TOPVDN_MSG_SER_CALLBACK= API_VER_PRE+"yaccount/sendMsg";//topvdn消息服务器回调地址
	public static final String VOD_QUERY_TOPVDN_APPID_KEY = API_VER_PRE+"yaccount/findAid"; //查询bss credential
	public static final String VOD_REGISTER_CLOUD_USER = API_VER_PRE + "yaccount/user"; //注册云账户
	public static final String VOD_BIND_CAMERA = API_VER_PRE + "yaccount/camara/bind"; //绑定摄像头到用户
	public static final String VOD_UNBIND_CAMERA = API_VER_PRE + "yaccount/camara/unbind"; //解绑摄像头到用户
	/**
	 * Two %s slots after camara/, filled in argument order; VOD_UPDATE_CAMERA_PUBLIC_STATE and
	 * VOD_REPORT_CAMERA also take two.
	 */
	public static final String VOD_UPDATE_CAMERA_INFO = API_VER_PRE + "yaccount/camara/%s/%s"; //更新摄像头信息
	public static final String VOD_UPDATE_CAMERA_PUBLIC_STATE = API_VER_PRE + "yaccount/camara/publicStatus/%s/%s"; // 更新摄像头公开状态
	public static final String VOD_WATCHING_USERS_INFO = API_VER_PRE + "yaccount/livePersons/%s"; //摄像头观看人信息
	public static final String VOD_DEV_TOTAL_WATCHED_NUM = API_VER_PRE + "yaccount/totalWatchers/%s"; //摄像头观看总人数
	public static final String VOD_ADDR_NEARBY_QUERY = API_VER_PRE + "/yaccount/gps"; //查询附近直播摄像头
	public static final String VOD_QUERY_RTMP = API_VER_PRE + "yaccount/liveUrl/%s"; //查询rtmp播放地址
	public static final String VOD_WATCH_USER_ADD = API_VER_PRE + "yaccount/addWatcher"; //增加观看人
	public static final String VOD_WATCH_USER_LEAVE= API_VER_PRE + "yaccount/leaveWatcher"; //减少观看人
	public static final String VOD_UPDATE_SHARED_URL = API_VER_PRE + "yaccount/camara/shareStatus"; //更新直播分享信息
	/**
	 * Three %s slots, the most of any template here: String.format(VOD_SHARING_URL, "a", "b", "c")
	 * gives …yaccount/fwLive/a/b/c.
	 */
	public static final String VOD_SHARING_URL = API_VER_PRE + "yaccount/fwLive/%s/%s/%s";   //直播分享（视频轨迹分享）
	public static final String VOD_QUERY_SHARED_URL = API_VER_PRE + "yaccount/camara/sfORsp/%s"; //查询直播分享信息
	/**
	 * Same string as QUERY_REMOTE_DEVICE_WORKING_STATUS further down; either name gives the
	 * heartbeat URL for the value passed as %s.
	 */
	public static final String VOD_QUERY_HEAT_INFO = API_VER_PRE + "yaccount/checkHeart/%s"; //摄像头心跳信息
	public static final String VOD_REPORT_CAMERA = API_VER_PRE + "yaccount/report/%s/%s"; //上报摄像头事件
	/**
	 * Bind and unbind differ only in the verb segment, and each takes one %s after it.
	 */
	public static final String USER_THIRD_ACCOUNT_UNBIND = API_VER_PRE + "yaccount/unbind/%s"; //第三方账号解绑
	public static final String USER_THIRD_ACCOUNT_BIND = API_VER_PRE + "yaccount/bind/%s"; //第三方账号绑定
	/**
	 * Used as is: the session cookie names the user whose bindings are queried. The bind and
	 * unbind forms above take their path through %s.
	 */
	public static final String USER_GET_BINDED_ACCOUNT = API_VER_PRE + "yaccount/bind/"; //查询第三方绑定信息
	/**
	 * Ends in a slash with no slot, so the caller appends the final segment by concatenation; the
	 * next three SIM constants and SIM_QUERY_FLOW end the same way.
	 */
	public static final String SIM_GET_STATISTICS_FLOW_INFO = API_VER_PRE+"sim/queryFlow/"; //查询物联卡统计流量
	public static final String SIM_GET_RATEPLAN = API_VER_PRE+"sim/queryRatePlan/"; //查询物联卡套餐
	public static final String SIM_STATE_FIRST_ACTIVATED = API_VER_SSL_PRE+"sim/firstAction/"; //物联卡初次激活
	public static final String SIM_GET_LIFESTATE = API_VER_SSL_PRE+"sim/checkStatus/"; //查询是否有卡可用
	public static final String SIM_QUERY_EVENT = API_VER_SSL_PRE+"sim/query/event";  //查询SIM卡的事件
	/**
	 * Same path as SIM_GET_STATISTICS_FLOW_INFO but on the SSL prefix; SIM_QUERY_RATEPLAN below
	 * repeats sim/queryRatePlan on the plain prefix without the trailing slash, so it is used as
	 * is.
	 */
	public static final String SIM_QUERY_FLOW = API_VER_SSL_PRE+"sim/queryFlow/"; 
	public static final String SIM_QUERY_RATEPLAN = API_VER_PRE+"sim/queryRatePlan";
	public static final String SIM_QUERY_DEVICE_LINE_STATE = API_VER_PRE+"sim/deviceIsOnline";
	public static final String SIM_REMOTE_WAKEUP_DEVICE = API_VER_PRE+"sim/sendSMS";
	
	/**
	 * The purchase, order and activation group below is on the SSL prefix and has no format slots.
	 */
	public static final String SIM_QUERY_PURCHASE_RATEPLAN = API_VER_SSL_PRE + "sim/queryPurchasedRatePlan";//已购买套餐
	public static final String SIM_QUERY_SALES_RATEPLAN = API_VER_SSL_PRE + "sim/querySalesRatePlan";//在售套餐
	public static final String SIM_QUERY_PAY_RESULT = API_VER_SSL_PRE + "sim/orderEnsure";//查询订单状态
	public static final String SIM_QUERY_HISTORY_FLOW_USE_INFO = API_VER_SSL_PRE + "sim/perMonthFlow";
	public static final String SIM_QUERY_RATEPLAN_DISCOUNT = API_VER_SSL_PRE + "sim/queryDiscount";
	public static final String SIM_BUY_RATEPLAN_RESULT = API_VER_SSL_PRE + "sim/buyRatePlan";
	public static final String SIM_BUY_REATEPLAN_PRE_ORDER = API_VER_SSL_PRE + "sim/createOrder";
	public static final String SIM_SET_DEACTIVATED = API_VER_SSL_PRE + "sim/changeToDeactive";//注销卡
	public static final String SIM_ACTIVATE_CARD= API_VER_SSL_PRE + "sim/activation";//激活卡
	public static final String SIM_QUERY_PURCHASE_FLOW_LIMIT= API_VER_SSL_PRE + "sim/queryLimitFlow";//查询流量购买限制
	
	/**
	 * Grade constants are on the plain prefix; only GRADE_QUERRY_RULES takes a %s, the segment
	 * after rules/, and GRADE_QUERRY_EXP_RULES is that same path without it.
	 */
	public static final String GRADE_QUERRY_PRIVILEGE = API_VER_PRE + "grade/privilege"; //查询用户特权
	public static final String GRADE_QUERRY_LEVELS = API_VER_PRE + "grade/experience/rank"; //查询用户等级
	public static final String GRADE_QUERRY_EXP_RULES = API_VER_PRE + "grade/rules"; //经验规则列表
	public static final String GRADE_QUERRY_RULES = API_VER_PRE + "grade/rules/%s"; // 查询具体规则
	public static final String GRADE_ADD_EXPERIENCE = API_VER_PRE + "grade/add/experience"; //增加经验
	public static final String TRACK_DAY_SCORE= API_VER_PRE + "track/day/score"; //每日轨迹奖励履历
	public static final String RANKS_QUERY= API_VER_PRE + "track/rank"; //获取排行榜
	public static final String QUERY_AD_SUPPORT= API_VER_PRE + "config/get/bootscreen"; //查询广告是否支持
	
	/**
	 * The remote-device authority calls share the termdev/authorityMgr/ path on the plain prefix
	 * and take no slots, UPDATE_SERVER_PUSHID included.
	 */
	public static final String BIND_REMOTE_DEVICES_TO_USER= API_VER_PRE + "termdev/authorityMgr/bindDevs"; //绑定远程设备到用户
	public static final String QUERY_REMOTE_DEVICES_FOR_USER= API_VER_PRE + "termdev/authorityMgr/queryUserDevs"; //查询用户下的远程设备列表
	public static final String DELETE_REMOTE_DEVICE_FOR_USER= API_VER_PRE + "termdev/authorityMgr/deleteDevs"; //删除用户下的远程设备
	public static final String AUTHORITY_REMOTE_DEVICES_FOR_USER= API_VER_PRE + "termdev/authorityMgr/userAndDevAuthorization"; //赋予用户远程设备权限
	public static final String QUERY_REMOTE_DEVICE_AUTHORITY_STATUS= API_VER_PRE + "termdev/authorityMgr/checkDevAuthority"; //查询设备是否已授权
	public static final String QUERY_REMOTE_DEVICE_WORKING_STATUS= API_VER_PRE + "yaccount/checkHeart/%s"; //请求摄像心跳
	/**
	 * One %s as the final segment after listEventFlow/.
	 */
	public static final String QUERY_REMOTE_DEVICE_EVENTS= API_VER_PRE + "yaccount/listEventFlow/%s"; //查询设备推送事件信息
	
	public static final String UPDATE_SERVER_PUSHID= API_VER_PRE + "termdev/authorityMgr/editDevsPushId"; //配置push ID到push server
	
	public static final String QUERY_WATERMARK_LIST= API_VER_PRE + "sport/query"; //查询水印列表
	
	// 获取七牛直播播放地址
	public static final String QUERY_QINIU_DEV_PLAY_RTMPURL= API_VER_PRE + "yaccount/qiniu/liveUrl/%s"; 

	/***** 路面违章新增用户个人信息 *****/
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER_NEED = ServerApiV1.API_VER_SSL_PRE + "traffic/carOwner/need"; // 查询车主信息是否需要重新填写
	/**
	 * Unlike most traffic constants these use the SSL prefix; only the favourable-policy template
	 * takes a %s, after rules/.
	 */
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CREATE_ORDER = ServerApiV1.API_VER_SSL_PRE + "traffic/create/order"; // 提交订单
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_CAROWNER = ServerApiV1.API_VER_SSL_PRE + "traffic/carOwner/info"; // 填写车主信息
	public static final String QUERRY_UN_HANDLE_VIOLATIONS_FAVORABLE = ServerApiV1.API_VER_SSL_PRE + "traffic/rules/%s"; // 违章相关的优惠政策列表
	
	public static final String QUERY_RESOURCE = API_VER_PRE+"resource/getResource"; 
	
	// 手机能力相关
	public static final String UPLOAD_PHONE_ABILITY= API_VER_PRE + "phoneAbility/uploadPhoneAbility"; 
	/**
	 * The phone-ability trio shares the phoneAbility/ path on the plain prefix and has no slots.
	 */
	public static final String QUERY_PHONE_ABILITY= API_VER_PRE + "phoneAbility/queryPhoneAbility";
	public static final String TRANS_CODING_VIDEO= API_VER_PRE + "phoneAbility/transcodingVideo";
	
	
	// 云端设备相关接口url
	public static final String QUERY_JAC_MSGS= SERVER_URL_PRE + "/device/api/v2/device2c/queryDeviceEventByUuidAndType";//请求设备事件信息
	public static final String QUERY_JAC_MSG_NUM= SERVER_URL_PRE + "/device/api/v2/device2c/countDeviceEventByUuidAndType";//请求设备事件数量
	public static final String QUERY_JAC_MSGSENDER_MQTT_CHECKCLIENTSTATUS= SERVER_URL_PRE + "/msgSender/api/v1/mqtt/checkClientStatus";//请求摄像头状态
	
	public static final String QUERY_JAC_CHECK_MQTT_INFORMATION= SERVER_URL_PRE + "/staticData/api/v1/cloud/mgr/getServerAddress";//获取mqtt服务
	/**
	 * Same string as SERVER_LOGIN; both are SERVER_URL_PRE followed by /login.
	 */
	public static final String SERVER_LOGIN_JAC = SERVER_URL_PRE + "/login"; // 登录
	/**
	 * The only device2c template with a slot: %s becomes the last segment after playUrl/.
	 */
	public static final String QUERY_JAC_QINIU_DEV_PLAY_RTMPURL= SERVER_URL_PRE +"/device/api/v2/device2c/zhibo/playUrl/%s"; //获取播放地址
	
	/**
	 * Update and check share the device2c/ root and differ only in the final segment.
	 */
	public static final String QUERY_JAC_UPDATE_CARNUM= SERVER_URL_PRE +"/device/api/v2/device2c/updateCarNumByUuid"; //更新车牌 
	public static final String QUERY_JAC_QURERY_CARNUM= SERVER_URL_PRE +"/device/api/v2/device2c/checkCarNumByUuid"; //查询车牌 
	
	/**
	 * The query and both delete URLs here have no slot, so which photos or alarms they act on has
	 * to travel outside the path.
	 */
	public static final String QUERY_JAC_QURERY_CLOUD_IMG= SERVER_URL_PRE +"/device/api/v2/device2c/queryDeviceEventResByUuidAndType"; //查询云储存照片
	public static final String QUERY_JAC_DELETE_CLOUD_IMG= SERVER_URL_PRE +"/device/api/v2/device2c/deleteDeviceEventRes"; //删除照片
	public static final String QUERY_JAC_DELETE_ALAM= SERVER_URL_PRE +"/device/api/v2/device2c/deleteDeviceEvent";  //删除通知中心的报警信息；
}
