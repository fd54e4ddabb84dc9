/*
 * Tests Client against a local HttpServer that starts once for the class. The query string of each
 * request sets the status code the server answers with. The /echo path answers with the X-Token
 * header, a newline and the raw request body, and any other path answers with two lines. call()
 * turns Client's asynchronous Result callbacks into one string that the tests compare.
 */
package com.cat.cat.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ClientTest {
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String text = path.equals("/echo")
                    ? exchange.getRequestHeaders().getFirst("X-Token") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : "a\nb";
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The query is parsed as the status code, so every URL here carries one, such as ?404.
            // Without a numeric query, parseInt throws inside the handler.
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getQuery()), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Answers "success:" or "failure:" with the data or body that the client handed over. */
    private static String call(boolean post, String url) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        HTTPClient.Result result = new HTTPClient.Result() {
            @Override
            public void success(Object data) {
                answer.complete("success:" + data);
            }

            @Override
            public void failure(Exception ex, Object body) {
                answer.complete("failure:" + body);
            }
        };
        if (post) {
            new Client().post(url, Collections.singletonMap("X-Token", "t1"),
                    Collections.singletonMap("a", "x y"), result);
        } else {
            new Client().get(url, result);
        }
        // Waits at most ten seconds, so a Client that never calls back fails with a timeout
        // instead of hanging.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getAnswersBodyOnlyFor200() throws Exception {
        // Each line of a GET body comes back followed by a carriage return, so a\nb arrives as
        // a\rb\r. A 201 counts as failure but still hands over the body, while a 404 hands over
        // null.
        assertEquals("success:a\rb\r", call(false, base + "/pet?200"));
        assertEquals("failure:a\rb\r", call(false, base + "/pet?201"));
        assertEquals("failure:null", call(false, base + "/pet?404"));
    }

    @Test
    public void postSendsHeadersAndFormBody() throws Exception {
        // For a POST the response lines are joined with no separator, so the header value t1 runs
        // into the form body. In that body the space is encoded as + and the pair ends with &.
        assertEquals("success:t1a=x+y&", call(true, base + "/echo?200"));
    }

    @Test
    public void unreachableAddressFails() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with nothing listening. Both
        // GET and POST must then fail with a null body.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertEquals("failure:null", call(false, "http://127.0.0.1:" + port + "/"));
        assertEquals("failure:null", call(true, "http://127.0.0.1:" + port + "/"));
    }
}
