// Stand-in for EasyHttp's IRequestServer.
package httpconfig;

/** Where requests go. */
public interface RequestServerConfig {

    /** The host, ending in "/", that API paths are appended to */
    String getHost();
}
