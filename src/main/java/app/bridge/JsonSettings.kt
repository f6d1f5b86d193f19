/*
 * Shared JSON builder settings that ignore unknown keys and accept lenient input.
 */
package app.bridge

import kotlinx.serialization.json.JsonBuilder

val JsonSettings: JsonBuilder.() -> Unit = {
    ignoreUnknownKeys = true
    isLenient = true
}
