package com.velnorio.rzlife.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velnorio.rzlife.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Backend stand-in (stubs/server): a small HTTP server on the JDK's com.sun.net.httpserver, bound
 * to the loopback address. POST paths are the app's API (api/*.java): the "alldata" field (form or
 * multipart part) is decrypted with the app's own EncryptUtil and handed to the path's handler;
 * the reply is {"alldata": encryptSce({"status","msg","data"})}. GET /img/<name>.png answers a
 * solid-colour PNG placeholder, GET /files/... an uploaded file.
 */
public class BackendServer {

    /** One API call as the server saw it. */
    public static class Request {
        public final String path;
        /** The alldata field as received (cipher text). */
        public final String alldata;
        /** alldata decrypted and parsed. */
        public final JSONObject params;
        /** File parts by part name. */
        public final Map<String, Part> files;

        Request(String path, String alldata, JSONObject params, Map<String, Part> files) {
            this.path = path;
            this.alldata = alldata;
            this.params = params;
            this.files = files;
        }
    }

    /** A multipart part. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Store store;
    private final Map<String, Endpoints.Handler> routes = new HashMap<>();
    private HttpServer http;
    private volatile Request lastRequest;
    private final Map<String, Integer> faults = new java.util.concurrent.ConcurrentHashMap<>();

    public BackendServer(Store store) {
        this.store = store;
        new AccountEndpoints(store).register(routes);
        new HomeEndpoints(store).register(routes);
        new HomeMoreEndpoints(store).register(routes);
        new EstateEndpoints(store).register(routes);
        new PurchaseEndpoints(store).register(routes);
        new ShopEndpoints(store).register(routes);
        new OrderEndpoints(store).register(routes);
        new MeEndpoints(store).register(routes);
    }

    /** Starts listening on the loopback address; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
        System.out.println("[backend] listening on " + getBaseUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        InetAddress address = http.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public Store getStore() {
        return store;
    }

    /** The last API call received (for tests). */
    public Request getLastRequest() {
        return lastRequest;
    }

    /**
     * Tests: until cleared, answers POSTs to this path with the HTTP status and no JSON, or with a
     * negative status closes the connection unanswered (a network failure); 0 clears it.
     */
    public void fault(String path, int status) {
        if (status == 0) {
            faults.remove(path);
        } else {
            faults.put(path, status);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Integer fault = faults.get(path);
        if (fault != null && !"GET".equals(exchange.getRequestMethod())) {
            System.out.println("[backend] " + path + " -> fault " + fault);
            if (fault > 0) {
                send(exchange, fault, "text/plain", "fault".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", png(160, 100, colour(path)));
                return;
            }
            Store.Upload upload = store.file(path);
            if (upload == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, upload.contentType, upload.bytes);
            }
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host == null ? getBaseUrl() : "http://" + host;
        JSONObject reply = call(path, exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
        System.out.println("[backend] " + path + " -> " + reply.getIntValue("status") + " " + reply.getString("msg"));
        // 图片路径补全为本服务器地址
        String plain = JSON.toJSONString(reply).replace("\"/img/", "\"" + base + "/img/").replace("\"/files/", "\"" + base + "/files/");
        JSONObject body = new JSONObject();
        body.put("alldata", EncryptUtil.encryptSce(plain));
        send(exchange, 200, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject call(String path, String contentType, byte[] body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(contentType, body, fields, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Endpoints.Handler handler = routes.get(path);
        if (handler == null) {
            return Endpoints.reply(0, "接口不存在: " + path, null);
        }
        String alldata = fields.get("alldata");
        String plain = alldata == null ? null : EncryptUtil.decryptSce(alldata);
        if (plain == null) {
            return Endpoints.reply(0, "请求数据无法解密", null);
        }
        JSONObject params;
        try {
            params = JSON.parseObject(plain);
        } catch (RuntimeException e) {
            params = null;
        }
        if (params == null) {
            return Endpoints.reply(0, "请求数据格式错误", null);
        }
        Request request = new Request(path, alldata, params, files);
        lastRequest = request;
        try {
            return handler.handle(request);
        } catch (Endpoints.Refusal refusal) {
            return Endpoints.reply(0, refusal.getMessage(), null);
        }
    }

    /** Text parts go to fields, parts with a filename to files. */
    private static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, Part> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // 跳过 CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = null;
                String filename = null;
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = NAME.matcher(line);
                        name = m.find() ? m.group(1) : null;
                        m = FILENAME.matcher(line);
                        filename = m.find() ? m.group(1) : null;
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                if (name != null && filename != null) {
                    files.put(name, new Part(filename, type, content));
                } else if (name != null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A light colour picked from the image's name, so each placeholder keeps its own colour. */
    private static int colour(String name) {
        return 0x606060 | (name.hashCode() & 0x9f9f9f);
    }

    /** A w x h PNG of one RGB colour: IHDR, one IDAT (rows of filter 0 + pixels), IEND. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            deflater.write(0);
            for (int x = 0; x < w; x++) {
                deflater.write(rgb >> 16);
                deflater.write(rgb >> 8);
                deflater.write(rgb);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(w);
        ihdr.writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 位 RGB
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
