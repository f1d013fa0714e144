/*
 * Stand-in for the employee-centre OAuth server, a sign-in service: it answers the SDK stand-in's
 * two look-ups from a properties file of codes and bindings:
 *   code.<code>=<employee-centre user id>
 *   bind.<employee-centre user id>=<client user id>
 * Start: java -cp stubs/target/classes com.cytetor.stub.EmployeeCentreServer <port> <file>
 */
package com.cytetor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EmployeeCentreServer {

    public static void main(String[] args) throws IOException {
        Properties data = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(args[1]))) {
            data.load(in);
        }
        start(Integer.parseInt(args[0]), data);
    }

    public static HttpServer start(int port, Properties data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth/user", exchange -> {
            String userId = data.getProperty("code." + query(exchange).get("code"));
            answer(exchange, userId == null ? null : userId + "," + data.getProperty("bind." + userId, ""));
        });
        server.createContext("/oauth/bind-info", exchange -> {
            String clientUserId = query(exchange).get("client_user_id");
            String answer = null;
            for (String name : data.stringPropertyNames()) {
                if (name.startsWith("bind.") && data.getProperty(name).equals(clientUserId))
                    answer = name.substring("bind.".length()) + "," + clientUserId;
            }
            answer(exchange, answer);
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
