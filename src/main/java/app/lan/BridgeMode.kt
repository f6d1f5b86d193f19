package app.lan

/** How a bridge carries the station feed; CLOUD goes through the brand's relay service. */
enum class BridgeMode { CLOUD }
