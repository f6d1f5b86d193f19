package app.barcode

/** What the tracker knows of one value: when it was last seen, where, and whether it was emitted. */
class Stamp(var lastSeenMs: Long, var box: PriceEntry, var emitted: Boolean)
