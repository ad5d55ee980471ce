package event;

/**
 * 事件总线消息：事件类型码和可选的附带数据，经 EventBus 发送给订阅者。
 */
public class EventMessage<T> {

    /** 事件类型码 */
    public final int type;

    /** 附带数据，可为空 */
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
