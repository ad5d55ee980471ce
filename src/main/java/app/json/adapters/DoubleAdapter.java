/*
 * Gson adapter that maps a JSON null, string or number to a Double and writes a Double back as a
 * JSON number. A quoted empty string is read as 0.0 rather than rejected. Arrays, objects and
 * booleans are skipped and then refused with IllegalArgumentException.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;


/**
 * @description: gson的Double类型数据适配器
 */
public class DoubleAdapter extends TypeAdapter<Object> {

    @Override
    public final Double read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                // Quoted numbers are parsed as text, so "3.5" gives 3.5 and "" gives 0.0; other
                // non-numeric text throws NumberFormatException.
                String result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return 0d;
                } else {
                    return Double.parseDouble(result);
                }
            case NUMBER:
                return reader.nextDouble();
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type Double, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        // The cast throws ClassCastException for any value that is not a Double.
        writer.value((Double) value);
    }
}
