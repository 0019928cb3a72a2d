// Stand-in for the outside services the app calls: the Zenrizo GIF/sticker API, Google Input Tools
// transliteration, Google Drive file download and plain web pages. A small HTTP server on 127.0.0.1 that answers
// from the data files under stubs/server/data/ (path relative to the project root). Not part of the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    static final File DATA = new File("stubs/server/data");
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer s = new StandInServer(http);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points the app's three service addresses at this server. */
    public void useForApp() {
        System.setProperty("zenrizo.api.base", base());
        System.setProperty("inputtools.base", base() + "/inputtools");
        System.setProperty("drive.base", base());
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.base() + " serving " + DATA.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.equals("/v1/categories")) {
                send(ex, 200, "application/json; charset=UTF-8", ("{\"categories_gifs\":" + json(list(new File(DATA, "zenrizo/gifs")))
                        + ",\"categories_stickers\":" + json(list(new File(DATA, "zenrizo/stickers"))) + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/v1/search")) {
                search(ex, q);
            } else if (path.startsWith("/media/")) {
                file(ex, new File(DATA, "zenrizo/" + path.substring(7)));
            } else if (path.equals("/inputtools/request")) {
                transliterate(ex, q);
            } else if (path.equals("/uc")) {
                file(ex, new File(DATA, "drive/" + q.get("id")));
            } else if (path.startsWith("/pages/")) {
                file(ex, new File(DATA, path.substring(1)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** q: a category folder of that type, "trending" for all of them, else file names containing q. */
    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = "sticker".equals(q.get("type")) ? "stickers" : "gifs";
        String keyword = q.getOrDefault("q", "").toLowerCase();
        File root = new File(DATA, "zenrizo/" + type);
        List<String> urls = new ArrayList<>(), cats = list(root);
        for (String cat : cats) {
            for (String name : list(new File(root, cat))) {
                if (keyword.equals("trending") || keyword.equals(cat) || (!cats.contains(keyword) && name.toLowerCase().contains(keyword)))
                    urls.add(base() + "/media/" + type + "/" + cat + "/" + name);
            }
        }
        int offset = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), urls.size());
        int end = Math.min(urls.size(), offset + Integer.parseInt(q.getOrDefault("limit", String.valueOf(urls.size()))));
        StringBuilder sb = new StringBuilder("{\"results\":[");
        for (int i = offset; i < end; i++) sb.append(i > offset ? "," : "").append("{\"url\":").append(json(urls.get(i))).append("}");
        sb.append("],\"total\":").append(urls.size()).append("}");
        send(ex, 200, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Word list data/inputtools/IME.txt: one line per English word, then its candidates, tab-separated. */
    private void transliterate(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("text", "");
        int num = Integer.parseInt(q.getOrDefault("num", "5"));
        List<String> candidates = new ArrayList<>();
        File words = new File(DATA, "inputtools/" + q.get("ime") + ".txt");
        if (!words.isFile()) {
            send(ex, 200, "application/json; charset=UTF-8", "[\"FAILED_TO_PROCESS\",[]]".getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String line : Files.readAllLines(words.toPath(), StandardCharsets.UTF_8)) {
            String[] parts = line.split("\t");
            if (parts[0].equalsIgnoreCase(text))
                candidates.addAll(Arrays.asList(parts).subList(1, Math.min(parts.length, num + 1)));
        }
        send(ex, 200, "application/json; charset=UTF-8", ("[\"SUCCESS\",[[" + json(text) + "," + json(candidates) + ",[],{}]]]").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex, File f) throws IOException {
        if (!f.isFile() || !f.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName();
        String type = n.endsWith(".gif") ? "image/gif" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".html") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String> list(File dir) {
        String[] names = dir.list();
        List<String> l = new ArrayList<>(names == null ? new ArrayList<>() : Arrays.asList(names));
        l.sort(null);
        return l;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String json(List<String> l) {
        StringBuilder sb = new StringBuilder("[");
        for (String s : l) sb.append(sb.length() > 1 ? "," : "").append(json(s));
        return sb.append("]").toString();
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append("\"").toString();
    }
}
