/*
 * Pairs a MatchRecord outcome with an optional LAN advert.
 */
package app.lan

import app.bridge.MatchRecord

data class BridgeProbe(val outcome: MatchRecord, val advert: LanAdvert?)
