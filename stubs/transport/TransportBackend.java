// Stand-in for datatransport's CctTransportBackend: the read timeout, the encoder and the request/response types.
package transport;

import java.net.URL;

import jsonencoders.JsonDataEncoder;

/**
 * Holds an encoder and read timeout, plus request (URL, key, body) and response (code, redirect,
 * wait) value types.
 */
public class TransportBackend {
    public final JsonDataEncoder dataEncoder;
    public final int readTimeout;

    public TransportBackend(JsonDataEncoder dataEncoder, int readTimeout) {
        this.dataEncoder = dataEncoder;
        this.readTimeout = readTimeout;
    }

    public static final class HttpRequest {
        public final URL url;
        public final String apiKey;
        public final Object requestBody;

        public HttpRequest(URL url, String apiKey, Object requestBody) {
            this.url = url;
            this.apiKey = apiKey;
            this.requestBody = requestBody;
        }
    }

    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestWaitMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestWaitMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }
}
