/*
 * Stand-in for the app's API server (not the real service): a small HTTP server on this machine
 * that answers the app's /api calls from in-memory state seeded from stubs/server/data.json
 * (see Api), and serves the placeholder images in stubs/server/images and the images uploaded to it.
 * Start it with stubs/server/run [port]; tests start it in-process (com.calvevia.TestServer).
 */
package com.calvevia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final Api api;
    private HttpServer http;

    /**
     * @param dir the folder holding data.json and images/ (stubs/server)
     */
    public StubServer(File dir) throws IOException {
        api = new Api(dir, Files.createTempDirectory("stub-uploads").toFile());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(new File(args.length > 1 ? args[1] : "stubs/server"));
        server.start(port);
        System.out.println("stand-in API server on http://localhost:" + server.port());
    }

    /** Starts listening on localhost; port 0 takes a free port. */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                StubServer.this.handle(ex);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Api api() {
        return api;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                byte[] file = api.file(path);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, path.startsWith("/baike/") ? "text/html;charset=UTF-8"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg", file);
                return;
            }
            Req req = new Req(ex);
            int status = 200;
            String code = "0000";
            Object data;
            try {
                data = api.route(path, req);
            } catch (Api.Fail f) {
                status = f.status;
                code = f.code;
                data = new JSONObject();
            }
            if (data == null) {
                send(ex, 404, "text/plain", "no such call".getBytes(UTF8));
                return;
            }
            JSONObject reasons = new JSONObject();
            reasons.put("code", code);
            reasons.put("msg", "0000".equals(code) ? "" : Api.MESSAGES.get(code));
            reasons.put("type", "");
            JSONObject info = new JSONObject();
            info.put("reasons", reasons);
            JSONObject body = new JSONObject();
            body.put("responseInfo", info);
            body.put("data", data);
            JSONObject envelope = new JSONObject();
            envelope.put("responseBody", body);
            send(ex, status, "application/json;charset=UTF-8", JSON.toJSONString(envelope).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /**
     * One request: its parameters merged from the query, a JSON body ("data" object and the
     * top-level members beside it, as BaseRequestParams sends them), a url-encoded form or a
     * multipart form (whose file parts go to files).
     */
    public static class Req {
        final JSONObject params = new JSONObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, UTF8).trim();
            if (type.toLowerCase().contains("multipart/form-data")) {
                multipart(body, type.substring(type.toLowerCase().indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (type.toLowerCase().contains("x-www-form-urlencoded")) {
                form(text);
            } else if (text.startsWith("{")) {
                JSONObject json = JSON.parseObject(text);
                if (json.get("data") instanceof JSONObject) params.putAll(json.getJSONObject("data"));
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    if (!"data".equals(e.getKey()) || !(e.getValue() instanceof JSONObject)) params.put(e.getKey(), e.getValue());
                }
            }
        }

        /** A parameter as text (numbers and booleans as written), or null. */
        String str(String key) {
            Object v = params.get(key);
            return v == null ? null : String.valueOf(v);
        }

        String header(String key) {
            return ex.getRequestHeaders().getFirst(key);
        }

        /** http://host:port of this server as the client addressed it. */
        String base() {
            return "http://" + header("Host");
        }

        private void form(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(UTF8);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int split = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
                if (split < 0 || split > next) break;
                String head = new String(body, start, split - start, UTF8);
                byte[] content = java.util.Arrays.copyOfRange(body, split + 4, next - 2);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (name != null && fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    String value = new String(content, UTF8);
                    params.put(name, head.toLowerCase().contains("json") && value.startsWith("\"") ? JSON.parse(value) : value);
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int from = i + key.length() + 3;
            return head.substring(from, head.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] part, int from) {
            outer:
            for (int i = from; i <= data.length - part.length; i++) {
                for (int j = 0; j < part.length; j++) {
                    if (data[i + j] != part[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
