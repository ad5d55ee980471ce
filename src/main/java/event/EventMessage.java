/*
 * Pairs an integer type code with optional data for posting as an event. getCode returns the same
 * type.
 */
package event;

/**
 * EventBus 消息：类型码 type 与可选的数据。
 */
public class EventMessage<T> {

    /** 消息类型码 */
    public final int type;
    /** 附带数据，可为 null */
    public final T data;

    public EventMessage(int type) {
        this(type, null);
    }

    public EventMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getCode() {
        return type;
    }

    public T getData() {
        return data;
    }
}
