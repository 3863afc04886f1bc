package nsp;

import com.alibaba.fastjson.JSON;
import nsp.support.common.NSPException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HuaWei push SDK's client, which is not served: posts each call, with its
 * params and the access token, to the HuaWei push service over http.
 */
public class NSPClient {

    static final String API_URL = "http://api.nsp.huawei.com/rest";

    private final String accessToken;
    private int connectTimeout;
    private int readTimeout;

    public NSPClient(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * HttpURLConnection keeps its own pool of connections, so the sizes are not needed.
     */
    public void initHttpConnections(int maxPerRoute, int maxTotal) {
    }

    public void initKeyStoreStream(InputStream keyStore, String password) throws NSPException {
        loadKeyStore(keyStore, password);
    }

    public void setTimeout(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Params that are not strings go as JSON; the answer comes back as the type asked for.
     */
    public <T> T call(String method, Map<String, Object> params, Class<T> type) throws NSPException {
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("access_token", accessToken);
        form.put("nsp_svc", method);
        form.putAll(params);
        String answer = post(API_URL, form, connectTimeout, readTimeout);
        return type == String.class ? type.cast(answer) : JSON.parseObject(answer, type);
    }

    /**
     * The store is only checked: a wrong password fails.
     */
    static void loadKeyStore(InputStream keyStore, String password) throws NSPException {
        try {
            KeyStore.getInstance("JKS").load(keyStore, password.toCharArray());
        } catch (Exception e) {
            throw new NSPException("cannot load key store: " + e.getMessage());
        }
    }

    static String post(String url, Map<String, Object> form, int connectTimeout, int readTimeout) throws NSPException {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                Object value = entry.getValue();
                String text = value instanceof String ? (String) value : JSON.toJSONString(value);
                body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(text, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new NSPException(url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (NSPException e) {
            throw e;
        } catch (Exception e) {
            throw new NSPException(url + " failed: " + e);
        }
    }
}
