// Stands in for the app's backend hosts (stubs/hosts): one HTTP server (and its HTTPS twin on 443) for the API, web pages, files and the passenger side.
package com.tordemex.stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer extends Backend implements HttpHandler {
    private static StubServer instance;
    static final Pattern API_ID = Pattern.compile("/api/v2/(order|resource)/([^/]+)(/\\w+)?");
    static final Map<String, String> TITLES = Map.of("/Passenger/SpecialUserTreaty", "用户及法律条款", "/Passenger/Helps", "帮助",
            "/Passenger/Contacts", "紧急联系人", "/Passenger/Version", "版本说明", "/Driver/Balance", "我的余额",
            "/Driver/Query", "订单查询", "/Driver/Recommend", "推荐有奖", "/Driver/Message", "消息中心", "/Driver/Guide", "司机指南",
            "/Driver/Honour", "荣誉榜");
    static final String JOIN_FORM = "<form method=\"post\"><p><input name=\"RealName\" placeholder=\"姓名\"></p>"
            + "<p><input name=\"Tel\" placeholder=\"手机号\"></p><p><input name=\"IDCard\" placeholder=\"身份证号\"></p>"
            + "<p><input name=\"CarNo\" placeholder=\"车牌号\"></p><p><a href=\"http://page.driverapp.example/Home/Index2?ID=1\">上传驾驶证照片</a>"
            + "<input type=\"hidden\" name=\"Photo1\" id=\"f1\"><img id=\"i1\" width=\"80\"></p><button>提交</button></form>"
            + "<script>function UploadCallback(id,guid,url){document.getElementById('f'+id).value=guid;"
            + "document.getElementById('i'+id).src=url;}</script>";

    record Out(int code, String type, byte[] body, Map<String, String> headers) {}

    public static synchronized StubServer start() {
        if (instance == null) try {
            StubServer s = new StubServer();
            s.reset();
            Executor pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stub.server.port", 80)), 0);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("stub.server.tls.port", 443)), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer x : List.of(h, tls)) {
                x.createContext("/", s);
                x.setExecutor(pool);
                x.start();
            }
            instance = s;
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return instance;
    }

    /**
     * For the hosts the code calls over https: a self-signed certificate (keytool) naming every host of the hosts file,
     * which this JVM's default SSLContext trusts.
     */
    static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        Path ks = Files.createTempDirectory("stub-tls").resolve("tls.p12");
        char[] pass = "stubtls".toCharArray();
        String san = Files.readAllLines(Path.of(System.getProperty("jdk.net.hosts.file", "stubs/hosts"))).stream()
                .filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> "dns:" + l.trim().split("\\s+")[1]).collect(Collectors.joining(","));
        if (new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-keystore", ks.toString(),
                "-storepass", new String(pass), "-keyalg", "RSA", "-dname", "CN=stub", "-ext", "SAN=" + san, "-validity", "30")
                .inheritIO().start().waitFor() != 0) throw new IOException("keytool failed");
        KeyStore k = KeyStore.getInstance(ks.toFile(), pass);
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(k, pass);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(k);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        SSLContext.setDefault(c);
        HttpsURLConnection.setDefaultSSLSocketFactory(c.getSocketFactory());
        return c;
    }

    public static StubServer get() { return instance; }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on port " + Integer.getInteger("stub.server.port", 80));
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            URI u = ex.getRequestURI();
            String m = ex.getRequestMethod(), ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            System.out.println(m + " " + ex.getRequestHeaders().getFirst("Host") + u);
            Map<String, String> f = form(u.getRawQuery());
            if (!(ex instanceof HttpsExchange) && (u.getPath().contains("/api/") || !f.getOrDefault("token", "").isEmpty())) cleartext.add(u.getPath());
            Map<String, byte[]> parts = new HashMap<>();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), f, parts);
            else if (ct.startsWith("application/x-www-form-urlencoded")) f.putAll(form(new String(body, UTF_8)));
            Out o;
            try {
                synchronized (this) {
                    o = route(ex, m, u.getPath(), f, parts);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                o = json(500, env(500, String.valueOf(e), null));
            }
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", o.type);
            o.headers.forEach(h::set);
            boolean head = m.equals("HEAD");
            if (head) h.set("Content-Length", String.valueOf(o.body.length));
            ex.sendResponseHeaders(o.code, head || o.body.length == 0 ? -1 : o.body.length);
            if (!head) ex.getResponseBody().write(o.body);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> form(String q) {
        Map<String, String> f = new HashMap<>();
        if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
            String[] a = kv.split("=", 2);
            f.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        return f;
    }

    static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Text parts go to f; file parts go to parts, with their file name in f under the part name. */
    static void multipart(byte[] b, String boundary, Map<String, String> f, Map<String, byte[]> parts) {
        byte[] sep = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int i = indexOf(b, Arrays.copyOfRange(sep, 2, sep.length), 0);
        while (i >= 0) {
            int hs = indexOf(b, "\r\n".getBytes(ISO_8859_1), i) + 2, he = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), hs), next = indexOf(b, sep, he);
            if (hs < 2 || he < 0 || next < 0) return;
            String h = new String(b, hs, he - hs, UTF_8);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(h), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
            byte[] v = Arrays.copyOfRange(b, he + 4, next);
            if (name.find() && file.find()) {
                parts.put(name.group(1), v);
                f.put(name.group(1), file.group(1));
            } else if (name.find(0)) f.put(name.group(1), new String(v, UTF_8));
            i = next + 2;
        }
    }

    static Out json(int code, Object o) {
        return new Out(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(UTF_8), Map.of());
    }

    static Out html(int code, String title, String body) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Out(code, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h1>" + t + "</h1>" + body + "</body></html>").getBytes(UTF_8), Map.of());
    }

    Out route(HttpExchange ex, String m, String p, Map<String, String> f, Map<String, byte[]> parts) {
        if (p.startsWith("/file/")) return file(ex, p.substring(6));
        if (p.startsWith("/stub/passenger/")) return json(200, passenger(m, p.substring(16), f));
        Object r = switch (m + " " + p) {
            case "POST /api/v2/authentication/driver" -> login(f);
            case "GET /api/v2/versions" -> versions(f);
            case "GET /api/v2/verificationcode" -> sendSms(f);
            case "POST /api/v2/driver/forget" -> forget(f);
            case "PUT /api/v2/file/upload" -> upload(f, parts);
            case "GET /Driver/ShareReturnUrl" -> share();
            default -> null;
        };
        if (r != null) return json(200, r);
        if (p.matches("/+api/(Driver|Order|User|DriverCarInfo)/.*")) {
            Driver d = auth(ex.getRequestHeaders().getFirst("Authorization"));
            r = OldJoin.route(this, p.replaceAll("/+", "/"), f, parts, d);
            return json(200, r != null ? r : OldApi.route(this, p.replaceAll("/+", "/"), f, d));
        }
        if (!p.startsWith("/api/")) return page(m, p, f);
        Driver d = auth(ex.getRequestHeaders().getFirst("Authorization"));
        if (d == null) return json(401, env(401, "请重新登录", null));
        r = switch (m + " " + p) {
            case "POST /api/v2/account/setting/password/reset" -> changePwd(d, f);
            case "POST /api/v2/driver/status" -> setStatus(d, f);
            case "GET /api/v2/driver/realtime" -> realtime(d);
            case "POST /api/v2/driver/realtime" -> acceptMode(d, f);
            case "GET /api/v2/driver/info" -> info(d);
            case "POST /api/v4/heartbeat" -> heartbeat(d, f);
            case "GET /api/v2/order/list" -> list(d, f);
            case "GET /api/v2/message/list" -> messages(d);
            case "POST /api/v2/message/review" -> review(d, f);
            case "POST /api/v2/driver/complaint" -> complaint(d, f);
            case "GET /api/v2/driver/ranking" -> ranking(d, f);
            case "POST /api/v2/account/setting/field" -> setField(d, f);
            default -> null;
        };
        Matcher a = API_ID.matcher(p);
        if (r == null && a.matches()) r = switch (m + " " + a.group(1) + Objects.toString(a.group(3), "")) {
            case "GET resource" -> resource(a.group(2));
            case "GET order" -> orderGet(d, a.group(2));
            case "PUT order/status" -> command(d, a.group(2), f.getOrDefault("command", ""), f);
            case "POST order/cancel" -> answerCancel(d, a.group(2), f);
            case "POST order/endAddress" -> endAddress(d, a.group(2), f);
            default -> null;
        };
        return r == null ? json(404, env(404, "接口不存在", null)) : json(200, r);
    }

    Out file(HttpExchange ex, String name) {
        byte[] b = files.get(name);
        if (b == null) return html(404, "文件不存在", "");
        String type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(name), "application/octet-stream");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.matches("bytes=\\d+-\\d*")) return new Out(200, type, b, Map.of("Accept-Ranges", "bytes"));
        String[] a = range.substring(6).split("-");
        int s = Integer.parseInt(a[0]), e = a.length > 1 ? Math.min(Integer.parseInt(a[1]), b.length - 1) : b.length - 1;
        if (s > e) return new Out(416, type, new byte[0], Map.of("Content-Range", "bytes */" + b.length));
        return new Out(206, type, Arrays.copyOfRange(b, s, e + 1), Map.of("Content-Range", "bytes " + s + "-" + e + "/" + b.length));
    }

    Out page(String m, String p, Map<String, String> f) {
        if (p.equals("/auth/externalLogin")) {
            String back = f.getOrDefault("returnUrl", "/"), token = f.getOrDefault("token", "");
            if (!token.isEmpty() && !tokens.containsKey(token)) return html(401, "未登录", "<p>请先登录</p>");
            if (!back.startsWith("/") || back.startsWith("//")) return html(400, "地址无效", "");
            return new Out(302, "text/html; charset=utf-8", new byte[0], Map.of("Location", back));
        }
        if (p.equals("/Driver/Joins") && m.equals("POST")) {
            joins.add(new HashMap<>(f));
            return html(200, "提交成功", "<p><a href=\"http://page.driverapp.example/Home/Download\">完成</a></p>");
        }
        return p.equals("/Driver/Joins") ? html(200, "司机加盟", JOIN_FORM) : html(200, TITLES.getOrDefault(p, p), "");
    }

    Object passenger(String m, String p, Map<String, String> f) {
        Matcher id = Pattern.compile("\\d+").matcher(p);
        long n = id.find() ? Long.parseLong(id.group()) : 0;
        if (m.equals("POST") && p.equals("order")) {
            String v = f.get("Voice");
            return ok(placeOrder(f, v == null ? null : Base64.getDecoder().decode(v)));
        }
        String err = switch (m + " " + p.replaceAll("\\d+", "{id}")) {
            case "GET order/{id}" -> order(n) == null ? "订单不存在" : null;
            case "POST order/{id}/cancel" -> askCancel(n);
            case "POST order/{id}/pay" -> pay(n);
            case "POST message" -> sendMessage(f.get("Tel"), f.getOrDefault("Title", "乘客留言"), f.get("Body"));
            case "POST offline" -> forceOffline(f.get("Tel"), f.getOrDefault("Msg", "您已被强制下班"));
            default -> "接口不存在";
        };
        return err != null ? fail(err) : ok(p.startsWith("order/") && m.equals("GET") ? order(n) : null);
    }
}
