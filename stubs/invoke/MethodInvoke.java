// Stand-in for the AndroidAOP runtime's generated invoke object (one per woven method).
package invoke;

import aopinvoke.InvokeTarget;

/**
 * Generated invoke object of a woven method, see {@link InvokeTarget}.
 */
public class MethodInvoke extends InvokeTarget {

    public MethodInvoke(int kind) {
        super(kind);
    }
}
