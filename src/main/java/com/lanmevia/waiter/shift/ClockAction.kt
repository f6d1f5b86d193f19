package com.lanmevia.waiter.shift

/** A clock request; [wire] is the action name the shifts API takes. */
enum class ClockAction(val wire: String) {
    IN("in"),
    OUT("out"),
    BREAK_START("break_start"),
    BREAK_END("break_end"),
}
