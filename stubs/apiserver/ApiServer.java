package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the maker's API server, on this machine: prints and keeps each POST it receives (path, a space, body)
 * and answers GET push/ID with a page naming the id. Start: java stubs/apiserver/ApiServer.java PORT
 */
public class ApiServer {

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(Integer.parseInt(args[0]));
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        String entry = path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] page = post || !path.startsWith("/push/") ? new byte[0]
                : ("<html><body><h1>Push notification " + path.substring(6) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(post || page.length > 0 ? 200 : 404, page.length == 0 ? -1 : page.length);
        exchange.getResponseBody().write(page);
        exchange.close();
        // kept once answered, so that whoever waits for it finds the sender done
        if (post) {
            System.out.println(entry);
            received.add(entry);
        }
    }
}
