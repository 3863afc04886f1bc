package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.base.platform.msg.Message;
import com.fr.general.SiteCenter;
import example.PushExample;
import example.PushServiceStandIn;
import example.PushServiceStandIn.Request;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

public class XinGeBatchingTest {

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
    public void xingeSendsBy100And1000AndSignsEveryRequest() throws Exception {
        push(2050);
        push(100);
        push(101);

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

    private static void push(int accounts) throws Exception {
        FMobileFineReactMessagePusher4XinGe.getInstance().pushMessage(new Message("Weekly", "Sales are up", null), accounts(accounts));
    }

    static String[] accounts(int count) {
        String[] accounts = new String[count];
        for (int i = 0; i < count; i++) {
            accounts[i] = "user" + i;
        }
        return accounts;
    }

    /**
     * The MD5 of method, host, path, the posted params but sign sorted by key as key=value, and
     * the secret.
     */
    public static void assertSigned(Request request, String secret) throws Exception {
        Map<String, String> params = new TreeMap<String, String>(request.params);
        String sign = params.remove("sign");
        StringBuilder source = new StringBuilder("POST").append(request.url.getHost()).append(request.url.getPath());
        for (Map.Entry<String, String> param : params.entrySet()) {
            source.append(param.getKey()).append('=').append(param.getValue());
        }
        source.append(secret);
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes("UTF-8"));
        assertEquals(request.operation, String.format("%032x", new BigInteger(1, digest)), sign);
    }
}
