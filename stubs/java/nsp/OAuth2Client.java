/*
 * Posts the grant type, client id and secret as a form to a fixed token URL and returns the
 * access_token read from the JSON reply, throwing NSPException otherwise.
 */
package nsp;

import com.alibaba.fastjson.JSON;
import nsp.support.common.AccessToken;
import nsp.support.common.NSPException;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HuaWei push SDK's OAuth2 client, which is not served: asks the HuaWei push
 * service for an access token over http.
 */
public class OAuth2Client {

    static final String TOKEN_URL = "http://login.nsp.huawei.com/oauth2/token";

    public void initKeyStoreStream(InputStream keyStore, String password) throws NSPException {
        NSPClient.loadKeyStore(keyStore, password);
    }

    public AccessToken getAccessToken(String grantType, String clientId, String clientSecret) throws NSPException {
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("grant_type", grantType);
        form.put("client_id", clientId);
        form.put("client_secret", clientSecret);
        String answer = NSPClient.post(TOKEN_URL, form, 0, 0);
        String token;
        try {
            token = JSON.parseObject(answer).getString("access_token");
        } catch (RuntimeException e) {
            throw new NSPException("unreadable token answer: " + answer);
        }
        if (token == null) {
            throw new NSPException("no access_token in answer: " + answer);
        }
        return new AccessToken(token);
    }
}
