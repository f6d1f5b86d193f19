package com.lanmevia.waiter.shift

/** Whether a clock request needs the device location: not at all, always, or only when granted. */
enum class GeoNeed {
    NONE, REQUIRED, IF_GRANTED
}
