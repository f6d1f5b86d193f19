package app.picking

/** The companion object of the Java enum [PickingWire]; its callers use the enum's own members. */
class PickingWireCompanion
