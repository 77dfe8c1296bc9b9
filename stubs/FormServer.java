/*
 * Replacement for the server of the app's feedback and mailing list forms, which cannot be had
 * here. It takes the forms that the app posts to POST /feedback and POST /mailing_list, appends
 * each decoded submission to a file, and answers with a line made from what it stored.
 * Loopback only:
 *
 *     java stubs/FormServer.java <port> <file>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormServer {
    public static void main(String[] args) throws IOException {
        Path file = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/feedback", exchange -> handle(exchange, file, "feedback", "name", "email", "message"));
        server.createContext("/mailing_list", exchange -> handle(exchange, file, "mailing_list", "name", "email"));
        server.start();
        System.out.println("FormServer listening on " + server.getAddress());
    }

    private static synchronized void handle(HttpExchange exchange, Path file, String form, String... required) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            reply(exchange, 405, "POST only");
            return;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        for (String name : required) {
            if (fields.getOrDefault(name, "").isBlank()) {
                reply(exchange, 400, "Missing " + name);
                return;
            }
        }
        StringBuilder line = new StringBuilder(form);
        fields.forEach((name, value) -> line.append('\t').append(name).append('=').append(value.replace('\n', ' ')));
        Files.writeString(file, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        reply(exchange, 200, form.equals("feedback")
                ? "Thank you for your feedback, " + fields.get("name") + "."
                : fields.get("email") + " has joined the mailing list.");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
