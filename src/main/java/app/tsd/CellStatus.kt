package app.tsd

import app.tsd.fromWire as statusFromWire

/** Статус сессии ТСД (и ячейки в пересчёте). [closed] — сессия больше не принимает строки. */
enum class CellStatus(val wire: String, val closed: Boolean) {
    OPEN("open", false),
    SUBMITTED("submitted", true),
    POSTED("posted", true),
    CANCELLED("cancelled", true),
    ;

    companion object {
        fun fromWire(wire: String?): CellStatus? = statusFromWire(wire)
    }
}
