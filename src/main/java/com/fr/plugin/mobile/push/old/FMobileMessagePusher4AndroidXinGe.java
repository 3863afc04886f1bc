/*
 * Android pusher, created once on the first getInstance call: it returns early when there are no
 * accounts, maps them through initAcounts, and sends one Android message with the Android access
 * id and secret key from the settings manager.
 */
package com.fr.plugin.mobile.push.old;

import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.stable.ArrayUtils;
import com.tencent.xinge.XingeApp;

public class FMobileMessagePusher4AndroidXinGe extends FMobilePusher {
    private XingeApp app;
    private static FMobileMessagePusher4AndroidXinGe fMobileMessagePusher;

    private FMobileMessagePusher4AndroidXinGe() {
    }

    public static FMobileMessagePusher4AndroidXinGe getInstance() {
        if (fMobileMessagePusher == null) {
            fMobileMessagePusher = new FMobileMessagePusher4AndroidXinGe();
        }
        return fMobileMessagePusher;
    }

    @Override
    public void pushMessage(Message message, String[] accounts) throws Exception {
        // ArrayUtils.getLength decides "no accounts"; in that case nothing is sent.
        if (ArrayUtils.getLength(accounts) == 0) {
            return;
        }
        String[] users = initAcounts(accounts);
        //信鸽的推送
        FMobileMessagePushUtils.sendAndroidMessageByXinGe(FMobilePusherSettingManager.getInstance().getAccessId_android(), FMobilePusherSettingManager.getInstance().getSecretKey_android(), users, message);
    }
}
