/*
 * Exercises the dispatcher's HTTP request path against a local JDK HttpServer with three routes.
 * /ok unzips the request body, records it and the API key header, and answers with a gzip JSON
 * reply; /moved answers 302 with a Location; /fail answers 500. One test checks the encoded JSON
 * body, the key and the wait time parsed from the reply. The other checks a redirect, a server
 * error, a refused connection and a body object the encoder cannot handle. Each test starts its
 * own server and stops it afterwards.
 */
package app.imagin.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoders.JsonDataEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.TransportBackend;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    private HttpServer server;
    private String base;
    private String receivedBody;
    private String receivedKey;
    /**
     * Every request in post() goes through this one dispatcher, which wraps a backend holding a
     * JSON encoder.
     */
    private final CallbackDispatcher dispatcher =
            new CallbackDispatcher(new TransportBackend(new JsonDataEncoder(), 5000));

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            // Reading through GZIPInputStream only works when the client sent gzip data, so a
            // successful read confirms the request body was compressed.
            try (InputStream in = new GZIPInputStream(ex.getRequestBody())) {
                receivedBody = new String(readAll(in), StandardCharsets.UTF_8);
            }
            receivedKey = ex.getRequestHeaders().getFirst("X-Goog-Api-Key");
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (OutputStream out = new GZIPOutputStream(gz)) {
                // The wait value is sent as the quoted string "12345" beside an unrelated field.
                // The client must find it among the other keys and accept a quoted number, and the
                // test expects 12345L.
                out.write("{\"other\":[1,2],\"nextRequestWaitMillis\":\"12345\"}".getBytes(StandardCharsets.UTF_8));
            }
            // Content-Encoding must be set before sendResponseHeaders, because headers are written
            // at that call.
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, gz.size());
            ex.getResponseBody().write(gz.toByteArray());
            ex.close();
        });
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().set("Location", "http://127.0.0.1:1/new");
            // A length of -1 tells HttpServer that no body follows.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/fail", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private TransportBackend.HttpResponse post(String url, String apiKey, Object body) throws Exception {
        // performRequest returns a general type, so the result is cast to the backend's response
        // class.
        return (TransportBackend.HttpResponse) dispatcher.performRequest(
                new TransportBackend.HttpRequest(new URL(url), apiKey, body));
    }

    @Test
    public void postsGzipJsonAndReadsTheWaitFromAGzipReply() throws Exception {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("logRequest", Collections.singletonList(Collections.singletonMap("source", "app")));
        body.put("time", 7);
        body.put("flag", true);

        TransportBackend.HttpResponse response = post(base + "/ok", "key-1", body);

        assertEquals(200, response.code);
        assertNull(response.redirectUrl);
        assertEquals(12345L, response.nextRequestWaitMillis);
        assertEquals("{\"logRequest\":[{\"source\":\"app\"}],\"time\":7,\"flag\":true}", receivedBody);
        assertEquals("key-1", receivedKey);
    }

    @Test
    public void redirectServerErrorUnreachableAndUnencodableBody() throws Exception {
        Object x = Collections.singletonMap("k", "v");
        TransportBackend.HttpResponse moved = post(base + "/moved", null, x);
        assertEquals(302, moved.code);
        assertEquals(new URL("http://127.0.0.1:1/new"), moved.redirectUrl);

        TransportBackend.HttpResponse failed = post(base + "/fail", null, x);
        assertEquals(500, failed.code);
        assertEquals(0L, failed.nextRequestWaitMillis);

        int closedPort;
        // Binding a ServerSocket to port 0 and then closing it yields a port that was just free
        // and now has no listener, so the connection is refused. The test expects that failure to
        // come back as code 500 rather than as an exception.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(500, post("http://127.0.0.1:" + closedPort + "/ok", null, x).code);

        // The body is a bare Object; the test expects code 400 to be returned instead of an
        // exception.
        assertEquals(400, post(base + "/ok", null, new Object()).code);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends as soon as read returns 0 or -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
