/*
 * Stand-in for the game's back end (not available here), on http://127.0.0.1:18081, holding what it
 * serves in memory:
 *   GET /remote/splash_config?game_id=  the remote splash config set for the game: {"max_version": "..",
 *                                      "splash": "<JSON array of splash elements, as text>"}, or {}
 *   GET /remote/regex_url?game_id=      {"regex_url": ".."}: the address of the game's sensitive-word file
 *                                      on the word-file stand-in (WordFileServer)
 *   GET /files/<name>                  a file put here, e.g. a splash image the splash config names
 *   POST /pay/...                      the pay center (PayCenterStub)
 *   GET /getconfig/pubvendors          stands in for the ad service's EEA lookup (the "adservice_url" setting):
 *                                      {"is_request_in_eea_or_unknown": <inEea>}, false unless set
 * It starts with the splash config of this game (115): one plain image served from /files/.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class GameBackendStub {
    public static final int PORT = 18081;
    private static final Map<String, JSONObject> SPLASH_CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer server;
    /** The EEA verdict the ad-service route answers: a request from this machine is not from the EEA. */
    public static volatile boolean inEea;

    private GameBackendStub() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = Http.server(PORT);
        server.createContext("/remote/splash_config", exchange -> {
            JSONObject config = SPLASH_CONFIGS.get(gameId(exchange));
            Http.send(exchange, 200, (config == null ? new JSONObject() : config).toJSONString());
        });
        server.createContext("/remote/regex_url", exchange -> Http.send(exchange, 200,
                new JSONObject().fluentPut("regex_url", WordFileServer.url(gameId(exchange))).toJSONString()));
        server.createContext("/files/", Http.files("/files/", FILES));
        server.createContext("/pay/", new PayCenterStub());
        server.createContext("/getconfig/pubvendors", exchange -> Http.send(exchange, 200,
                "{\"is_request_in_eea_or_unknown\": " + inEea + "}"));
        server.start();
        setSplashConfig("115", "15998", List.of(Map.of("splash_type", "png", "duration", 1.0, "fadein_time", 0.3,
                "fadeout_time", 0.3, "resource_name", putFile("splash_remote.png", plainImage(0xC0392B)))));
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] plainImage(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Sets the remote splash config of a game: its max app version and its splash elements. */
    public static void setSplashConfig(String gameId, String maxVersion, List<Map<String, Object>> splash) {
        JSONObject config = new JSONObject();
        config.put("max_version", maxVersion);
        config.put("splash", JSON.toJSONString(splash));
        SPLASH_CONFIGS.put(gameId, config);
    }

    /** Stores a file and returns its address. */
    public static String putFile(String name, byte[] content) {
        FILES.put(name, content);
        return "http://127.0.0.1:" + PORT + "/files/" + name;
    }

    private static String gameId(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("game_id=")) {
                    return URLDecoder.decode(pair.substring("game_id=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
