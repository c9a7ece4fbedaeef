package com.brabenia.ssk.common;

import com.squareup.otto.Bus;

/**
 * The app's one event bus ("login", "removeLogin", "open", "finish", ...).
 */
public class BusProvider extends Bus {

    private static final BusProvider BUS = new BusProvider();

    private BusProvider() {
    }

    public static BusProvider getInstance() {
        return BUS;
    }
}
