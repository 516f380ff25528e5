/*
 * Event-sourced exchange whose creation and renaming both emit the same named event. State changes
 * only in the sourcing handler, so replaying the events rebuilds id and name.
 */
package com.yn.channel.exchange.domain;

import static org.axonframework.commandhandling.model.AggregateLifecycle.apply;

import org.axonframework.commandhandling.model.AggregateIdentifier;
import org.axonframework.eventsourcing.EventSourcingHandler;

public class Exchange {

    @AggregateIdentifier
    private String id;

    private String name;

    /**
     * Empty constructor lets the framework create an instance before replaying its events into it.
     */
    public Exchange() {
    }

    /** 声明交换机 **/
    public Exchange(String id, String name) {
        apply(new ExchangeNamedEvent(id, name));
    }

    /** 修改交换机名称 **/
    public void rename(String name) {
        apply(new ExchangeNamedEvent(id, name));
    }

    @EventSourcingHandler
    public void on(ExchangeNamedEvent event) {
        id = event.id();
        name = event.name();
    }

    public String getName() {
        return name;
    }
}
