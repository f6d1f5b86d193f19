package com.lanmevia.waiter.service;

import I8.WaiterContent;
import I8.NullWaiterContent;

public final class WaiterConnectionServiceKt {
    /**
     * NullWaiterContent maps to null; a null argument throws NullPointerException at text().
     */
    static final String contentOrNullSafe(WaiterContent content) {
        return content instanceof NullWaiterContent ? null : content.text();
    }
}
