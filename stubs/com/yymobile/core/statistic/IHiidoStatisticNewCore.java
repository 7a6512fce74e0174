// Stand-in for the host's statistics service interface.
package com.yymobile.core.statistic;

public interface IHiidoStatisticNewCore {
    void sendEventStatistic(Class<?> flavor, String eventId, String label);
}
