// Stand-in for EasyHttp's request-API interface (IRequestApi), under the name the code gives it.
package config;

/**
 * One API of the server: the path of the request, relative to the request server's host.
 * The fields of the implementing object are the request parameters.
 */
public interface HttpRequestState {

    /** Path of the API, e.g. "app-api/auth/login" */
    String getPath();
}
