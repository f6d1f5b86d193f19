package com.lanmevia.waiter.ui

/** The overlay that Back closes, in the priority order of [backTarget]. */
enum class BackTarget {
    ITEM_OPTIONS,
    TAKING,
    PAYMENT,
    ORDER_DETAIL,
    TABLE_CHOOSER,
    ATTENTION,
    HALL,
    SCAN,
    VOICE_KEYS,
    SETTINGS,
}
