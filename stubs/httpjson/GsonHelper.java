// Stand-in for EasyHttp's GsonFactory.
package httpjson;

import com.google.gson.Gson;

/** The one Gson that parses responses. */
public final class GsonHelper {

    /** Callback told of fields whose JSON type does not match (set by the application) */
    public static Object callback;

    private static Gson gson;

    private GsonHelper() {
    }

    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
