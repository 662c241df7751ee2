// Stand-in for the app's backend: a plain JDK HTTP server answering the ApiUrls calls from in-memory state (Api).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Start with {@link #start(int)} (tests) or main [port] (default 18089); state is seeded from stubs/server/seed.json. */
public class StubServer {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private final Api api;
    private final HttpServer http;
    private final ServerSocket front;

    private StubServer(int port) throws Exception {
        api = new Api(new JSONObject(Files.readString(Path.of("stubs/server/seed.json"))));
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    pass(front.accept());
                } catch (IOException e) {
                    // closed by stop(), or one connection failed
                }
            }
        });
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    /** The last SMS/email code "sent" to this phone or email ("captcha": the last captcha image's code). */
    public String lastSmsCode(String user) {
        synchronized (api) {
            return api.sent.get(user);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The app puts raw text (Chinese, spaces) into GET urls, which HttpServer refuses with 400; this front
     * percent-encodes such bytes of the request line and hands the connection on to HttpServer.
     */
    private void pass(Socket client) throws IOException {
        Socket backend = new Socket("127.0.0.1", http.getAddress().getPort());
        backend.setTcpNoDelay(true);
        client.setTcpNoDelay(true);
        InputStream in = client.getInputStream();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) {
            line.write(ch);
        }
        String requestLine = line.toString(UTF_8).trim();
        int a = requestLine.indexOf(' '), z = requestLine.lastIndexOf(' ');
        if (a > 0 && z > a) {
            requestLine = requestLine.substring(0, a + 1) + escape(requestLine.substring(a + 1, z)) + requestLine.substring(z);
        }
        backend.getOutputStream().write((requestLine + "\r\n").getBytes(ISO_8859_1));
        daemon(() -> {
            try {
                in.transferTo(backend.getOutputStream());
                backend.shutdownOutput();
            } catch (IOException ignored) {
            }
        });
        daemon(() -> {
            try (client; backend) {
                backend.getInputStream().transferTo(client.getOutputStream());
            } catch (IOException ignored) {
            }
        });
    }

    private static String escape(String target) {
        StringBuilder sb = new StringBuilder();
        byte[] b = target.getBytes(UTF_8);
        for (int i = 0; i < b.length; i++) {
            int x = b[i] & 0xff;
            boolean escaped = x == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0
                    && Character.digit(b[i + 2], 16) >= 0;
            if (x > 0x20 && x < 0x7f && "\"<>{}|\\^`".indexOf(x) < 0 && (x != '%' || escaped)) {
                sb.append((char) x);
            } else {
                sb.append(String.format("%%%02X", x));
            }
        }
        return sb.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        Api.Req r = new Api.Req();
        r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.base = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/";
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            form(new String(body, UTF_8), r.params);
        }
        int status = 200;
        Object out;
        try {
            synchronized (api) {
                out = api.route(r);
            }
            if (out == null) {
                status = 404;
                out = Api.error(404, "no such call: " + r.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "{\"errno\":500,\"errmsg\":\"" + e + "\"}";
        }
        Api.Raw raw = out instanceof Api.Raw x ? x
                : new Api.Raw(out.toString().getBytes(UTF_8), "application/json; charset=utf-8", Map.of());
        raw.headers().forEach(ex.getResponseHeaders()::add);
        ex.getResponseHeaders().add("Content-Type", raw.type());
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status, raw.data().length == 0 ? -1 : raw.data().length);
        ex.getResponseBody().write(raw.data());
        ex.close();
    }

    /** Query strings and form bodies; values that are not valid url-encoding stay as they came. */
    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: file parts go to r.uploads (bytes), other parts to r.params. */
    private static void multipart(byte[] body, String boundary, Api.Req r) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            String data = part.substring(h + 4);
            byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                r.uploads.put(m.group(1), bytes);
            } else {
                r.params.put(m.group(1), new String(bytes, UTF_8));
            }
        }
    }
}
