// Stand-in for the app's cloudbox backend (used by tests and the start class): one incoming
// request, with its params (query string, then an application/x-www-form-urlencoded body) and
// its session cookie. A multipart/form-data body gives params from its fields and one file part.
package cloudbox.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Request {

    final HttpExchange exchange;
    /** What follows a route that ends in "/", e.g. the id in file/get/{id}; "" otherwise. */
    final String rest;
    private final State state;
    private final Map<String, String> params = new HashMap<>();
    private String fileName;
    private byte[] fileBytes;

    Request(HttpExchange exchange, State state, String rest) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.rest = rest;
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readBody(), "UTF-8"));
        } else if (type != null && type.toLowerCase().startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(readBody(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** The name of the multipart file part, or null. */
    String fileName() {
        return fileName;
    }

    /** The contents of the multipart file part, or null. */
    byte[] fileBytes() {
        return fileBytes;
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

    private void parseMultipart(byte[] body, String boundary) throws IOException {
        byte[] dash = ("--" + boundary).getBytes("ISO-8859-1");
        byte[] next = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, dash, 0);
        while (pos >= 0 && pos + dash.length + 2 <= body.length && body[pos + dash.length] != '-') {
            int start = pos + dash.length + 2;
            int end = indexOf(body, next, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (end < 0 || headerEnd < 0 || headerEnd > end) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
            String name = attribute(headers, "name");
            String file = attribute(headers, "filename");
            if (file != null) {
                fileName = file;
                fileBytes = content;
            } else if (name != null) {
                params.put(name, new String(content, "UTF-8"));
            }
            pos = end + 2;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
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
