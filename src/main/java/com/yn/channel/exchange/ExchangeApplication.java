/*
 * Boots the Spring application and supplies the beans the exchange aggregate relies on: an
 * in-memory event storage engine, a snapshotter factory and a JCache-backed aggregate cache.
 * Events and snapshots live only in process memory, so every start begins with an empty history.
 */
package com.yn.channel.exchange;

import javax.cache.Caching;
import javax.cache.configuration.MutableConfiguration;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.eventstore.EventStorageEngine;
import org.axonframework.eventsourcing.eventstore.inmemory.InMemoryEventStorageEngine;
import org.axonframework.spring.eventsourcing.SpringAggregateSnapshotterFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class ExchangeApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExchangeApplication.class, args);
    }

    /** 内存中的事件与快照存储 **/
    @Bean
    public EventStorageEngine eventStorageEngine() {
        return new InMemoryEventStorageEngine();
    }

    /** 快照器 **/
    @Bean
    public SpringAggregateSnapshotterFactoryBean snapshotter() {
        return new SpringAggregateSnapshotterFactoryBean();
    }

    /** 聚合缓存 **/
    @Bean
    public JCacheAdapter cacheAdapter() {
        // By reference, as Exchange is not Serializable.
        return new JCacheAdapter(Caching.getCachingProvider().getCacheManager()
                .createCache("exchanges", new MutableConfiguration<>().setStoreByValue(false)));
    }
}
