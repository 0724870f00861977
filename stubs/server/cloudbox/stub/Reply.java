// Stand-in for the app's cloudbox backend (used by tests and the start class): one answer. JSON
// replies carry {"success","msg","data","errorCode","total"}, the shape every app entity reads.
package cloudbox.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private int status = 200;
    private final String contentType;
    private final byte[] body;
    private final List<String[]> headers = new ArrayList<>();

    private Reply(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(boolean success, String msg, Object data, int errorCode, String total) {
        return json(obj("success", success, "msg", msg, "data", data, "errorCode", errorCode, "total", total));
    }

    private static Reply json(Map<String, Object> m) {
        return new Reply("application/json; charset=utf-8", GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok(Object data) {
        return json(true, "", data, 0, "");
    }

    static Reply fail(String msg) {
        return json(false, msg, null, 0, "");
    }

    static Reply fail(String msg, int errorCode, Object data) {
        return json(false, msg, data, errorCode, "");
    }


    static Reply bytes(String contentType, byte[] body) {
        return new Reply(contentType, body);
    }

    static Reply html(String html) {
        return new Reply("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object from key, value, key, value, ... in that order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    Reply header(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    Reply status(int status) {
        this.status = status;
        return this;
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (String[] h : headers) {
            exchange.getResponseHeaders().add(h[0], h[1]);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
