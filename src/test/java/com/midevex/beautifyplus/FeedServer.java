/*
 * Serves files under stubs/feed, relative to the working directory, over HTTP on loopback for the
 * feed tests. The constructor binds, registers one handler for every path and starts the server,
 * so base can be used at once. stop must be called to release the port.
 */
package com.midevex.beautifyplus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Serves stubs/feed, the local stand-in for the app feed server, on 127.0.0.1; "@HOST@" in a feed becomes its address. */
class FeedServer {
    private final HttpServer server;
    final String base;

    FeedServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String host = "127.0.0.1:" + server.getAddress().getPort();
        base = "http://" + host + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A request for /pf2.xml reads stubs/feed/pf2.xml.
                File file = new File("stubs/feed", exchange.getRequestURI().getPath());
                byte[] body = Files.readAllBytes(file.toPath());
                boolean xml = file.getName().endsWith(".xml");
                if (xml) {
                    // Only XML is rewritten, decoded and re-encoded as UTF-8, so links in a feed
                    // point at this server's host and port.
                    body = new String(body, StandardCharsets.UTF_8).replace("@HOST@", host).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", xml ? "text/xml; charset=utf-8" : "image/png");
                // The length is sent after substitution, because replacing @HOST@ changes the byte
                // count.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
