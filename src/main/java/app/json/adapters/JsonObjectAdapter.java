/*
 * Bridges org.json's JSONObject and Gson through JSON text. Reading parses the next value into a
 * Gson JsonElement tree and builds a JSONObject from its string form. Writing serializes the
 * JSONObject to a string, parses that back into a JsonElement and lets Gson's element adapter emit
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

import org.json.JSONException;
import org.json.JSONObject;


/**
 * @description: json parsing data adapter
 */
public class JsonObjectAdapter extends TypeAdapter<Object> {

    /**
     * This is Gson's built-in adapter for JsonElement trees, used for both reading and writing.
     */
    public static final TypeAdapter<JsonElement> elementAdapter = TypeAdapters.JSON_ELEMENT;

    @Override
    public final JSONObject read(JsonReader reader) throws IOException {
        JsonElement jsonElement = elementAdapter.read(reader);
        // Any value that is not an object, including JSON null or an array, is still consumed, and
        // the method returns null. A JSONException is printed and also ends in null.
        if (jsonElement.isJsonObject()) {
            try {
                return new JSONObject(jsonElement.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object data) throws IOException {
        // The cast throws ClassCastException for anything other than a JSONObject.
        JSONObject value = (JSONObject) data;
        if (value == null) {
            writer.nullValue();
        } else {
            // JSONObject类转换为gson的JsonObject
            String strJson = value.toString();
            // Re-parsing makes the output a real JSON object in the stream, not a quoted string
            // holding JSON.
            JsonElement jsonElement = elementAdapter.read(new JsonReader(new StringReader(strJson)));
            elementAdapter.write(writer, jsonElement);
        }
    }
}
