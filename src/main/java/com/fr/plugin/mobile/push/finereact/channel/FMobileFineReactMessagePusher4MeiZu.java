/*
 * Pushes a notification by alias through the Meizu Flyme SDK. Each call creates an IFlymePush from
 * the configured secret and builds a VarnishedMessage. The title comes from the payload, the
 * content is its message text, and the whole payload goes along as custom parameters. The message
 * is sent to the MAC-suffixed accounts, and the result pack or any error is logged; nothing is
 * thrown.
 */
package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.base.Utils;
import com.fr.general.FRLogger;
import com.fr.general.SiteCenter;
import com.fr.json.JSONObject;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.plugin.mobile.push.old.FMobileMessagePushUtils;
import com.meizu.push.sdk.server.IFlymePush;
import com.meizu.push.sdk.server.constant.ResultPack;
import com.meizu.push.sdk.server.model.push.VarnishedMessage;

import java.util.Arrays;

/**
 * 魅族推送
 */
public class FMobileFineReactMessagePusher4MeiZu extends FMobilePusher {


    private static FMobileFineReactMessagePusher4MeiZu mobileMessagePusher;

    private FMobileFineReactMessagePusher4MeiZu() {
    }

    public static FMobileFineReactMessagePusher4MeiZu getInstance() {
        if (mobileMessagePusher == null) {
            mobileMessagePusher = new FMobileFineReactMessagePusher4MeiZu();
        }
        return mobileMessagePusher;
    }


    @Override
    public void pushMessage(JSONObject msg, String[] accounts) {
        try {
            String appSecret = SiteCenter.getInstance().acquireUrlByKind("push.MZ_FR_S");

            IFlymePush push = new IFlymePush(appSecret);


            String title = FMobileMessagePushUtils.getTitleOfMessage(msg);
            String content = msg.optString("message");
            // The payload's keys become the message's custom parameters, through a fastjson object
            // built from its map.
            com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject(msg.toMap());

            // The app id is configured as a string and parsed into a long.
            Long appId = Utils.string2Number(SiteCenter.getInstance().acquireUrlByKind("push.MZ_FR_I")).longValue();

            // Offline messages are kept for 72 / 6 = 12 hours, inside the 72-hour maximum. The
            // alias list comes from initAcounts, so a null accounts array yields an empty list.
            ResultPack resultPack = push.pushMessageByAlias(new VarnishedMessage.Builder()
                    // 设置appId，类型long
                    .appId(appId)
                    // 设置消息标题 ，类型String
                    .title(title)
                    // 设置消息内容 ，类型String
                    .content(content)
                    // 设置通知栏展示类型,0、无，1、标准，2、自定义 ，类型int
                    // 默认为1，若选择为自定义，需要设置customConstom参数，可设置视频和大图
                    .noticeExpandType(1)
                    // 设置通知栏点击事件类型，一般为打开应用。0、默认的点击行为，1、打开一个已经存在的Activity，2、打开一个新的Activity，3、打开一段url地址 注意：只有2和3需要设置后边的值
                    .clickType(0)
                    //设置通知栏展示内容类容， 类型String
                    .noticeExpandContent(content)

                    // 设置是否离线消息，类型boolean
                    .offLine(true)
                    // 设置离线消息有效期，类型 int 单位小时 ，最大72小时
                    .validTime(72 / 6)

                    // 设置自定义推送策略时，是否延迟推送，类型 boolean
                    .suspend(true)

                    // 是否清除通知栏
                    .clearNoticeBar(true)
                    // 设置通知振动模式，类型boolean
                    .vibrate(true)
                    // 设置指示灯
                    .lights(true)
                    // 设置声音
                    .sound(true)
                    // 设置自定义参数
                    .parameters(parameters)
                    .build(), Arrays.asList(initAcounts(accounts)));
            // The pack is logged at info level whatever it reports, so a rejected push appears
            // here rather than as an exception.
            FRLogger.getLogger().info("Meizu push message result: " + resultPack.toString());
        } catch (Exception e) {
            FRLogger.getLogger().error("Meizu push message error: " + e.getMessage());
        }

    }
}
