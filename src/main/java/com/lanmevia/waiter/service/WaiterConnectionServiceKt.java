package com.lanmevia.waiter.service;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;

public final class WaiterConnectionServiceKt {
    /**
     * JsonNull maps to null; a null argument throws NullPointerException at getContent().
     */
    static final String contentOrNullSafe(JsonPrimitive content) {
        return content instanceof JsonNull ? null : content.getContent();
    }
}
