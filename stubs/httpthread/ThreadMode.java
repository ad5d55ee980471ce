// Stand-in for EasyHttp's ThreadSchedulers, under the name the code gives it.
package httpthread;

/** The thread that request callbacks run on. */
public enum ThreadMode {
    /** The main (UI) thread */
    MAIN,
    /** The thread that finished the request */
    IO
}
