// Stand-in for EasyHttp's request headers as RequestBuilder.toRequest fills them, under the name the code gives it.
package app.params;

import java.util.HashMap;

/** The headers of one request. */
public class ParamsBuilder {

    /** The headers by name */
    public final HashMap<String, String> params;

    /** initialCapacity: the room the header map starts with */
    public ParamsBuilder(int initialCapacity) {
        params = new HashMap<>(initialCapacity);
    }

    /** Puts a header */
    public void put(String name, String value) {
        params.put(name, value);
    }
}
