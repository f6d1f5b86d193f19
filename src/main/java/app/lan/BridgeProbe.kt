package app.lan

/**
 * Pairs a match outcome with an advert, which may be absent.
 */
data class BridgeProbe(val outcome: MatchRecord, val advert: LanAdvert?)
