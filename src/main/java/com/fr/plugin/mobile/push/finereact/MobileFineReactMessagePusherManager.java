/*
 * Sends one message out to the Android push channels. The private constructor registers one pusher
 * per channel in a map, and getInstance keeps a single manager created on first call. push walks
 * the map and calls each pusher's Message overload. Most channels then reach their JSON override
 * through the base class; the XinGe pusher takes the Message directly.
 */
package com.fr.plugin.mobile.push.finereact;

import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.base.MobileMessagePusher;
import com.fr.plugin.mobile.push.finereact.channel.FMobileFineReactMessagePusher4HuaWei;
import com.fr.plugin.mobile.push.finereact.channel.FMobileFineReactMessagePusher4MeiZu;
import com.fr.plugin.mobile.push.finereact.channel.FMobileFineReactMessagePusher4XiaoMi;
import com.fr.plugin.mobile.push.finereact.channel.FMobileFineReactMessagePusher4XinGe;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动智能BI推送服务,推送渠道(ios暂不推送)：
 * XG（腾讯信鸽）
 * <p>
 * 华为推送服务 （HW）
 * <p>
 * 小米推送服务 （XM）
 * <p>
 * 魅族推送服务 （MZ）
 */

public class MobileFineReactMessagePusherManager {

    /**
     * HashMap keyed by the enum, so push visits channels in hash order, not in the order the
     * constants are declared.
     */
    private Map<CHANNEL, MobileMessagePusher> map;

    /**
     * 推送渠道
     */
    private enum CHANNEL {
        ANDROID_XINGE,
        ANDROID_XIAOMI,
        ANDROID_MEIZU,
        ANDROID_HUAWEI,
        ANDROID_GOOGLE;

    }

    private static MobileFineReactMessagePusherManager mobileMessagePushManager;

    private MobileFineReactMessagePusherManager() {
        map = new HashMap<CHANNEL, MobileMessagePusher>();
        //注入推送渠道
        map.put(CHANNEL.ANDROID_XINGE, FMobileFineReactMessagePusher4XinGe.getInstance());
        map.put(CHANNEL.ANDROID_MEIZU, FMobileFineReactMessagePusher4MeiZu.getInstance());
        map.put(CHANNEL.ANDROID_XIAOMI, FMobileFineReactMessagePusher4XiaoMi.getInstance());
        map.put(CHANNEL.ANDROID_HUAWEI, FMobileFineReactMessagePusher4HuaWei.getInstance());
    }


    public static MobileFineReactMessagePusherManager getInstance() {
        if (mobileMessagePushManager == null) {
            mobileMessagePushManager = new MobileFineReactMessagePusherManager();
        }
        return mobileMessagePushManager;
    }


    /**
     * The Huawei, Meizu and Xiaomi pushers catch their own errors. An exception thrown by the
     * XinGe pusher leaves this method and skips any channel not yet visited.
     */
    public void push(Message message, String[] accounts) throws Exception {
        //逐个渠道推送
        for (CHANNEL key : map.keySet()) {
            map.get(key).pushMessage(message, accounts);
        }
    }


}
