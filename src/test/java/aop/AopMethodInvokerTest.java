/*
 * Checks, with a hand-made woven class, that each call goes through one lazily built
 * AopMethodInvoker to the renamed body. Two calls append their arguments in order, and an
 * exception thrown by the body reaches the caller as the same IllegalArgumentException, not a
 * wrapped one.
 */
package aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import aopinvoke.InvokeTarget;

/**
 * The woven method hands each call to its invoker, which must run the original body named in it.
 */
public class AopMethodInvokerTest {

    /** Shaped like the woven classes of the app (e.g. AppApplication.onCreate). */
    static final class Woven {
        final StringBuilder calls = new StringBuilder();
        volatile AopMethodInvoker invoker;

        void onClick(String view) {
            // Built on the first call only; later calls reuse it, so its parameter types, return
            // type and target are set once.
            if (invoker == null) {
                invoker = new AopMethodInvoker("Woven$Invoke", Woven.class, "onClick", "onClick$$1$$AndroidAOP", this);
                invoker.paramTypes = new Class[]{String.class};
                invoker.returnType = void.class;
                invoker.setTarget(new InvokeTarget(1));
            }
            invoker.invoke(new Object[]{view});
        }

        public final void onClick$$1$$AndroidAOP(String view) {
            if (view == null) {
                throw new IllegalArgumentException("no view");
            }
            calls.append(view);
        }
    }

    @Test
    public void invokeRunsTheOriginalBodyAndPassesItsExceptionOn() {
        Woven woven = new Woven();
        woven.onClick("a");
        woven.onClick("b");
        assertEquals("ab", woven.calls.toString());
        try {
            woven.onClick(null);
            fail();
        } catch (IllegalArgumentException e) {
            // assertSame on the message shows that the body's own exception came through
            // unchanged.
            assertSame("no view", e.getMessage());
        }
    }
}
