/*
 * Pushes to Android devices through the XinGe service. It overrides the Message overload directly,
 * so the base class never turns the message into JSON. It reads the app id and secret from
 * SiteCenter, adds the MAC suffix to each account and hands everything to the shared XinGe sender
 * utility.
 */
package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.base.Utils;
import com.fr.base.platform.msg.Message;
import com.fr.general.SiteCenter;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.plugin.mobile.push.old.FMobileMessagePushUtils;
import com.fr.stable.ArrayUtils;

/**
 * 信鸽推送
 * 1.android推送
 */
public class FMobileFineReactMessagePusher4XinGe extends FMobilePusher {


    private static FMobileFineReactMessagePusher4XinGe fMobileMessagePusher;

    private FMobileFineReactMessagePusher4XinGe() {
    }

    public static FMobileFineReactMessagePusher4XinGe getInstance() {
        if (fMobileMessagePusher == null) {
            fMobileMessagePusher = new FMobileFineReactMessagePusher4XinGe();
        }
        return fMobileMessagePusher;
    }


    /**
     * Null or empty accounts return early. Unlike the other channels, this method catches no
     * errors, so they reach the caller.
     */
    @Override
    public void pushMessage(Message message, String[] accounts) throws Exception {

        //信鸽推送
        if (ArrayUtils.getLength(accounts) == 0) {
            return;
        }

        Long appId = Utils.string2Number(SiteCenter.getInstance().acquireUrlByKind("push.XG_FR_I")).longValue();
        String appSecret = SiteCenter.getInstance().acquireUrlByKind("push.XG_FR_S");
        String[] macAccounts = initAcounts(accounts);

        FMobileMessagePushUtils.sendAndroidMessageByXinGe(appId, appSecret, macAccounts, message);
    }

}
