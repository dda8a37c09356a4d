/*
 * Stands in for the upload web service that WebSender posts to
 * (http://upload.example/functions/saveimage.php), which is not in this
 * repository. It takes the picture in Base64 parts and, once all parts of an
 * idnum are in, delivers the e-mail into an outbox folder: real mail is out of
 * reach here, so the outbox stands in for it.
 *
 * Start: java stubs/server/UploadServer.java <port> <outbox folder> <user name> <password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {

    public static void main(String[] args) throws IOException {
        Path outbox = Files.createDirectories(Paths.get(args[1]));
        String username = args[2], password = args[3];
        Map<String, String[]> parts = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/functions/saveimage.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String field : body.split("&")) {
                int equals = field.indexOf('=');
                if (equals > 0) form.put(field.substring(0, equals), URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
            }
            if (!username.equals(form.get("username")) || !password.equals(form.get("password"))) {
                reply(exchange, "Error: wrong user name or password");
            } else if (form.getOrDefault("toaddress", "").isEmpty()) {
                reply(exchange, "Error: no address");
            } else {
                String idnum = form.get("idnum");
                String[] received = parts.computeIfAbsent(idnum, id -> new String[Integer.parseInt(form.get("total"))]);
                received[Integer.parseInt(form.get("partnum")) - 1] = form.get("imagedata");
                if (!Arrays.asList(received).contains(null)) {
                    parts.remove(idnum);
                    Files.write(outbox.resolve(idnum + ".img"), Base64.getMimeDecoder().decode(String.join("", received)));
                    Files.write(outbox.resolve(idnum + ".txt"), ("To: " + form.get("toaddress") + "\nFrom: " + username
                            + "\n\n" + form.get("message") + "\n").getBytes(StandardCharsets.UTF_8));
                }
                reply(exchange, "OK");
            }
        });
        server.start();
        System.out.println("UploadServer on port " + server.getAddress().getPort() + ", outbox " + outbox.toAbsolutePath());
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
