// Stand-in for the AndroidAOP runtime's generated-invoke interface.
package aop;

/**
 * Calls an original (unwoven) method body directly.
 */
public interface MethodInvoker {

    Object invoke(Object target, Object[] args);
}
