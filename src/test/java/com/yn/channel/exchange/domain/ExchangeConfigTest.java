/*
 * Creates two exchanges and renames one. Then checks that a load returns the cached instance, that
 * loads after cache eviction replay stored events, and that an unknown id fails. Each repository
 * call runs in its own unit of work.
 */
package com.yn.channel.exchange.domain;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import org.axonframework.commandhandling.model.*;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.messaging.unitofwork.DefaultUnitOfWork;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ExchangeConfigTest {

    @Autowired
    private Repository<Exchange> exchangeRepository;

    private Exchange inUnitOfWork(Callable<Aggregate<Exchange>> task) throws Exception {
        // Runs the task in a fresh unit of work and unwraps the aggregate to its root object, so
        // callers can compare instances.
        return DefaultUnitOfWork.startAndGet(null).executeWithResult(task).invoke(exchange -> exchange);
    }

    private Exchange load(String id) throws Exception {
        return inUnitOfWork(() -> exchangeRepository.load(id));
    }

    @Test
    void createsRenamesSnapshotsCachesAndReplays(@Autowired EventStore eventStore, @Autowired JCacheAdapter cache)
            throws Exception {
        Exchange a = inUnitOfWork(() -> exchangeRepository.newInstance(() -> new Exchange("a", "orders")));
        inUnitOfWork(() -> exchangeRepository.newInstance(() -> new Exchange("b", "payments")));
        DefaultUnitOfWork.startAndGet(null).execute(() -> exchangeRepository.load("a").execute(e -> e.rename("v2")));

        assertEquals("v2", ((Exchange) eventStore.readEvents("a").next().getPayload()).getName());
        // Identity holds because the by-reference cache hands back the very object created above.
        assertSame(a, load("a"));
        // Evicting both entries forces the next loads to rebuild each exchange from its events.
        cache.remove("a");
        cache.remove("b");
        // Replay applies creation ("orders") and then the rename, so the final name is "v2".
        assertEquals("v2", load("a").getName());
        assertEquals("payments", load("b").getName());
        assertThrows(AggregateNotFoundException.class, () -> load("x"));
    }
}
