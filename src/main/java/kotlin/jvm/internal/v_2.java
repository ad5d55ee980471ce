/*
 * Reads a zero-argument property by calling the reflected getter with no arguments.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class v_2 extends u_2 {
    @Override
    public Object get() {
        return getGetter().call();
    }

    public v_2(KDeclarationContainer owner, String name, String signature) {
        // owner must be a ClassBasedDeclarationContainer; flags are 0 for a KClass owner and 1 for
        // any other container, with no receiver bound.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public v_2(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public v_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
