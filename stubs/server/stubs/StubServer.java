// Stand-in for the app's outside hosts: one local HTTPS server on 127.0.0.1:443 that answers under
// the hosts' real names (stubs/hosts maps them here; see stubs/README.md):
//   www.mediafire.com       /file/<key>/<name>[/file]  a page linking https://download.mediafire.com/<key>/<name>
//   download.mediafire.com  /<key>/<name>               stubs/files/<key>/<name>, Range supported
//   storage.googleapis.com  /<path>                     stubs/files/<path>, Range supported
//   script.google.com       /macros/s/<id>/exec         action=readAll / action=insert, rows kept per id
//   api.fakeyou.com         POST /tts/inference         a JSON answer derived from the request
// Registered with surefire as a JUnit RunListener: it starts with the test run and stops after it.
// main() runs it standalone. System properties: stubs.dir (default "stubs"), stubs.keystore
// (default "target/stubs/server.p12", password changeit), stubs.port (default 443).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer extends RunListener {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Map<String, List<String>> ROWS = new HashMap<>();
    private static HttpsServer server;
    private static ExecutorService executor;
    private static Path files, scripts;

    public StubServer() {
        start();
    }

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        stop();
    }

    public static void main(String[] args) throws InterruptedException {
        if (!start()) System.exit(1);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("[stubs] serving on 127.0.0.1:" + server.getAddress().getPort() + "; stop with Ctrl-C");
        Thread.currentThread().join();
    }

    /** Starts the server once; true when this JVM is serving. */
    public static synchronized boolean start() {
        if (server != null) return true;
        Path dir = Paths.get(System.getProperty("stubs.dir", "stubs"));
        files = dir.resolve("files").toAbsolutePath().normalize();
        scripts = dir.resolve("scripts");
        Path keystore = Paths.get(System.getProperty("stubs.keystore", "target/stubs/server.p12"));
        int port = Integer.getInteger("stubs.port", 443);
        try {
            // Robolectric later puts Conscrypt first among the security providers, and the JDK's
            // TLS server then fails to initialise its curve table (Conscrypt refuses binary
            // curves). Initialising that table now, while the JDK's own providers answer, avoids it.
            Class.forName("sun.security.ssl.NamedGroup");
        } catch (Throwable ignored) {
            // another JDK: nothing to prepare
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                ks.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", StubServer::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.start();
            server = s;
            return true;
        } catch (BindException e) {
            System.err.println("[stubs] 127.0.0.1:" + port + " is already bound; leaving it to the server there");
        } catch (Exception e) {
            System.err.println("[stubs] cannot start (run bash stubs/keystore.sh from the project root?): " + e);
        }
        return false;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            int code;
            if (host.equals("www.mediafire.com")) code = filePage(ex, path);
            else if (host.startsWith("download") && host.endsWith(".mediafire.com")) code = sendFile(ex, path);
            else if (host.equals("storage.googleapis.com")) code = sendFile(ex, path);
            else if (host.equals("script.google.com")) code = script(ex, path);
            else if (host.equals("api.fakeyou.com")) code = fakeYouApi(ex, path);
            else code = send(ex, 404, "text/plain", "no stand-in for host " + host);
            System.out.println("[stubs] " + ex.getRequestMethod() + " https://" + host + ex.getRequestURI() + " -> " + code);
        } catch (Exception e) {
            System.err.println("[stubs] " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, "text/plain", String.valueOf(e));
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- file host -------------------------------------------------------------------------

    /** Download page of the file host: its download link is the first href to download..., ended by "> */
    private static int filePage(HttpExchange ex, String path) throws IOException {
        String rest = path.startsWith("/file/") ? path.substring(6) : "";
        rest = rest.replaceFirst("/+$", "").replaceFirst("/file$", "");
        Path file = local(rest);
        if (rest.isEmpty() || file == null || !Files.isRegularFile(file)) {
            return send(ex, 404, "text/html", "<html><body><h1>Invalid or deleted file</h1></body></html>\n");
        }
        String name = file.getFileName().toString();
        String html = "<!DOCTYPE html>\n<html><head><title>" + name + "</title></head><body>\n"
                + "<div class=\"download_link\"><a class=\"input popsok\" aria-label=\"Download file\" id=\"downloadButton\""
                + " href=\"https://download.mediafire.com/" + rest + "\">Download (" + Files.size(file) + " bytes)</a></div>\n"
                + "</body></html>\n";
        return send(ex, 200, "text/html", html);
    }

    /** Serves stubs/files/<path>, the whole file or, for "Range: bytes=N-[M]", from byte N on (206). */
    private static int sendFile(HttpExchange ex, String path) throws IOException {
        Path file = local(path.replaceFirst("^/+", ""));
        if (file == null || !Files.isRegularFile(file)) return send(ex, 404, "text/plain", "not found");
        long size = Files.size(file);
        long from = 0, to = size - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            if (from >= size || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                return send(ex, 416, "text/plain", "range not satisfiable");
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long length = to - from + 1;
        ex.getResponseHeaders().set("Content-Type", contentType(file.toString()));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(code, length == 0 ? -1 : length);
        if (length > 0) {
            try (InputStream in = Files.newInputStream(file); OutputStream out = ex.getResponseBody()) {
                in.skipNBytes(from);
                byte[] buf = new byte[8192];
                for (long left = length; left > 0; ) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        }
        return code;
    }

    /** A file under stubs/files, or null for a path that leaves it. */
    private static Path local(String relative) {
        Path p = files.resolve(relative).normalize();
        return p.startsWith(files) && !p.equals(files) ? p : null;
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "xml": return "text/xml";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    // ---- Apps Script endpoints -------------------------------------------------------------

    /** GET|POST action=readAll gives {"records":[...]}; action=insert adds the other fields as a row. */
    private static int script(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("/macros/s/([A-Za-z0-9_-]+)/exec").matcher(path);
        if (!m.matches()) return send(ex, 404, "text/html", "<html><body>Page not found</body></html>");
        String id = m.group(1);
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equals("POST")) params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String action = params.remove("action");
        synchronized (ROWS) {
            List<String> rows = ROWS.computeIfAbsent(id, StubServer::seed);
            if ("readAll".equals(action)) {
                return send(ex, 200, "application/json", "{\"records\":[" + String.join(",", rows) + "]}");
            }
            if ("insert".equals(action)) {
                rows.add(json(params));
                return send(ex, 200, "application/json", "{\"result\":\"success\",\"rows\":" + rows.size() + "}");
            }
        }
        return send(ex, 400, "application/json", "{\"result\":\"error\",\"message\":\"unknown action\"}");
    }

    /** Rows of stubs/scripts/<id>.json: one JSON object per line, between {"records": [ and ]}. */
    private static List<String> seed(String id) {
        List<String> rows = new ArrayList<>();
        Path file = scripts.resolve(id + ".json");
        if (!Files.isRegularFile(file)) return rows;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim().replaceFirst(",$", "");
                if (line.startsWith("{") && line.endsWith("}")) rows.add(line);
            }
        } catch (IOException e) {
            System.err.println("[stubs] cannot read " + file + ": " + e);
        }
        return rows;
    }

    // ---- api.fakeyou.com -------------------------------------------------------------------

    /** POST /tts/inference: a job token derived from the body, and the request's fields echoed. */
    private static int fakeYouApi(HttpExchange ex, String path) throws IOException {
        if (!path.equals("/tts/inference") || !ex.getRequestMethod().equals("POST")) {
            return send(ex, 404, "application/json", "{\"success\":false,\"error_reason\":\"not found\"}");
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(text);
            while (m.find()) fields.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
        } else {
            fields.putAll(form(text));
        }
        String token;
        try {
            token = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(body)).substring(0, 26);
        } catch (Exception e) {
            throw new IOException(e);
        }
        fields.remove("success");
        fields.put("inference_job_token", "JTINF:" + token);
        return send(ex, 200, "application/json", "{\"success\":true," + json(fields).substring(1));
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    /** A flat JSON object of strings, ASCII only (other characters as \\uXXXX). */
    private static String json(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            quote(sb, e.getKey()).append(':');
            quote(sb, e.getValue());
        }
        return sb.append('}').toString();
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    private static int send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return code;
    }
}
