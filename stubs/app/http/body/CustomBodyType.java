// Stand-in for EasyHttp's custom body strategy, under the name the code gives it.
package app.http.body;

import config.BodyType;

/** A body type an API defines itself; toRequest leaves it in place. */
public interface CustomBodyType extends BodyType {
}
