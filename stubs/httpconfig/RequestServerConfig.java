// Stand-in for EasyHttp's IRequestServer.
package httpconfig;

import app.net.CacheMode;
import config.BodyType;
import config.HasBodyType;
import model.BodyTypes;
import okhttp3.OkHttpClient;

/** Where requests go, and how they are sent there unless the API says otherwise. */
public interface RequestServerConfig extends HasBodyType {

    /** The host, ending in "/", that API paths are appended to */
    String getHost();

    /** Parameters go as form fields */
    @Override
    default BodyType getBodyType() {
        return BodyTypes.FORM;
    }

    /** The usual HTTP caching */
    default CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    /** The client the calls go through: the configured one */
    default OkHttpClient client() {
        return HttpConfigBuilder.config.httpClient;
    }
}
