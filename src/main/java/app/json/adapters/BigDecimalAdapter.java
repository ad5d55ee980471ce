/*
 * Gson adapter that reads a JSON null, string or number into a BigDecimal and writes a BigDecimal
 * back as a JSON number. Reading switches on the peeked token so each case consumes exactly one
 * value, and an empty string becomes zero instead of failing. Arrays, objects and booleans are
 * skipped first and then rejected with IllegalArgumentException, so the reader is already past
 * them.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;


/**
 * @description: gson的BigDecimal类型数据适配器
 */
public class BigDecimalAdapter extends TypeAdapter<Object> {

    @Override
    public final BigDecimal read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                // "" gives zero, while non-numeric text such as "abc" makes the BigDecimal
                // constructor throw NumberFormatException.
                String result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return new BigDecimal(0);
                } else {
                    return new BigDecimal(result);
                }
            case NUMBER:
                // Numbers are read through nextString so the exact digits reach BigDecimal; 0.1
                // stays 0.1 instead of passing through a double.
                result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return new BigDecimal(0);
                } else {
                    return new BigDecimal(result);
                }
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type BigDecimal, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        // The cast throws ClassCastException for any value that is not a BigDecimal.
        writer.value((BigDecimal) value);
    }
}
