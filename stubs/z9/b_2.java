// Stand-in for EasyHttp's data exception (DataException), under its renamed name z9.b_2.
package z9;

/** The response could not be read or explained. */
public class b_2 extends Exception {

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
