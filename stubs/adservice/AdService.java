// Stand-in for the ad service that the app's dialogs fetch their app list from.
// Run from the project root: java stubs/adservice/AdService.java [port]   (default 8765, loopback only)
// POST .../getalladsnew.php with a packagename form field answers {"success":1,"data":[...]} listing
// the apps of apps.tsv (name, package, icon file); without one it answers {"success":0}.
// GET /icons/NAME.png serves the placeholder icons that app_icon points at.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.StringJoiner;

public class AdService {
    static final Path DIR = Paths.get("stubs", "adservice");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AdService::handle);
        server.start();
        System.out.println("ad service stand-in on http://127.0.0.1:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/getalladsnew.php") && exchange.getRequestMethod().equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean hasPackage = ("&" + form).contains("&packagename=");
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, 200, "application/json", (hasPackage ? apps(host) : "{\"success\":0}").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/icons/") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve(path.substring(1))));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String apps(String host) throws IOException {
        StringJoiner data = new StringJoiner(",", "{\"success\":1,\"data\":[", "]}");
        for (String line : Files.readAllLines(DIR.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            data.add("{\"app_name\":" + quote(app[0]) + ",\"package_name\":" + quote(app[1])
                    + ",\"app_icon\":" + quote("http://" + host + "/icons/" + app[2]) + "}");
        }
        return data.toString();
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
