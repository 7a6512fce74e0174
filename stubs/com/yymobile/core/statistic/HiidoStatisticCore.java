// Stand-in for the host's statistics service: records the events sent.
package com.yymobile.core.statistic;

import java.util.ArrayList;
import java.util.List;

public class HiidoStatisticCore implements IHiidoStatisticNewCore {
    public static class Event {
        public final Class<?> flavor;
        public final String eventId;
        public final String label;

        Event(Class<?> flavor, String eventId, String label) {
            this.flavor = flavor;
            this.eventId = eventId;
            this.label = label;
        }
    }

    private final List<Event> events = new ArrayList<>();

    @Override
    public synchronized void sendEventStatistic(Class<?> flavor, String eventId, String label) {
        events.add(new Event(flavor, eventId, label));
    }

    /** Host/test hook: a copy of the events sent so far. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
