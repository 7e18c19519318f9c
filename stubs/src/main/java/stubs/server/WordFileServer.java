/*
 * Stand-in for the sensitive-word file server (not available here): serves each game's word file at
 * http://127.0.0.1:18085/sensitive_word/<gameId>_regular.txt. A word file is the list of regular
 * expressions, one a line, RC4-encrypted with the game's secret key and Base64-encoded in one line.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class WordFileServer {
    public static final int PORT = 18085;
    private static final String PREFIX = "/sensitive_word/";
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private WordFileServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = Http.server(PORT);
        server.createContext(PREFIX, Http.files(PREFIX, FILES));
        server.start();
    }

    /** Stores the word list of a game and returns the address of its word file. */
    public static String publish(String gameId, String secretKey, List<String> regexes) throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "RC4"));
        byte[] encrypted = cipher.doFinal(String.join("\n", regexes).getBytes(StandardCharsets.UTF_8));
        String name = gameId + "_regular.txt";
        FILES.put(name, Base64.getEncoder().encode(encrypted));
        return url(gameId);
    }

    public static String url(String gameId) {
        return "http://127.0.0.1:" + PORT + PREFIX + gameId + "_regular.txt";
    }
}
