// Not a stand-in itself: the HTTP plumbing that the stand-in servers here share (the JDK's HttpServer on 127.0.0.1).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** A server on this machine at the port, not started yet. */
    static HttpServer server(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the code and the body (none when null), and ends the exchange. */
    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Serves each file by its name after the prefix; 404 for a name it does not hold. */
    static HttpHandler files(String prefix, Map<String, byte[]> files) {
        return exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath().substring(prefix.length()));
            send(exchange, body == null ? 404 : 200, body);
        };
    }
}
