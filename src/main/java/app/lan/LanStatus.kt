package app.lan

/** What the LAN session shows of its bridges; empty while no session runs. */
data class LanStatus(val bridges: List<Bridge> = emptyList())
