// Stand-in for the app's cloudbox backend (used by tests and the start class): one incoming
// request, with its params (query string, then an application/x-www-form-urlencoded body) and
// its session cookie.
package cloudbox.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

class Request {

    final HttpExchange exchange;
    /** What follows a route that ends in "/", e.g. the id in file/get/{id}; "" otherwise. */
    final String rest;
    private final State state;
    private final Map<String, String> params = new HashMap<>();

    Request(HttpExchange exchange, State state, String rest) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.rest = rest;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readBody(), "UTF-8"));
        }
    }

    /** The param's value, or null when it was not sent. */
    String param(String name) {
        return params.get(name);
    }

    /** The JSESSIONID from the Cookie header, or null. */
    String sessionId() {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                return kv[1];
            }
        }
        return null;
    }

    /** The signed-in user, or null. */
    User user() {
        String id = sessionId();
        String userId = id == null ? null : state.sessions.get(id);
        return userId == null ? null : state.userById(userId);
    }

    byte[] readBody() throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }
}
