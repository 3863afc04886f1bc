/*
 * Sends a message to an HTTP push endpoint as a JSON POST. The URL and key come from SiteCenter,
 * and the body targets devices by a topic condition built from the MAC-suffixed accounts. The
 * response body is read and logged. Errors while sending or closing are logged, not thrown.
 */
package com.fr.plugin.mobile.push.finereact.channel;

import com.fr.general.FRLogger;
import com.fr.general.SiteCenter;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.mobile.push.base.FMobilePusher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class FMobileFineReactMessagePusher4Google extends FMobilePusher {

    private static FMobileFineReactMessagePusher4Google mobileMessagePusher;

    public static FMobileFineReactMessagePusher4Google getInstance() {
        if (mobileMessagePusher == null) {
            mobileMessagePusher = new FMobileFineReactMessagePusher4Google();
        }
        return mobileMessagePusher;
    }


    @Override
    public void pushMessage(JSONObject msg, String[] accounts) {

        //post提交
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";

        try {
            String url = SiteCenter.getInstance().acquireUrlByKind("push.GG_FR_URL");

            // Headers and output mode are set in getConnect before the output stream is opened,
            // because URLConnection rejects request properties once it is connected.
            URLConnection conn = getConnect(new URL(url));

            out = new PrintWriter(conn.getOutputStream());

            String dataContent = createContentDataByTag(initAcounts(accounts), msg);
            out.print(dataContent);
            out.flush();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;

            // Reading the input stream completes the exchange. Every response line is joined into
            // result with no separator.
            while ((line = in.readLine()) != null) {
                result += line;
            }
            FRLogger.getLogger().info(result);

        } catch (Exception e) {

            FRLogger.getLogger().error("google push message error: " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                FRLogger.getLogger().error("google push close connect error: " + ex.getMessage());
            }
        }

    }

    /**
     * Sets a JSON content type and an Authorization header of the form key=<configured key>.
     * doOutput must be true before getOutputStream is allowed, which for HTTP makes the request a
     * POST.
     */
    private URLConnection getConnect(URL realUrl) throws IOException {
        URLConnection conn = realUrl.openConnection();
        // 设置通用的请求属性
        conn.setRequestProperty("Content-Type", "application/json");
        String key = SiteCenter.getInstance().acquireUrlByKind("push.GG_FR_KEY");
        conn.setRequestProperty("Authorization", "key=" + key);
        // 发送POST请求必须设置如下两行
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    private String createContentDataByTag(String[] tags, JSONObject msg) throws JSONException {
        String tagStr = "";
        //拼topic条件，以||连接
        int tagCount = tags == null ? 0 : tags.length;
        // Joins one clause per tag with ||. For example, tags a-m and b-m give 'a-m' in topics ||
        // 'b-m' in topics, with a trailing space. Null or empty tags give an empty condition.
        for (int i = 0; i < tagCount; i++) {
            if (i != tagCount - 1) {
                tagStr += "'" + tags[i] + "' in topics || ";
            } else {
                tagStr += "'" + tags[i] + "' in topics ";
            }
        }

        JSONObject json = new JSONObject();
        JSONObject dataMessage = new JSONObject();
        // The whole payload is stored under data.message as a JSON string, not as a nested object.
        dataMessage.put("message", msg.toString());
        json.put("condition", tagStr);
        json.put("data", dataMessage);
        return json.toString();
    }

}
