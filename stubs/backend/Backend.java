// Stand-in for the app's backend servers (the hosts of HttpPath and the literal URLs: *.shop-service.example,
// ws.pay-platform.example, mapi.pay-platform.example, *.payments.example, ...), which can't be had here. It answers each
// endpoint the app calls with JSON of the shape the app's result classes read, computed from the request and the
// in-memory Store (one merchant account read from stubs/backend/merchant.json, and the orders and other records the
// app's calls create).
//
// Reaching it is a matter of settings, not app code: stubs/backend/hosts (-Djdk.net.hosts.file) maps every host name to
// 127.0.0.1; the app trusts it through assets/020leader_bundle.com.crt (OkHttpHelper) and stubs/backend/truststore.p12
// (-Djavax.net.ssl.trustStore, password "backend", for Java-WebSocket's client). Its key store is backend.p12
// (PKCS12, alias "backend", password "backend"; self-signed, SAN: the host names of the hosts file).
//
// Listening on the address the hosts file gives the app's hosts (127.0.0.1; another loopback address for a build
// in another build.dir, see build/aapt.sh):
//  - port 80: plain HTTP (com.sun.net.httpserver.HttpServer);
//  - port 443: TLS. VoiceRemindService opens wss://ws.pay-platform.example/websocket/notify/{merchant}/{cashier}
//    (port 443) and also calls https://ws.pay-platform.example/websocket/echo and /mnsPush/result, so one port must
//    take both HTTP and WebSocket for the same name. HttpsServer can't hand a connection over to a WebSocket, so
//    443 is a plain TLS socket that reads the request head of each connection and splices it, decrypted, to the
//    HTTP server on port 80 or, for "Upgrade: websocket", to the WebSocket server (Java-WebSocket) on a free
//    loopback port. The WebSocket server pushes {"print":"1","msgType":"pay","orderid":...} to the shop's sockets
//    when a self-service order (cashier autowx/autoali/autojd) is paid, and answers heartbeats ("❤...").
//
// Routing: an endpoint is registered with route(key, handler), its key one of
//  - "path:" + the URL path, "//" taken as "/" (e.g. "path:/checkstand/v3/orderStat");
//  - "service:" + the service parameter (e.g. "service:unipay.checkstand.login");
//  - "gma:" + the g, m, c, a parameters that are present, joined by "/" (e.g. "gma:AppApi/EditPwd/editPwd",
//    "gma:Api/Index/add_callback_info").
// A request tries them in that order; the first registered one answers. A handler gets the parameters merged from
// the query, the form / multipart text parts / top-level JSON fields (the raw JSON also under "@body") and the
// request headers (under "@" + lower-case name), the host and the path; a multipart file part gives its file name, and
// its bytes (as ISO-8859-1 text) under "@file:" + its name. It returns the reply: a String is sent as is (as a
// web page when it starts with "<"),
// a byte[] as a PNG picture, anything else as Gson JSON, status(code, body) with another HTTP status. An unknown
// endpoint answers 404 with {"message": ...} (the RegErrorMsg the app reads) and is logged to stderr.
//
// start() starts it once per JVM (the system property backend.started guards against a second class loader's copy);
// main() starts it and waits. The data file and key store are read from -Dbackend.dir (default stubs/backend).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    public interface Handler {
        Object handle(Map<String, String> p, String host, String path) throws Exception;
    }

    /** A reply with another HTTP status than 200. */
    public static final class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final char[] PASSWORD = "backend".toCharArray();
    private static Notify sockets;

    private Backend() {
    }

    public static void route(String key, Handler handler) {
        if (ROUTES.putIfAbsent(key, handler) != null) throw new IllegalStateException("endpoint registered twice: " + key);
    }

    public static Status status(int code, Object body) {
        return new Status(code, body);
    }

    /** A reply of the json.Result family: is_success, result_code SUCCESS / FAIL, result_msg. */
    public static Map<String, Object> result(boolean success, String message) {
        return Store.map("is_success", success, "result_code", success ? "SUCCESS" : "FAIL", "result_msg", message);
    }

    /** A successful reply of the checkstand/v3 family: resultCode, resultMsg, resultData. */
    public static Map<String, Object> v3(Object data) {
        return Store.map("resultCode", "SUCCESS", "resultMsg", "成功", "resultData", data);
    }

    public static Map<String, Object> v3Fail(String message) {
        return Store.map("resultCode", "FAIL", "resultMsg", message);
    }

    public static synchronized void start() {
        if (System.getProperty("backend.started") != null) return;
        System.setProperty("backend.started", "true");
        try {
            File dir = new File(System.getProperty("backend.dir", "stubs/backend"));
            Store.get().load(new File(dir, "merchant.json"));
            SignInEndpoints.register();
            SettingEndpoints.register();
            BillEndpoints.register();
            HomePageEndpoints.register();
            CustomerEndpoints.register();
            CollectEndpoints.register();
            PreAuthEndpoints.register();
            PrintEndpoints.register();

            InetAddress loopback = InetAddress.getByName("mapi.shop-service.example");
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 64);
            http.createContext("/", Backend::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            sockets = new Notify(new InetSocketAddress(loopback, 0));
            sockets.start();
            sockets.started.await();
            Store.get().onOrder(order -> {
                if (Store.str(order.get("cashier_num")).startsWith("auto") && Store.num(order.get("status")) == 2
                        && order.put("_pushed", true) == null) {
                    sockets.push(Store.str(order.get("merchant_num")), GSON.toJson(Store.map("print", "1", "msgType", "pay",
                            "orderid", order.get("trace_num"))));
                }
            });

            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir, "backend.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            ServerSocket front = tls.getServerSocketFactory().createServerSocket(443, 64, loopback);
            int wsPort = sockets.getPort();
            daemon(() -> {
                while (true) {
                    try {
                        Socket client = front.accept();
                        daemon(() -> splice(client, loopback, wsPort));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            System.clearProperty("backend.started");
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.err.println("backend stand-in listening on " + InetAddress.getByName("mapi.shop-service.example").getHostAddress() + ":443 (TLS) and :80");
        Thread.currentThread().join();
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "backend");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads a connection's request head after the TLS handshake and passes the connection on, in plain. */
    private static void splice(Socket client, InetAddress loopback, int wsPort) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int ends = 0;
            while (ends < 4 && (b = in.read()) >= 0) {
                head.write(b);
                ends = b == (ends % 2 == 0 ? '\r' : '\n') ? ends + 1 : b == '\r' ? 1 : 0;
            }
            boolean ws = head.toString("ISO-8859-1").toLowerCase(Locale.ROOT).contains("upgrade: websocket");
            try (Socket server = new Socket(loopback, ws ? wsPort : 80)) {
                server.getOutputStream().write(head.toByteArray());
                OutputStream back = c.getOutputStream();
                daemon(() -> pump(server, back, c));
                pump(in, server.getOutputStream(), server);
            }
        } catch (IOException ignored) {
            // the peer went away
        }
    }

    private static void pump(Socket from, OutputStream to, Closeable done) {
        try {
            pump(from.getInputStream(), to, done);
        } catch (IOException ignored) {
            // closed
        }
    }

    private static void pump(InputStream from, OutputStream to, Closeable done) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) >= 0; ) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // closed
        }
        try {
            done.close();
        } catch (IOException ignored) {
            // closed
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        URI uri = ex.getRequestURI();
        // a path starting with "//" parses as an authority
        String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath()).replaceAll("/{2,}", "/");
        Map<String, String> p = new LinkedHashMap<>();
        form(uri.getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (type.contains("json") && body.length > 0) {
            String json = new String(body, StandardCharsets.UTF_8);
            p.put("@body", json);
            JsonElement tree = JsonParser.parseString(json);
            if (tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().isJsonNull() ? "" : e.getValue().toString());
                }
            }
        } else if (type.contains("multipart")) {
            multipart(body, type.replaceFirst(".*boundary=", ""), p);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            p.put("@" + h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
        }
        List<String> keys = new ArrayList<>();
        keys.add("path:" + path);
        if (p.containsKey("service")) keys.add("service:" + p.get("service"));
        StringBuilder gma = new StringBuilder();
        for (String k : new String[]{"g", "m", "c", "a"}) {
            if (p.get(k) != null && !p.get(k).isEmpty()) gma.append(gma.length() > 0 ? "/" : "").append(p.get(k));
        }
        if (gma.length() > 0) keys.add("gma:" + gma);
        Handler handler = null;
        for (String key : keys) {
            if ((handler = ROUTES.get(key)) != null) break;
        }
        int code = 200;
        Object reply;
        if (handler == null) {
            code = 404;
            reply = Store.map("message", "backend stand-in has no endpoint " + keys);
            Map<String, String> shown = new LinkedHashMap<>(p);
            shown.keySet().removeIf(k -> k.startsWith("@"));
            System.err.println("backend: no endpoint for " + ex.getRequestMethod() + " " + host + ex.getRequestURI() + " " + shown);
        } else {
            try {
                synchronized (Store.get()) {
                    reply = handler.handle(p, host, path);
                }
                if (reply instanceof Status) {
                    code = ((Status) reply).code;
                    reply = ((Status) reply).body;
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                reply = Store.map("message", "backend stand-in: " + e);
            }
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply : GSON.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png"
                : reply instanceof String && ((String) reply).startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) >= 0; ) all.write(buffer, 0, n);
        return all.toByteArray();
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts by their names; a file part gives its file name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            p.put(m.group(1), m.group(2) != null ? m.group(2) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (m.group(2) != null) p.put("@file:" + m.group(1), value);
        }
    }

    /** The push socket of VoiceRemindService: /websocket/notify/{merchant_num}/{cashier_num}. */
    private static final class Notify extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Notify(InetSocketAddress address) {
            super(address);
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String[] parts = handshake.getResourceDescriptor().split("/");
            boolean known;
            synchronized (Store.get()) {
                known = parts.length == 5 && "notify".equals(parts[2]) && Store.get().shop(parts[3]) != null;
            }
            if (!known) {
                conn.close(1008, "unknown merchant " + handshake.getResourceDescriptor());
                return;
            }
            conn.setAttachment(parts[3]);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (message.startsWith("❤")) conn.send("❤" + conn.getAttachment() + ":" + message.substring(1));
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            e.printStackTrace();
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        void push(String merchantNum, String message) {
            for (WebSocket conn : getConnections()) {
                if (merchantNum.equals(conn.getAttachment()) && conn.isOpen()) conn.send(message);
            }
        }
    }
}
