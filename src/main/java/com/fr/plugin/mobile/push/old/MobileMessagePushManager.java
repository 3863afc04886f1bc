/*
 * Sends each message to both the iOS and the Android pusher, iOS first. It is created once on the
 * first getInstance call. The constructor registers the two pushers, then looks up iOS and Android
 * credentials by key from SiteCenter. It stores each platform's looked-up pair only when the
 * settings manager holds no access id for it or an empty secret key. A push stops at the first
 * pusher that throws.
 */
package com.fr.plugin.mobile.push.old;

import com.fr.base.Utils;
import com.fr.base.platform.msg.Message;
import com.fr.general.SiteCenter;
import com.fr.plugin.mobile.push.base.MobileMessagePusher;
import com.fr.stable.StringUtils;

import java.util.ArrayList;

public class MobileMessagePushManager {
    private ArrayList<MobileMessagePusher> pusherList = new ArrayList<MobileMessagePusher>();
    private static MobileMessagePushManager mobileMessagePushManager;

    /**
     * Field initializers run before the constructor body, so initEntryPusher sees both pushers
     * already set.
     */
    private MobileMessagePusher iOSMessagePusher = FMobileMessagePusher4iOSXinGe.getInstance();
    private MobileMessagePusher androidMessagePusher = FMobileMessagePusher4AndroidXinGe.getInstance();

    private MobileMessagePushManager() {
        this.initEntryPusher();

        // The looked-up string is converted to a number and then to a long to get the access id.
        Long accessId_iOS = Utils.string2Number(SiteCenter.getInstance().acquireUrlByKind("push.XG_IW_I_I")).longValue();
        String secretKey_iOS = SiteCenter.getInstance().acquireUrlByKind("push.XG_IW_S_I");
        // Both id and key are replaced together, even when only one of them was missing.
        if (FMobilePusherSettingManager.getInstance().getAccessId_iOS() == 0 || StringUtils.isEmpty(FMobilePusherSettingManager.getInstance().getSecretKey_iOS())) {
            FMobilePusherSettingManager.getInstance().setAccessId_iOS(accessId_iOS);
            FMobilePusherSettingManager.getInstance().setSecretKey_iOS(secretKey_iOS);
        }

        Long accessId_android = Utils.string2Number(SiteCenter.getInstance().acquireUrlByKind("push.XG_IW_I_A")).longValue();
        String secretKey_android = SiteCenter.getInstance().acquireUrlByKind("push.XG_IW_S_A");
        if (FMobilePusherSettingManager.getInstance().getAccessId_android() == 0 || StringUtils.isEmpty(FMobilePusherSettingManager.getInstance().getSecretKey_android())) {
            FMobilePusherSettingManager.getInstance().setAccessId_android(accessId_android);
            FMobilePusherSettingManager.getInstance().setSecretKey_android(secretKey_android);
        }
    }

    public static MobileMessagePushManager getInstance() {
        if (mobileMessagePushManager == null) {
            mobileMessagePushManager = new MobileMessagePushManager();
        }
        return mobileMessagePushManager;
    }

    /**
     * Each call appends both pushers again, so calling it a second time would make push send twice
     * through each pusher.
     */
    public void initEntryPusher() {
        this.pusherList.add(iOSMessagePusher);
        this.pusherList.add(androidMessagePusher);
    }

    /**
     * Pushers run in list order with the same message and accounts; an exception from the iOS
     * pusher means the Android pusher is not called.
     */
    public void push(Message message, String[] accounts) throws Exception {
        for (MobileMessagePusher pusher : this.pusherList) {
            pusher.pushMessage(message, accounts);
        }
    }
}
