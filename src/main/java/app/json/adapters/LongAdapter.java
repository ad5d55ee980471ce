/*
 * Gson adapter that maps a JSON null, string or number to a Long and writes a Long back as a JSON
 * number. Input that is not an exact long is converted through BigDecimal rather than rejected.
 * This keeps every digit until the final narrowing, unlike the double step in the Integer adapter.
 * A quoted empty string reads as 0, and arrays, objects and booleans are skipped and then refused.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;


/**
 * @description: gson的Long类型数据适配器
 */
public class LongAdapter extends TypeAdapter<Object> {

    @Override
    public final Long read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        String result;
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return 0L;
                } else {
                    try {
                        // "42" parses directly. "12.9" fails here, and BigDecimal.longValue drops
                        // the fraction to give 12. A value beyond the long range keeps only its
                        // low-order 64 bits, so it can come back with a different sign.
                        return Long.parseLong(result);
                    } catch (NumberFormatException e) {
                        BigDecimal bigDecimal = new BigDecimal(result);
                        return bigDecimal.longValue();
                    }
                }
            case NUMBER:
                try {
                    // When nextLong cannot read the literal exactly, as with 12.9, nextString
                    // reads that same literal as text, and the BigDecimal conversion gives 12.
                    return reader.nextLong();
                } catch (NumberFormatException e) {
                    BigDecimal bigDecimal = new BigDecimal(reader.nextString());
                    return bigDecimal.longValue();
                }
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type Long, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value((Long) value);
    }
}
