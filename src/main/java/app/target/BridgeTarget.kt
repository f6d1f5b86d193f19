package app.target

import app.lan.BridgeMode

/** Where a bridge sends: the owner's location at [service], with the grant [secret] and request [headers]. */
class BridgeTarget(
    val ownerId: String,
    val locationId: String,
    val service: String,
    val secret: () -> String,
    val headers: () -> Map<String, String>,
    val mode: BridgeMode,
)
