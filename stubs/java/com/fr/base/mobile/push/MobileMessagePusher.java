package com.fr.base.mobile.push;

import com.fr.base.platform.msg.Message;

/**
 * Stand-in for the host platform's push type: the host calls pushMessage on the plug-in's
 * implementation with the message and the accounts it goes to.
 */
public abstract class MobileMessagePusher {

    public abstract void pushMessage(Message message, String[] accounts);
}
