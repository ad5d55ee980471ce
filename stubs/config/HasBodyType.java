// Stand-in for EasyHttp's IRequestType, under the name the code gives it.
package config;

/** An API that names how its parameters are sent. */
public interface HasBodyType {

    BodyType getBodyType();
}
