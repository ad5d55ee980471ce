// Stand-in for the AndroidAOP runtime's generated invoke object (one per woven method).
package callback;

import aopinvoke.InvokeTarget;

/**
 * Generated invoke object of a woven method, see {@link InvokeTarget}.
 */
public class InvokerCallback extends InvokeTarget {

    public InvokerCallback(int kind) {
        super(kind);
    }
}
