// Stand-in for EasyHttp's body type (IRequestBodyStrategy), under the name the code gives it.
package config;

/** How the parameters of a request are sent. */
public interface BodyType {
}
