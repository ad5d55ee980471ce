/*
 * Bridges org.json's JSONArray and Gson through JSON text. Reading parses the next value into a
 * Gson JsonElement tree and builds a JSONArray from its string form. Writing serializes the
 * JSONArray to a string, parses that back into a JsonElement and lets Gson's element adapter emit
 * it. Neither direction shares objects between the two libraries; only the text passes between
 * them.
 */
package app.json.adapters;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.internal.bind.TypeAdapters;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONException;


/**
 * @description: json parsing data adapter
 */
public class JsonArrayAdapter extends TypeAdapter<Object> {

    /**
     * This is Gson's built-in adapter for JsonElement trees, used for both reading and writing.
     */
    public static final TypeAdapter<JsonElement> elementAdapter = TypeAdapters.JSON_ELEMENT;

    @Override
    public final JSONArray read(JsonReader reader) throws IOException {
        JsonElement jsonElement = elementAdapter.read(reader);
        // Any value that is not an array, including JSON null or an object, is still consumed, and
        // the method returns null. A JSONException is printed and also ends in null.
        if (jsonElement.isJsonArray()) {
            try {
                return new JSONArray(jsonElement.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object data) throws IOException {
        // The cast throws ClassCastException for anything other than a JSONArray.
        JSONArray value = (JSONArray) data;
        if (value == null) {
            writer.nullValue();
        } else {
            // JSONArray类转换为gson的JsonArray
            String strJson = value.toString();
            // Re-parsing makes the output a real JSON array in the stream, not a quoted string
            // holding JSON.
            JsonElement jsonElement = elementAdapter.read(new JsonReader(new StringReader(strJson)));
            elementAdapter.write(writer, jsonElement);
        }
    }
}
