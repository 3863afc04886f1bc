package com.fr.plugin.mobile.push;

import example.PushExample;
import example.PushServiceStandIn;
import example.PushServiceStandIn.Request;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/**
 * Starts the push-service stand-in as the example does, and forgets its requests before each
 * test.
 */
public abstract class PushTestSupport {

    protected static PushServiceStandIn service;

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

    protected static String[] accounts(int count) {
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
    protected static void assertSigned(Request request, String secret) throws Exception {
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
