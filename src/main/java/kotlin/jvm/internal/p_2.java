/*
 * Backs a reference to a mutable property with one receiver: computeReflected passes this to
 * mutableProperty1 on Reflection.a, and the delegate, getter and setter come from casting the
 * inherited getReflected result to KMutableProperty1. invoke forwards to get, which a subclass
 * supplies.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty1;

public abstract class p_2 extends s_2 implements KMutableProperty1 {
    @Override
    public KCallable computeReflected() {
        return Reflection.a.mutableProperty1(this);
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((KMutableProperty1) getReflected()).getDelegate(receiver);
    }

    @Override
    public Object invoke(Object receiver) {
        return get(receiver);
    }

    public p_2() {
    }

    public p_2(Object receiver) {
        super(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        return ((KMutableProperty1) getReflected()).getGetter();
    }

    @Override
    public KMutableProperty1.Setter getSetter() {
        return ((KMutableProperty1) getReflected()).getSetter();
    }

    public p_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
