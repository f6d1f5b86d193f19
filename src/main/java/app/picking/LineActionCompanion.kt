package app.picking

/** The companion object of the Java enum [LineAction]; its callers use the enum's own members. */
class LineActionCompanion
