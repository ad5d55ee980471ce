package app.event;

/**
 * Type of objects handed on as event callbacks. It declares no method of its own: RequestBuilder
 * names it among its types and no code calls through it.
 */
public interface EventCallback {
}
