/*
 * Sends push notifications to lists of accounts through the XinGe HTTP open API. The iOS and
 * Android entry points build a message and put it, with access id, expiry, message type and a
 * timestamp in seconds, into one parameter map, then hand it to sendMessageProxy, which cuts the
 * accounts into batches of up to 1000. A batch of 100 or fewer goes out in one signed POST to
 * account_list; a larger one first creates a multi-push, reads push_id from the reply, then sends
 * the batch's accounts against that id. Each request is signed with an MD5 over method, host,
 * path, sorted parameters and secret key, and the sign is added to the map after hashing.
 */
package com.fr.plugin.mobile.push.old;

import com.fr.base.platform.msg.Message;
import com.fr.general.FRLogger;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;
import com.tencent.xinge.MessageIOS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class FMobileMessagePushUtils {

    /**
     * Divides System.currentTimeMillis() into whole seconds for the timestamp parameter, e.g.
     * 12345 ms gives 12.
     */
    private static long millisPerSecond = 1000L;
    /**
     * An MD5 digest is 16 bytes, which is 32 hex digits; generateSign left-pads its hex string to
     * this length.
     */
    private static int md5Length = 32;
    private static int hexRadix = 16;
    /**
     * sendMessageProxy uses 1000 as its batch size and 100 as the largest batch that is sent in a
     * single account_list request.
     */
    private static final int MAX_MULTI_PUSH_NUMBER = 1000; //多个accounts推生成toke
    private static final int MAX_LIST_PUSH_NUMBER = 100; //列表推送生成toke

    /**
     * The body falls back to a localized default text when the message is empty, and the title
     * comes from getTitleOfMessage. The expiry of 86400 seconds is 24 hours. The environment
     * parameter is 2 in develop mode and 1 otherwise. The return value is the reply of the last
     * batch sent.
     */
    public static String sendIOSMessageByXinGe(long accessId, String secretKey, String[] account, Message message) throws Exception {
        HashMap params = new HashMap();
        MessageIOS messageIOS = new MessageIOS();
        messageIOS.setExpireTime(86400);
        String content = message.getMessage();
        if (StringUtils.isEmpty(content)) {
            content = Inter.getLocText("FS-Schedule-Output_Push_New_Message");
        }
        JSONObject json = message.createJSONObject();
        org.json.JSONObject alert = new org.json.JSONObject();
        alert.put("title", getTitleOfMessage(json));
        alert.put("body", content);
        messageIOS.setAlert(alert);
        if (json != null) {
            messageIOS.setCustom(json.toMap());
        }
        messageIOS.setBadge(1);
        messageIOS.setSound("beep.wav");
        params.put("access_id", accessId);
        params.put("expire_time", messageIOS.getExpireTime());
        params.put("device_type", 0);
        params.put("message_type", messageIOS.getType());
        params.put("message", messageIOS.toJson());
        // The sign covers this value, so it must be in the map before signing.
        params.put("timestamp", System.currentTimeMillis() / millisPerSecond);
        params.put("environment", getPushEnvironment());
        return sendMessageProxy(params, secretKey, accessId, account);
    }

    /**
     * Returns the JSON "title" field when it is non-empty and a localized default otherwise; json
     * must not be null because optString is called on it directly.
     */
    public static String getTitleOfMessage(JSONObject json) {
        String title = "";
        if (StringUtils.isNotEmpty(json.optString("title"))) {
            title = json.optString("title");
        } else {
            title = Inter.getLocText("FS-Generic-M_Data_Analysis");
        }
        return title;
    }

    /**
     * The content is the JSON "message" field with no default text. Unlike the iOS path, it sends
     * multi_pkg and no environment key.
     */
    public static String sendAndroidMessageByXinGe(long accessId, String secretKey, String[] account, Message message) throws Exception {
        com.tencent.xinge.Message xgMsg = new com.tencent.xinge.Message();
        xgMsg.setType(2);
        xgMsg.setExpireTime(86400);
        JSONObject json = message.createJSONObject();
        xgMsg.setTitle(getTitleOfMessage(json));
        xgMsg.setContent(json.optString("message"));
        xgMsg.setCustom(json.toMap());
        HashMap params = new HashMap();
        params.put("access_id", accessId);
        params.put("expire_time", xgMsg.getExpireTime());
        params.put("multi_pkg", xgMsg.getMultiPkg());
        params.put("device_type", 0);
        params.put("message_type", xgMsg.getType());
        params.put("message", xgMsg.toJson());
        params.put("timestamp", System.currentTimeMillis() / millisPerSecond);
        return sendMessageProxy(params, secretKey, accessId, account);
    }

    /**
     * 2 when the settings manager reports develop mode, 1 otherwise.
     */
    private static int getPushEnvironment() {
        return FMobilePusherSettingManager.getInstance().isDevelop() ? 2 : 1;
    }

    /**
     * All batches before the last hold exactly 1000 accounts, so only the final batch can be 100
     * or fewer. Example: 2350 accounts give batches [0,1000), [1000,2000) and [2000,2350), and all
     * three take the multi-push path; 80 accounts give one account_list request. An empty array
     * skips the loop and returns "".
     */
    private static String sendMessageProxy(HashMap params, String secretKey, long accessId, String[] account) throws Exception {
        String result = "";
        List<String> account_list = Arrays.asList(account);
        int index = 0;
        int size = account_list.size();

        while (index < size) {
            // params is reused for each batch: the sign of the one before is no part of the next.
            params.remove("sign");
            int leftCount = size - index;
            // The batch ends 1000 past index or at size, whichever comes first.
            int maxIndex = index + (leftCount < MAX_MULTI_PUSH_NUMBER ? leftCount : MAX_MULTI_PUSH_NUMBER);
            List<String> sub_list = account_list.subList(index, maxIndex);
            // index moves past the batch before sending, so the loop ends whatever the reply is.
            index = maxIndex;

            if (sub_list.size() <= MAX_LIST_PUSH_NUMBER) {
                params.put("account_list", new JSONArray(sub_list).toString());
                result = sendMessageWithSign(params, secretKey);
            } else {
                // create_multipush gets the message parameters without any account list; push_id
                // is read from the "result" object of its JSON reply.
                JSONObject multi_result = new JSONObject(sendMessageWithSignMulti(params, secretKey)).optJSONObject("result");
                long push_id = multi_result == null ? -1 : multi_result.optLong("push_id", -1);
                // push_id is -1 when the reply has no result or no push_id; that batch is skipped and
                // result keeps its previous value.
                if (push_id > -1) {
                    // A fresh map holding only access id, timestamp, accounts and push_id; push_id
                    // refers to the message created earlier.
                    HashMap params2 = new HashMap();
                    params2.put("access_id", accessId);
                    params2.put("timestamp", System.currentTimeMillis() / millisPerSecond);
                    params2.put("account_list", new JSONArray(sub_list).toString());
                    params2.put("push_id", push_id);
                    result = sendMessageMultiSetAccount(params2, secretKey);
                }
            }
        }
        return result;
    }

    /**
     * The sign is computed before it is put into params, so it never hashes itself. The body is
     * key=URL-encoded value pairs, each followed by "&". HashMap iteration order does not matter
     * here because generateSign sorts the keys on its own.
     */
    private static String sendMessageWithSign(HashMap params, String secretKey) throws Exception {
        String apiurl = "http://openapi.xg.qq.com/v2/push/account_list";
        String sign = generateSign("POST", apiurl, params, secretKey);
        params.put("sign", sign);
        StringBuilder pure_params = new StringBuilder();
        for (String key : (Set<String>) params.keySet()) {
            pure_params.append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), "UTF-8")).append("&");
        }
        String result = sendPost(apiurl, pure_params.toString());
        FRLogger.getLogger().info("XinGe Push Result : " + result);
        return result;
    }

    /**
     * Same steps as sendMessageWithSign; only the endpoint differs.
     */
    private static String sendMessageWithSignMulti(HashMap params, String secretKey) throws Exception {
        String apiurl = "http://openapi.xg.qq.com/v2/push/create_multipush";
        String sign = generateSign("POST", apiurl, params, secretKey);
        params.put("sign", sign);
        StringBuilder pure_params = new StringBuilder();
        for (String key : (Set<String>) params.keySet()) {
            pure_params.append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), "UTF-8")).append("&");
        }
        String result = sendPost(apiurl, pure_params.toString());
        FRLogger.getLogger().info("XinGe Push Result : " + result);
        return result;
    }

    /**
     * Same steps again, against the endpoint that attaches accounts to an existing push_id.
     */
    private static String sendMessageMultiSetAccount(HashMap params, String secretKey) throws Exception {
        String apiurl = "http://openapi.xg.qq.com/v2/push/account_list_multiple";
        String sign = generateSign("POST", apiurl, params, secretKey);
        params.put("sign", sign);
        StringBuilder pure_params = new StringBuilder();
        for (String key : (Set<String>) params.keySet()) {
            pure_params.append(key).append("=").append(URLEncoder.encode(params.get(key).toString(), "UTF-8")).append("&");
        }
        String result = sendPost(apiurl, pure_params.toString());
        FRLogger.getLogger().info("XinGe Push Result : " + result);
        return result;
    }

    /**
     * Writes param as the request body and reads the whole reply. It never throws: any exception
     * is logged and whatever had been read so far is returned, often "".
     */
    private static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            // 根据地址创建URL对象
            URL realUrl = new URL(url);
            // 根据URL对象打开链接
            URLConnection urlConnection = realUrl.openConnection();
            // 设置请求的访问属性
            urlConnection.setRequestProperty("accept", "*/*"); //$NON-NLS-1$ //$NON-NLS-2$
            urlConnection.setRequestProperty("connection", "Keep-Alive"); //$NON-NLS-1$ //$NON-NLS-2$
            // 发送POST请求必须设置如下两行
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(urlConnection.getOutputStream());
            // 发送请求参数
            out.print(param);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the reply are lost.
                result += line;
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
        }//使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                FRLogger.getLogger().error(ex.getMessage());
            }
        }
        return result;
    }

    private static String generateSign(String method, String url, Map<String, Object> params, String secretKey) {
        ArrayList<Map.Entry<String, Object>> q = new ArrayList<Map.Entry<String, Object>>(
                params.entrySet());
        Collections.sort(q, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> arg0, Map.Entry<String, Object> arg1) {
                return arg0.getKey().compareTo(arg1.getKey());
            }
        });
        String para = "";
        for (Map.Entry<String, Object> s : q) {
            String value = s.getValue().toString();
            para = para + s.getKey() + "=" + value;
        }

        try {
            URL netUrl = new URL(url);
            String host = netUrl.getHost();
            String path = netUrl.getPath();
            String signSource = method + host + path + para + secretKey;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] mdbytes = digest.digest(signSource.getBytes("UTF-8"));
            // Signum 1 reads the bytes as unsigned. toString drops leading zeros, so a digest
            // starting with byte 0x0A gives 31 digits and the loop adds one "0".
            BigInteger hash = new BigInteger(1, mdbytes);
            String sign = hash.toString(hexRadix);
            while (sign.length() < md5Length) {
                sign = "0" + sign;
            }
            return sign;
        } catch (Exception e) {
        }
        return "";
    }
}
