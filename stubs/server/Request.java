// Stand-in for the app's backend API server, which can't be had here; this parses one request (query, url-encoded or multipart form).
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The form fields of a request (query parameters first, body fields override), plus an uploaded file if any. */
final class Request {
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final String origin;
    byte[] file;          // bytes of the multipart part "user_image", or null
    String fileName = ""; // its file name as sent

    Request(HttpExchange ex, String fallbackOrigin) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        origin = host == null || host.isBlank() ? fallbackOrigin : "http://" + host;
        decodeInto(ex.getRequestURI().getRawQuery(), query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) multipart(body, type);
        else decodeInto(new String(body, StandardCharsets.UTF_8), form);
    }

    /** A field's trimmed value ("" when absent); body fields first, then the query. */
    String get(String name) {
        String v = form.containsKey(name) ? form.get(name) : query.get(name);
        return v == null ? "" : v.trim();
    }

    /** 1-based page: the URL query wins over the form field; default 1. */
    int page() {
        String p = query.containsKey("page") ? query.get("page") : form.get("page");
        try { return Math.max(1, Integer.parseInt(p == null ? "1" : p.trim())); } catch (NumberFormatException e) { return 1; }
    }

    private static void decodeInto(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Splits a multipart body; bytes are mapped 1:1 to chars (ISO-8859-1) so file parts survive unchanged. */
    private void multipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd), content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                if (name.equals("user_image") && bytes.length > 0) { file = bytes; fileName = filename; }
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
