package example;

import com.fr.base.platform.msg.Message;
import com.fr.plugin.mobile.push.MessagePusher;
import com.xiaomi.xmpush.server.Constants;

import java.io.IOException;
import java.util.Arrays;

/**
 * The start, doing the host's part and no more: it starts the push-service stand-in, points this
 * JVM's settings at it, builds a Message from its arguments and hands it to the plug-in.
 * Arguments: [--title TITLE] TEXT ACCOUNT...
 */
public class PushExample {

    public static void main(String[] args) throws Exception {
        int first = args.length > 0 && args[0].equals("--title") ? 2 : 0;
        if (args.length < first + 2) {
            System.err.println("usage: PushExample [--title TITLE] TEXT ACCOUNT...");
            System.exit(2);
        }
        PushServiceStandIn service = startService();
        Message message = new Message(first == 2 ? args[1] : null, args[first], null);
        new MessagePusher().pushMessage(message, Arrays.copyOfRange(args, first + 1, args.length));
        service.stop();
    }

    /**
     * The plug-in's http requests go through the stand-in as their proxy, Google's through its
     * URL setting. The XiaoMi SDK defaults to https, and the stand-in speaks http.
     */
    public static PushServiceStandIn startService() throws IOException {
        PushServiceStandIn service = new PushServiceStandIn();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        System.setProperty("push.GG_FR_URL", "http://127.0.0.1:" + service.port() + "/fcm/send");
        Constants.useHttp();
        return service;
    }
}
