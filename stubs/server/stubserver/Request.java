// One parsed request to the replacement server (see ReplacementServer): host (null for plain requests),
// path, parameters from the query and from a form or multipart body, uploaded files, and the session
// id from the Cookie header.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {
    record Upload(String filename, byte[] bytes) {}

    private static final Charset GBK = Charset.forName("GBK");
    final String method, host, path, sid;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    String setCookie;                                             // filled in by the handler, sent with the reply

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        host = uri.getHost();
        String raw = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        path = decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        parse(uri.getRawQuery(), StandardCharsets.UTF_8, path.endsWith("/phone_search.php"));
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            multipart(body, headerParam(type, "boundary"));
        } else if (body.length > 0) {
            Charset cs = StandardCharsets.UTF_8;
            try {
                String name = headerParam(type, "charset");
                if (name != null) cs = Charset.forName(name);
            } catch (RuntimeException badName) { /* keep UTF-8 */ }
            parse(new String(body, cs), cs, false);
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        sid = cookies == null ? null : sidOf(String.join(";", cookies));
    }

    String get(String key) { return params.getOrDefault(key, ""); }

    int num(String key, int fallback) {
        try { return Integer.parseInt(get(key).trim()); } catch (NumberFormatException e) { return fallback; }
    }

    /** The named parameters in that order, "" for missing ones. */
    Map<String, String> pick(String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, get(k));
        return m;
    }

    /** The value of sid= in a cookie string, or the whole string when it has no "sid=". */
    static String sidOf(String cookie) {
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("sid=")) return p.substring(4);
        }
        return cookie.contains("=") ? null : cookie.trim();
    }

    private void parse(String query, Charset cs, boolean gbkKeyword) {
        if (query == null) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, decode(value, gbkKeyword && key.equals("keyword") ? GBK : cs));
        }
    }

    private static String decode(String s, Charset cs) {
        try { return URLDecoder.decode(s, cs); } catch (IllegalArgumentException e) { return s; }
    }

    private static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(\"([^\"]*)\"|[^;\\s]*)").matcher(header);
        return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
    }

    /** Parts of a multipart/form-data body: text parts into params (UTF-8), file parts into files. */
    private void multipart(byte[] body, String boundary) {
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                         // CRLF after delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = headerParam(head, "name"), filename = headerParam(head, "filename");
                if (name != null && filename != null) files.put(name, new Upload(filename, content));
                else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
