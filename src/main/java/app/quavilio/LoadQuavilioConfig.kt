package app.quavilio

import kotlinx.serialization.json.JsonObject

class LoadQuavilioConfig(
    private val owner: QuavilioStore,
) {
    // Parses the config file on first use; later calls return the cached object.
    fun load(): JsonObject {
        if (!owner.loaded) {
            val res = runCatching {
                val text = owner.file.readText(Charsets.UTF_8)
                owner.json.parseToJsonElement(text)
            }
            // Unreadable or unparsable content, or non-object JSON, yields an empty object.
            owner.cache = res.getOrNull() as? JsonObject ?: JsonObject(emptyMap())
            // Also set on failure, so a broken file is not reread.
            owner.loaded = true
        }
        return owner.cache
    }
}
