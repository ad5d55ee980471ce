// Stand-in for EasyHttp's CacheMode, under the package the code imports it from.
package app.net;

/** Whether a request may use the HTTP cache. */
public enum CacheMode {
    /** The usual HTTP caching */
    DEFAULT,
    /** The request goes to the server, never to a cache ("Cache-Control: no-cache") */
    NO_CACHE
}
