// Stand-in for the renamed notifier type: one kind of event, delivered to a listener.
package events;

/** Delivers one event of a source to a listener. */
public interface Notifier {
    void dispatch(EventSource.Listener listener, EventSource source);
}
