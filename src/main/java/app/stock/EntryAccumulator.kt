package app.stock

/** The companion object of the Java enum [MovementType]; its callers use the enum's own members. */
class EntryAccumulator
