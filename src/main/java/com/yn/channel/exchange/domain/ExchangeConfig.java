/*
 * Wires event-sourced persistence for the Exchange aggregate using Spring and Axon. The repository
 * asks the factory for a fresh Exchange bean, then replays the aggregate's stored events into it.
 * Loaded aggregates are kept in the injected cache, and the snapshotter is asked to snapshot
 * according to an event-count trigger.
 */
package com.yn.channel.exchange.domain;

import org.axonframework.commandhandling.model.Repository;
import org.axonframework.common.caching.JCacheAdapter;
import org.axonframework.eventsourcing.AggregateFactory;
import org.axonframework.eventsourcing.CachingEventSourcingRepository;
import org.axonframework.eventsourcing.EventCountSnapshotTriggerDefinition;
import org.axonframework.eventsourcing.Snapshotter;
import org.axonframework.eventsourcing.eventstore.EventStore;
import org.axonframework.spring.eventsourcing.SpringPrototypeAggregateFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;

@Configuration
public class ExchangeConfig {

    /** aggregate is bound to a repository **/
    @Autowired
    private EventStore eventStore;

    /**
     * Only the snapshot trigger built in exchangeRepository uses this.
     */
    @Autowired
    private Snapshotter snapshotter;

    /** 声明交换机交换机消息实体 **/
    @Bean
    @Scope("prototype")
    public Exchange exchange() {
        // Prototype scope gives each loaded aggregate its own instance, so aggregates never share
        // state.
        return new Exchange();
    }


    /**
     * 创建聚合工厂,用来创建聚合,例如 new Exchange（）；
     */
    @Bean
    public AggregateFactory<Exchange> exchangeFactory() {
        SpringPrototypeAggregateFactory<Exchange> springPrototypeAggregateFactory = new SpringPrototypeAggregateFactory<>();
        // This must match the bean method name exchange; renaming either breaks aggregate
        // creation.
        springPrototypeAggregateFactory.setPrototypeBeanName("exchange");
        return springPrototypeAggregateFactory;
    }

    /**
     * 创建聚合仓储
     * 该CachingEventSourcingRepository通过给定对象实例化聚合并重播其事件
     * @vo aggregate 通过聚合工厂创建
     * @vo eventStore 提供一个eventStore
     * @vo cache  交换机 aggregate repository 使用缓存来减少对 event store 的访问
     * @vo snapshotTriggerDefinition 给定event数量后给定repository执行一个快照
     */
    @Bean
    public Repository<Exchange> exchangeRepository(AggregateFactory<Exchange> factory, JCacheAdapter cacheAdapter) {
        // With a threshold of 1, snapshots are requested after very few events, trading extra
        // snapshot writes for short replays.
        EventCountSnapshotTriggerDefinition snapshotTriggerDefinition =
                new EventCountSnapshotTriggerDefinition(snapshotter, 1);
        return new CachingEventSourcingRepository<>(factory, eventStore,cacheAdapter,
                snapshotTriggerDefinition);
    }
}
