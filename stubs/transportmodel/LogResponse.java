// Stand-in for datatransport's cct LogResponse: parses the backend's JSON reply.
package transportmodel;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class LogResponse {
    public static LogResponse fromJson(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        try {
            json.beginObject();
            while (json.hasNext()) {
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    // The backend may send the number as a JSON string.
                    long millis = json.peek() == JsonToken.STRING
                            ? Long.parseLong(json.nextString()) : json.nextLong();
                    return new ParsedLogResponse(millis);
                }
                json.skipValue();
            }
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            json.close();
        }
    }
}
