// Stand-in for EasyHttp's request-API interface (IRequestApi), under its renamed name x9.c_2.
package x9;

import config.HttpRequestState;

/**
 * The request API as the code calls it: some APIs give their path as c(), others as getPath();
 * each answers through the one it overrides.
 */
public interface c_2 extends HttpRequestState {

    /** Path of the API */
    default String c() {
        return getPath();
    }

    @Override
    default String getPath() {
        return c();
    }
}
