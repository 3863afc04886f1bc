package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.base.platform.msg.Message;
import com.fr.general.GeneralUtils;
import com.fr.general.SiteCenter;
import example.PushExample;
import example.PushServiceStandIn;
import example.PushServiceStandIn.Request;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChannelTest {

    private static final Message MESSAGE = new Message("Weekly", "Sales are up", null);

    private static PushServiceStandIn service;

    @BeforeClass
    public static void startService() throws Exception {
        service = PushExample.startService();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void clear() {
        service.clear();
    }

    @Test
    public void googlePostsTheTopicConditionWithTheKey() throws Exception {
        FMobileFineReactMessagePusher4Google.getInstance().pushMessage(MESSAGE.createJSONObject(), new String[]{"alice", "bob"});

        String mac = GeneralUtils.getMacAddress();
        Request request = service.requests("Google").get(0);
        assertEquals(Arrays.asList("alice-" + mac, "bob-" + mac), request.targets);
        assertEquals("Weekly", request.title);
        assertEquals("key=" + SiteCenter.getInstance().acquireUrlByKind("push.GG_FR_KEY"), request.headers.getFirst("Authorization"));
    }

    @Test
    public void xiaomiSendsSlicesOf1000() {
        FMobileFineReactMessagePusher4XiaoMi.getInstance().pushMessage(MESSAGE.createJSONObject(), XinGeBatchingTest.accounts(2300));

        assertEquals(Arrays.asList(1000, 1000, 300), sizes(service.requests("XiaoMi")));
    }

    @Test
    public void huaweiSendsBatchesOf1000() {
        FMobileFineReactMessagePusher4HuaWei.getInstance().pushMessage(MESSAGE.createJSONObject(), XinGeBatchingTest.accounts(2500));

        List<Request> requests = service.requests("HuaWei");
        assertEquals(Arrays.asList(1000, 1000, 500), sizes(requests.subList(requests.size() - 3, requests.size())));
    }

    private static List<Integer> sizes(List<Request> requests) {
        List<Integer> sizes = new ArrayList<Integer>();
        for (Request request : requests) {
            sizes.add(request.targets.size());
        }
        return sizes;
    }
}
