/*
 * Empty subclass of the push SDK's common service, with no behaviour added.
 */
package com.quarero.newRetail.jiguang;

import cn.jpush.android.service.JCommonService;

public class EvJPushService extends JCommonService {
}
