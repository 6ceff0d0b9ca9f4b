/*
 * Stand-in for the wallpaper server the wallpaper screens call (not part of the app; a plain JDK
 * HttpServer run beside it). UiHelpers.serverUrl / websiteUrl point at it (default
 * http://127.0.0.1:8080/). It serves the data files under stubs/servers/wallpaper:
 *   POST api/get            static wallpaper list  (static_list.json)
 *   POST api/get/livewall   live wallpaper list    (live_list.json)
 *   GET  api/parallax/list  parallax wallpaper list (parallax_list.json)
 *   GET  files/...          the images and videos the lists name (paths relative to the base URL),
 *                           and the weather condition icons ExtrasServer's forecasts name (files/weather)
 * The request body ({"myval": ...}) is read and ignored. The same port also serves ExtrasServer's
 * weather, news and voice-reply handlers. Start both from the repository root: bash stubs/servers/start [port]
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class WallpaperServer {

    private WallpaperServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/servers/wallpaper").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/get", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/get") || path.equals("/api/get/")) {
                sendFile(exchange, data.resolve("static_list.json"));
            } else if (path.equals("/api/get/livewall")) {
                sendFile(exchange, data.resolve("live_list.json"));
            } else {
                sendError(exchange, 404);
            }
        });
        server.createContext("/api/parallax/list", exchange -> sendFile(exchange, data.resolve("parallax_list.json")));
        server.createContext("/files/", exchange -> {
            Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(data.resolve("files"))) {
                sendError(exchange, 403);
                return;
            }
            sendFile(exchange, file);
        });
        ExtrasServer.register(server, Paths.get("stubs/servers/extras").toAbsolutePath());
        server.start();
        System.out.println("Wallpaper server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    private static void sendFile(HttpExchange exchange, Path file) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            body.readAllBytes();
        }
        if (!Files.isRegularFile(file)) {
            sendError(exchange, 404);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendError(HttpExchange exchange, int code) throws IOException {
        byte[] bytes = ("{\"success\": false, \"status\": " + code + "}").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
