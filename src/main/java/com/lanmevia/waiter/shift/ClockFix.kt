package com.lanmevia.waiter.shift

/** What the shift card offers to get past a failed clock request. */
enum class ClockFix {
    NONE, SCAN_QR, RETRY, ALLOW_GEO, REFRESH
}
