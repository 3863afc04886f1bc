package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.base.platform.msg.Message;
import com.fr.general.GeneralUtils;
import com.fr.general.SiteCenter;
import com.fr.plugin.mobile.push.PushTestSupport;
import example.PushServiceStandIn.Request;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ChannelTest extends PushTestSupport {

    private static final Message MESSAGE = new Message("Weekly", "Sales are up", null);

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
    public void xingeSendsBy100And1000AndSignsEveryRequest() throws Exception {
        pushXinGe(2050);
        pushXinGe(100);
        pushXinGe(101);

        List<String> steps = new ArrayList<String>();
        List<Request> requests = service.requests("XinGe");
        for (int i = 0; i < requests.size(); i++) {
            Request request = requests.get(i);
            steps.add(request.operation + " " + request.targets.size());
            assertSigned(request, SiteCenter.getInstance().acquireUrlByKind("push.XG_FR_S"));
            if (request.operation.equals("account_list_multiple")) {
                assertEquals(String.valueOf(requests.get(i - 1).id), request.params.get("push_id"));
            }
        }
        assertEquals(Arrays.asList("create_multipush 0", "account_list_multiple 1000",
                "create_multipush 0", "account_list_multiple 1000", "account_list 50",
                "account_list 100",
                "create_multipush 0", "account_list_multiple 101"), steps);
    }

    private static void pushXinGe(int accounts) throws Exception {
        FMobileFineReactMessagePusher4XinGe.getInstance().pushMessage(MESSAGE, accounts(accounts));
    }

    @Test
    public void xiaomiSendsSlicesOf1000() {
        FMobileFineReactMessagePusher4XiaoMi.getInstance().pushMessage(MESSAGE.createJSONObject(), accounts(2300));

        assertEquals(Arrays.asList(1000, 1000, 300), sizes(service.requests("XiaoMi")));
    }

    @Test
    public void huaweiSendsBatchesOf1000() {
        FMobileFineReactMessagePusher4HuaWei.getInstance().pushMessage(MESSAGE.createJSONObject(), accounts(2500));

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
