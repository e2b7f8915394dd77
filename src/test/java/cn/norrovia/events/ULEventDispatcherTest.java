/*
 * Checks how ULEventDispatcher orders listeners for one event type. A higher priority runs first,
 * and equal priorities run in the order they were added. Listeners of other types stay silent.
 * stopImmediatePropagation stops every listener added after it.
 */
package cn.norrovia.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ULEventDispatcherTest {

    @Test
    public void higherPriorityRunsFirstEqualInOrderAddedUntilStopped() {
        ULEventDispatcher dispatcher = new ULEventDispatcher();
        StringBuilder calls = new StringBuilder();
        dispatcher.addEventListener("e", 0, event -> calls.append("a").append(event.data));
        dispatcher.addEventListener("e", 5, event -> calls.append("b"));
        dispatcher.addEventListener("e", 0, event -> calls.append("c"));
        dispatcher.addEventListener("other", 9, event -> calls.append("x"));
        dispatcher.dispatchEventWith("e", 1);
        // b has priority 5, so it runs before a and c, which have priority 0; a also appends the
        // dispatched data, 1.
        assertEquals("ba1c", calls.toString());

        dispatcher.addEventListener("e", 0, event -> event.stopImmediatePropagation());
        dispatcher.addEventListener("e", 0, event -> calls.append("d"));
        calls.setLength(0);
        dispatcher.dispatchEventWith("e", 2);
        assertEquals("ba2c", calls.toString());
    }
}
