// Stand-in for Firebase encoders' JSON data encoder: writes maps, lists, arrays, strings, numbers,
// booleans and null as JSON; any other type cannot be encoded.
package jsonencoders;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import encoders.EncodingException;

public class JsonDataEncoder {
    public void encode(Object obj, Writer writer) throws EncodingException, IOException {
        JsonWriter json = new JsonWriter(writer);
        write(json, obj);
        json.flush();
    }

    private static void write(JsonWriter json, Object obj) throws EncodingException, IOException {
        if (obj == null) {
            json.nullValue();
        } else if (obj instanceof String) {
            json.value((String) obj);
        } else if (obj instanceof Boolean) {
            json.value((Boolean) obj);
        } else if (obj instanceof Number) {
            json.value((Number) obj);
        } else if (obj instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                // This stub turns any key into text, while Firebase's JSON encoder accepts only
                // String map keys and throws `EncodingException` for others.
                json.name(String.valueOf(entry.getKey()));
                write(json, entry.getValue());
            }
            json.endObject();
        } else if (obj instanceof Iterable) {
            json.beginArray();
            for (Object item : (Iterable<?>) obj) {
                write(json, item);
            }
            json.endArray();
        } else if (obj instanceof Object[]) {
            json.beginArray();
            for (Object item : (Object[]) obj) {
                write(json, item);
            }
            json.endArray();
        } else {
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
