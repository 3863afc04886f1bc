package com.fr.plugin.mobile.push.old;

import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.MessagePusher;
import com.fr.plugin.mobile.push.PushTestSupport;
import example.PushServiceStandIn.Request;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Runs in a JVM of its own, so the credentials are registered before the old manager reads the
 * site center's.
 */
public class FMobilePusherSettingManagerTest extends PushTestSupport {

    @Test
    public void registeredCredentialsWinOverTheSiteCenterAndDevelopIsEnvironment2() throws Exception {
        FMobilePusherSettingManager.registerIOSXinGeInfo(31, "registered-ios-secret");
        FMobilePusherSettingManager.registerAndroidXinGeInfo(32, "registered-android-secret");
        FMobilePusherSettingManager.registerIOSPushEnvironment(true);

        new MessagePusher().pushMessage(new Message("Weekly", "Sales are up", null), new String[]{"alice"});

        List<Request> xinge = service.requests("XinGe");
        Request ios = xinge.get(1);
        Request android = xinge.get(6);
        assertEquals("31", ios.params.get("access_id"));
        assertEquals("2", ios.params.get("environment"));
        assertSigned(ios, "registered-ios-secret");
        assertEquals("32", android.params.get("access_id"));
        assertFalse(android.params.containsKey("environment"));
        assertSigned(android, "registered-android-secret");
    }
}
