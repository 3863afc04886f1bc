/*
 * Forwards one platform message and its recipient accounts to two push managers in turn: first the
 * manager for the newer mobile app channels, then the older push manager.
 */
package com.fr.plugin.mobile.push;

import com.fr.base.FRContext;
import com.fr.base.mobile.push.MobileMessagePusher;
import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.finereact.MobileFineReactMessagePusherManager;
import com.fr.plugin.mobile.push.old.MobileMessagePushManager;
import com.fr.plugin.transform.ExecuteFunctionRecord;
import com.fr.plugin.transform.FunctionRecorder;

/**
 * 移动智能BI消息推送入口
 */
@FunctionRecorder
public class MessagePusher extends MobileMessagePusher {
    private final static String PLUGINID = "com.fr.plugin.mobile.push";


    @ExecuteFunctionRecord
    public void pushMessage(Message message, String[] accounts) {
        // Both calls share one try, so if the first manager throws, the second is skipped and only
        // the exception text is logged.
        try {
            //finereact插件推送
            MobileFineReactMessagePusherManager.getInstance().push(message, accounts);
            //水晶报表插件推送
            MobileMessagePushManager.getInstance().push(message, accounts);
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage());
        }
    }
}
