/*
 * Reads a one-receiver property by passing the receiver to the call of the reflected getter.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class x_2 extends w_2 {
    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    public x_2(KDeclarationContainer owner, String name, String signature) {
        // Casts owner to ClassBasedDeclarationContainer for its Java class, and sets flags to 0
        // for a KClass owner or 1 otherwise, with no receiver bound.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) owner).getJClass(), name, signature, !(owner instanceof KClass) ? 1 : 0);
    }

    public x_2(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    public x_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
