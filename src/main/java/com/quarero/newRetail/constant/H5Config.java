/*
 * Defines one constant per H5 deployment, each holding a web host, a mall host, the hash-route
 * paths of the tab pages and a default index. The constructor joins the host and each path once,
 * so the getters return full URLs. getTabIndexByUrl maps a loaded URL back to a tab number by
 * prefix match. The two isNewVersion checks tell old hash routes from the newer /#/pages/ routes.
 * The three public static strings are shared by every constant and any code can overwrite them, so
 * they are global state, not per-environment settings.
 */
package com.quarero.newRetail.constant;

import android.text.TextUtils;

/**
 * 描述 h5相关配置
 *
 */
public enum H5Config {
    /**
     * The host comes from ConstantHttp once, when the enum class is first initialized, so these
     * URL strings are built a single time. Only this constant has an indexDefault of 3. This one
     * and VERSION2UAT_XNY are the only constants with old-style routes and a non-empty smart_wit
     * path.
     */
    OLD(
    //OldIndex版本
            ConstantHttp.getHttpHostCurrentGlobal() + "/H5",
            "http://gift-ev.example",
            "/#/recommend",
            "/#/wit",
            "/#/lovecarIndex/#/lovecar",
            "",
            "/#/myindex",
            "/#/activity/activityLive",
            3),

