/*
 * Marks a property reference as mutable and only forwards each constructor's arguments to
 * PropertyReference.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KMutableProperty;

public abstract class s_2 extends PropertyReference implements KMutableProperty {
    public s_2() {
    }

    public s_2(Object receiver) {
        super(receiver);
    }

    public s_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
