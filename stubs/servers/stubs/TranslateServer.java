// Stand-in for the translation worker (an outside HTTP service): answers, on 127.0.0.1, a POST of JSON
// {"text": ..., "target_lang": ...} with 200 and {"translated": "[<target_lang>] <text>"}, and a body
// without a non-blank "text" with 400.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TranslateServer {
    private final HttpServer server;
    private final ExecutorService executor;

    private TranslateServer() throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "translate-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", TranslateServer::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static TranslateServer start() {
        try {
            return new TranslateServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestMethod().equals("POST")) {
                ex.sendResponseHeaders(405, -1);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields;
            try {
                fields = stringFields(body);
            } catch (RuntimeException e) {
                fields = Map.of();
            }
            String text = fields.get("text");
            if (text == null || text.isBlank()) {
                reply(ex, 400, "{\"error\":\"text is required\"}");
                return;
            }
            String lang = fields.getOrDefault("target_lang", "");
            reply(ex, 200, "{\"translated\":" + quote("[" + lang + "] " + text) + "}");
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The string-valued fields of a flat JSON object; other values are skipped. */
    private static Map<String, String> stringFields(String json) {
        Map<String, String> out = new HashMap<>();
        int[] pos = {skipSpace(json, 0)};
        expect(json, pos, '{');
        if (json.charAt(skipSpace(json, pos[0])) == '}') return out;
        while (true) {
            pos[0] = skipSpace(json, pos[0]);
            String key = readString(json, pos);
            pos[0] = skipSpace(json, pos[0]);
            expect(json, pos, ':');
            pos[0] = skipSpace(json, pos[0]);
            if (json.charAt(pos[0]) == '"') {
                out.put(key, readString(json, pos));
            } else {
                // Numbers, true, false, null; nested values are not expected here.
                while (",}".indexOf(json.charAt(pos[0])) < 0) pos[0]++;
            }
            pos[0] = skipSpace(json, pos[0]);
            if (json.charAt(pos[0]) == '}') return out;
            expect(json, pos, ',');
        }
    }

    private static String readString(String s, int[] pos) {
        expect(s, pos, '"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(pos[0]++);
            if (c == '"') return sb.toString();
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(pos[0]++);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u': sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16)); pos[0] += 4; break;
                default: sb.append(e); // " \ /
            }
        }
    }

    private static void expect(String s, int[] pos, char c) {
        if (s.charAt(pos[0]) != c) throw new IllegalArgumentException("Expected " + c + " at " + pos[0]);
        pos[0]++;
    }

    private static int skipSpace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }
}
