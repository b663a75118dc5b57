package com.zaldavan.orm.canlian.net;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A loopback server on a free port: a path "/CODE/..." answers that status with the body given. */
class Loopback {
    final HttpServer server;
    /**
     * Written on the server's thread and read by the test thread, hence volatile; each field holds
     * only the latest request.
     */
    volatile int hits;
    volatile String method, query, body, header, cookie;

    Loopback(String responseBody) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits++;
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            header = exchange.getRequestHeaders().getFirst("X-Test");
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            // Each reply sets session=N with N the request count, so a second request sending
            // session=1 proves the first reply's cookie was kept.
            exchange.getResponseHeaders().set("Set-Cookie", "session=" + hits + "; Path=/");
            byte[] out = responseBody.getBytes(StandardCharsets.UTF_8);
            // The status is the first path segment: "/404/" splits into "" and "404", so element 1
            // is used; a path without a number makes parseInt throw.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]), out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    String url(int status) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + status + "/";
    }

    static HttpBean bean(String url, Map<String, Object> post) {
        HttpBean bean = new HttpBean();
        bean.setBaseUrl(url);
        // Post data goes into the bean's post map; a new HttpBean sends POST unless setPost(false)
        // is called, as postSendsFormBodyAndKeepsCookies shows.
        bean.getmPostData().putAll(post);
        return bean;
    }
}
