// Stand-in for the AndroidAOP runtime's keep-name annotation (no registry serves this runtime).
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method whose name the AOP invoker looks up by string, so shrinking must keep it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface KeepMethodName {

    String keepName();
}
