// Stand-in for the AndroidAOP runtime's argument conversions (woven invoke objects pass arguments as Object[]).
package args;

/**
 * Turns the boxed arguments of a woven call back into the original parameters' types.
 */
public final class ArgumentUnwrapper {
    private ArgumentUnwrapper() {
    }

    /** The argument as the parameter's reference type. */
    @SuppressWarnings("unchecked")
    public static <T> T unwrap(Object arg) {
        return (T) arg;
    }

    /** The argument as an int parameter. */
    public static int unwrapInt(Object arg) {
        return ((Number) arg).intValue();
    }
}
