/*
 * A replacement for the app's web API server, for tests and local runs (not part of the app).
 * A JDK HttpServer on 127.0.0.1 that keeps its data in memory (Data, started from seed.json) and
 * computes every answer from that state and the request. GET /OpenService.svc/<Name>?... is answered
 * by the method <Name> of Api as {"<Name>Result": ...} in application/json; charset=utf-8; every other
 * path by Web (upload, pictures, update package, pages). The host name is not looked at, so all the
 * host names in stubs/hosts reach the same service.
 *
 * Start: java -cp <classes>:<gson> -Djava.awt.headless=true stubs.server.ApiServer [port, default 80]
 * Seed: system property stubs.seed (a path), else seed.json beside this class on the class path,
 * else stubs/server/seed.json under the working folder.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Data data;
    private final Api api;
    private boolean log;

    private ApiServer(HttpServer http, Data data) {
        this.http = http;
        this.data = data;
        this.api = new Api(data);
    }

    /** Starts a server with fresh state from the seed, on 127.0.0.1:port (or the address in -Dstubs.address). */
    public static ApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stubs.address", "127.0.0.1")), port), 0);
        ApiServer s = new ApiServer(h, Data.load());
        h.createContext("/", s::handle);
        h.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's state (public lists and look-ups), for tests to read. Lock on it while the server runs. */
    public Data data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        s.log = true;
        System.out.println("Server replacement listening on " + s.http.getAddress());
    }

    private void handle(HttpExchange ex) throws IOException {
        Object[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath(), host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String raw = ex.getRequestURI().getRawQuery();
            Map<String, String> p = query(raw);
            if (log) System.out.println(ex.getRequestMethod() + " " + host + path + (raw == null ? "" : "?" + raw));
            synchronized (data) {
                out = path.startsWith("/OpenService.svc/") && !ex.getRequestMethod().equals("POST") ? api(path.substring(17), p)
                        : Web.serve(ex.getRequestMethod(), host.replaceFirst(":\\d+$", ""), path, p, body,
                                ex.getRequestHeaders().getFirst("Content-Type"), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = new Object[] {500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)};
        }
        byte[] b = (byte[]) out[2];
        ex.getResponseHeaders().set("Content-Type", (String) out[1]);
        ex.sendResponseHeaders((Integer) out[0], b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** The dispatcher: the method of Api named like the endpoint. */
    private Object[] api(String name, Map<String, String> p) throws IllegalAccessException {
        Method m;
        try {
            m = Api.class.getMethod(name, Api.Q.class);
        } catch (NoSuchMethodException e) {
            return new Object[] {404, "application/json; charset=utf-8", ("{\"Error\":\"no endpoint " + name + "\"}").getBytes(StandardCharsets.UTF_8)};
        }
        Object v;
        try {
            v = m.invoke(api, new Api.Q(p, data.memberByToken(p.get("token"))));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(name + "Result", v);
        if (name.equals("GetMingJiFans")) out.put("GetTopicFansResult", v);
        return new Object[] {200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8)};
    }

    /** Query parameters, percent-decoded as UTF-8, '+' as space; raw non-ASCII is taken as it came. */
    static Map<String, String> query(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) p.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return p;
    }

    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 256) b.write(c);
            else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
