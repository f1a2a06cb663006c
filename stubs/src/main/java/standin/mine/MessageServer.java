package standin.mine;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.tls.Reply;
import standin.tls.TlsHost;

/**
 * Stand-in for the push-message server (MUrls.URL_GET_MSG_NEW_LIST, https, which the settings point
 * at 127.0.0.1:443): "dalsabex/msg/ver1.0/getNewInfoList?userId=&timestamp=" answers the messages
 * published for that user whose create_time is after the timestamp, as a JSON array.
 */
public class MessageServer {

    /** Published messages, each with its "user_id" and "create_time" among the fields the app reads. */
    public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());
    private HttpContext context;

    public MessageServer start() throws Exception {
        context = TlsHost.add("/dalsabex/msg/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String user = "", query = ex.getRequestURI().getRawQuery();
                    long after = 0;
                    for (String kv : query == null ? new String[0] : query.split("&")) {
                        String v = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8");
                        if (kv.startsWith("userId=")) {
                            user = v;
                        } else if (kv.startsWith("timestamp=")) {
                            after = Long.parseLong(v);
                        }
                    }
                    JsonArray list = new JsonArray();
                    synchronized (messages) {
                        for (JsonObject m : messages) {
                            if (user.equals(m.get("user_id").getAsString()) && m.get("create_time").getAsLong() > after) {
                                list.add(m);
                            }
                        }
                    }
                    Reply.send(ex, 200, "application/json; charset=utf-8", list.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ex.close();
                }
            }
        });
        return this;
    }

    public void stop() {
        if (context != null) {
            TlsHost.remove(context);
            context = null;
        }
    }
}
