/*
 * Response wrapper whose result holds the id of the informant most recently chosen.
 */
package com.quarero.me.model.bean.avatar;

import com.quarero.me.http.HttpBaseRes;

/**
 * @category 最后一次选择就用播报员响应
 */
public class LatestInformantSettingRes extends HttpBaseRes {

    public Item result;

    public static class Item {
        /**
         * The id is a String here, while VoiceSettingInfo keeps informantId as an int.
         */
        public String informantId;
    }
}
