/*
 * Backs a reference to a read-only property taking no receiver argument: computeReflected goes
 * through property0 on Reflection.a, the getter and delegate come from the reflected KProperty0,
 * and invoke with no arguments returns get().
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public abstract class u_2 extends PropertyReference implements KProperty0 {
    @Override
    public KCallable computeReflected() {
        return Reflection.a.property0(this);
    }

    @Override
    public Object getDelegate() {
        return ((KProperty0) getReflected()).getDelegate();
    }

    @Override
    public Object invoke() {
        return get();
    }

    public u_2() {
    }

    /**
     * Any receiver is bound at construction, which is why get and invoke take no argument.
     */
    public u_2(Object receiver) {
        super(receiver);
    }

    @Override
    public KProperty0.Getter getGetter() {
        return ((KProperty0) getReflected()).getGetter();
    }

    public u_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
