package com.fr.plugin.mobile.push;

import com.fr.base.platform.msg.Message;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.general.SiteCenter;
import example.PushServiceStandIn.Request;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MessagePusherTest extends PushTestSupport {

    @Test
    public void pushReachesEveryChannelWithMacSuffixedAccounts() throws Exception {
        new MessagePusher().pushMessage(new Message("Weekly", "Sales are up", "7"), new String[]{"alice", "bob"});

        String mac = GeneralUtils.getMacAddress();
        List<String> accounts = Arrays.asList("alice-" + mac, "bob-" + mac);
        List<Request> xinge = service.requests("XinGe");
        assertEquals(7, xinge.size());
        // The FineReact channels run in map order; the old iOS and Android pushes come after them.
        String[] kinds = {"push.XG_FR_I", "push.XG_IW_I_I", null, null, null, null, "push.XG_IW_I_A"};
        for (int i = 0; i < kinds.length; i++) {
            Request request = xinge.get(i);
            assertEquals(kinds[i] == null ? "0" : site(kinds[i]), request.params.get("access_id"));
            assertEquals(accounts, request.targets);
            assertEquals("Weekly", request.title);
        }
        for (String channel : new String[]{"MeiZu", "XiaoMi"}) {
            assertEquals(1, service.requests(channel).size());
            assertEquals(accounts, service.requests(channel).get(0).targets);
            assertEquals("Weekly", service.requests(channel).get(0).title);
        }
        List<Request> huawei = service.requests("HuaWei");
        Request batch = huawei.get(huawei.size() - 1);
        assertEquals("openpush.message.batch_send", batch.operation);
        assertEquals(Arrays.asList("token-alice-" + mac, "token-bob-" + mac), batch.targets);
        assertEquals("Weekly", batch.title);
    }

    @Test
    public void emptyOrNullAccountsSendNothing() {
        new MessagePusher().pushMessage(new Message("Weekly", "Sales are up", null), new String[0]);
        new MessagePusher().pushMessage(new Message("Weekly", "Sales are up", null), null);

        for (String channel : new String[]{"XinGe", "MeiZu", "XiaoMi"}) {
            assertTrue(channel, service.requests(channel).isEmpty());
        }
        for (Request request : service.requests("HuaWei")) {
            assertEquals("token", request.operation);
        }
    }

    @Test
    public void untitledMessageTakesDefaultTitleAndEmptyTextTheDefaultIOSBody() {
        new MessagePusher().pushMessage(new Message(null, "", null), new String[]{"alice"});

        String title = Inter.getLocText("FS-Generic-M_Data_Analysis");
        for (String channel : new String[]{"XinGe", "MeiZu", "XiaoMi"}) {
            for (Request request : service.requests(channel)) {
                assertEquals(channel, title, request.title);
            }
        }
        List<Request> xinge = service.requests("XinGe");
        for (Request request : xinge.subList(1, 6)) {
            JSONObject alert = new JSONObject(request.params.get("message")).getJSONObject("aps").getJSONObject("alert");
            assertEquals(Inter.getLocText("FS-Schedule-Output_Push_New_Message"), alert.getString("body"));
        }
        assertEquals("", new JSONObject(xinge.get(6).params.get("message")).getString("content"));
    }

    private static String site(String kind) {
        return SiteCenter.getInstance().acquireUrlByKind(kind);
    }
}
