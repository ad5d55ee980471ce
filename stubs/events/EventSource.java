// Stand-in for the renamed event-source type whose listeners the key parsers notify.
package events;

/** Something that starts, finishes or resets and tells its listeners. */
public interface EventSource {

    /** Told about each change of a source. */
    interface Listener {
        void onStarted(EventSource source);

        void onFinished(EventSource source);

        void onReset();
    }
}
