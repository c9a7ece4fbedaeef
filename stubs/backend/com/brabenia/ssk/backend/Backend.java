/*
 * Stand-in of the 省省客 app's backend and of WeChat's sign-in API: a JDK HTTP server on the data of /seed.json,
 * held in memory. The app reaches it through R.string.api_host / wx_api_host.
 */
package com.brabenia.ssk.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    public static final int PORT = 18866;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Backend running;

    /** http://127.0.0.1:port，后端给出的所有地址都以它开头 */
    final String base;
    private Data data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new HashMap<>();
    private final Set<String> broken = new HashSet<>();

    interface Route {
        Reply handle(Req req);
    }

    /** 在 port 上启动，已经在运行时返回那一个 */
    public static synchronized Backend start(int port) {
        if (running == null) {
            try {
                running = new Backend(port);
            } catch (IOException e) {
                throw new IllegalStateException("the backend stand-in can't listen on port " + port, e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("[backend] listening on " + backend.base);
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }

    private Backend(int port) throws IOException {
        this.base = "http://127.0.0.1:" + port;
        this.data = new Data(base);
        Api.register(this);
        Web.register(this);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    // 供测试用（没有 HTTP 接口）

    /** 最近一次发给这个手机号的短信验证码，没有时为 null */
    public String lastSmsCode(String phone) {
        synchronized (this) {
            return data.lastSmsCode(phone);
        }
    }

    /** 设置用户等级（1 超级会员，2 店主，3 销售经理，4 服务经理）：后端自己从不升级 */
    public void setUserLevel(int userId, int level) {
        synchronized (this) {
            JsonObject user = data.user(userId);
            if (user == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            user.addProperty("level", level);
        }
    }

    /** 让这个路径的请求失败（HTTP 500，App 收到 onError），直到 repairPath 或 reset */
    public void breakPath(String path) {
        synchronized (this) {
            broken.add(path);
        }
    }

    /** breakPath 的路径重新应答 */
    public void repairPath(String path) {
        synchronized (this) {
            broken.remove(path);
        }
    }

    /** 丢掉所有改动，回到种子数据 */
    public void reset() {
        synchronized (this) {
            data = new Data(base);
            broken.clear();
        }
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    void routePrefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    Data data() {
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = Req.read(exchange);
            Route route = routes.get(req.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        route = e.getValue();
                    }
                }
            }
            if (route == null) {
                reply = Reply.text(404, "text/plain", "not found: " + req.path);
            } else {
                synchronized (this) {
                    reply = broken.contains(req.path) ? Reply.text(500, "text/plain", "broken: " + req.path)
                            : route.handle(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", "服务器错误: " + e);
            reply = Reply.json(500, o);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** 请求：路径和参数（查询串和表单合在一起） */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();

        private Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Req read(HttpExchange exchange) throws IOException {
            Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
            req.parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(req.method) && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                req.parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            return req;
        }

        private void parse(String raw) throws UnsupportedEncodingException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        String str(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double dbl(String key, double fallback) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(int status, JsonElement json) {
            return text(status, "application/json", GSON.toJson(json));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        /** {code:0, msg, data} */
        static Reply ok(String msg, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.addProperty("msg", msg);
            if (data != null) {
                o.add("data", data);
            }
            return json(o);
        }

        static Reply fail(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return json(o);
        }

        static Reply html(String title, String body) {
            return text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        }
    }
}
