package app.quavilio

/** The kinds of bridge problem, under the name the pairing code uses. */
typealias PairingFailure = BridgeStatus
