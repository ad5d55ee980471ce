/*
 * Gson adapter that maps a JSON null, string or number to an Integer and writes an Integer back as
 * a JSON number. Fractional or out-of-range input is not rejected but converted through a floating
 * step, so precision and range are lost silently. A quoted empty string reads as 0, and arrays,
 * objects and booleans are skipped and then refused.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;


/**
 * @description: gson的Integer类型数据适配器
 */
public class IntegerAdapter extends TypeAdapter<Object> {

    @Override
    public final Integer read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        String result;
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case STRING:
                result = reader.nextString();
                if (result == null || "".equals(result)) {
                    return 0;
                } else {
                    try {
                        // "12" parses directly. "12.7" fails here, goes through BigDecimal to
                        // double, and the cast truncates it to 12. "3000000000" saturates to
                        // Integer.MAX_VALUE, because a double cast to int clamps.
                        return Integer.parseInt(result);
                    } catch (NumberFormatException e) {
                        return (int) new BigDecimal(result).doubleValue();
                    }
                }
            case NUMBER:
                try {
                    // A literal that is not an exact int, such as 12.7, makes nextInt throw. The
                    // fallback re-reads the same literal as a double, and the cast truncates it to
                    // 12.
                    return reader.nextInt();
                } catch (NumberFormatException e) {
                    return (int) reader.nextDouble();
                }
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type Integer, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        writer.value((Integer) value);
    }
}
