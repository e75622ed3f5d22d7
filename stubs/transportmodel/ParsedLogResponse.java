// Stand-in for datatransport's AutoValue_LogResponse: the parsed wait before the next request.
package transportmodel;

public final class ParsedLogResponse extends LogResponse {
    public final long nextRequestWaitMillis;

    public ParsedLogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
