/*
 * Lists the clock gating modes and turns a loosely written setting into one of them.
 */
package com.lanmevia.waiter.shift

enum class ClockGate {
    OFF, WARN, STRICT, TERMINAL;

    /**
     * For example, " STRICT " becomes STRICT, while null or "warn" reaches the else branch.
     */
    companion object {
        /** Defaults to [WARN] for anything unrecognised. */
        fun parse(s: String?): ClockGate = when (s?.trim()?.lowercase()) {
            "off" -> OFF
            "strict" -> STRICT
            "terminal" -> TERMINAL
            else -> WARN
        }
    }
}
