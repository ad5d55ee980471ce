// Stand-in for the AndroidAOP runtime's join point.
package joinpoint;

import aop.AopMethodInvoker;

/**
 * One call of a woven method: target, arguments, and the way on to the original body.
 */
public class ProceedingJoinPoint {

    public final AopMethodInvoker invoker;
    public final Object target;
    public final Object[] args;

    public ProceedingJoinPoint(AopMethodInvoker invoker, Object target, Object[] args) {
        this.invoker = invoker;
        this.target = target;
        this.args = args;
    }

    /**
     * Runs the original method body with the call's arguments and returns its result.
     */
    public Object proceed() {
        return invoker.callOriginal(target, args);
    }
}
