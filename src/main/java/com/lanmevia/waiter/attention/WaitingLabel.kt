package com.lanmevia.waiter.attention

import com.lanmevia.waiter.i18n.Strings

/** How long a waiter call has waited, as "N min"; null when the call has no start time. */
fun waitingLabel(s: Strings, since: Long?, now: Long): String? {
    since ?: return null
    val minutes = ((now - since) / 60_000L).coerceAtLeast(0L)
    return "$minutes ${s.minutesShort}"
}
