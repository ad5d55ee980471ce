/*
 * Backs a reference to a read-only property with one receiver: computeReflected goes through
 * property1 on Reflection.a, and the getter and delegate come from casting getReflected to
 * KProperty1. invoke(receiver) forwards to get(receiver), which a subclass supplies.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;

public abstract class w_2 extends PropertyReference implements KProperty1 {
    @Override
    public KCallable computeReflected() {
        return Reflection.a.property1(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((KProperty1) getReflected()).getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public w_2() {
    }

    public w_2(Object receiver) {
        super(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        return ((KProperty1) getReflected()).getGetter();
    }

    public w_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
