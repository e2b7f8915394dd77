/*
 * One lazily created instance maps each event type name to its listener list. Adding keeps each
 * list ordered, and dispatching walks a copy of it.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UL事件派发器: 监听者在派发线程上立即执行, 优先级高的先执行, 同优先级按添加顺序
 */
public class ULEventDispatcher {
    private static ULEventDispatcher instance = null;
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        int index = 0;
        // Insertion goes after every listener of equal or higher priority. For example, priorities
        // [5, 0, 0] plus a new 3 give [5, 3, 0, 0], and a new 0 goes last.
        while (index < list.size() && list.get(index).priority >= priority) {
            index++;
        }
        list.add(index, new Listener(priority, callBack));
    }

    public void dispatchEventWith(String type, Object data) {
        List<Listener> list;
        synchronized (this) {
            // An event type with no listeners is dropped silently.
            if (!listeners.containsKey(type)) {
                return;
            }
            // The copy is taken under the lock and callbacks run outside it, so a listener can add
            // listeners; ones added mid-dispatch first hear the next dispatch.
            list = new ArrayList<>(listeners.get(type));
        }
        // One event object is shared by all listeners, so the stop flag set by one is seen before
        // the next runs.
        ULEvent event = new ULEvent(data);
        for (Listener listener : list) {
            listener.callBack.callEvent(event);
            if (event.stopped) {
                break;
            }
        }
    }
}
