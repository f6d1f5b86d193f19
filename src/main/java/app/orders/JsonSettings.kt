/*
 * Shared Json configuration that skips unknown keys and writes default-valued properties.
 */
package app.orders

import kotlinx.serialization.json.Json

val lenientJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }
