package com.yn.channel.exchange.domain;

/** 交换机被声明或改名 **/
public record ExchangeNamedEvent(String id, String name) {
}
