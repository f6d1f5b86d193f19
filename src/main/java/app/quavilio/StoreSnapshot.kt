package app.quavilio

import kotlinx.serialization.json.JsonObject

/** What the QUAVILIO store holds at one moment (drafts, marks, pairing, write-offs), as [QuavilioStore.save] writes it. */
class StoreSnapshot(val root: JsonObject)
