/*
 * Event object handed to every listener of one dispatch, carrying the data and a flag that stops
 * later listeners.
 */
package cn.norrovia.events;

/**
 * UL事件
 */
public class ULEvent {
    public final Object data;
    boolean stopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    /**
     * 停止向后续监听者派发
     */
    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
