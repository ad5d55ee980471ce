// Stand-in for EasyHttp's EasyConfig as RequestBuilder reads it: the config set up in HttpConfigBuilder.config.
package app.http;

import java.util.HashMap;

import httpconfig.HttpConfigBuilder;

/** The shared request config. */
public final class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    /** The parameters every request carries (HttpConfigBuilder's global parameters) */
    public HashMap<String, Object> getParams() {
        HttpConfigBuilder config = HttpConfigBuilder.config;
        if (config == null || config.globalParameters == null) {
            return new HashMap<>();
        }
        return config.globalParameters;
    }
}
