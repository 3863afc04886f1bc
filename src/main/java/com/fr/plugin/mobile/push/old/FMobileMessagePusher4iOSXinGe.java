/*
 * iOS pusher, created once on the first getInstance call. It sends the same message five times:
 * first with the iOS credentials from the settings manager, then once for each of the four access
 * id and secret key pairs held as constants. Each send batches and signs on its own. An exception
 * thrown by one send stops the sends after it, because pushMessage passes it on.
 */
package com.fr.plugin.mobile.push.old;

import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.stable.ArrayUtils;

public class FMobileMessagePusher4iOSXinGe extends FMobilePusher {

    /**
     * The four constant pairs are used in pushMessage in the order they are declared below.
     */
    private static final long ACCESS_ID_APP_STORE = 0L;

    private static final String SECRET_KEY_APP_STORE = "YOUR_SECRET_KEY_APP_STORE";

    private static final long ACCESS_ID_ENTERPRISE = 0L;

    private static final String SECRET_KEY_ENTERPRISE = "YOUR_SECRET_KEY_ENTERPRISE";

    private static final long ACCESS_ID_ENTERPRISE_FINEREACT = 0L;

    private static final String SECRET_KEY_ENTERPRISE_FINEREACT = "YOUR_SECRET_KEY_ENTERPRISE_FINEREACT";

    private static final long ACCESS_ID_APP_STORE_FINEREACT = 0L;

    private static final String SECRET_KEY_APP_STORE_FINEREACT = "YOUR_SECRET_KEY_APP_STORE_FINEREACT";

    private static FMobileMessagePusher4iOSXinGe fMobileMessagePusher4IOSXinGe;

    private FMobileMessagePusher4iOSXinGe() {
    }

    public static FMobileMessagePusher4iOSXinGe getInstance() {
        if (fMobileMessagePusher4IOSXinGe == null) {
            fMobileMessagePusher4IOSXinGe = new FMobileMessagePusher4iOSXinGe();
        }
        return fMobileMessagePusher4IOSXinGe;
    }

    @Override
    public void pushMessage(Message message, String[] accounts) throws Exception {
        if (ArrayUtils.getLength(accounts) == 0) {
            return;
        }
        // Accounts are mapped once and the same array is shared by all five sends.
        String[] users = initAcounts(accounts);
        //信鸽的推送
        FMobileMessagePushUtils.sendIOSMessageByXinGe(FMobilePusherSettingManager.getInstance().getAccessId_iOS(), FMobilePusherSettingManager.getInstance().getSecretKey_iOS(), users, message);
        //再向各个iOS应用版本都推送一次
        FMobileMessagePushUtils.sendIOSMessageByXinGe(ACCESS_ID_APP_STORE, SECRET_KEY_APP_STORE, users, message);
        FMobileMessagePushUtils.sendIOSMessageByXinGe(ACCESS_ID_ENTERPRISE, SECRET_KEY_ENTERPRISE, users, message);
        FMobileMessagePushUtils.sendIOSMessageByXinGe(ACCESS_ID_ENTERPRISE_FINEREACT, SECRET_KEY_ENTERPRISE_FINEREACT, users, message);
        FMobileMessagePushUtils.sendIOSMessageByXinGe(ACCESS_ID_APP_STORE_FINEREACT, SECRET_KEY_APP_STORE_FINEREACT, users, message);
    }

    public static void main(String[] args) {
    }


}
