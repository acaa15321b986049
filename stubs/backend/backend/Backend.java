// Stands in for the app's own server (not available): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers the URLs of utils.Constant from the in-memory State.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The server. Area classes register a Handler per path (Constant's path without the base, e.g.
 * "api/login"); a handler returns the reply (a Map/bean turned into JSON, byte[] sent as a
 * file, or a String sent as a web page) or throws ApiError, which answers
 * {"error":code,"message":...}.
 */
public class Backend {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** The error code of a refused call (bad input, unknown item...). */
    public static final int FAIL = 10001;

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply with a non-zero error code. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An uploaded file of a multipart form. */
    public static class Upload {
        public final String filename;
        public final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One call: query, urlencoded and multipart fields in params, multipart files in files. */
    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        final String host;

        Request(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        /** The parameter, or null. */
        public String get(String name) {
            return params.get(name);
        }

        /** The parameter; missing or blank answers FAIL with the message. */
        public String require(String name, String message) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(FAIL, message);
            }
            return value;
        }

        /** The user of token + logincode; a bad pair answers 120120. */
        public Map<String, Object> user() {
            return state.user(get("token"), get("logincode"));
        }

        /** This server's address as the app reached it, e.g. "http://127.0.0.1:8089/". */
        public String baseUrl() {
            return "http://" + host + "/";
        }
    }

    public final State state;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;

    public Backend() {
        state = State.fromSeed();
        UserApi.register(this);
        HomeApi.register(this);
        ShopApi.register(this);
        StoreApi.register(this);
        MyApi.register(this);
        CardApi.register(this);
        // The images the seed names ("img/..."), each a small PNG of its own colour.
        Set<String> images = new LinkedHashSet<>();
        collectImages(state.data, images);
        int shade = 0;
        for (String image : images) {
            byte[] png = png(new Color(0x40 + (shade * 37) % 0xA0, 0x60 + (shade * 17) % 0x80, 0xC0 - (shade * 23) % 0x80));
            shade++;
            handle(image, request -> png);
        }
    }

    private static void collectImages(Object node, Set<String> into) {
        if (node instanceof Map) {
            for (Object value : ((Map<?, ?>) node).values()) {
                collectImages(value, into);
            }
        } else if (node instanceof List) {
            for (Object item : (List<?>) node) {
                collectImages(item, into);
            }
        } else if (node instanceof String && ((String) node).startsWith("img/")) {
            into.add((String) node);
        }
    }

    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    /** The handler registered for the path so far, or null (an area may extend another's call). */
    public Handler handler(String path) {
        return handlers.get(path.startsWith("/") ? path : "/" + path);
    }

    /** {"error":0,"message":message,"data":data}; a null data is left out. */
    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", 0);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    public static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
        log("listening on http://127.0.0.1:" + port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Request request = parse(exchange);
            log(request.method + " " + request.path + " " + request.params
                    + (request.files.isEmpty() ? "" : " files " + request.files.keySet()));
            Handler handler = handlers.get(request.path);
            Object reply;
            if (handler == null) {
                status = 404;
                reply = error(404, "没有这个接口: " + request.path);
            } else {
                try {
                    reply = handler.handle(request);
                } catch (ApiError e) {
                    reply = error(e.code, e.getMessage());
                }
            }
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = GSON.toJson(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", code);
        reply.put("message", message);
        return reply;
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders().getFirst("Host"));
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Parts are split in ISO-8859-1, which keeps every byte as one char. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name == null) {
                continue;
            }
            if (filename != null) {
                request.files.put(name, new Upload(filename, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        new Backend().start(Integer.getInteger("backend.port", 8089));
    }
}
