package app.picking

/** A pick list (or list overview) kept offline: its JSON text and when it was saved. */
data class PickCached(val json: String, val atMs: Long)
