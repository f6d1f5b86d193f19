package app.elrenor

import kotlinx.serialization.json.JsonBuilder

/** JSON settings for the bridge device models. */
internal val JsonConfig: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = false
    explicitNulls = false
}
