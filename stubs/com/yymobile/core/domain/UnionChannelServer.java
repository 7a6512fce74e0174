// Stand-in for the union channel web host: a loopback HTTP server answering each path with the body the host side puts there.
package com.yymobile.core.domain;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class UnionChannelServer {
    private static UnionChannelServer instance;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final int port;

    /** Started once per process; DomainManager is pointed at it. */
    public static synchronized UnionChannelServer get() {
        if (instance == null) {
            try {
                instance = new UnionChannelServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("domain.unionchannel", "localhost:" + instance.port);
        }
        return instance;
    }

    private UnionChannelServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            byte[] body = bodies.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    /** A null body makes the path answer 404. */
    public void put(String path, byte[] body) {
        if (body == null) bodies.remove(path);
        else bodies.put(path, body);
    }

    public void put(String path, String body) {
        put(path, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://localhost:" + port + path;
    }

    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }
}
