/*
 * Stand-in for the weather, news and voice-reply services the launcher calls (not part of the
 * app; a plain JDK HttpServer run beside it). UiHelpers.serverUrl points at it (default
 * http://127.0.0.1:8080/). It answers from the data files under stubs/servers/extras:
 *   GET  v1/forecast.json?q=CITY   weather forecast, WeatherAPI shape: the data of the city it holds
 *                                  under that name (cities/NAME.json, case ignored; CityStore), its
 *                                  "{{host}}" replaced by the address the request was sent to; a city
 *                                  it does not hold gets WeatherAPI's error answer (HTTP 400)
 *                                  (the condition icons it names are WallpaperServer's files/weather)
 *   GET  v1/ip.json?q=auto:ip      the city of the caller's address (ip.json; GeocodeTask)
 *   GET  data/2.5/weather?q=CITY&units=   current weather, OpenWeatherMap shape (current_weather.json
 *                                  filled from the same city data: its name, country code, current sky
 *                                  and today's high, in degrees Celsius for units=metric, Fahrenheit
 *                                  for imperial, kelvin for none; the voice assistant through
 *                                  openweathermaplib); a city it does not hold gets OpenWeatherMap's
 *                                  "city not found" (HTTP 404)
 *   GET  news?country=&language=&category=   articles (news.json), only those whose fields equal
 *                                  every filter given (NewsActivity)
 *   POST voice/reply {"query": TEXT}  the assistant's reply {"type", "speech", "command", ...}:
 *                                  "open X" opens app X, a question with "weather" (and "in CITY")
 *                                  asks for the weather, anything else is answered in words
 * "{{city}}" in ip.json is replaced by the q parameter. Start it from the repository root:
 *   java stubs/servers/ExtrasServer.java [port] [data folder]
 * register(server, data) adds the same handlers to another HttpServer, so one port can serve
 * these and the wallpaper stand-in together.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExtrasServer {

    private ExtrasServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/servers/extras").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        register(server, data);
        server.start();
        System.out.println("Weather, news and voice-reply server on http://127.0.0.1:" + port + "/ serving " + data);
    }

    public static void register(HttpServer server, Path data) {
        server.createContext("/v1/forecast.json", exchange -> sendForecast(exchange, data));
        server.createContext("/v1/ip.json", exchange -> sendTemplate(exchange, data.resolve("ip.json")));
        server.createContext("/data/2.5/weather", exchange -> sendCurrentWeather(exchange, data));
        server.createContext("/news", exchange -> sendNews(exchange, data.resolve("news.json")));
        server.createContext("/voice/reply", ExtrasServer::sendVoiceReply);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }
        return params;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A data file with "{{city}}" replaced by the q parameter (JSON-escaped). */
    private static void sendTemplate(HttpExchange exchange, Path file) throws IOException {
        body(exchange);
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "{\"error\": \"not found\"}");
            return;
        }
        String city = query(exchange).getOrDefault("q", "");
        String text = Files.readString(file).replace("{{city}}", jsonEscape(city));
        send(exchange, 200, text);
    }

    /** The data file of the city the q parameter names (cities/NAME.json, case ignored), or null when none is held. */
    private static Path cityFile(HttpExchange exchange, Path data) {
        String name = query(exchange).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        Path file = name.matches("[\\p{L} .'-]+") ? data.resolve("cities").resolve(name + ".json") : null;
        return file != null && Files.isRegularFile(file) ? file : null;
    }

    /** The first value of "key" in a city's data: a string's text, or a number as written. */
    private static String field(String city, String key) {
        Matcher value = Pattern.compile("\"" + key + "\":\\s*\"?([^\",}]*)").matcher(city);
        return value.find() ? value.group(1) : "";
    }

    /** "France" becomes "FR", the way the current-weather answer names a country. */
    private static String countryCode(String country) {
        for (String code : Locale.getISOCountries()) {
            if (new Locale("", code).getDisplayCountry(Locale.ENGLISH).equals(country)) {
                return code;
            }
        }
        return country;
    }

    /** The forecast of the city asked for, its icons on the address the request was sent to. */
    private static void sendForecast(HttpExchange exchange, Path data) throws IOException {
        body(exchange);
        Path file = cityFile(exchange, data);
        if (file == null) {
            send(exchange, 400, "{\"error\": {\"code\": 1006, \"message\": \"No matching location found.\"}}");
            return;
        }
        send(exchange, 200, Files.readString(file).replace("{{host}}", exchange.getRequestHeaders().getFirst("Host")));
    }

    /** current_weather.json filled from the city's data, its Celsius temperatures in the asked units. */
    private static void sendCurrentWeather(HttpExchange exchange, Path data) throws IOException {
        body(exchange);
        Path file = data.resolve("current_weather.json");
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "{\"error\": \"not found\"}");
            return;
        }
        Path cityFile = cityFile(exchange, data);
        if (cityFile == null) {
            send(exchange, 404, "{\"cod\": \"404\", \"message\": \"city not found\"}");
            return;
        }
        String city = Files.readString(cityFile);
        String units = query(exchange).getOrDefault("units", "");
        Matcher temp = Pattern.compile("(\"temp\\w*\":\\s*)(-?[0-9.]+)").matcher(Files.readString(file)
                .replace("{{description}}", field(city, "text").toLowerCase(Locale.ROOT))
                .replace("{{temp_max}}", field(city, "maxtemp_c"))
                .replace("{{city}}", field(city, "name"))
                .replace("{{country}}", countryCode(field(city, "country"))));
        StringBuffer text = new StringBuffer();
        while (temp.find()) {
            double celsius = Double.parseDouble(temp.group(2));
            double value = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
            temp.appendReplacement(text, temp.group(1) + String.format(Locale.ROOT, "%.2f", value));
        }
        temp.appendTail(text);
        send(exchange, 200, text.toString());
    }

    /** The articles of news.json whose country, language and category equal every filter given. */
    private static void sendNews(HttpExchange exchange, Path file) throws IOException {
        body(exchange);
        Map<String, String> filters = query(exchange);
        String text = Files.readString(file);
        int start = text.indexOf('[');
        int end = text.lastIndexOf(']');
        StringBuilder kept = new StringBuilder();
        Matcher article = Pattern.compile("\\{[^{}]*\\}").matcher(text.substring(start + 1, end));
        while (article.find()) {
            String item = article.group();
            boolean match = true;
            for (String key : new String[]{"country", "language", "category"}) {
                String wanted = filters.get(key);
                if (wanted != null && !wanted.isEmpty() && !item.contains("\"" + key + "\": \"" + wanted.toLowerCase(Locale.ROOT) + "\"")) {
                    match = false;
                }
            }
            if (match) {
                kept.append(kept.length() == 0 ? "\n  " : ",\n  ").append(item);
            }
        }
        send(exchange, 200, text.substring(0, start + 1) + kept + "\n" + text.substring(end));
    }

    /** Answers {"query": text} the way the assistant expects its reply service to. */
    private static void sendVoiceReply(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            body(exchange);
            send(exchange, 405, "{\"error\": \"POST only\"}");
            return;
        }
        Matcher q = Pattern.compile("\"query\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body(exchange));
        String heard = q.find() ? q.group(1).replace("\\\"", "\"").trim() : "";
        String lower = heard.toLowerCase(Locale.ROOT);
        String reply;
        if (lower.startsWith("open ")) {
            String app = heard.substring(5).trim();
            reply = "{\"type\": \"action\", \"speech\": \"Opening " + jsonEscape(app) + "\", \"command\": \"open_app\", \"app\": \""
                    + jsonEscape(app) + "\"}";
        } else if (lower.contains("weather")) {
            Matcher in = Pattern.compile("\\bin ([\\p{L} .'-]+)$").matcher(heard.replaceAll("[?!.]+$", ""));
            String city = in.find() ? in.group(1).trim() : "";
            reply = "{\"type\": \"action\", \"speech\": \"Let me check the weather.\", \"command\": \"weather\", \"city\": \""
                    + jsonEscape(city) + "\"}";
        } else if (heard.isEmpty()) {
            reply = "{\"type\": \"chat\", \"speech\": \"I did not catch that.\"}";
        } else {
            reply = "{\"type\": \"chat\", \"speech\": \"You said: " + jsonEscape(heard) + "\"}";
        }
        send(exchange, 200, reply);
    }

    private static String jsonEscape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
