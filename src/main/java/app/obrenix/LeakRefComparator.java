/*
 * Orders two kotlin.l_2 values by delegating to d5_2.a with the stored selector; an argument of
 * any other type fails its cast with ClassCastException.
 */
package app.obrenix;

import app.function.KeySelector;

import com.efs.sdk.memleaksdk.monitor.internal.d5_2;
import com.efs.sdk.memleaksdk.monitor.internal.d5_2$e;

import java.util.Comparator;

public final class LeakRefComparator implements Comparator {


    public final KeySelector source;

    public LeakRefComparator(d5_2$e source) {
        this.source = source;
    }

    @Override
    public final int compare(Object o1, Object obj) {
        final kotlin.l_2 firstId = (kotlin.l_2) o1;
        final kotlin.l_2 secondId = (kotlin.l_2) obj;
        return d5_2.a(source, firstId, secondId);
    }
}
