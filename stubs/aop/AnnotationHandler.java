// Stand-in for the AndroidAOP runtime's pointcut / invoke-handler interface.
package aop;

import java.lang.annotation.Annotation;

import joinpoint.ProceedingJoinPoint;

/**
 * Handler that the woven code hands to an {@link AopMethodInvoker}. Implementers override the
 * callbacks they take part in; the defaults leave the call to the invoker.
 */
public interface AnnotationHandler {

    /** Calls the original method body of target with args; null when not handled here. */
    default Object invoke(Object target, Object[] args) {
        return null;
    }

    /** Calls the original click body of target with args; null when not handled here. */
    default Object dispatchClick(Object target, Object[] args) {
        return null;
    }

    /** Calls the original method body of target with args; null when not handled here. */
    default Object dispatch(Object target, Object[] args) {
        return null;
    }

    /** Pointcut of a network-checked method: by default the method simply proceeds. */
    default Object proceedIfNetworkAvailable(ProceedingJoinPoint joinPoint, Annotation annotation) {
        return joinPoint.proceed();
    }
}
