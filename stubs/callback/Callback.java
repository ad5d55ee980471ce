// Stand-in for EasyHttp's Gson parse-exception callback (GsonHelper.callback holds one).
package callback;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

/**
 * Told of a bean field whose JSON value has another type than the field.
 */
public interface Callback {
    void reportParseError(TypeToken typeToken, String fieldName, JsonToken jsonToken);
}
