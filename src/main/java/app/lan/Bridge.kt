package app.lan

import app.target.BridgeTarget

/** One way to reach the location's stations: its day keys and where to send. */
data class Bridge(val keys: KeyRing, val target: BridgeTarget)
