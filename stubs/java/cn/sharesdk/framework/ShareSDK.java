package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's platform registry (not served by any registry): the four platforms the
 * app shares to, one object each, as the SDK keeps them.
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<String, Platform>();

    static {
        for (Platform p : new Platform[] {new Wechat(), new WechatMoments(), new QQ(), new SinaWeibo()}) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.values().toArray(new Platform[0]);
    }
}
