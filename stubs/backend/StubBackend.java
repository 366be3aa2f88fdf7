// Stand-in for the wallpaper backend, which cannot be had here: a static file server on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the wallpaper backend, which cannot be had: a static file server on 127.0.0.1
 * serving the JSON documents and images in a folder (stubs/backend-data by default). Query strings
 * are ignored and a missing file answers 404.
 */
public class StubBackend {
    private final HttpServer server;

    private StubBackend(HttpServer server) {
        this.server = server;
    }

    /**
     * Serves stubs/backend-data on port, or on a free port when port is 0.
     */
    public static StubBackend start(int port) throws IOException {
        return start(port, Paths.get("stubs/backend-data"));
    }

    public static StubBackend start(int port, Path root) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(base, exchange));
        server.start();
        return new StubBackend(server);
    }

    private static void serve(Path base, HttpExchange exchange) throws IOException {
        Path file = base.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the server on the port given as the first argument until the process is ended.
     */
    public static void main(String[] args) throws IOException {
        StubBackend backend = start(Integer.parseInt(args[0]));
        System.out.println("Stub backend on http://127.0.0.1:" + backend.port());
    }
}
