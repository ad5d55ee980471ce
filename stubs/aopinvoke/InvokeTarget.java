// Stand-in for the AndroidAOP runtime's generated invoke object (one per woven method).
package aopinvoke;

/**
 * Tag of a woven method that the woven code gives to its {@link aop.AopMethodInvoker}; the
 * invoker reaches the method itself by its kept name.
 */
public class InvokeTarget {

    /** Number of the woven method in the generated table */
    public final int kind;

    public InvokeTarget(int kind) {
        this.kind = kind;
    }
}
