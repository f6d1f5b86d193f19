/*
 * Defines two Json configurations, both of which skip unknown keys and accept lenient input.
 */
package app.auth3

import kotlinx.serialization.json.Json

val DEFAULT_JSON = Json { ignoreUnknownKeys = true; isLenient = true }
val COMPACT_JSON = Json { ignoreUnknownKeys = true; isLenient = true }
