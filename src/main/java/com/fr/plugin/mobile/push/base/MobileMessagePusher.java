/*
 * Base push contract: the Message overload turns the message into JSON and passes it to the JSON
 * overload, which does nothing unless a channel overrides it.
 */
package com.fr.plugin.mobile.push.base;

import com.fr.base.platform.msg.Message;
import com.fr.json.JSONObject;

public abstract class MobileMessagePusher {

    public void pushMessage(Message message, String[] accounts) throws Exception {
        pushMessage(message.createJSONObject(), accounts);
    }

    @Deprecated
    public void pushMessage(JSONObject jo, String[] accounts) throws Exception {

    }

    public static MobileMessagePusher getInstance() {
        //do nothing
        return null;
    }
}
