/*
 * Gson adapter that reads any JSON scalar as text: string and number tokens keep their literal
 * characters, booleans become "true" or "false", and null stays null. Arrays and objects are
 * skipped and then refused with IllegalArgumentException. Writing emits the value as a JSON
 * string.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;


/**
 * @description: gson的String类型数据适配器
 */
public class StringAdapter extends TypeAdapter<Object> {

    @Override
    public final String read(JsonReader reader) throws IOException {
        JsonToken streamToken = reader.peek();
        switch (streamToken) {
            case NULL:
                reader.nextNull();
                return null;
            case BOOLEAN:
                boolean value = reader.nextBoolean();
                // A boolean is turned into its word form, so true becomes "true" instead of
                // causing an error.
                return Boolean.toString(value);
            case STRING:
            case NUMBER:
                // For a number token nextString returns the source text, so 1.50 stays "1.50"
                // rather than being reformatted.
                return reader.nextString();
            default:
                reader.skipValue();
                throw new IllegalArgumentException("The current parser is of type String, but the data is of type " + streamToken);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        // The cast throws ClassCastException for any non-String value.
        writer.value((String) value);
    }
}
