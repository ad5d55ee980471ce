/*
 * Gson adapter that maps a JSON null, string or number to a Float and writes a Float back as a
 * JSON number. A quoted empty string is read as 0.0f rather than rejected. Arrays, objects and
 * booleans are skipped and then refused with IllegalArgumentException.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;


/**
 * @description: gson的Float类型数据适配器
 */
public class FloatAdapter extends TypeAdapter<Object> {

    @Override
    public final Float read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                // "2.5" gives 2.5f and "" gives 0f; other non-numeric text throws
                // NumberFormatException.
                String result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return 0f;
                } else {
                    return Float.parseFloat(result);
                }
            case NUMBER:
                // The number is read as a double and then narrowed, so digits beyond float
                // precision are lost; 0.1 becomes the nearest float.
                return (float) reader.nextDouble();
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type Float, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value((Float) value);
    }
}
