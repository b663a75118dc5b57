/*
 * Stand-in for the region-tree server that the screens fetch from, which can't be had here.
 * GET /asnyGetTreeData.action?value=ID answers the children of ID as a JSON array of
 * {"id", "text"} objects, read from tree.txt beside this file (lines "parent id text"); an id
 * with no children gets [] and other paths 404. It listens on 127.0.0.1 port 80.
 */
package treeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class TreeServer {

    private static final String STARTED = "treeserver.started";

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (Boolean.getBoolean(STARTED)) {
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get("stubs/treeserver/tree.txt"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> answer(exchange, lines));
        server.start();
        System.setProperty(STARTED, "true");
    }

    private static void answer(HttpExchange exchange, List<String> lines) throws IOException {
        if (!"/asnyGetTreeData.action".equals(exchange.getRequestURI().getPath())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String value = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("value=")) {
                value = URLDecoder.decode(pair.substring(6), "UTF-8");
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (String line : lines) {
            String[] parts = line.split(" ", 3);
            if (parts.length == 3 && parts[0].equals(value)) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"id\":\"").append(parts[1]).append("\",\"text\":\"")
                        .append(parts[2].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
            }
        }
        byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
