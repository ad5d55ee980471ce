/*
 * Backs a reference to a read-only property taking two receivers: its reflected form comes from
 * property2 on Reflection.a, and the getter and delegate come from casting getReflected to
 * KProperty2. invoke forwards both receivers to get, which a subclass supplies.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class y_2 extends PropertyReference implements KProperty2 {
    public y_2() {
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.a.property2(this);
    }

    @Override
    public Object getDelegate(Object receiver1, Object receiver2) {
        return ((KProperty2) getReflected()).getDelegate(receiver1, receiver2);
    }

    @Override
    public Object invoke(Object receiver1, Object receiver2) {
        return get(receiver1, receiver2);
    }

    public y_2(Class owner, String name, String signature, int flags) {
        // Binds no receiver, so both receivers are supplied at each call.
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public KProperty2.Getter getGetter() {
        return ((KProperty2) getReflected()).getGetter();
    }
}
