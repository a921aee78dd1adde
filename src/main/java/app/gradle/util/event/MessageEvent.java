/*
 * An immutable carrier of an integer event type and an optional payload, which subscribers switch
 * on by type; App, for example, posts types 9 and 10 with null data.
 */
package app.gradle.util.event;

/**
 * EventBus事件：类型码和可选数据
 * The one event posted by BaseActivity/BaseFragment.postEventBus(type, data).
 */
public class MessageEvent {
    public final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
