package app.lan

import app.storage.FileStore
import app.sync2.CommandActor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** The LAN journal on disk: the entries in their wire form ([LanEntry.toJson]), one JSON array. */
class FileJournal(private val store: FileStore) {
    /** The stored entries; an unreadable file or entry counts as none. */
    fun load(): List<LanEntry> {
        val array = runCatching { LanEntry.wireFormat.parseToJsonElement(store.read() ?: return emptyList()) as JsonArray }
            .getOrNull() ?: return emptyList()
        return array.mapNotNull { runCatching { parse(it as JsonObject) }.getOrNull() }
    }

    fun save(entries: List<LanEntry>) = store.write(JsonArray(entries.map { it.toJson() }).toString())

    private fun parse(o: JsonObject): LanEntry {
        fun text(key: String) = o[key]?.jsonPrimitive?.contentOrNull
        return LanEntry(
            operationId = text("op")!!,
            origin = text("origin")!!,
            seq = o["seq"]!!.jsonPrimitive.long,
            createdAtMs = o["at"]!!.jsonPrimitive.long,
            type = text("type")!!,
            route = text("route")!!,
            entity = text("entity"),
            financial = o["fin"]?.jsonPrimitive?.booleanOrNull == true,
            envelopeJson = text("env")!!,
            payloadJson = text("body")!!,
            deps = (o["deps"] as? JsonArray)?.map { (it as JsonPrimitive).content } ?: emptyList(),
            actor = o["actor"]?.let { LanEntry.wireFormat.decodeFromJsonElement(CommandActor.serializer(), it) },
            locationId = text("loc")!!,
            state = EntryState.entries.first { it.wire == text("state") },
            relay = text("relay"),
            grantRedacted = o["grantRedacted"]?.jsonPrimitive?.booleanOrNull == true,
        )
    }
}
