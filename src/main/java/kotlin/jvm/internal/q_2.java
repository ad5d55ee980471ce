/*
 * Reads and writes a one-receiver property by passing the receiver, and the value, to the
 * reflected getter and setter.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class q_2 extends p_2 {
    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }

    public q_2(KDeclarationContainer owner, String name, String signature) {
        // owner must be a ClassBasedDeclarationContainer or the cast fails; flags become 0 when
        // owner is a KClass and 1 for any other container.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public q_2(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public q_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
