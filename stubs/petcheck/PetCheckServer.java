package petcheck;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pet-check API (https://api.petcheck.example), which can't be reached here.
 * It answers GET /api/v1/identified/code/<id>/check with 200 when <id> is one of its registered
 * pet codes and 404 when it is not. Start it with
 * {@code java -cp target/classes petcheck.PetCheckServer PORT CODES_FILE} (one code a line) and
 * point the app at it with {@code -Dpetcheck.url=http://127.0.0.1:PORT}.
 */
public class PetCheckServer {
    private static final Pattern CHECK = Pattern.compile("/api/v1/identified/code/(.+)/check");
    private final Set<String> registered;
    private final HttpServer server;

    public PetCheckServer(int port, Set<String> registered) throws IOException {
        this.registered = registered;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = CHECK.matcher(exchange.getRequestURI().getPath());
        boolean identified = "GET".equals(exchange.getRequestMethod()) && m.matches()
                && registered.contains(m.group(1));
        byte[] body = ("{\"identified\":" + identified + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(identified ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Set<String> codes = new HashSet<>(Files.readAllLines(Paths.get(args[1])));
        new PetCheckServer(Integer.parseInt(args[0]), codes).start();
    }
}
