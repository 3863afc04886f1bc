/*
 * Pushes a message through the Huawei NSP SDK. The private constructor loads a keystore into an
 * OAuth2 client, gets an access token by client credentials using the configured app id and
 * secret, and builds an NSPClient with that token. pushMessage maps the MAC-suffixed accounts to
 * device tokens and sends them in batches of at most MAX_PUSH_NUMBER. Failures in setup or sending
 * are logged, not thrown.
 */
package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.general.FRLogger;
import com.fr.general.SiteCenter;
import com.fr.json.JSONObject;
import com.fr.mobile.push.token.FMobileHuaweiTokenManager;
import com.fr.plugin.mobile.push.base.FMobilePusher;
import com.fr.plugin.mobile.push.old.FMobileMessagePushUtils;
import com.xiaomi.xmpush.server.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import nsp.NSPClient;
import nsp.OAuth2Client;
import nsp.support.common.AccessToken;
import nsp.support.common.NSPException;

public class FMobileFineReactMessagePusher4HuaWei extends FMobilePusher {

    private static FMobileFineReactMessagePusher4HuaWei mobileMessagePusher;

    private OAuth2Client oauth2Client;

    private NSPClient client;

    /**
     * Upper bound for each batch_send call; pushMessage cuts the token list into slices no larger
     * than this.
     */
    private static int MAX_PUSH_NUMBER = 1000;//华为,批量token推送，单批量最大值


    private FMobileFineReactMessagePusher4HuaWei() {

        //使用正式服务
        Constants.useOfficial();

        oauth2Client = new OAuth2Client();

        try {
            oauth2Client.initKeyStoreStream(FMobileFineReactMessagePusher4HuaWei.class.getResource("mykeystorebj.jks").openStream(),
                    "<KEYSTORE_PASSWORD>");
        } catch (Exception e) {
            FRLogger.getLogger().info("Huawei push sdk init oauth2Client error:" + e.getMessage());
        }

        // If the token request fails, this stays null. The NSPClient creation below then throws,
        // the error is logged, and client is left null.
        AccessToken accessToken = null;

        try {
            String appId = SiteCenter.getInstance().acquireUrlByKind("push.HW_FR_I");
            String appSecret = SiteCenter.getInstance().acquireUrlByKind("push.HW_FR_S");
            SiteCenter.getInstance().acquireUrlByKind("push.GG_FR_URL");
            //client_credentials 客户端授权
            accessToken = oauth2Client.getAccessToken("client_credentials", appId, appSecret);
        } catch (NSPException e) {
            FRLogger.getLogger().info("Huawei push sdk getAccessToken error:" + e.getMessage());
        }

        //初始化client
        try {

            client = new NSPClient(accessToken.getAccess_token());

            client.initHttpConnections(30, 50);
            client.initKeyStoreStream(FMobileFineReactMessagePusher4HuaWei.class.getResource("mykeystorebj.jks").openStream(),
                    "<KEYSTORE_PASSWORD>");

        } catch (Exception e) {
            FRLogger.getLogger().info("Huawei push sdk init NSPClient error:" + e.getMessage());
        }
    }


    public static FMobileFineReactMessagePusher4HuaWei getInstance() {
        if (mobileMessagePusher == null) {
            mobileMessagePusher = new FMobileFineReactMessagePusher4HuaWei();
        }
        return mobileMessagePusher;
    }


    @Override
    public void pushMessage(JSONObject msg, String[] accounts) {
        String result = "";
        try {

            String[] macAddressAcounts = initAcounts(accounts);
            // Timeouts are applied to the shared client again on every push.
            client.setTimeout(10000, 15000);


            Integer cacheMode = 1;
            Integer msgType = 1;

            // The title from the shared utility is added before the payload is turned into a
            // string, so the sent message carries it.
            msg.put("title", FMobileMessagePushUtils.getTitleOfMessage(msg));


            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("message", msg.toString());
            params.put("cacheMode", cacheMode);
            params.put("msgType", msgType);

            // Tokens are looked up with the MAC-suffixed aliases, not the raw account names.
            ArrayList<String> deviceTokenList = FMobileHuaweiTokenManager.getInstance().getTokensByAll(macAddressAcounts);

            for (int i = 0, count = deviceTokenList.size(); i < count; ) {

                // pushCount is the exclusive end of the next slice. With 2500 tokens the slices
                // are 0-1000, 1000-2000 and 2000-2500, which makes three calls. An empty list
                // makes no call.
                int leftCount = count - i;

                int pushCount = leftCount < MAX_PUSH_NUMBER ?
                        i + leftCount : i + MAX_PUSH_NUMBER;

                Object[] deviceTokens = deviceTokenList.subList(i, pushCount).toArray();

                // The same params map is reused, so each batch replaces the previous token array
                // while the other fields stay as they are.
                params.put("deviceTokenList", deviceTokens);


                // Each batch's response text is appended to result with no separator and logged
                // once after the loop.
                result += client.call("openpush.message.batch_send", params, String.class);

                i = pushCount;

            }

            FRLogger.getLogger().info("Huawei push message result: " + result);

        } catch (Exception e) {
            FRLogger.getLogger().error("Huawei push message error: " + e.getMessage());
        }
    }


}
