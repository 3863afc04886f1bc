/*
 * Sends a notification by alias through the Xiaomi push SDK. Each call returns early on empty
 * input and reads the package name and secret from SiteCenter. It builds one Message with the next
 * notify id and the full payload as its payload. It then sends that message to the MAC-suffixed
 * aliases in slices of at most SEND_LIMIT, logging each result. The only state kept between calls
 * is the notify id counter.
 */
package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.general.FRLogger;
import com.fr.general.SiteCenter;
import com.fr.json.JSONObject;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.plugin.mobile.push.old.FMobileMessagePushUtils;
import com.fr.stable.ArrayUtils;
import com.xiaomi.xmpush.server.Constants;
import com.xiaomi.xmpush.server.Message;
import com.xiaomi.xmpush.server.Result;
import com.xiaomi.xmpush.server.Sender;

import java.util.Arrays;
import java.util.List;

public class FMobileFineReactMessagePusher4XiaoMi extends FMobilePusher {

    /**
     * Incremented before each message is built, so successive calls on this singleton use ids 1,
     * 2, 3 and so on.
     */
    private int notify_id = 0;
    private static final int SEND_TRIES = 5;
    private static final int SEND_LIMIT = 1000;//小米  多用户消息推送，单次上限为 1000 个
    private static FMobileFineReactMessagePusher4XiaoMi mobileMessagePusher;

    private FMobileFineReactMessagePusher4XiaoMi() {
        //使用正式服务
        Constants.useOfficial();
    }


    public static FMobileFineReactMessagePusher4XiaoMi getInstance() {
        if (mobileMessagePusher == null) {
            mobileMessagePusher = new FMobileFineReactMessagePusher4XiaoMi();
        }
        return mobileMessagePusher;
    }


    @Override
    public void pushMessage(JSONObject msg, String[] accounts) {


        try {
            // A null or empty array returns before any setting is read or the counter moves.
            if (ArrayUtils.getLength(accounts) == 0) {
                return;
            }
            String pkName = SiteCenter.getInstance().acquireUrlByKind("push.XM_FR_N");
            String appSecret = SiteCenter.getInstance().acquireUrlByKind("push.XM_FR_S");

            Constants.useOfficial();
            String[] macAccounts = initAcounts(accounts);


            String title = FMobileMessagePushUtils.getTitleOfMessage(msg);
            String description = msg.optString("message");

            notify_id++;
            Message message = new Message.Builder()
                    .title(title)
                    .description(description).payload(msg.toString())
                    .restrictedPackageName(pkName)
                    .passThrough(0)
                    .notifyId(notify_id)
                    .notifyType(1)     // 使用默认提示音提示
                    .extra("flow_control", "4000")// 设置消息整体流控为4000条
                    .build();

            // One Sender serves every slice, and SEND_TRIES is passed as the retry count of each
            // sendToAlias call.
            Sender sender = new Sender(appSecret);
            List<String> aliasList = Arrays.asList(macAccounts);

            for (int i = 0, count = aliasList.size(); i < count; ) {


                // With 2300 aliases the slices are 0-1000, 1000-2000 and 2000-2300; Math.min keeps
                // the last end at count.
                int aliasToIndex = Math.min(i + SEND_LIMIT, count);
                // 根据alias，发送消息到指定设备上，alias需要在终端调用MiPushClient.setAlias进行设置。
                Result result = sender.sendToAlias(message, aliasList.subList(i, aliasToIndex), SEND_TRIES);

                FRLogger.getLogger().info("Xiaomi push result: " + result.toString());

                i = aliasToIndex;

            }

        } catch (Exception e) {
            FRLogger.getLogger().error("Xiaomi push message error: " + e.getMessage());
        }

    }


}
