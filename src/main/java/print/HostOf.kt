package print

import app.bridge.BridgeLink

/** The pinned certificate fingerprint of a paired bridge, which certificate changes are matched against. */
val HOST_OF: (Any) -> String? = { (it as? BridgeLink)?.fingerprint }
