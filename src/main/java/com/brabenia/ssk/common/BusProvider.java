/*
 * One Otto bus is created eagerly when the class loads, and the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.brabenia.ssk.common;

import com.squareup.otto.Bus;

/**
 * 应用唯一的事件总线（"login"、"removeLogin"、"open"、"finish" 等）
 */
public class BusProvider extends Bus {

    private static final BusProvider BUS = new BusProvider();

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return BUS;
    }
}