    /**
     * Like most constants below, smart_wit and shop are empty here. The constructor then points
     * smart_wit at the activity page and leaves shop null.
     */
    VERSION2(//2.0版本
            "http://172.24.3.90:8080",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    //2.0版本 本地
    VERSION3(
            "http://192.168.2.12:8082",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UAT(//2.0版本UAT
        "https://app-uat.example/H5-CYC",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UATRUIFENG(//UAT瑞风
            "https://app-uat.example/H5-RF",
            "https://gift-mpv.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/my/chat/index",
            1
    ),
    VERSION2PRORUIFENG(//生产瑞风
            "https://app.example/H5-RF",
            "https://gift-mpv.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/my/chat/index",
            1
    ),
    VERSION2PIKAPRO(//2.0版本  皮卡
            "https://app.example/H5-PK",
            "https://gift-pickup.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/myinfo/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2PIKAUAT(//2.0版本  皮卡UAT
            "https://app-uat.example/H5-PK",
            "https://gift-pickup.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/myinfo/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2XNYYZ(
            //2.0版本  新能源测试
            "http://172.24.3.190:8080/H5-EV",
            "http://gift-ev.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2XNYPRO_ZG(//新能源2.0版本
            "http://192.168.1.104:8080",
            "http://gift-ev.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2SC(
            //2.0版本  生产
            "https://app.example/H5-CYC/",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2_ZG(
    //2.0版本
            "http://192.168.43.80:8080",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UAT_NQ(
            //2.0版本  测试环境
            "http://172.24.3.90:8080/H5-EV",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UAT_YZ(
            //2.0版本  测试
            "http://172.22.60.92:8080",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UAT_CPQ(
            //2.0版本  测试环境
            "http://172.24.3.18:8080",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    /**
     * This constant uses old-style routes, so the instance isNewVersion() returns false for it.
     * Its activity path equals its discover path, so getTabIndexByUrl returns 1 for that page
     * because discover is tested first.
     */
    VERSION2UAT_XNY(//新能源2.0版本
        "https://app.example/H5-XNY",
        "http://gift-app.example",
        "/#/recommend",
        "/#/wit",
        "/#/lovecarIndex/#/lovecar",
        "",
        "/#/myindex",
        "/#/recommend",
        1
    ),
    VERSION2UAT_XZ(
            //2.0版本  测试
            "https://192.168.8.101:8082/H5-CYC",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2UAT_XZ2(
            //2.0版本  测试
            "https://192.168.8.102:8082/H5-CYC",
            "http://gift-app.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    VERSION2XNYUAT(//新能源2.0版本UAT
            "https://app-uat.example/H5-XNY-NEW",
            "http://gift-ev.example",
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    ),
    /**
     * The host and mall host can be overridden through the jac.h5.url and jac.h5.mall.url system
     * properties. These are read once at class initialization, and the defaults apply when a
     * property is unset.
     */
    VERSION2XNYPRO(//新能源2.0版本
            System.getProperty("jac.h5.url", "https://app.example/H5-XNY-NEW"),
            System.getProperty("jac.h5.mall.url", "http://gift-ev.example"),
            "/#/pages/discover/index/index",
            "",
            "/#/pages/lovecar/index/index",
            "",
            "/#/pages/my/index/index",
            "/#/pages/activity/index/index",
            1
    );

    /**
     * 判断H5页面是否已经加载完成
     */
    public static String webPageLoadStatus = "loaded";
    /**
     * 判断H5上传照片是否需要截取
     */
    public static String uploadImgNeedCut = "noneed";
    /**
     * 判断H5上传照片是单一还是多个({单一} or {多个})
     */
    public static String singleOrMultiple = "Multiple";

    /**
     * h5的host地址
     */
    private String h5Host;
    /**
     * 发现：也是h5
     */
    private String discover;
    /**
     * 智搭
     */
    private String smart_wit;
    /**
     * 爱车
     */
    private String lovecar;
    /**
     * 商城
     */
    private String shop;
    /**
     * 我的
     */
    private String my;
    /**
     * 活动页
     */
    private String activity;

    /**
     * 默认网址
     */
    private String defaultContent;

    /**
     * h5的主页
     */
    private int indexDefault;
    /**
     * Stored as given, without the h5Host prefix the page fields get. getTabIndexByUrl treats any
     * URL under it as tab 4.
     */
    private String mallHost;

    /**
     * 发现页为新版路径时为新版首页
     *
     * @return
     */
    public boolean isNewVersion() {
        // discover already includes h5Host, so this tests the full URL. For example, OLD ends in
        // /#/recommend and yields false, while VERSION2 yields true.
        if (discover != null && discover.contains("/#/pages/discover/index")) {
            return true;
        }
        return false;
    }


    /**
     * 地址是否为新版页面路径
     *
     * @param url
     * @return
     */
    public static boolean isNewVersion(String url) {
        // Looser than the instance check: any /#/pages/ route counts, such as a new-style my or
        // lovecar page, and null gives false.
        if (url != null && url.contains("/#/pages/")) {
            return true;
        }
        return false;
    }

    /**
     * Returns -1 for an empty URL, a non-http URL or one that matches no prefix. The tests run in
     * a fixed order and the first match wins, so a URL under several prefixes takes the earliest.
     */
    public int getTabIndexByUrl(String url) {
        int tabIndex = -1;
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (url.startsWith(getDiscover())) {
                tabIndex = 1;
            } else if (url.startsWith(getActivity()) || url.startsWith(getSmart_wit())) {
                tabIndex = 2;
            } else if (url.startsWith(getLovecar())) {
                tabIndex = 3;
            } else if (url.startsWith(getMy())) {
                // The my page is tab 5, while the mall host, tested after it, is tab 4. The shop
                // URL is never tested.
                tabIndex = 5;
            } else if (url.startsWith(getMallHost())) {
                // For example, a product page under the mall host fails every h5Host-based prefix
                // when the hosts differ, and ends up here as 4.
                tabIndex = 4;
            }
        }
        return tabIndex;

    }

    /**
     * Every page path is prefixed with h5Host, and the paths begin with /#/, so each field reads
     * as host plus hash route. For VERSION2UAT, discover becomes its host followed by
     * /#/pages/discover/index/index.
     */
    H5Config(String h5Host,
             String mallHost,
             String discover,
             String smart_wit,
             String lovecar,
             String shop,
             String my,
             String activity,
             int indexDefault) {
        this.h5Host = h5Host;
        this.mallHost = mallHost;
        this.discover = h5Host + discover;
        // An empty smart_wit path falls back to the activity path, so smart_wit holds a page URL
        // rather than the bare host.
        if (TextUtils.isEmpty(smart_wit)) {
            this.smart_wit = h5Host + activity;
        } else {
            this.smart_wit = h5Host + smart_wit;
        }
        this.lovecar = h5Host + lovecar;
        // An empty shop path yields null rather than the bare host. Every constant passes an empty
        // shop, so getShop returns null for all of them.
        this.shop = TextUtils.isEmpty(shop) ? null : h5Host + shop;
        this.my = h5Host + my;
        this.activity = h5Host + activity;
        // defaultContent is the bare host with no route appended.
        this.defaultContent = h5Host;
        this.indexDefault = indexDefault;
    }

    public String getH5Host() {
        return h5Host;
    }

    public String getDiscover() {
        return discover;
    }

    public String getSmart_wit() {
        return smart_wit;
    }

    public String getLovecar() {
        return lovecar;
    }

    public String getShop() {
        return shop;
    }

    public String getMy() {
        return my;
    }

    public String getActivity() {
        return activity;
    }

    public String getDefaultContent() {
        return defaultContent;
    }

    public int getIndexDefault() {
        return indexDefault;
    }

    public String getMallHost() {
        return mallHost;
    }
}
