/*
 * Backs a reference to a mutable property taking two receivers: its reflected form comes from
 * mutableProperty2 on Reflection.a, and the delegate, getter and setter come from casting
 * getReflected to KMutableProperty2. invoke forwards both receivers to get.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty2;
import kotlin.reflect.KProperty2;

public abstract class r_2 extends s_2 implements KMutableProperty2 {
    public r_2() {
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.a.mutableProperty2(this);
    }

    @Override
    public Object getDelegate(Object receiver1, Object receiver2) {
        return ((KMutableProperty2) getReflected()).getDelegate(receiver1, receiver2);
    }

    @Override
    public Object invoke(Object receiver1, Object receiver2) {
        return get(receiver1, receiver2);
    }

    public r_2(Class owner, String name, String signature, int flags) {
        // No receiver is bound here, so both receivers are passed at each call.
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public KProperty2.Getter getGetter() {
        return ((KMutableProperty2) getReflected()).getGetter();
    }

    @Override
    public KMutableProperty2.Setter getSetter() {
        return ((KMutableProperty2) getReflected()).getSetter();
    }
}
