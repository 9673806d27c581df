/*
 * Stand-in for the app maker's content server and the stores' own servers, which can't be had
 * here. It answers GET <path>?<query> from the file data/<path>/<query> (each '/' in the query
 * written %2F) when that exists, else from the file data/<path>, else 404. A file data/<path>.auth
 * holding "user:password" makes <path> ask for those HTTP Basic credentials.
 * Usage: java ContentServer.java <data dir> <PKCS12 keystore> <password>
 * Serves http on 127.0.0.1:80 and https on 127.0.0.1:443.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    private static Path data;

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[0]).toAbsolutePath().normalize();
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", ContentServer::answer);
            server.start();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            Path base = data.resolve(path.substring(1)).normalize();
            Path file = query == null ? base : base.resolve(query.replace("/", "%2F")).normalize();
            if (!file.startsWith(data) || !base.startsWith(data)) {
                send(exchange, 404, new byte[0]);
            } else if (!authorized(exchange, Paths.get(base + ".auth"))) {
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"store\"");
                send(exchange, 401, new byte[0]);
            } else if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else if (Files.isRegularFile(base)) {
                send(exchange, 200, Files.readAllBytes(base));
            } else {
                send(exchange, 404, new byte[0]);
            }
        }
    }

    private static boolean authorized(HttpExchange exchange, Path auth) throws IOException {
        if (!Files.isRegularFile(auth)) {
            return true;
        }
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                Files.readString(auth).trim().getBytes(StandardCharsets.UTF_8));
        return expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
